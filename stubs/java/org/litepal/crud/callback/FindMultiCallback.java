// Stand-in for LitePal's FindMultiCallback (org.litepal.crud.callback): the rows of an async find.
package org.litepal.crud.callback;

import java.util.List;

public interface FindMultiCallback {

    <T> void onFinish(List<T> rows);
}
