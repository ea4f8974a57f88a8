// Stand-in for the client library's object helpers (written for the carried code, which the served play-services packages do not fit).
package com.google.android.gms.common.internal;

import java.util.Objects;

public final class ObjectUtils {

    private ObjectUtils() {
    }

    public static boolean equal(Object a, Object b) {
        return Objects.equals(a, b);
    }
}
