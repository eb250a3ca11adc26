// Stand-in for Glide's StateVerifier: marks a pooled object as released.
package b.b.a.u.k;

public abstract class d_2 {
    public static d_2 a() {
        return new b_2();
    }

    /** Throws when the object has been released to its pool. */
    public abstract void b();

    public static class b_2 extends d_2 {
        /** True while the object is released. */
        public volatile boolean a;

        @Override
        public void b() {
            if (a) {
                throw new IllegalStateException("Already released");
            }
        }
    }
}
