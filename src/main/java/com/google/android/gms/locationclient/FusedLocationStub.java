/*
 * Empty final class that implements FusedLocationApi and declares no members of its own.
 */
package com.google.android.gms.locationclient;

import com.google.android.gms.location.FusedLocationApi;

public final class FusedLocationStub implements FusedLocationApi {
}
