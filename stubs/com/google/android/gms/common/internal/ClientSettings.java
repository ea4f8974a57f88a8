// Stand-in for the client library's client settings (written for the carried code, which the served play-services packages do not fit); its callers only pass it on.
package com.google.android.gms.common.internal;

/**
 * Empty here; the library's ClientSettings carries the account and scopes.
 */
public final class ClientSettings {
}
