/*
 * Callback interface that extends IInterface and declares no methods of its own.
 */
package com.google.android.gms.locationclient;

import android.os.IInterface;

public interface FusedLocationCallback extends IInterface {
}
