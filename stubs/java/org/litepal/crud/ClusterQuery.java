// Stand-in for LitePal's ClusterQuery (org.litepal.crud): where/order, then find now or find on a worker thread.
package org.litepal.crud;

import org.litepal.crud.async.FindMultiExecutor;

import java.util.List;
import java.util.concurrent.Callable;

public class ClusterQuery {

    private String where;
    private String orderBy;

    /**
     * Only a literal condition; LitePal's where also takes values for the condition's ? marks.
     */
    public ClusterQuery where(String condition) {
        this.where = condition;
        return this;
    }

    public ClusterQuery order(String column) {
        this.orderBy = column;
        return this;
    }

    public <T> List<T> find(Class<T> modelClass, boolean isEager) {
        return DataSupport.query(modelClass, where, null, orderBy, isEager);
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
