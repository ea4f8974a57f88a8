/*
 * Receives binder transactions on the callback side and turns each into a call on be. The
 * transaction code selects a payload type, the payload is read from data with that type's creator,
 * and the matching overload runs. After a handled callback returns, the reply gets a no-exception
 * marker. Unknown codes return false and leave the reply untouched. Subclasses supply the be
 * methods.
 */
package com.google.android.gms.wearable.internal;

import android.os.Parcel;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.locationclient.LocationBinderStub;
import com.google.android.gms.locationclient.ParcelHelper;

public abstract class bf extends LocationBinderStub implements be {
    public bf() {
        // The interface descriptor string is handed to the base stub.
        super("com.google.android.gms.wearable.internal.IWearableCallbacks");
    }

    // Dispatches an incoming transaction to the callback that matches its code.
    @Override
    protected final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) {
        // Codes run from 2 to 30, with gaps at 21, 24 and 25 that fall to default like any code
        // outside the range.
        switch (code) {
            case 2:
                // The overload of a is chosen at compile time from the type the creator produces,
                // so the case, the creator and the callback must change together.
                a(ParcelHelper.readParcelable(data, ar.CREATOR));
                break;
            case 3:
                a(ParcelHelper.readParcelable(data, bx.CREATOR));
                break;
            case 4:
                a(ParcelHelper.readParcelable(data, ay.CREATOR));
                break;
            case 5:
                a(ParcelHelper.readParcelable(data, DataHolder.CREATOR));
                break;
            case 6:
                a(ParcelHelper.readParcelable(data, ab.CREATOR));
                break;
            case 7:
                a(ParcelHelper.readParcelable(data, cc.CREATOR));
                break;
            case 8:
                a(ParcelHelper.readParcelable(data, ba.CREATOR));
                break;
            case 9:
                a(ParcelHelper.readParcelable(data, bc.CREATOR));
                break;
            case 10:
                a(ParcelHelper.readParcelable(data, aw.CREATOR));
                break;
            case 11:
                a(ParcelHelper.readParcelable(data, Status.CREATOR));
                break;
            case 12:
                a(ParcelHelper.readParcelable(data, cf.CREATOR));
                break;
            case 13:
                a(ParcelHelper.readParcelable(data, at.CREATOR));
                break;
            case 14:
                a(ParcelHelper.readParcelable(data, bt.CREATOR));
                break;
            case 15:
                // Codes 15 and 16 carry the same m payload and differ only in whether a or b
                // receives it.
                a(ParcelHelper.readParcelable(data, m.CREATOR));
                break;
            case 16:
                b(ParcelHelper.readParcelable(data, m.CREATOR));
                break;
            case 17:
                a(ParcelHelper.readParcelable(data, ah.CREATOR));
                break;
            case 18:
                a(ParcelHelper.readParcelable(data, aj.CREATOR));
                break;
            case 19:
                a(ParcelHelper.readParcelable(data, i.CREATOR));
                break;
            case 20:
                a(ParcelHelper.readParcelable(data, k.CREATOR));
                break;
            case 22:
                a(ParcelHelper.readParcelable(data, af.CREATOR));
                break;
            case 23:
                a(ParcelHelper.readParcelable(data, ad.CREATOR));
                break;
            case 26:
                a(ParcelHelper.readParcelable(data, bn.CREATOR));
                break;
            case 27:
                a(ParcelHelper.readParcelable(data, bz.CREATOR));
                break;
            case 28:
                a(ParcelHelper.readParcelable(data, am.CREATOR));
                break;
            case 29:
                a(ParcelHelper.readParcelable(data, aq.CREATOR));
                break;
            case 30:
                a(ParcelHelper.readParcelable(data, ao.CREATOR));
                break;
            default:
                // Returning false reports the code as unhandled, and the reply is not written.
                return false;
        }
        // Reached only when the callback returns normally; if a callback throws, this marker is
        // never written.
        reply.writeNoException();
        return true;
    }
}
