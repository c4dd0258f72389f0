/*
 * Pool resetter that clears a returned list before it is pooled.
 */
package app.cache.pool;

import java.util.List;

public class ListResetter implements PoolFactory.Resetter {

    @Override
    public void reset(Object obj) {
        List list = (List) obj;
        list.clear();
    }
}
