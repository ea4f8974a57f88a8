// Stand-in for the client library's wearable connection configuration (written for the carried code, which the served play-services packages do not fit); its callers use only its parcel form.
package com.google.android.gms.wearable;

import android.os.Parcelable;

import com.google.android.gms.common.internal.parcel.FieldlessParcelable;

/**
 * A connection configuration, carried by the wearable parcel types ar and at. It is written as an
 * object header with no fields.
 */
public final class ConnectionConfiguration extends FieldlessParcelable {
    /**
     * The object is written with no fields, unlike the library's class, which carries the
     * connection's details.
     */
    public static final Parcelable.Creator<ConnectionConfiguration> CREATOR = new FieldlessParcelable.Reader<>(ConnectionConfiguration::new, ConnectionConfiguration[]::new);
}
