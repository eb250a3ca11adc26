// Stand-in for Glide's list resetter of FactoryPools: empties a list before it is pooled.
package b.b.a.u.k;

import java.util.List;

public final class c_2<T> implements a_2.e_2<List<T>> {
    @Override
    public void a(List<T> list) {
        list.clear();
    }
}
