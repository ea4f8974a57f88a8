/*
 * Replaces Toast.makeText under Robolectric: makes the toast through Robolectric's own shadow,
 * then inflates the platform's transient_notification layout, puts the text into its message view
 * and sets that as the toast's view, so getView finds the text.
 */
package com.solletor.compass.shadows;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/**
 * Host fidelity: on a device, an app that targets SDK 29 or lower gets the platform's text view
 * from Toast.makeText; Robolectric's own makeText gives none. Registered in robolectric.properties.
 */
@Implements(Toast.class)
public class ShadowPlatformToast extends ShadowToast {

    @Implementation
    protected static Toast makeText(Context context, CharSequence text, int duration) {
        Toast toast = ShadowToast.makeText(context, text, duration);
        Resources system = Resources.getSystem();
        View view = LayoutInflater.from(context).inflate(
                system.getIdentifier("transient_notification", "layout", "android"), null);
        ((TextView) view.findViewById(android.R.id.message)).setText(text);
        toast.setView(view);
        return toast;
    }
}
