package pool;

import android.util.Log;

import c.j0_2;

import java.util.ArrayList;
import java.util.List;

import t0.p_2;

/**
 * 缓存列表数据，减少对象创建，减少垃圾回收节点问题
 */
public final class Pools {

  public static final String TAG = "FactoryPools";
  public static final int DEFAULT_POOL_SIZE = 20;

  /** Creates a pool that wraps the given pool and uses the factory when it has no object to give. */
  @j0_2
  public static <T extends Poolable> p_2.a_2<T> createPool(@j0_2 p_2.a_2<T> pool, @j0_2 Factory<T> factory) {
    // Objects are not reset here; only the recycled flag of each Poolable changes on acquire and
    // on release.
    return createPoolWithResetter(pool, factory, Pools.<T>noOpResetter());
  }

  @j0_2
  public static <T> p_2.a_2<T> createPoolWithResetter(@j0_2 p_2.a_2<T> pool, @j0_2 Factory<T> factory, @j0_2 Resetter<T> resetter) {
    // Works for any T: the guard is only touched when an object turns out to be a Poolable at run
    // time.
    return new FactoryPool<>(pool, factory, resetter);
  }

  /**
   * Creates a pool backed by a {@link p_2.b_2} that uses the factory to create new objects and
   * updates each object's {@link ReleaseGuard} when it is acquired or released.
   *
   * @param maxPoolSize The maximum number of objects the pool will keep.
   * @param factory     The {@link Factory} to use to create new instances.
   * @param <T>         The type of object in the pool.
   */
  @j0_2
  public static <T extends Poolable> p_2.a_2<T> createFixedPool(
      int maxPoolSize, @j0_2 Factory<T> factory) {
    return createPool(new p_2.b_2<T>(maxPoolSize), factory);
  }

  /**
   * Creates a pool backed by a {@link p_2.c_2} that uses the factory to create new objects and
   * updates each object's {@link ReleaseGuard} when it is acquired or released.
   *
   * @param maxPoolSize The maximum number of objects the pool will keep.
   * @param factory     The {@link Factory} to use to create new instances.
   * @param <T>         The type of object in the pool.
   */
  @j0_2
  public static <T extends Poolable> p_2.a_2<T> createBoundedPool(
      int maxPoolSize, @j0_2 Factory<T> factory) {
    return createPool(new p_2.c_2<T>(maxPoolSize), factory);
  }

  /**
   * Creates a pool of lists with {@link #DEFAULT_POOL_SIZE} entries; lists are cleared when they
   * are released.
   */
  @j0_2
  public static <T> p_2.a_2<List<T>> createDefaultListPool() {
    return createListPool(DEFAULT_POOL_SIZE);
  }

  /**
   * Creates a pool of lists backed by a {@link p_2.c_2}; lists are cleared when they are released.
   *
   * @param maxPoolSize        The maximum number of objects the pool will keep.
   */
  @j0_2
  public static <T> p_2.a_2<List<T>> createListPool(int maxPoolSize){
    // Release clears each list before it goes back, so an acquired list is empty whether it is new
    // or reused.
    return createPoolWithResetter(
            new p_2.c_2<List<T>>(maxPoolSize),
            new Factory<List<T>>() {
              @j0_2
              @Override
              public List<T> create() {
                return new ArrayList<>();
              }
            },
            new Resetter<List<T>>() {
              @Override
              public void reset(@j0_2 List<T> object) {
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
    @j0_2
    ReleaseGuard getStateVerifier();
  }

  /**
   * Called on every release, after the object is marked recycled and before the inner pool is
   * offered it.
   */
  public interface Resetter<T> {
    void reset(@j0_2 T object);
  }

  @j0_2
  @SuppressWarnings("unchecked")
  public static <T> Resetter<T> noOpResetter() {
    // The cast holds for any T because the shared resetter never reads its argument.
    return (Resetter<T>) NO_OP_RESETTER;
  }

  public static final Resetter<Object> NO_OP_RESETTER =
      new Resetter<Object>() {
        @Override
        public void reset(@j0_2 Object object) {
          // Do nothing.
        }
      };

  /**
   * 包装另一个 {@link p_2.a_2}：池中没有可用对象时用工厂创建对象，取出和放回时设置 {@link Poolable} 的
   * {@link ReleaseGuard} 状态，放回前先重置对象。
   *
   * @param <T> 池对象的类型。
   */
  public static final class FactoryPool<T> implements p_2.a_2<T> {

    public final p_2.a_2<T> pool;
    public final Factory<T> factory;
    public final Resetter<T> resetter;

    public FactoryPool(@j0_2 p_2.a_2<T> pool,
                @j0_2 Factory<T> factory,
                @j0_2 Resetter<T> resetter) {
      this.pool = pool;
      this.factory = factory;
      this.resetter = resetter;
    }

    @Override
    public T b() {
      // The inner pool gives null when it has nothing; the factory then supplies a fresh object.
      T result = pool.b();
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
    public boolean a(@j0_2 T instance) {
      // Marked recycled first, so any use after this call fails throwIfRecycled. The flag and the
      // reset apply even when the inner pool returns false and does not keep the object.
      if (instance instanceof Poolable) {
        ((Poolable) instance).getStateVerifier().setRecycled(true /*isRecycled*/);
      }
      resetter.reset(instance);
      // Returns whether the inner pool kept the object.
      return pool.a(instance);
    }
  }
}
