// Stand-in for the Unity Ads SDK's mediation metadata (no ad server is reached).
package com.unity3d.ads.metadata;

import android.content.Context;

/** Holds the mediation ordinal; with no ad server there is nowhere to commit it to. */
public class MediationMetaData {
    public MediationMetaData(Context context) {
    }

    public void setOrdinal(int ordinal) {
    }

    public void commit() {
    }
}
