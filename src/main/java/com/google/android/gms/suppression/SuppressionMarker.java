/*
 * Public marker interface that declares no methods.
 */
package com.google.android.gms.suppression;

public interface SuppressionMarker {
}
