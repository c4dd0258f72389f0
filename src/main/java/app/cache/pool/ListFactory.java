/*
 * Pool factory whose create() returns a new, empty ArrayList.
 */
package app.cache.pool;

import java.util.ArrayList;

public class ListFactory implements PoolFactory.Factory {

    @Override
    public Object create() {
        return new ArrayList<>();
    }
}
