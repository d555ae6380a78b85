package pool;

import android.util.Log;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * 缓存列表数据，减少对象创建，减少垃圾回收节点问题
 */
public final class Pools {

  public static final String TAG = "FactoryPools";
  public static final int DEFAULT_POOL_SIZE = 20;

  /** Creates a pool that wraps the given pool and uses the factory when it has no object to give. */
  @NonNull
  public static <T extends Poolable> androidx.core.util.Pools.Pool<T> createPool(@NonNull androidx.core.util.Pools.Pool<T> pool, @NonNull Factory<T> factory) {
    // Objects are not reset here; only the recycled flag of each Poolable changes on acquire and
    // on release.
    return createPoolWithResetter(pool, factory, Pools.<T>noOpResetter());
  }

  @NonNull
  public static <T> androidx.core.util.Pools.Pool<T> createPoolWithResetter(@NonNull androidx.core.util.Pools.Pool<T> pool, @NonNull Factory<T> factory, @NonNull Resetter<T> resetter) {
    // Works for any T: the guard is only touched when an object turns out to be a Poolable at run
    // time.
    return new FactoryPool<>(pool, factory, resetter);
  }

  /**
   * Creates a pool backed by a {@link androidx.core.util.Pools.SimplePool} that uses the factory to create new objects and
   * updates each object's {@link ReleaseGuard} when it is acquired or released.
   *
   * @param maxPoolSize The maximum number of objects the pool will keep.
   * @param factory     The {@link Factory} to use to create new instances.
   * @param <T>         The type of object in the pool.
   */
  @NonNull
  public static <T extends Poolable> androidx.core.util.Pools.Pool<T> createFixedPool(
      int maxPoolSize, @NonNull Factory<T> factory) {
    return createPool(new androidx.core.util.Pools.SimplePool<T>(maxPoolSize), factory);
  }

  /**
   * Creates a pool backed by a {@link androidx.core.util.Pools.SynchronizedPool} that uses the factory to create new objects and
   * updates each object's {@link ReleaseGuard} when it is acquired or released.
   *
   * @param maxPoolSize The maximum number of objects the pool will keep.
   * @param factory     The {@link Factory} to use to create new instances.
   * @param <T>         The type of object in the pool.
   */
  @NonNull
  public static <T extends Poolable> androidx.core.util.Pools.Pool<T> createBoundedPool(
      int maxPoolSize, @NonNull Factory<T> factory) {
    return createPool(new androidx.core.util.Pools.SynchronizedPool<T>(maxPoolSize), factory);
  }

  /**
   * Creates a pool of lists with {@link #DEFAULT_POOL_SIZE} entries; lists are cleared when they
   * are released.
   */
  @NonNull
  public static <T> androidx.core.util.Pools.Pool<List<T>> createDefaultListPool() {
    return createListPool(DEFAULT_POOL_SIZE);
  }

  /**
   * Creates a pool of lists backed by a {@link androidx.core.util.Pools.SynchronizedPool}; lists are cleared when they are released.
   *
   * @param maxPoolSize        The maximum number of objects the pool will keep.
   */
  @NonNull
  public static <T> androidx.core.util.Pools.Pool<List<T>> createListPool(int maxPoolSize){
    // Release clears each list before it goes back, so an acquired list is empty whether it is new
    // or reused.
    return createPoolWithResetter(
            new androidx.core.util.Pools.SynchronizedPool<List<T>>(maxPoolSize),
            new Factory<List<T>>() {
              @NonNull
              @Override
              public List<T> create() {
                return new ArrayList<>();
              }
            },
            new Resetter<List<T>>() {
              @Override
              public void reset(@NonNull List<T> object) {
                object.clear();
              }
            });
  }
  /**
   * Creates new objects for a {@link Pools} pool.
   *
   * @param <T> The type of object that will be created.
   */
  public interface Factory<T> {
    T create();
  }
  /**
   * Provides a way to ensure objects in pools are not accessed for reads or writes while they are
   * in the pool and not being used. See {@link ReleaseGuard} for more details.
   */
  public interface Poolable {
    @NonNull
    ReleaseGuard getStateVerifier();
  }

  /**
   * Called on every release, after the object is marked recycled and before the inner pool is
   * offered it.
   */
  public interface Resetter<T> {
    void reset(@NonNull T object);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static <T> Resetter<T> noOpResetter() {
    // The cast holds for any T because the shared resetter never reads its argument.
    return (Resetter<T>) NO_OP_RESETTER;
  }

  public static final Resetter<Object> NO_OP_RESETTER =
      new Resetter<Object>() {
        @Override
        public void reset(@NonNull Object object) {
          // Do nothing.
        }
      };

  /**
   * 包装另一个 {@link androidx.core.util.Pools.Pool}：池中没有可用对象时用工厂创建对象，取出和放回时设置 {@link Poolable} 的
   * {@link ReleaseGuard} 状态，放回前先重置对象。
   *
   * @param <T> 池对象的类型。
   */
  public static final class FactoryPool<T> implements androidx.core.util.Pools.Pool<T> {

    public final androidx.core.util.Pools.Pool<T> pool;
    public final Factory<T> factory;
    public final Resetter<T> resetter;

    public FactoryPool(@NonNull androidx.core.util.Pools.Pool<T> pool,
                @NonNull Factory<T> factory,
                @NonNull Resetter<T> resetter) {
      this.pool = pool;
      this.factory = factory;
      this.resetter = resetter;
    }

    @Override
    public T acquire() {
      // The inner pool gives null when it has nothing; the factory then supplies a fresh object.
      T result = pool.acquire();
      if (result == null) {//可用对象为空时，使用工厂模式创建对象
        result = factory.create();
        if (Log.isLoggable(TAG, Log.VERBOSE)) {
          // The message is built but never written to the log.
          new StringBuilder().append("Created new ").append(result.getClass());
        }
      }
      // Cleared on every acquire, new or reused, so throwIfRecycled passes while the caller holds
      // the object.
      if (result instanceof Poolable) {
        ((Poolable) result).getStateVerifier().setRecycled(false /*isRecycled*/);
      }
      return result;
    }

    @Override
    public boolean release(@NonNull T instance) {
      // Marked recycled first, so any use after this call fails throwIfRecycled. The flag and the
      // reset apply even when the inner pool returns false and does not keep the object.
      if (instance instanceof Poolable) {
        ((Poolable) instance).getStateVerifier().setRecycled(true /*isRecycled*/);
      }
      resetter.reset(instance);
      // Returns whether the inner pool kept the object.
      return pool.release(instance);
    }
  }
}
