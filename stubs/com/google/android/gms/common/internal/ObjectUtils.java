// Stand-in for the client library's object helpers (no registry serves it).
package com.google.android.gms.common.internal;

import java.util.Objects;

public final class ObjectUtils {

    private ObjectUtils() {
    }

    public static boolean equal(Object a, Object b) {
        return Objects.equals(a, b);
    }
}
