package b.b.a.u.k;

import android.util.Log;

import java.util.List;

/**
 * Factory methods for object pools that create new instances when the pool is empty.
 */
public final class a_2 {
    /** Resetter that leaves released objects unchanged. */
    public static final e_2<Object> a =
            new e_2<Object>() {
                @Override
                public void a(Object object) {
                    // Do nothing.
                }
            };

    /**
     * Returns a synchronized pool of lists holding up to 20 instances.
     */
    public static <T> a.i.j.b_2<List<T>> a() {
        // Pool of at most 20 lists. Lists come from the b_2 factory, and the c_2 resetter runs on
        // each list before it is put back.
        return a(
                new a.i.j.d_2(20),
                new b.b.a.u.k.b_2(),
                new b.b.a.u.k.c_2());
    }

    /**
     * Returns a synchronized pool of the given size that uses {@code factory} for new
     * instances and leaves released instances unchanged.
     */
    public static <T extends d_2> a.i.j.b_2<T> a(
            int size, final b_2<T> factory) {
        // The shared resetter ignores its argument, so casting it to any element type is harmless.
        return a(
                new a.i.j.d_2(size),
                factory,
                (e_2<T>) (e_2<?>) a);
    }

    /**
     * Wraps {@code pool} so that missing instances are created by {@code factory} and
     * released instances are passed to {@code resetter} first.
     *
     * @param pool The pool to take instances from and return them to.
     * @param factory Creates new instances when the pool has none left.
     * @param resetter Called on each instance before it goes back to the pool.
     * @param <T> The type of values in the pool.
     */
    public static <T> a.i.j.b_2<T> a(a.i.j.b_2<T> pool, b_2<T> factory, e_2<T> resetter) {
        return new c_2<T>(pool, factory, resetter);
    }

    /** Pool that falls back to a factory when the wrapped pool is empty. */
    public static final class c_2<T> implements a.i.j.b_2<T> {
        /**
         * Backing pool. Its a() returns null when empty, which triggers the factory.
         */
        public final a.i.j.b_2<T> c;
        public final b_2<T> a;
        public final e_2<T> b_4;

        public c_2(a.i.j.b_2<T> pool, b_2<T> factory, e_2<T> resetter) {
            c = pool;
            a = factory;
            b_4 = resetter;
        }

        @Override
        public T a() {
            // Reuse a pooled instance first, and create one only when the pool gives back null.
            T result = c.a();
            if (result == null) {
                result = a.a();
                if (Log.isLoggable("FactoryPools", Log.VERBOSE)) {
                    // The message is built but not written anywhere.
                    new StringBuilder("Created new ").append(result.getClass()).toString();
                }
            }
            // On acquire, flag a of the instance's verifier is cleared. Release sets it again, so
            // the flag is true only while the instance sits in the pool.
            if (result instanceof d_2) {
                ((b.b.a.u.k.d_2.b_2) ((d_2) result).d()).a = false;
            }
            return result;
        }

        @Override
        public boolean a(T instance) {
            // The flag is set before the resetter runs, so it is already set during reset and
            // storage.
            if (instance instanceof d_2) {
                ((b.b.a.u.k.d_2.b_2) ((d_2) instance).d()).a = true;
            }
            b_4.a(instance);
            // Returns the backing pool's result, which may be false if the pool is full and the
            // instance is dropped.
            return c.a(instance);
        }
    }

    /** Creates new instances for a pool. */
    public interface b_2<T> {
        T a();
    }

    /** Allows resetting state on held objects before they're returned to the pool. */
    public interface e_2<T> {
        void a(T object);
    }

    /** Implemented by pooled objects that expose a state verifier. */
    public interface d_2 {
        b.b.a.u.k.d_2 d();
    }
}
