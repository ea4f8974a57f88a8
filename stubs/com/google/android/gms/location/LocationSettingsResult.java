// Stand-in for the client library's location settings result (written for the carried code, which the served play-services packages do not fit).
package com.google.android.gms.location;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.parcel.AbstractParcelable;
import com.google.android.gms.common.internal.parcel.ParcelReader;
import com.google.android.gms.common.internal.parcel.ParcelWriter;

/**
 * The location service's answer to a settings check: a status code (field 1; 0 is success, 6 a
 * resolution is needed) and the resolution that fixes the settings (field 2, or none).
 */
public final class LocationSettingsResult extends AbstractParcelable {

    public static final int SUCCESS = 0;
    public static final int RESOLUTION_REQUIRED = 6;

    /**
     * The status code and resolution are held directly here, unlike the client library's
     * LocationSettingsResult, whose field 1 is a Status parcel (carrying the code and resolution)
     * and whose field 2 is the location settings states, so these parcels are not laid out alike.
     */
    private final int statusCode;
    private final PendingIntent resolution;

    public static final Parcelable.Creator<LocationSettingsResult> CREATOR =
            new Parcelable.Creator<LocationSettingsResult>() {
                @Override
                public LocationSettingsResult createFromParcel(Parcel parcel) {
                    int end = ParcelReader.validateObjectHeader(parcel);
                    int statusCode = SUCCESS;
                    PendingIntent resolution = null;
                    while (parcel.dataPosition() < end) {
                        int header = ParcelReader.readHeader(parcel);
                        switch (ParcelReader.getFieldId(header)) {
                            case 1:
                                statusCode = ParcelReader.readInt(parcel, header);
                                break;
                            case 2:
                                resolution = ParcelReader.createParcelable(parcel, header, PendingIntent.CREATOR);
                                break;
                            default:
                                ParcelReader.skipUnknownField(parcel, header);
                        }
                    }
                    ParcelReader.ensureAtEnd(parcel, end);
                    return new LocationSettingsResult(statusCode, resolution);
                }

                @Override
                public LocationSettingsResult[] newArray(int size) {
                    return new LocationSettingsResult[size];
                }
            };

    public LocationSettingsResult(int statusCode, PendingIntent resolution) {
        this.statusCode = statusCode;
        this.resolution = resolution;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public PendingIntent getResolution() {
        return resolution;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        int start = ParcelWriter.beginObjectHeader(out);
        ParcelWriter.writeInt(out, 1, statusCode);
        ParcelWriter.writeParcelable(out, 2, resolution, flags, false);
        ParcelWriter.finishObjectHeader(out, start);
    }
}
