// Stand-in for the client library's client identity (written for the carried code, which the served play-services packages do not fit).
package com.google.android.gms.common.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.parcel.AbstractParcelable;
import com.google.android.gms.common.internal.parcel.ParcelReader;
import com.google.android.gms.common.internal.parcel.ParcelWriter;

import java.util.Objects;

/**
 * The app a location request is made for: its uid (field 1) and package name (field 2).
 */
public final class ClientIdentity extends AbstractParcelable {

    private final int uid;
    private final String packageName;

    public static final Parcelable.Creator<ClientIdentity> CREATOR = new Parcelable.Creator<ClientIdentity>() {
        @Override
        public ClientIdentity createFromParcel(Parcel parcel) {
            int end = ParcelReader.validateObjectHeader(parcel);
            int uid = 0;
            String packageName = null;
            while (parcel.dataPosition() < end) {
                int header = ParcelReader.readHeader(parcel);
                switch (ParcelReader.getFieldId(header)) {
                    case 1:
                        uid = ParcelReader.readInt(parcel, header);
                        break;
                    case 2:
                        packageName = ParcelReader.createString(parcel, header);
                        break;
                    default:
                        ParcelReader.skipUnknownField(parcel, header);
                }
            }
            ParcelReader.ensureAtEnd(parcel, end);
            return new ClientIdentity(uid, packageName);
        }

        @Override
        public ClientIdentity[] newArray(int size) {
            return new ClientIdentity[size];
        }
    };

    public ClientIdentity(int uid, String packageName) {
        this.uid = uid;
        this.packageName = packageName;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof ClientIdentity)) {
            return false;
        }
        ClientIdentity identity = (ClientIdentity) other;
        return uid == identity.uid && Objects.equals(packageName, identity.packageName);
    }

    @Override
    public int hashCode() {
        return uid;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        int start = ParcelWriter.beginObjectHeader(out);
        ParcelWriter.writeInt(out, 1, uid);
        ParcelWriter.writeString(out, 2, packageName, false);
        ParcelWriter.finishObjectHeader(out, start);
    }
}
