package com.google.android.gms.wearable.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.common.internal.parcel.AbstractParcelable;
import com.google.android.gms.common.internal.parcel.ParcelWriter;

import java.util.List;
import java.util.Set;

import javax.annotation.concurrent.GuardedBy;

/**
 * Only the name and the list take part in equals, hashCode and the parcel. Fields lock and d are left
 * out of all three.
 */
public final class CapabilityInfoParcelable extends AbstractParcelable
        implements com.google.android.gms.wearable.CapabilityInfo {
    public static final Parcelable.Creator<CapabilityInfoParcelable> CREATOR = new CapabilityInfoCreator();
    private final List<br> c_3;
    private final Object lock = new Object();
    private final String b;
    @GuardedBy("lock")
    private Set<Object> d;

    public CapabilityInfoParcelable(String name, List<br> capabilities) {
        this.b = name;
        this.c_3 = capabilities;
        this.d = null;
        Preconditions.checkNotNull(this.b);
        Preconditions.checkNotNull(this.c_3);
    }

    public final String getName() {
        return this.b;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        // Each field is compared with null on either side: two nulls count as equal, and one null
        // against a value does not.
        CapabilityInfoParcelable other = (CapabilityInfoParcelable) obj;
        if (this.b != null) {
            if (!this.b.equals(other.b)) {
                return false;
            }
        } else if (other.b != null) {
            return false;
        }
        if (this.c_3 != null) {
            if (!this.c_3.equals(other.c_3)) {
                return false;
            }
        } else if (other.c_3 != null) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // This gives (hash(name) + 31) * 31 + hash(list). With both fields null the result is 31 *
        // 31 = 961.
        int hashCode = ((this.b != null ? this.b.hashCode() : 0) + 31) * 31;
        return hashCode + (this.c_3 != null ? this.c_3.hashCode() : 0);
    }

    @Override
    public final String toString() {
        String name = this.b;
        String list = String.valueOf(this.c_3);
        // The 18 is the fixed text length: "CapabilityInfo{" is 15, ", " is 2 and "}" is 1. A null
        // name is counted as "null", 4 characters, matching what append writes.
        return new StringBuilder(((String.valueOf(name).length() + 18) + String.valueOf(list).length())).append("CapabilityInfo{").append(name).append(", ").append(list).append("}").toString();
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int start = ParcelWriter.beginObjectHeader(parcel);
        // The name is written through getName() as field 2 and the list as field 3.
        ParcelWriter.writeString(parcel, 2, getName(), false);
        ParcelWriter.writeTypedList(parcel, 3, this.c_3, false);
        ParcelWriter.finishObjectHeader(parcel, start);
    }
}
