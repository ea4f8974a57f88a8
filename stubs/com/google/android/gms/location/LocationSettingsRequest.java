// Stand-in for the client library's location settings request (written for the carried code, which the served play-services packages do not fit).
package com.google.android.gms.location;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.parcel.AbstractParcelable;
import com.google.android.gms.common.internal.parcel.ParcelReader;
import com.google.android.gms.common.internal.parcel.ParcelWriter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The location requests (field 1) whose settings are to be checked.
 */
public final class LocationSettingsRequest extends AbstractParcelable {

    private final List<LocationRequest> requests;

    public static final Parcelable.Creator<LocationSettingsRequest> CREATOR =
            new Parcelable.Creator<LocationSettingsRequest>() {
                @Override
                public LocationSettingsRequest createFromParcel(Parcel parcel) {
                    int end = ParcelReader.validateObjectHeader(parcel);
                    List<LocationRequest> requests = Collections.emptyList();
                    while (parcel.dataPosition() < end) {
                        int header = ParcelReader.readHeader(parcel);
                        if (ParcelReader.getFieldId(header) == 1) {
                            requests = ParcelReader.createTypedList(parcel, header, LocationRequest.CREATOR);
                        } else {
                            ParcelReader.skipUnknownField(parcel, header);
                        }
                    }
                    ParcelReader.ensureAtEnd(parcel, end);
                    return new LocationSettingsRequest(requests);
                }

                @Override
                public LocationSettingsRequest[] newArray(int size) {
                    return new LocationSettingsRequest[size];
                }
            };

    private LocationSettingsRequest(List<LocationRequest> requests) {
        this.requests = requests;
    }

    public List<LocationRequest> getLocationRequests() {
        return Collections.unmodifiableList(requests);
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        int start = ParcelWriter.beginObjectHeader(out);
        // Only field 1 is written here, while the client library's LocationSettingsRequest also
        // writes its always-show and need-BLE flags; when this stub reads such a parcel, it skips
        // those flags as unknown fields.
        ParcelWriter.writeTypedList(out, 1, requests, false);
        ParcelWriter.finishObjectHeader(out, start);
    }

    public static final class Builder {

        private final ArrayList<LocationRequest> requests = new ArrayList<>();

        /** Adds a request to check. */
        public Builder addLocationRequest(LocationRequest request) {
            if (request != null) {
                requests.add(request);
            }
            return this;
        }

        /** Builds the request from the requests added so far. */
        public LocationSettingsRequest build() {
            return new LocationSettingsRequest(new ArrayList<>(requests));
        }
    }
}
