package com.teldalio.android.gms.locationclient;

import com.teldalio.android.gms.location.FusedLocationApi;

/**
 * Adds no members beyond those of FusedLocationApi.
 */
public final class FusedLocationStub implements FusedLocationApi {
}
