// Stand-in for the client library's field writer (written for the carried code, which the served play-services packages do not fit): this project's own field format.
package com.google.android.gms.common.internal.parcel;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Writes an object as a header (OBJECT_HEADER and the byte size of its fields) followed by its
 * fields. Each field is its id, the byte size of its value and the value, so a reader finds fields
 * by id and skips the ones it doesn't know. A null value is left out, or written with size 0 when
 * writeNull is set.
 */
public final class ParcelWriter {

    static final int OBJECT_HEADER = 0x4F424A31;

    private ParcelWriter() {
    }

    /** Returns the position that finishObjectHeader takes. */
    public static int beginObjectHeader(Parcel out) {
        out.writeInt(OBJECT_HEADER);
        return beginSize(out);
    }

    public static void finishObjectHeader(Parcel out, int start) {
        finishSize(out, start);
    }

    public static void writeInt(Parcel out, int fieldId, int value) {
        int start = beginField(out, fieldId);
        out.writeInt(value);
        finishSize(out, start);
    }

    public static void writeBoolean(Parcel out, int fieldId, boolean value) {
        writeInt(out, fieldId, value ? 1 : 0);
    }

    public static void writeLong(Parcel out, int fieldId, long value) {
        int start = beginField(out, fieldId);
        out.writeLong(value);
        finishSize(out, start);
    }

    public static void writeString(Parcel out, int fieldId, String value, boolean writeNull) {
        if (value == null) {
            writeNullField(out, fieldId, writeNull);
            return;
        }
        int start = beginField(out, fieldId);
        out.writeString(value);
        finishSize(out, start);
    }

    public static void writeParcelable(Parcel out, int fieldId, Parcelable value, int flags,
                                       boolean writeNull) {
        if (value == null) {
            writeNullField(out, fieldId, writeNull);
            return;
        }
        int start = beginField(out, fieldId);
        value.writeToParcel(out, flags);
        finishSize(out, start);
    }

    public static void writeIBinder(Parcel out, int fieldId, IBinder value, boolean writeNull) {
        if (value == null) {
            writeNullField(out, fieldId, writeNull);
            return;
        }
        int start = beginField(out, fieldId);
        out.writeStrongBinder(value);
        finishSize(out, start);
    }

    public static <T extends Parcelable> void writeTypedList(Parcel out, int fieldId, List<T> value,
                                                             boolean writeNull) {
        if (value == null) {
            writeNullField(out, fieldId, writeNull);
            return;
        }
        int start = beginField(out, fieldId);
        out.writeTypedList(value);
        finishSize(out, start);
    }

    public static <T extends Parcelable> void writeTypedArray(Parcel out, int fieldId, T[] value,
                                                              int flags, boolean writeNull) {
        if (value == null) {
            writeNullField(out, fieldId, writeNull);
            return;
        }
        int start = beginField(out, fieldId);
        out.writeTypedArray(value, flags);
        finishSize(out, start);
    }

    private static void writeNullField(Parcel out, int fieldId, boolean writeNull) {
        if (writeNull) {
            out.writeInt(fieldId);
            out.writeInt(0);
        }
    }

    /**
     * Writes the id and the size as two separate ints, where the library's SafeParcelWriter packs
     * both into one int when the size fits, so neither format can read parcels written in the
     * other.
     */
    private static int beginField(Parcel out, int fieldId) {
        out.writeInt(fieldId);
        return beginSize(out);
    }

    /** Writes a size placeholder and returns the position after it. */
    private static int beginSize(Parcel out) {
        out.writeInt(0);
        return out.dataPosition();
    }

    /** Fills the placeholder before start with the bytes written since. */
    private static void finishSize(Parcel out, int start) {
        int end = out.dataPosition();
        out.setDataPosition(start - 4);
        out.writeInt(end - start);
        out.setDataPosition(end);
    }
}
