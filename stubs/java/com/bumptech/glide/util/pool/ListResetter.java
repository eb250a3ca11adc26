// Stand-in for Glide's list resetter of FactoryPools: empties a list before it is pooled.
package com.bumptech.glide.util.pool;

import java.util.List;

public final class ListResetter<T> implements FactoryPools.Resetter<List<T>> {
    @Override
    public void reset(List<T> list) {
        list.clear();
    }
}
