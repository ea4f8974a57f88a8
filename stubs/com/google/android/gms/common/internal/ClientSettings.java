// Stand-in for the client library's client settings (no registry serves it); its callers only pass it on.
package com.google.android.gms.common.internal;

public final class ClientSettings {
}
