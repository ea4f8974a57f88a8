/*
 * Round-trips wearable parcelable types through their CREATORs. Each round trip checks that the
 * reader consumed exactly the bytes written and that the copy writes the same bytes again. bytes()
 * marshals a value to an array for these comparisons and is also used by
 * WearableCallbackDispatchTest. Further tests cover defaults for missing fields and skipping
 * unknown ones, a file descriptor passed through a parcel, and how CapabilityInfoParcelable's
 * equals and hashCode are built.
 */
package com.google.android.gms.wearable.internal;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import android.content.IntentFilter;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;

import com.google.android.gms.common.internal.parcel.ParcelWriter;
import com.google.android.gms.wearable.ConnectionConfiguration;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WearableParcelTest {

    /**
     * Writes with flags 0 into a fresh parcel and recycles it in finally, even if writeToParcel
     * throws.
     */
    static byte[] bytes(Parcelable value) {
        Parcel parcel = Parcel.obtain();
        try {
            value.writeToParcel(parcel, 0);
            return parcel.marshall();
        } finally {
            parcel.recycle();
        }
    }

    /** Reads value back with creator: the whole object is read, and the copy writes the same bytes. */
    private static <T extends Parcelable> T roundTrip(T value, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        try {
            value.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            T copy = creator.createFromParcel(parcel);
            // Position equal to size means the creator read the whole object, leaving nothing for
            // a following value to misread.
            assertEquals(parcel.dataSize(), parcel.dataPosition());
            assertArrayEquals(bytes(value), bytes(copy));
            return copy;
        } finally {
            parcel.recycle();
        }
    }

    @Test
    public void parcelTypesRoundTripThroughTheirReaders() {
        List<br> items = Arrays.asList(new br(), new br());
        roundTrip(new aq(7, true), aq.CREATOR);
        roundTrip(new ar(3, new ConnectionConfiguration()), ar.CREATOR);
        roundTrip(new at(4, new ConnectionConfiguration[] {new ConnectionConfiguration()}), at.CREATOR);
        // For types with public fields, the fields of the copy are compared directly as well as
        // its bytes.
        aw list = roundTrip(new aw(5, items), aw.CREATOR);
        assertEquals(5, list.a);
        assertEquals(items, list.b);
        ay node = roundTrip(new ay(6, new y()), ay.CREATOR);
        assertEquals(6, node.a);
        assertEquals(new y(), node.b);
        bc info = roundTrip(new bc(8, new br()), bc.CREATOR);
        assertEquals(8, info.a);
        assertEquals(new br(), info.b);
        CapabilityInfoParcelable capability = new CapabilityInfoParcelable("voice", items);
        assertEquals(capability, roundTrip(capability, CapabilityInfoParcelable.CREATOR));
        // av passes field 4 as the third argument and field 5 as the fourth.
        IntentFilter filter = new IntentFilter("com.solletor.compass.level");
        roundTrip(new v(null, new IntentFilter[] {filter}, "first", "second"), v.CREATOR);
    }

    @Test
    public void readersKeepDefaultsForMissingFieldsAndSkipUnknownOnes() {
        Parcel parcel = Parcel.obtain();
        // Hand-builds an aq with only field 3 and an unknown field 9. The reader must skip field 9
        // by its size, and the copy must write the same bytes as aq(0, true), so the missing first
        // field keeps 0.
        int start = ParcelWriter.beginObjectHeader(parcel);
        ParcelWriter.writeString(parcel, 9, "unknown", false);
        ParcelWriter.writeBoolean(parcel, 3, true);
        ParcelWriter.finishObjectHeader(parcel, start);
        parcel.setDataPosition(0);
        aq copy = aq.CREATOR.createFromParcel(parcel);
        assertEquals(parcel.dataSize(), parcel.dataPosition());
        parcel.recycle();
        assertArrayEquals(bytes(new aq(0, true)), bytes(copy));
    }

    @Test
    public void descriptorIsHandedOverAsAReturnValue() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "wear.bin");
        // Creates an empty file so it can be opened read-only.
        new FileOutputStream(file).close();
        ParcelFileDescriptor descriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        Parcel parcel = Parcel.obtain();
        new ba(2, descriptor).writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        ba copy = ba.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        assertEquals(2, copy.a);
        // The copy holds a descriptor even though the sender's descriptor is invalid afterwards,
        // so the copy's descriptor is a separate open one.
        assertNotNull(copy.b);
        // Written as a return value, the sender's descriptor is closed once it is written.
        assertFalse(descriptor.getFileDescriptor().valid());
        // The received descriptor stays open, so the test closes it itself.
        copy.b.close();
    }

    @Test
    public void capabilityEqualityUsesNameAndListOnly() {
        List<br> items = Arrays.asList(new br());
        CapabilityInfoParcelable capability = new CapabilityInfoParcelable("voice", items);
        // A different list instance with equal elements must still compare equal, so the list is
        // compared with List.equals, not by identity.
        CapabilityInfoParcelable same = new CapabilityInfoParcelable("voice", new ArrayList<>(items));
        assertEquals(capability, same);
        assertEquals(capability.hashCode(), same.hashCode());
        // The same value as Objects.hash(name, list): (1·31 + name hash)·31 + list hash, which
        // reduces to the expression shown.
        assertEquals(("voice".hashCode() + 31) * 31 + items.hashCode(), capability.hashCode());
        assertNotEquals(capability, new CapabilityInfoParcelable("camera", items));
        assertNotEquals(capability, new CapabilityInfoParcelable("voice", new ArrayList<>()));
    }
}
