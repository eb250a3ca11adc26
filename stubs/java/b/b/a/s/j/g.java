// Stand-in for Glide's SimpleTarget: a target of a given size that receives the Bitmap.
package b.b.a.s.j;

import b.b.a.s.k.b_2;

public abstract class g implements i {
    public final int width;
    public final int height;

    public g(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** The resource is ready. */
    public abstract void a(Object resource, b_2 transition);
}
