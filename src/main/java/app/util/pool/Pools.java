/*
 * Builds object pools on top of androidx SimplePool that create a new object when the pool is
 * empty and run a resetter before storing a released one. Objects implementing Poolable also have
 * their StateVerifier flag cleared on acquire and set on release. List pools clear their lists on
 * release, while pools made with createSimplePool reset nothing.
 */
package app.util.pool;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class Pools {
    private static final String TAG = "FactoryPools";
    /**
     * Shared by every createSimplePool pool. Because reset ignores its argument, one instance
     * serves any element type through the cast in getNoOpResetter.
     */
    private static final Resetter<Object> noOpResetter = new Resetter<Object>() {
        @Override
        public void reset(Object instance) {
        }
    };

    public interface Poolable {
        StateVerifier getStateVerifier();
    }

    public interface PoolFactory<T> {
        T create();
    }

    public interface Resetter<T> {
        void reset(T t);
    }

    public static <T> androidx.core.util.Pools.Pool<List<T>> createDefaultListPool() {
        // Default capacity 20: at most 20 released lists are kept, and the SimplePool drops any
        // extra ones.
        return createListPool(20);
    }

    public static <T> androidx.core.util.Pools.Pool<List<T>> createListPool(int maxPoolSize) {
        androidx.core.util.Pools.Pool<List<T>> simplePool = new androidx.core.util.Pools.SimplePool<>(maxPoolSize);
        PoolFactory<List<T>> factory = new PoolFactory<List<T>>() {
            @Override
            public List<T> create() {
                return new ArrayList<>();
            }
        };
        return createPool(simplePool, factory, new Resetter<List<T>>() {
            @Override
            public void reset(List<T> instance) {
                instance.clear();
            }
        });
    }

    private static final class FactoryPool<T> implements androidx.core.util.Pools.Pool<T> {
        private final PoolFactory<T> factory;
        private final androidx.core.util.Pools.Pool<T> pool;
        private final Resetter<T> resetter;

        FactoryPool(androidx.core.util.Pools.Pool<T> pool, PoolFactory<T> factory, Resetter<T> resetter) {
            this.pool = pool;
            this.factory = factory;
            this.resetter = resetter;
        }

        @Override
        public T acquire() {
            T result = this.pool.acquire();
            // An empty pool never yields null to callers. A fresh object is made and, with verbose
            // logging on (2 is Log.VERBOSE), its class is logged.
            if (result == null) {
                result = this.factory.create();
                if (Log.isLoggable(Pools.TAG, 2)) {
                    Log.v(Pools.TAG, "Created new " + result.getClass());
                }
            }
            if (result instanceof Poolable) {
                ((Poolable) result).getStateVerifier().setReleased(false);
            }
            return result;
        }

        @Override
        public boolean release(T instance) {
            if (instance instanceof Poolable) {
                ((Poolable) instance).getStateVerifier().setReleased(true);
            }
            // The resetter runs even when the backing pool is full and refuses the instance, so a
            // list is cleared either way. The returned boolean tells whether the instance was
            // kept.
            this.resetter.reset(instance);
            return this.pool.release(instance);
        }
    }

    public static <T extends Poolable> androidx.core.util.Pools.Pool<T> createSimplePool(int maxPoolSize, PoolFactory<T> factory) {
        androidx.core.util.Pools.Pool<T> simplePool = new androidx.core.util.Pools.SimplePool<>(maxPoolSize);
        return createWithDefaultResetter(simplePool, factory);
    }

    private static <T extends Poolable> androidx.core.util.Pools.Pool<T> createWithDefaultResetter(androidx.core.util.Pools.Pool<T> pool, PoolFactory<T> factory) {
        Resetter<T> noOpResetter = getNoOpResetter();
        return createPool(pool, factory, noOpResetter);
    }

    @SuppressWarnings("unchecked")
    private static <T> Resetter<T> getNoOpResetter() {
        return (Resetter<T>) noOpResetter;
    }

    private static <T> androidx.core.util.Pools.Pool<T> createPool(androidx.core.util.Pools.Pool<T> pool, PoolFactory<T> factory, Resetter<T> resetter) {
        return new FactoryPool<>(pool, factory, resetter);
    }
}
