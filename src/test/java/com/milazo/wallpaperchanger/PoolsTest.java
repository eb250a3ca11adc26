/*
 * Checks the pools Glide's FactoryPools builds: a capacity-one pool calls its factory only when
 * empty, marks released objects through their StateVerifier and refuses a release once full, and
 * the list pool hands back an emptied list.
 */
package com.milazo.wallpaperchanger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import androidx.core.util.Pools;

import com.bumptech.glide.util.pool.FactoryPools;
import com.bumptech.glide.util.pool.StateVerifier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The pools that FactoryPools builds. */
@RunWith(RobolectricTestRunner.class)
public class PoolsTest {

    static class Pooled implements FactoryPools.Poolable {
        /**
         * A real DefaultStateVerifier, so the test can read isReleased.
         */
        final StateVerifier.DefaultStateVerifier verifier = new StateVerifier.DefaultStateVerifier();

        @Override
        public StateVerifier getVerifier() {
            return verifier;
        }
    }

    @Test
    public void poolCreatesReusesFlagsAndDrops() {
        int[] created = {0};
        // created[0] counts factory calls; the array lets the lambda change it.
        Pools.Pool<Pooled> pool = FactoryPools.threadSafe(1, () -> {
            created[0]++;
            return new Pooled();
        });
        Pooled first = pool.acquire();
        assertEquals(1, created[0]);
        assertTrue(pool.release(first));
        assertTrue(first.verifier.isReleased);
        assertSame(first, pool.acquire());
        assertFalse(first.verifier.isReleased);
        assertEquals(1, created[0]);

        Pooled second = pool.acquire();
        assertNotSame(first, second);
        // first fills the empty slot, so true; the pool is then full and second is refused with
        // false.
        assertTrue(pool.release(first));
        assertFalse(pool.release(second));
    }

    @Test
    public void listPoolClearsLists() {
        Pools.Pool<List<String>> pool = FactoryPools.threadSafeList();
        List<String> list = pool.acquire();
        list.add("x");
        pool.release(list);
        assertSame(list, pool.acquire());
        assertTrue(list.isEmpty());
    }
}
