// Stand-in for the client library's client settings (no registry serves it); its callers only pass it on.
package com.teldalio.android.gms.common.internal;

public final class ClientSettings {
}
