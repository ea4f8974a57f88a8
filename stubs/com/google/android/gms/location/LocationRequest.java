// Stand-in for the client library's location request (written for the carried code, which the served play-services packages do not fit).
package com.google.android.gms.location;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.format.DateUtils;

import com.google.android.gms.common.internal.parcel.AbstractParcelable;
import com.google.android.gms.common.internal.parcel.ParcelReader;
import com.google.android.gms.common.internal.parcel.ParcelWriter;

/**
 * The accuracy (priority, field 1) and interval in milliseconds (field 2) of wanted location
 * updates.
 */
public final class LocationRequest extends AbstractParcelable {

    /** Needs the GPS provider. */
    public static final int PRIORITY_HIGH_ACCURACY = 100;
    /** About 100 m; the network provider. */
    public static final int PRIORITY_BALANCED_POWER_ACCURACY = 102;
    /** Only fixes that other apps get; no provider of its own. */
    public static final int PRIORITY_NO_POWER = 105;

    private int priority = PRIORITY_BALANCED_POWER_ACCURACY;
    private long interval = DateUtils.HOUR_IN_MILLIS;

    public static final Parcelable.Creator<LocationRequest> CREATOR = new Parcelable.Creator<LocationRequest>() {
        @Override
        public LocationRequest createFromParcel(Parcel parcel) {
            int end = ParcelReader.validateObjectHeader(parcel);
            LocationRequest request = new LocationRequest();
            while (parcel.dataPosition() < end) {
                int header = ParcelReader.readHeader(parcel);
                switch (ParcelReader.getFieldId(header)) {
                    case 1:
                        request.priority = ParcelReader.readInt(parcel, header);
                        break;
                    case 2:
                        request.interval = ParcelReader.readLong(parcel, header);
                        break;
                    default:
                        ParcelReader.skipUnknownField(parcel, header);
                }
            }
            ParcelReader.ensureAtEnd(parcel, end);
            return request;
        }

        @Override
        public LocationRequest[] newArray(int size) {
            return new LocationRequest[size];
        }
    };

    /** Sets the priority. */
    public LocationRequest setPriority(int priority) {
        // Stores any value, where the library's LocationRequest throws IllegalArgumentException
        // for a priority it does not define.
        this.priority = priority;
        return this;
    }

    /** Sets the interval in milliseconds. */
    public LocationRequest setInterval(long interval) {
        // Stores any value, negative ones too, where the library's LocationRequest throws
        // IllegalArgumentException for a negative interval.
        this.interval = interval;
        return this;
    }

    public int getPriority() {
        return priority;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof LocationRequest)) {
            return false;
        }
        LocationRequest request = (LocationRequest) other;
        return priority == request.priority && interval == request.interval;
    }

    @Override
    public int hashCode() {
        return 31 * priority + Long.hashCode(interval);
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        int start = ParcelWriter.beginObjectHeader(out);
        ParcelWriter.writeInt(out, 1, priority);
        ParcelWriter.writeLong(out, 2, interval);
        ParcelWriter.finishObjectHeader(out, start);
    }
}
