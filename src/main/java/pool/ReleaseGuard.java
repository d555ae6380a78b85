package pool;

import androidx.annotation.NonNull;

/**
 * ReleaseGuard 用于检测对象被释放（回收）后仍被使用的编程错误。
 *
 * <p>对象放回池中时调用 {@link #setRecycled(boolean)} 并传入 true，从池中取出时传入 false；
 * 使用对象前调用 {@link #throwIfRecycled()}，若对象已被回收则抛出异常。
 */
public abstract class ReleaseGuard {
  public static final boolean DEBUG = false;

  public ReleaseGuard() {}

  /**
   * 标记对象是否已被回收。
   *
   * @param isRecycled 为真表示对象已被释放，之后的使用将被报告；为假表示对象已被取出，可以正常使用。
   */
  public abstract void setRecycled(boolean isRecycled);

  /**
   * 在使用对象前调用；若对象已被回收则抛出 {@link IllegalStateException}。
   */
  public abstract void throwIfRecycled();

  /**
   * Create an instance of {@link ReleaseGuard}.
   *
   * @return a new instance of {@link ReleaseGuard}
   */
  @NonNull
  public static ReleaseGuard create() {
    // DEBUG is a constant false, so this returns a BooleanGuard.
    if (DEBUG) {
      return new DebugGuard();
    } else {
      return new BooleanGuard();
    }
  }

  /** A simple implementation based on a {@code boolean} store. */
  public static class BooleanGuard extends ReleaseGuard {
    /**
     * volatile so a release on one thread is seen by a check on another.
     */
    public volatile boolean recycled;

    @Override
    public void setRecycled(boolean isRecycled) {
      recycled = isRecycled;
    }

    @Override
    public void throwIfRecycled() {
      if (recycled) {
        throw new IllegalStateException("Already released");
      }
    }
  }

  /**
   * Records a {@link RuntimeException} at the point of {@link #setRecycled(boolean)} with
   * {@code true}. When not in the recycled state, {@code throwIfRecycled()} does nothing; otherwise
   * it throws {@code IllegalStateException} with its cause set to the recorded exception.
   */
  public static class DebugGuard extends ReleaseGuard {
    public volatile RuntimeException recycledException;

    @Override
    public void setRecycled(boolean isRecycled) {
      if (isRecycled) {
        // Created at release time so its stack trace shows where the release happened; it becomes
        // the cause of the later IllegalStateException.
        recycledException = new RuntimeException("Released");
      } else {
        recycledException = null;
      }
    }

    @Override
    public void throwIfRecycled() {
      if (recycledException != null) {
        throw new IllegalStateException("Already released", recycledException);
      }
    }
  }
}
