/*
 * Empty final class whose only supertype is ActivityRecognitionApi; it declares no members of its
 * own.
 */
package com.google.android.gms.locationclient;

import com.google.android.gms.location.ActivityRecognitionApi;

public final class ActivityRecognitionStub implements ActivityRecognitionApi {
}
