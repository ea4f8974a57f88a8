package com.google.android.gms.suppression;

import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

/**
 * This cache provides access to a pseudo ConcurrentIdentityWeakKeyMap.
 * "IdentityWeakKeyMap" means the cache leverages the identity of the
 * keys to determine key equality (instead of equals()). "WeakKeyMap"
 * means the cache itself does not hold strong references to the keys.
 * "ConcurrentMap" means the cache is backed by a ConcurrentHashMap
 * which grants atomic access to map entries via putIfAbsent().
 */
final class WeakIdentityCache {

    /**
     * Keys compare suppressors by identity, not equals(). Vector values synchronize add, so
     * threads adding to one suppressor share a single list.
     */
    private final ConcurrentHashMap<WeakThrowableKey, List<Throwable>> suppressedMap;
    private final ReferenceQueue<Throwable> referenceQueue;

    public WeakIdentityCache() {
        // Capacity 16 and load factor 0.75 match the map's defaults; only the concurrency level of
        // 10 differs.
        this.suppressedMap = new ConcurrentHashMap<WeakThrowableKey, List<Throwable>>(16, 0.75f, 10);
        this.referenceQueue = new ReferenceQueue<Throwable>();
    }

    /**
     * Returns the List of suppressed throwables for the specified key.
     * If no such List exists, the cache creates a new List for tracking
     * its suppressed throwables, stores it and returns it. The create
     * flag is not consulted.
     */
    public final List<Throwable> getSuppressedList(Throwable suppressor, boolean create) {

        // Remove entries for keys that have been collected.
        Reference<? extends Throwable> collectedKey;
        while ((collectedKey = referenceQueue.poll()) != null) {
            // Purging on every call keeps the map from growing with entries whose suppressor was
            // garbage collected.
            suppressedMap.remove(collectedKey);
        }

        // Look for an existing suppression list.
        WeakThrowableKey key = new WeakThrowableKey(suppressor, null);
        // The lookup key has no queue, so it is never enqueued. It finds a stored key because
        // equality is referent identity.
        List<Throwable> suppressed = suppressedMap.get(key);
        if (suppressed != null) {
            return suppressed;
        }

        // Create a new Throwable list and store it in the cache.
        List<Throwable> newSuppressed = new Vector<Throwable>(2);
        // A key registered with the queue is enqueued once the suppressor is collected, so a later
        // call purges its entry.
        WeakThrowableKey newKey = new WeakThrowableKey(suppressor, referenceQueue);
        // If two threads race here, putIfAbsent keeps the first list and the other list is
        // discarded.
        List<Throwable> previousSuppressed = suppressedMap.putIfAbsent(newKey, newSuppressed);

        // If no previous list existed, this call's list will be returned.
        return (previousSuppressed == null) ? newSuppressed : previousSuppressed;
    }
}
