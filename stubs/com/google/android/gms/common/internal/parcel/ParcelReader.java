// Stand-in for the client library's field reader (written for the carried code, which the served play-services packages do not fit): reads what ParcelWriter writes.
package com.google.android.gms.common.internal.parcel;

import android.os.BadParcelableException;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Reads the format of ParcelWriter. readHeader gives a field's header; each read takes that header,
 * reads the field's size and value, and leaves the parcel at the field's end, whatever the value
 * took. A field of size 0 is a written null.
 */
public final class ParcelReader {

    private ParcelReader() {
    }

    /** Checks the object header and returns the position where the object's fields end. */
    public static int validateObjectHeader(Parcel parcel) {
        int header = parcel.readInt();
        if (header != ParcelWriter.OBJECT_HEADER) {
            // The library's SafeParcelReader throws its own ParseException for a bad header or
            // size; this stub throws BadParcelableException.
            throw new BadParcelableException("Expected object header, got 0x"
                    + Integer.toHexString(header));
        }
        int size = parcel.readInt();
        int start = parcel.dataPosition();
        int end = start + size;
        if (size < 0 || end > parcel.dataSize()) {
            throw new BadParcelableException("Size read is invalid start=" + start + " end=" + end);
        }
        return end;
    }

    public static int readHeader(Parcel parcel) {
        return parcel.readInt();
    }

    /**
     * Returns the header unchanged, because this format writes the id as a whole int; the
     * library's SafeParcelReader takes the id from the header's low 16 bits.
     */
    public static int getFieldId(int header) {
        return header;
    }

    public static void skipUnknownField(Parcel parcel, int header) {
        int size = parcel.readInt();
        parcel.setDataPosition(parcel.dataPosition() + size);
    }

    public static int readInt(Parcel parcel, int header) {
        // Takes a field of any size and jumps to its end, where the library's reader throws when
        // an int field's size is not 4.
        int end = fieldEnd(parcel);
        int value = parcel.readInt();
        parcel.setDataPosition(end);
        return value;
    }

    public static boolean readBoolean(Parcel parcel, int header) {
        return readInt(parcel, header) != 0;
    }

    public static long readLong(Parcel parcel, int header) {
        int end = fieldEnd(parcel);
        long value = parcel.readLong();
        parcel.setDataPosition(end);
        return value;
    }

    public static String createString(Parcel parcel, int header) {
        int end = fieldEnd(parcel);
        String value = isEmpty(parcel, end) ? null : parcel.readString();
        parcel.setDataPosition(end);
        return value;
    }

    public static IBinder readIBinder(Parcel parcel, int header) {
        int end = fieldEnd(parcel);
        IBinder value = isEmpty(parcel, end) ? null : parcel.readStrongBinder();
        parcel.setDataPosition(end);
        return value;
    }

    public static <T> T createParcelable(Parcel parcel, int header, Parcelable.Creator<T> creator) {
        int end = fieldEnd(parcel);
        T value = isEmpty(parcel, end) ? null : creator.createFromParcel(parcel);
        parcel.setDataPosition(end);
        return value;
    }

    public static <T> ArrayList<T> createTypedList(Parcel parcel, int header,
                                                   Parcelable.Creator<T> creator) {
        int end = fieldEnd(parcel);
        ArrayList<T> value = isEmpty(parcel, end) ? null : parcel.createTypedArrayList(creator);
        parcel.setDataPosition(end);
        return value;
    }

    public static <T> T[] createTypedArray(Parcel parcel, int header, Parcelable.Creator<T> creator) {
        int end = fieldEnd(parcel);
        T[] value = isEmpty(parcel, end) ? null : parcel.createTypedArray(creator);
        parcel.setDataPosition(end);
        return value;
    }

    /** Throws unless the fields were read exactly to the end that the object header gave. */
    public static void ensureAtEnd(Parcel parcel, int end) {
        if (parcel.dataPosition() != end) {
            throw new BadParcelableException("Overread allowed size end=" + end);
        }
    }

    /** Reads a field's size and returns the position where its value ends. */
    private static int fieldEnd(Parcel parcel) {
        int size = parcel.readInt();
        return parcel.dataPosition() + size;
    }

    private static boolean isEmpty(Parcel parcel, int end) {
        return parcel.dataPosition() == end;
    }
}
