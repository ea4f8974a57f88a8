// Part of the client library's parcel stand-ins (written for the carried code, which the served play-services packages do not fit): the base of parcel types with no fields.
package com.google.android.gms.common.internal.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.function.IntFunction;
import java.util.function.Supplier;

/**
 * Base of the parcel types that carry no fields of their own. Each is written as an
 * object header with no fields and read back by Reader, and any two of one type are equal.
 */
public abstract class FieldlessParcelable extends AbstractParcelable {

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        ParcelWriter.finishObjectHeader(parcel, ParcelWriter.beginObjectHeader(parcel));
    }

    @Override
    public final boolean equals(Object obj) {
        return obj != null && obj.getClass() == getClass();
    }

    @Override
    public final int hashCode() {
        return getClass().getName().hashCode();
    }

    /** Reads the object header, skips any field a newer writer added and builds the type. */
    public static final class Reader<T> implements Parcelable.Creator<T> {
        private final Supplier<T> factory;
        private final IntFunction<T[]> arrays;

        public Reader(Supplier<T> factory, IntFunction<T[]> arrays) {
            this.factory = factory;
            this.arrays = arrays;
        }

        @Override
        public T createFromParcel(Parcel parcel) {
            int end = ParcelReader.validateObjectHeader(parcel);
            while (parcel.dataPosition() < end) {
                ParcelReader.skipUnknownField(parcel, ParcelReader.readHeader(parcel));
            }
            ParcelReader.ensureAtEnd(parcel, end);
            return factory.get();
        }

        @Override
        public T[] newArray(int size) {
            return arrays.apply(size);
        }
    }
}
