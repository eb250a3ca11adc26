// Stand-in for Glide's list factory of FactoryPools: creates empty lists.
package com.bumptech.glide.util.pool;

import java.util.ArrayList;
import java.util.List;

public final class ListFactory<T> implements FactoryPools.Factory<List<T>> {
    @Override
    public List<T> create() {
        return new ArrayList<>();
    }
}
