// Stand-in for AndroidX's Pools.Pool: a pool of reusable instances.
package a.i.j;

public interface b_2<T> {
    /** Takes an instance out of the pool, or null when it is empty. */
    T a();

    /** Puts an instance back; false when the pool is full. */
    boolean a(T instance);
}
