// Stand-in for LitePal's ClusterQuery (org.litepal.crud): where/order, then find now or find on a worker thread.
package org.litepal.crud;

import org.litepal.crud.async.FindMultiExecutor;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

public class ClusterQuery {

    private String[] conditions;
    private String orderBy;

    /** conditions[0] is the clause, the rest are the values of its '?' marks. */
    public ClusterQuery where(String... conditions) {
        this.conditions = conditions;
        return this;
    }

    public ClusterQuery order(String column) {
        this.orderBy = column;
        return this;
    }

    public <T> List<T> find(Class<T> modelClass, boolean isEager) {
        String where = conditions == null || conditions.length == 0 ? null : conditions[0];
        String[] args = conditions == null || conditions.length < 2 ? null : Arrays.copyOfRange(conditions, 1, conditions.length);
        return DataSupport.query(modelClass, where, args, orderBy, isEager);
    }

    public <T> FindMultiExecutor findAsync(final Class<T> modelClass, final boolean isEager) {
        return new FindMultiExecutor(new Callable<List<T>>() {
            @Override
            public List<T> call() {
                return find(modelClass, isEager);
            }
        });
    }
}
