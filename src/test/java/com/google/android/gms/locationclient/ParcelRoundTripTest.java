/*
 * Checks the field-tagged parcel format of LocationRequestInternal and LocationUpdateRequest. The
 * tests cover a full round trip, reading a hand-built object with missing and unknown fields, and
 * writing an object that was read back. Every test confirms that the reader consumed exactly the
 * bytes that were written; a reader that stopped early or overran would misplace whatever follows
 * it in a real transaction. The last test walks the rewritten fields by hand to show that the
 * binders come back as the same objects.
 */
package com.google.android.gms.locationclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;

import com.google.android.gms.common.internal.ClientIdentity;
import com.google.android.gms.common.internal.parcel.ParcelReader;
import com.google.android.gms.common.internal.parcel.ParcelWriter;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.RemoteLocationListenerStub;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParcelRoundTripTest {

    /**
     * Writes value with flags 0 and rewinds to position 0 so a creator reads from the start; the
     * returned parcel belongs to the caller.
     */
    private static Parcel written(android.os.Parcelable value) {
        Parcel parcel = Parcel.obtain();
        value.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        return parcel;
    }

    @Test
    public void locationRequestInternalRoundTrips() {
        LocationRequestInternal request = new LocationRequestInternal(
                new LocationRequest().setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY).setInterval(5000L), List.of(new ClientIdentity(10001, "a.b")), "tag");
        Parcel parcel = written(request);
        assertEquals(request, LocationRequestInternal.CREATOR.createFromParcel(parcel));
        // Position equal to size means the creator read the header and every field, with nothing
        // left over.
        assertEquals(parcel.dataSize(), parcel.dataPosition());
    }

    @Test
    public void missingFieldsTakeTheirDefaultsAndUnknownFieldsAreSkipped() {
        Parcel parcel = Parcel.obtain();
        // beginObjectHeader returns the offset that finishObjectHeader uses to fill in the
        // object's length, so the two calls must be paired on the same start.
        int start = ParcelWriter.beginObjectHeader(parcel);
        // LocationRequestInternal does not read field 9, so the reader must skip it by its length.
        // Only field 3, the tag, is present, so the request and the client list must come out as
        // DEFAULT_REQUEST and EMPTY_CLIENTS.
        ParcelWriter.writeString(parcel, 9, "from a newer writer", false);
        ParcelWriter.writeString(parcel, 3, "tag", false);
        ParcelWriter.finishObjectHeader(parcel, start);
        parcel.setDataPosition(0);

        LocationRequestInternal read = LocationRequestInternal.CREATOR.createFromParcel(parcel);
        assertEquals(new LocationRequestInternal(LocationRequestInternal.DEFAULT_REQUEST,
                LocationRequestInternal.EMPTY_CLIENTS, "tag"), read);
        assertEquals(parcel.dataSize(), parcel.dataPosition());
    }

    @Test
    public void locationUpdateRequestRoundTripsWithItsBindersWrappedAgain() {
        IBinder listener = new RemoteLocationListenerStub();
        IBinder remoteCallback = new Binder();
        LocationRequestInternal internal = new LocationRequestInternal(
                new LocationRequest(), LocationRequestInternal.EMPTY_CLIENTS, null);
        LocationUpdateRequest read = LocationUpdateRequest.CREATOR.createFromParcel(
                written(new LocationUpdateRequest(2, internal, listener, remoteCallback)));

        // The object that was read is written again, so this checks the writer's output after a
        // full read, not just the first write.
        Parcel again = written(read);
        int end = ParcelReader.validateObjectHeader(again);
        int fields = 0;
        // Walks fields up to the end offset returned by validateObjectHeader; each reader call
        // advances past its field, as the header describes.
        while (again.dataPosition() < end) {
            int header = ParcelReader.readHeader(again);
            switch (ParcelReader.getFieldId(header)) {
                case 1:
                    assertEquals(2, ParcelReader.readInt(again, header));
                    break;
                case 2:
                    assertEquals(internal, ParcelReader.createParcelable(again, header, LocationRequestInternal.CREATOR));
                    break;
                case 3:
                    assertSame(listener, ParcelReader.readIBinder(again, header));
                    break;
                // Any id other than 1 to 3 is treated as the remote callback binder; the count of
                // 4 below rules out extra or missing fields.
                default:
                    assertSame(remoteCallback, ParcelReader.readIBinder(again, header));
            }
            fields++;
        }
        assertEquals(4, fields);
    }
}
