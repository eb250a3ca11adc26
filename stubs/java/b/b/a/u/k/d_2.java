// Stand-in for Glide's StateVerifier: marks a pooled object as released.
package b.b.a.u.k;

public abstract class d_2 {

    public static class b_2 extends d_2 {
        /** True while the object is released. */
        public volatile boolean a;
    }
}
