// Stand-in for Glide's DataSource: where a loaded resource came from.
package b.b.a.o;

public enum a_2 {
    LOCAL,
    REMOTE,
    MEMORY_CACHE
}
