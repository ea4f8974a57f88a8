// Stand-in for the client library's resolvable API exception (written for the carried code, which the served play-services packages do not fit).
package com.google.android.gms.common.api;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.IntentSender;

/**
 * An API exception that carries a resolution the user can be shown.
 */
public class ResolvableApiException extends ApiException {

    private final PendingIntent resolution;

    /**
     * Takes the intent directly; the library's takes a Status holding it.
     */
    public ResolvableApiException(int statusCode, PendingIntent resolution) {
        super(statusCode);
        this.resolution = resolution;
    }

    /** Starts the resolution; its result comes to the activity's onActivityResult with requestCode. */
    public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
        activity.startIntentSenderForResult(resolution.getIntentSender(), requestCode, null, 0, 0, 0);
    }
}
