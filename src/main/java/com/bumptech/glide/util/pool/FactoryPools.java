package com.bumptech.glide.util.pool;

import android.util.Log;

import androidx.core.util.Pools;

import java.util.List;

/**
 * Factory methods for object pools that create new instances when the pool is empty.
 */
public final class FactoryPools {
    /** Resetter that leaves released objects unchanged. */
    public static final Resetter<Object> EMPTY_RESETTER =
            new Resetter<Object>() {
                @Override
                public void reset(Object object) {
                    // Do nothing.
                }
            };

    /**
     * Returns a synchronized pool of lists holding up to 20 instances.
     */
    public static <T> Pools.Pool<List<T>> threadSafeList() {
        // Pool of at most 20 lists. Lists come from the ListFactory, and the ListResetter runs on
        // each list before it is put back.
        return build(
                new Pools.SynchronizedPool(20),
                new ListFactory(),
                new ListResetter());
    }

    /**
     * Returns a synchronized pool of the given size that uses {@code factory} for new
     * instances and leaves released instances unchanged.
     */
    public static <T extends Poolable> Pools.Pool<T> threadSafe(
            int size, final Factory<T> factory) {
        // The shared resetter ignores its argument, so casting it to any element type is harmless.
        return build(
                new Pools.SynchronizedPool(size),
                factory,
                (Resetter<T>) (Resetter<?>) EMPTY_RESETTER);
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
    public static <T> Pools.Pool<T> build(Pools.Pool<T> pool, Factory<T> factory, Resetter<T> resetter) {
        // Each call wraps a new FactoryPool; nothing is shared between callers.
        return new FactoryPool<T>(pool, factory, resetter);
    }

    /** Pool that falls back to a factory when the wrapped pool is empty. */
    public static final class FactoryPool<T> implements Pools.Pool<T> {
        /**
         * Backing pool. Its acquire() returns null when empty, which triggers the factory.
         */
        public final Pools.Pool<T> pool;
        public final Factory<T> factory;
        public final Resetter<T> resetter;

        /**
         * The three arguments are stored as given and none is checked for null.
         */
        public FactoryPool(Pools.Pool<T> pool, Factory<T> factory, Resetter<T> resetter) {
            this.pool = pool;
            this.factory = factory;
            this.resetter = resetter;
        }

        /**
         * Poolable instances must return a StateVerifier.DefaultStateVerifier from getVerifier,
         * because acquire and release both cast to it.
         */
        @Override
        public T acquire() {
            // Reuse a pooled instance first, and create one only when the pool gives back null.
            T result = pool.acquire();
            // Because an empty pool falls back to the factory, the pool size limits only how many
            // instances are kept, not how many exist at once.
            if (result == null) {
                result = factory.create();
                if (Log.isLoggable("FactoryPools", Log.VERBOSE)) {
                    // The message is built but not written anywhere.
                    new StringBuilder("Created new ").append(result.getClass()).toString();
                }
            }
            // On acquire, the instance's verifier flag isReleased is cleared. Release sets it again,
            // so the flag is true only while the instance sits in the pool.
            if (result instanceof Poolable) {
                ((StateVerifier.DefaultStateVerifier) ((Poolable) result).getVerifier()).isReleased = false;
            }
            return result;
        }

        @Override
        public boolean release(T instance) {
            // The flag is set before the resetter runs, so it is already set during reset and
            // storage.
            if (instance instanceof Poolable) {
                ((StateVerifier.DefaultStateVerifier) ((Poolable) instance).getVerifier()).isReleased = true;
            }
            // Reset runs on every release, even when the backing pool is full and then drops the
            // instance.
            resetter.reset(instance);
            // Returns the backing pool's result, which may be false if the pool is full and the
            // instance is dropped.
            return pool.release(instance);
        }
    }

    /** Creates new instances for a pool. */
    public interface Factory<T> {
        /**
         * A null from create is handed to the caller as is, and with verbose logging on it throws
         * at the getClass call in acquire.
         */
        T create();
    }

    /** Allows resetting state on held objects before they're returned to the pool. */
    public interface Resetter<T> {
        /**
         * Runs after the released flag is set and before the instance is stored.
         */
        void reset(T object);
    }

    /** Implemented by pooled objects that expose a state verifier. */
    public interface Poolable {
        /**
         * FactoryPool casts the returned verifier to StateVerifier.DefaultStateVerifier.
         */
        StateVerifier getVerifier();
    }
}
