package app.cache.pool;

/**
 * The pool state a {@link PoolFactory.Poolable} object carries: PoolFactory marks it in the pool on
 * release and out of it on acquire.
 */
public abstract class PoolStateVerifier {

    public static final class PoolState extends PoolStateVerifier {
        public volatile boolean inPool;
    }
}
