// Stand-in for the client library's parcelable base class (written for the carried code, which the served play-services packages do not fit).
package com.google.android.gms.common.internal.parcel;

import android.os.Parcelable;

/**
 * Base of the library's parcel types; they are written field by field with ParcelWriter.
 */
public abstract class AbstractParcelable implements Parcelable {

    @Override
    public int describeContents() {
        return 0;
    }
}
