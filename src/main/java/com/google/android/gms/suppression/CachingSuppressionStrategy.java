/*
 * Records suppressed throwables outside Throwable itself. Each suppressor maps by identity to a
 * list in a weak-key cache, and entries for collected suppressors are dropped on later lookups.
 */
package com.google.android.gms.suppression;

import java.util.List;

/**
 * Suppression strategy that records suppressed throwables in a weak
 * identity cache.
 */
final class CachingSuppressionStrategy extends SuppressionStrategy {

    private final WeakIdentityCache weakCache = new WeakIdentityCache();

    @Override
    public final void addSuppressed(Throwable suppressor, Throwable suppressed) {
        // Self-suppression is checked before null, so passing the same object, or null for both,
        // raises IllegalArgumentException.
        if (suppressed == suppressor) {
            throw new IllegalArgumentException("Self suppression is not allowed.", suppressed);
        }
        if (suppressed == null) {
            throw new NullPointerException("The suppressed exception cannot be null.");
        }

        // putIfAbsent in the cache makes concurrent calls for one suppressor append to the same
        // list.
        List<Throwable> suppressedList = weakCache.getSuppressedList(suppressor, true);
        suppressedList.add(suppressed);
    }
}
