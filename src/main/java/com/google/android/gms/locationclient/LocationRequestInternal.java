/*
 * Parcelable value that carries a LocationRequest together with a list of client identities and a
 * tag. writeToParcel stores the three values as fields 1, 2 and 3 inside an object header.
 * LocationRequestInternalCreator reads them back and substitutes the static defaults for any field
 * that is absent.
 */
package com.google.android.gms.locationclient;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.ClientIdentity;
import com.google.android.gms.common.internal.ObjectUtils;
import com.google.android.gms.common.internal.parcel.AbstractParcelable;
import com.google.android.gms.common.internal.parcel.ParcelWriter;
import com.google.android.gms.location.LocationRequest;

import java.util.Collections;
import java.util.List;

public final class LocationRequestInternal extends AbstractParcelable {

    /**
     * Shared defaults the creator uses when field 2 or field 1 is missing from a parcel.
     */
    static final List<ClientIdentity> EMPTY_CLIENTS = Collections.emptyList();
    static final LocationRequest DEFAULT_REQUEST = new LocationRequest();

    private LocationRequest request;
    private List<ClientIdentity> clients;
    private String tag;
    public static final Parcelable.Creator<LocationRequestInternal> CREATOR = new LocationRequestInternalCreator();

    LocationRequestInternal(LocationRequest request, List<ClientIdentity> clients, String tag) {
        this.request = request;
        this.clients = clients;
        this.tag = tag;
    }

    @Override
    public final boolean equals(Object other) {
        if (!(other instanceof LocationRequestInternal)) {
            return false;
        }
        LocationRequestInternal otherRequest = (LocationRequestInternal) other;
        // Equality compares all three fields, while hashCode uses only the request. Equal objects
        // still hash alike, and objects that differ only in clients or tag share a hash.
        return ObjectUtils.equal(request, otherRequest.request)
                && ObjectUtils.equal(clients, otherRequest.clients)
                && ObjectUtils.equal(tag, otherRequest.tag);
    }

    @Override
    public final int hashCode() {
        return request.hashCode();
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        int start = ParcelWriter.beginObjectHeader(out);
        ParcelWriter.writeParcelable(out, 1, request, flags, false);
        // Field ids 1 to 3 must match the cases in LocationRequestInternalCreator, which reads
        // fields by id rather than by position.
        ParcelWriter.writeTypedList(out, 2, clients, false);
        ParcelWriter.writeString(out, 3, tag, false);
        ParcelWriter.finishObjectHeader(out, start);
    }
}
