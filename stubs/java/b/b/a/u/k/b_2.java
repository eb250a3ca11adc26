// Stand-in for Glide's list factory of FactoryPools: creates empty lists.
package b.b.a.u.k;

import java.util.ArrayList;
import java.util.List;

public final class b_2<T> implements a_2.b_2<List<T>> {
    @Override
    public List<T> a() {
        return new ArrayList<>();
    }
}
