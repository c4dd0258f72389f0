/*
 * Builds object pools that create objects on demand and reset them on return. FactoryPool wraps
 * another Pools.Pool: acquire takes a pooled object or makes one with its Factory, and release
 * runs the Resetter before handing the object back. For Poolable objects both calls also set the
 * inPool flag of their pool state. createPool pairs a synchronized pool with a no-op resetter;
 * createListPool hands out lists that are cleared on release.
 */
package app.cache.pool;

import android.util.Log;

import androidx.core.util.Pools;

import java.util.List;

public final class PoolFactory {

    public interface Factory<T> {

        T create();
    }

    public interface Resetter<T> {

        void reset(T t);
    }

    /**
     * Does nothing, so objects from createPool go back into the pool in whatever state they were
     * released in.
     */
    public static final Resetter<Object> EMPTY_RESETTER = (Resetter<Object>) t -> {
    };

    /**
     * Wraps the pool Pools.Pool: acquire() falls back to the factory when the wrapped pool yields null, and
     * release(T) resets the object before handing it back.
     */
    public static final class FactoryPool<T> implements Pools.Pool<T> {

        public final Pools.Pool<T> pool;
        public final Factory<T> factory;
        public final Resetter<T> resetter;

        public FactoryPool(Pools.Pool<T> pool, Factory<T> factory, Resetter<T> resetter) {
            this.pool = pool;
            this.factory = factory;
            this.resetter = resetter;
        }

        @Override
        public T acquire() {
            T result = pool.acquire();
            if (result == null) {
                result = factory.create();
                // The log message is built only when verbose logging is enabled for TAG.
                if (Log.isLoggable(TAG, Log.VERBOSE)) {
                    Log.v(TAG, "Created new " + result.getClass());
                }
            }
            if (result instanceof Poolable) {
                PoolStateVerifier.PoolState state = (PoolStateVerifier.PoolState) ((Poolable) result).getPoolState();
                state.inPool = false;
            }
            return result;
        }

        @Override
        public boolean release(T t) {
            if (t instanceof Poolable) {
                PoolStateVerifier.PoolState state = (PoolStateVerifier.PoolState) ((Poolable) t).getPoolState();
                // Reset runs before pool.release(t), so whatever comes out of the wrapped pool has
                // already been reset.
                state.inPool = true;
            }
            resetter.reset(t);
            // Returns the wrapped pool's answer; a full SynchronizedPool returns false, and the
            // object, already reset, is not kept.
            return pool.release(t);
        }
    }

    private static final String TAG = "FactoryPools";

    /**
     * Capacity is size; acquire only creates new objects once the pool is empty.
     */
    public static <T extends Poolable> Pools.Pool<T> createPool(int size,
                                                         Factory<T> factory) {
        return new FactoryPool<>(new Pools.SynchronizedPool<T>(size), factory,
                PoolFactory.<T>getEmptyResetter());
    }

    public interface Poolable {

        PoolStateVerifier getPoolState();
    }

    @SuppressWarnings("unchecked")
    private static <T> Resetter<T> getEmptyResetter() {
        return (Resetter<T>) EMPTY_RESETTER;
    }

    public static <T> Pools.Pool<List<T>> createListPool() {
        ListFactory factory = new ListFactory();
        // Holds at most 20 lists; ListResetter clears each on release, so lists taken from the
        // pool come back empty.
        return new FactoryPool<>(new Pools.SynchronizedPool<List<T>>(20), factory,
                new ListResetter());
    }
}
