/*
 * Sends binder transactions to a bf subclass and checks which callback each transaction code
 * reaches, and with what payload. send() writes the interface token and then a parcelable, as a
 * remote caller would. Recorder keeps the last callback's name and argument. Each payload is
 * compared by class and by the bytes it writes, using WearableParcelTest.bytes. A second test
 * sends codes that have no row in the table and expects the transaction to be refused with an
 * empty reply.
 */
package com.google.android.gms.wearable.internal;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.locationclient.ParcelHelper;
import com.google.android.gms.wearable.ConnectionConfiguration;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WearableCallbackDispatchTest {

    /**
     * Written first in every request parcel, as the interface token that comes before the payload.
     */
    private static final String DESCRIPTOR = "com.google.android.gms.wearable.internal.IWearableCallbacks";

    /** Keeps the last callback: its method name and its payload. */
    static final class Recorder extends bf {
        String method;
        Object payload;

        /**
         * Overwrites both fields, so only the most recent callback is visible; each overload
         * passes the name of its own method.
         */
        private void on(String name, Object value) {
            method = name;
            payload = value;
        }

        @Override public void a(ab r) { on("a", r); }
        @Override public void a(ad r) { on("a", r); }
        @Override public void a(af r) { on("a", r); }
        @Override public void a(ah r) { on("a", r); }
        @Override public void a(aj r) { on("a", r); }
        @Override public void a(am r) { on("a", r); }
        @Override public void a(ao r) { on("a", r); }
        @Override public void a(bn r) { on("a", r); }
        @Override public void a(bt r) { on("a", r); }
        @Override public void a(bx r) { on("a", r); }
        @Override public void a(bz r) { on("a", r); }
        @Override public void a(aw r) { on("a", r); }
        @Override public void a(cc r) { on("a", r); }
        @Override public void a(cf r) { on("a", r); }
        @Override public void a(ar r) { on("a", r); }
        @Override public void a(at r) { on("a", r); }
        @Override public void a(DataHolder r) { on("a", r); }
        @Override public void a(ba r) { on("a", r); }
        @Override public void a(i r) { on("a", r); }
        @Override public void a(bc r) { on("a", r); }
        @Override public void a(aq r) { on("a", r); }
        @Override public void a(k r) { on("a", r); }
        @Override public void a(m r) { on("a", r); }
        /**
         * Only b(m) records "b", which lets the test tell code 16 apart from code 15, since both
         * carry an m.
         */
        @Override public void b(m r) { on("b", r); }
        @Override public void a(ay r) { on("a", r); }
        @Override public void a(Status r) { on("a", r); }
    }

    /**
     * The request parcel is recycled in finally whether transact returns or throws; the reply
     * parcel stays with the caller, which reads and recycles it.
     */
    private static boolean send(IBinder binder, int code, Parcelable payload, Parcel reply) throws Exception {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(DESCRIPTOR);
        ParcelHelper.writeParcelable(data, payload);
        try {
            return binder.transact(code, data, reply, 0);
        } finally {
            data.recycle();
        }
    }

    @Test
    public void eachCodeReachesItsCallbackWithItsPayload() throws Exception {
        // Each row pairs a transaction code with a payload of the type that code carries; codes 1,
        // 21, 24 and 25 have no row and are among those tested as refused.
        Object[][] table = {
                {2, new ar(1, new ConnectionConfiguration())}, {3, new bx()}, {4, new ay(2, new y())},
                {5, new DataHolder()}, {6, new ab()}, {7, new cc()}, {8, new ba(3, null)},
                {9, new bc(4, new br())}, {10, new aw(5, Arrays.asList(new br()))}, {11, new Status()},
                {12, new cf()}, {13, new at(6, new ConnectionConfiguration[0])}, {14, new bt()},
                {15, new m()}, {16, new m()}, {17, new ah()}, {18, new aj()}, {19, new i()},
                {20, new k()}, {22, new af()}, {23, new ad()}, {26, new bn()}, {27, new bz()},
                {28, new am()}, {29, new aq(7, true)}, {30, new ao()},
        };
        Recorder recorder = new Recorder();
        for (Object[] row : table) {
            int code = (Integer) row[0];
            Parcelable payload = (Parcelable) row[1];
            // Clearing payload first means a code that reaches no callback fails on getClass()
            // instead of passing with the previous row's payload.
            recorder.payload = null;
            Parcel reply = Parcel.obtain();
            assertTrue("code " + code, send(recorder.asBinder(), code, payload, reply));
            // Rethrows any exception that was written into the reply, so a handler that failed on
            // the other side fails the test here.
            reply.readException();
            reply.recycle();
            // Code 16 is the only one expected on b; every other code must land on an a overload.
            assertEquals("code " + code, code == 16 ? "b" : "a", recorder.method);
            assertSame("code " + code, payload.getClass(), recorder.payload.getClass());
            // Comparing the written bytes checks the payload's contents without depending on
            // whether these types define equals.
            assertArrayEquals("code " + code, WearableParcelTest.bytes(payload),
                    WearableParcelTest.bytes((Parcelable) recorder.payload));
        }
    }

    @Test
    public void unknownCodeIsRefusedWithNothingWritten() throws Exception {
        Recorder recorder = new Recorder();
        // None of these codes has a row in the table: transact must return false, leave the reply
        // empty, and call no callback at all.
        for (int code : new int[] {1, 21, 24, 25, 31}) {
            Parcel reply = Parcel.obtain();
            assertFalse("code " + code, send(recorder.asBinder(), code, new ab(), reply));
            assertEquals("code " + code, 0, reply.dataSize());
            reply.recycle();
        }
        assertNull(recorder.method);
    }
}
