// Stand-in for the device's location service (a host program): the binder that runs register for the client's bind intent.
package com.google.android.gms.locationservice;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.provider.Settings;

import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.locationclient.LocationBinderStub;
import com.google.android.gms.locationclient.ParcelHelper;

/**
 * Answers the settings check (transaction 63) from this device's LocationManager: success when
 * the providers of every requested priority are on, else status 6 with a PendingIntent that opens
 * the location source settings. The answer goes to the callback binder's transaction 1. The
 * other calls of the client (12, 59, 75) are accepted.
 */
public final class LocationServiceStandIn extends LocationBinderStub {

    private final Context context;

    public LocationServiceStandIn(Context context) {
        super("com.google.android.gms.location.internal.IGoogleLocationManagerService");
        this.context = context;
    }

    @Override
    protected boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException {
        switch (code) {
            case 63:
                LocationSettingsRequest request = ParcelHelper.readParcelable(data, LocationSettingsRequest.CREATOR);
                IBinder callback = data.readStrongBinder();
                Parcel answer = Parcel.obtain();
                try {
                    answer.writeInterfaceToken("com.google.android.gms.location.internal.ISettingsCallbacks");
                    ParcelHelper.writeParcelable(answer, check(request));
                    callback.transact(1, answer, null, IBinder.FLAG_ONEWAY);
                } finally {
                    answer.recycle();
                }
                break;
            case 12:
            case 59:
            case 75:
                break;
            default:
                return false;
        }
        reply.writeNoException();
        return true;
    }

    private LocationSettingsResult check(LocationSettingsRequest request) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean gps = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network = manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        for (LocationRequest locationRequest : request.getLocationRequests()) {
            int priority = locationRequest.getPriority();
            boolean on = priority == LocationRequest.PRIORITY_NO_POWER
                    || (priority == LocationRequest.PRIORITY_HIGH_ACCURACY ? gps : gps || network);
            if (!on) {
                // The resolution opens the system location source settings, whereas Google Play
                // services answers with its own dialog that turns location on in place.
                Intent settings = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                PendingIntent resolution = PendingIntent.getActivity(context, 0, settings,
                        PendingIntent.FLAG_IMMUTABLE);
                return new LocationSettingsResult(LocationSettingsResult.RESOLUTION_REQUIRED, resolution);
            }
        }
        return new LocationSettingsResult(LocationSettingsResult.SUCCESS, null);
    }
}
