/*
 * Weak map key that compares throwables by identity. The identity hash is captured at
 * construction, so hashCode stays the same after the referent is collected. That lets a key polled
 * from the reference queue still find and remove its map entry.
 */
package com.google.android.gms.suppression;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

final class WeakThrowableKey extends WeakReference<Throwable> {

    private final int identityHash;

    public WeakThrowableKey(Throwable referent, ReferenceQueue<Throwable> container) {
        super(referent, container);
        if (referent == null) {
            throw new NullPointerException("The referent cannot be null");
        }
        this.identityHash = System.identityHashCode(referent);
    }

    @Override
    public final boolean equals(Object other) {
        if (other == null || other.getClass() != getClass()) {
            return false;
        }
        if (this == other) {
            return true;
        }
        WeakThrowableKey otherWeakKey = (WeakThrowableKey) other;

        // Two live keys match only when they wrap the same object. Once a referent is cleared, get
        // returns null, so the this == other check above is what lets a polled key match its own
        // entry.
        return (identityHash == otherWeakKey.identityHash) && (this.get() == otherWeakKey.get());
    }

    @Override
    public final int hashCode() {
        return identityHash;
    }
}
