// Stand-in for the client library's call status (written for the carried code, which the served play-services packages do not fit); its callers use only its parcel form.
package com.google.android.gms.common.api;

import android.os.Parcelable;

import com.google.android.gms.common.internal.parcel.FieldlessParcelable;

/**
 * The status of a call, which the wearable callbacks receive for transaction code 11. It is
 * written as an object header with no fields; its reader skips any field it finds.
 */
public final class Status extends FieldlessParcelable {
    /**
     * No code or message survives here, unlike the library's Status.
     */
    public static final Parcelable.Creator<Status> CREATOR = new FieldlessParcelable.Reader<>(Status::new, Status[]::new);
}
