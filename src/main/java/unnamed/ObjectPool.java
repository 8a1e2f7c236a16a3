package unnamed;

/**
 * Fixed-capacity LIFO pool. Slots below size hold pooled instances and every slot from size up is
 * null.
 */
public class ObjectPool<T> {

  public final Object[] pool;

  public int size;

  /**
   * Creates a new instance.
   *
   * @param maxPoolSize The max pool size.
   * @throws IllegalArgumentException If the max pool size is not greater than zero.
   */
  public ObjectPool(int maxPoolSize) {
    if (maxPoolSize <= 0) {
      throw new IllegalArgumentException("The max pool size must be > 0");
    }
    pool = new Object[maxPoolSize];
  }


  /**
   * @return An instance from the pool if such, null otherwise.
   */
  @SuppressWarnings("unchecked")
  public T acquire() {
    if (size > 0) {
      final int lastPooledIndex = size - 1;
      T instance = (T) pool[lastPooledIndex];
      // Clears the slot so the pool no longer references an instance it has handed out.
      pool[lastPooledIndex] = null;
      size--;
      return instance;
    }
    return null;
  }

  /**
   * Release an instance to the pool.
   *
   * @param instance The instance to release.
   * @return Whether the instance was put in the pool.
   * @throws IllegalStateException If the instance is already in the pool.
   */
  public boolean release(T instance) {
    boolean inPool = false;
    // Compares by identity, not equals(), scanning all pooled entries on each release.
    for (int i = 0; i < size; i++) {
      if (pool[i] == instance) {
        inPool = true;
        break;
      }
    }
    if (inPool) {
      throw new IllegalStateException("Already in the pool!");
    }
    if (size < pool.length) {
      pool[size] = instance;
      size++;
      return true;
    }
    // The pool is full, so the instance is not kept and the caller still owns it.
    return false;
  }
}
