package com.teldalio.android.gms.wearable.internal;

import android.os.Parcel;

import com.teldalio.android.gms.common.api.Status;
import com.teldalio.android.gms.common.data.DataHolder;

/**
 * Turns incoming transaction codes into calls on the be methods. The descriptor string passed to
 * super must match the one the sending side uses.
 */
public abstract class bf extends com.teldalio.android.gms.d.i.b implements be {
    public bf() {
        // Changing this string makes the two sides disagree on the interface name.
        super("com.google.android.gms.wearable.internal.IWearableCallbacks");
    }

    // Dispatches an incoming transaction to the callback that matches its code.
    @Override
    protected final boolean a(int code, Parcel data, Parcel reply, int flags) {
        // The codes and their creators form a fixed table shared with the sender. Moving a type to
        // a new code, or changing its creator, breaks existing callers.
        switch (code) {
            case 2:
                a(com.teldalio.android.gms.d.i.c.a(data, ar.CREATOR));
                break;
            case 3:
                a(com.teldalio.android.gms.d.i.c.a(data, bx.CREATOR));
                break;
            case 4:
                a(com.teldalio.android.gms.d.i.c.a(data, ay.CREATOR));
                break;
            case 5:
                a(com.teldalio.android.gms.d.i.c.a(data, DataHolder.CREATOR));
                break;
            case 6:
                a(com.teldalio.android.gms.d.i.c.a(data, ab.CREATOR));
                break;
            case 7:
                a(com.teldalio.android.gms.d.i.c.a(data, cc.CREATOR));
                break;
            case 8:
                a(com.teldalio.android.gms.d.i.c.a(data, ba.CREATOR));
                break;
            case 9:
                a(com.teldalio.android.gms.d.i.c.a(data, bc.CREATOR));
                break;
            case 10:
                a(com.teldalio.android.gms.d.i.c.a(data, aw.CREATOR));
                break;
            case 11:
                a(com.teldalio.android.gms.d.i.c.a(data, Status.CREATOR));
                break;
            case 12:
                a(com.teldalio.android.gms.d.i.c.a(data, cf.CREATOR));
                break;
            case 13:
                a(com.teldalio.android.gms.d.i.c.a(data, at.CREATOR));
                break;
            case 14:
                a(com.teldalio.android.gms.d.i.c.a(data, bt.CREATOR));
                break;
            case 15:
                // Codes 15 and 16 carry the same type, m, but go to different methods: a for 15
                // and b for 16. Keep that pairing.
                a(com.teldalio.android.gms.d.i.c.a(data, m.CREATOR));
                break;
            case 16:
                b(com.teldalio.android.gms.d.i.c.a(data, m.CREATOR));
                break;
            case 17:
                a(com.teldalio.android.gms.d.i.c.a(data, ah.CREATOR));
                break;
            case 18:
                a(com.teldalio.android.gms.d.i.c.a(data, aj.CREATOR));
                break;
            case 19:
                a(com.teldalio.android.gms.d.i.c.a(data, i.CREATOR));
                break;
            case 20:
                a(com.teldalio.android.gms.d.i.c.a(data, k.CREATOR));
                break;
            // Codes 21, 24 and 25 have no case, so they fall to the default branch like any
            // unknown code.
            case 22:
                a(com.teldalio.android.gms.d.i.c.a(data, af.CREATOR));
                break;
            case 23:
                a(com.teldalio.android.gms.d.i.c.a(data, ad.CREATOR));
                break;
            case 26:
                a(com.teldalio.android.gms.d.i.c.a(data, bn.CREATOR));
                break;
            case 27:
                a(com.teldalio.android.gms.d.i.c.a(data, bz.CREATOR));
                break;
            case 28:
                a(com.teldalio.android.gms.d.i.c.a(data, am.CREATOR));
                break;
            case 29:
                a(com.teldalio.android.gms.d.i.c.a(data, aq.CREATOR));
                break;
            case 30:
                a(com.teldalio.android.gms.d.i.c.a(data, ao.CREATOR));
                break;
            default:
                // An unknown code returns false and writes nothing into reply.
                return false;
        }
        // This runs only after a known code has been dispatched. A callback that throws leaves it
        // unwritten.
        reply.writeNoException();
        return true;
    }
}
