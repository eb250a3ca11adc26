package com.milazo.wallpaperchanger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import b.b.a.u.k.a_2;
import b.b.a.u.k.d_2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The pools of b/b/a/u/k/a_2.java. */
@RunWith(RobolectricTestRunner.class)
public class PoolsTest {

    static class Pooled implements a_2.d_2 {
        final d_2.b_2 verifier = new d_2.b_2();

        @Override
        public d_2 d() {
            return verifier;
        }
    }

    @Test
    public void poolCreatesReusesFlagsAndDrops() {
        int[] created = {0};
        a.i.j.b_2<Pooled> pool = a_2.a(1, () -> {
            created[0]++;
            return new Pooled();
        });
        Pooled first = pool.a();
        assertEquals(1, created[0]);
        assertTrue(pool.a(first));
        assertTrue(first.verifier.a);
        assertSame(first, pool.a());
        assertFalse(first.verifier.a);
        assertEquals(1, created[0]);

        Pooled second = pool.a();
        assertNotSame(first, second);
        assertTrue(pool.a(first));
        assertFalse(pool.a(second));
    }

    @Test
    public void listPoolClearsLists() {
        a.i.j.b_2<List<String>> pool = a_2.a();
        List<String> list = pool.a();
        list.add("x");
        pool.a(list);
        assertSame(list, pool.a());
        assertTrue(list.isEmpty());
    }
}
