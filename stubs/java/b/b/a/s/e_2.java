// Stand-in for Glide's RequestListener: told of each result or failure before the target; true
// means the listener handled it and the target is left alone.
package b.b.a.s;

import b.b.a.o.a_2;
import b.b.a.o.n.r;
import b.b.a.s.j.i;

public interface e_2 {
    /** The load succeeded. */
    boolean a(Object result, Object model, i target, a_2 dataSource, boolean isFirstResource);

    /** The load failed. */
    boolean a(r e, Object model, i target, boolean isFirstResource);
}
