/*
 * Pins down two ways of recording a suppressed throwable. DirectSuppressionStrategy shows its
 * result in the suppressor's own getSuppressed(). CachingSuppressionStrategy keeps per-suppressor
 * lists in a WeakIdentityCache and leaves the throwable unchanged. The tests also fix the order of
 * the argument checks, because which exception comes out for each combination of self and null
 * arguments is part of the behaviour.
 */
package com.google.android.gms.suppression;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;

public class SuppressionStrategyTest {

    @Test
    public void directStrategyAddsToTheThrowable() {
        Throwable suppressor = new Exception("suppressor");
        Throwable suppressed = new Exception("suppressed");
        new DirectSuppressionStrategy().addSuppressed(suppressor, suppressed);
        // The suppressed exception shows up once, in the suppressor's own array.
        assertArrayEquals(new Throwable[] {suppressed}, suppressor.getSuppressed());
    }

    @Test
    public void directStrategyRefusesSelfAndNull() {
        Throwable suppressor = new Exception();
        try {
            // Self-suppression gives IllegalArgumentException and a null suppressed gives
            // NullPointerException; fail() breaks the test if neither is thrown.
            new DirectSuppressionStrategy().addSuppressed(suppressor, suppressor);
            fail();
        } catch (IllegalArgumentException expected) {
        }
        try {
            new DirectSuppressionStrategy().addSuppressed(suppressor, null);
            fail();
        } catch (NullPointerException expected) {
        }
    }

    @Test
    public void cachingStrategyKeepsAListPerSuppressorByIdentity() throws Exception {
        CachingSuppressionStrategy strategy = new CachingSuppressionStrategy();
        // Equal by equals(), but distinct objects: each must get its own list.
        Throwable first = new EqualException();
        Throwable second = new EqualException();
        Throwable a = new Exception("a");
        Throwable b = new Exception("b");
        strategy.addSuppressed(first, a);
        strategy.addSuppressed(first, b);
        strategy.addSuppressed(second, b);

        // weakCache is private and is read by reflection, so renaming that field breaks this test.
        Field field = CachingSuppressionStrategy.class.getDeclaredField("weakCache");
        field.setAccessible(true);
        WeakIdentityCache cache = (WeakIdentityCache) field.get(strategy);
        // first collected a and then b in call order, while second holds only b even though
        // first.equals(second) is true, so lists are looked up by identity, not by equals.
        assertEquals(List.of(a, b), cache.getSuppressedList(first, false));
        assertEquals(List.of(b), cache.getSuppressedList(second, false));
        // Repeated lookups return the same list object, so additions accumulate in one stored list
        // rather than in fresh copies.
        assertSame(cache.getSuppressedList(first, false), cache.getSuppressedList(first, false));
        // The throwable itself is left alone.
        assertEquals(0, first.getSuppressed().length);
    }

    @Test
    public void cachingStrategyRefusesSelfSuppressionBeforeNull() {
        CachingSuppressionStrategy strategy = new CachingSuppressionStrategy();
        Throwable suppressor = new Exception();
        try {
            // These four calls fix the order of the checks. The self check runs first, so (null,
            // null) counts as self-suppression and gives IllegalArgumentException. (null,
            // suppressor) passes that check and then fails on null with NullPointerException.
            strategy.addSuppressed(suppressor, suppressor);
            fail();
        } catch (IllegalArgumentException expected) {
        }
        try {
            strategy.addSuppressed(suppressor, null);
            fail();
        } catch (NullPointerException expected) {
        }
        try {
            strategy.addSuppressed(null, null);
            fail();
        } catch (IllegalArgumentException expected) {
        }
        try {
            strategy.addSuppressed(null, suppressor);
            fail();
        } catch (NullPointerException expected) {
        }
    }

    /**
     * Every instance equals every other and they all share hash code 1, so any lookup based on
     * equals would merge first and second into one entry.
     */
    private static final class EqualException extends Exception {
        @Override
        public boolean equals(Object other) {
            return other instanceof EqualException;
        }

        @Override
        public int hashCode() {
            return 1;
        }
    }
}
