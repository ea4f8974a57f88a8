package com.teldalio.android.gms.locationclient;

import com.teldalio.android.gms.location.ActivityRecognitionApi;

/**
 * Adds no members beyond those of ActivityRecognitionApi.
 */
public final class ActivityRecognitionStub implements ActivityRecognitionApi {
}
