// Stand-in for the client library's wearable capability type (written for the carried code, which the served play-services packages do not fit); its callers name only the type.
package com.google.android.gms.wearable;

/**
 * The public type of a capability, implemented by wearable.internal.CapabilityInfoParcelable.
 */
public interface CapabilityInfo {
}
