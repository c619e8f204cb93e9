package app.viewmodel

/**
 * Registry of [AutoCloseable] resources.
 *
 * When cleared, all registered closeables are closed.
 */
internal class CloseableRegistry {

  /**
   * Read outside the lock as a fast path, so it must be volatile to see clear's write from other
   * threads.
   */
  @Volatile private var closed = false
  private val lock = LockObject()
  private val keyedCloseables = mutableMapOf<String, AutoCloseable>()
  private val closeables = mutableSetOf<AutoCloseable>()

  private fun closeQuietly(closeable: AutoCloseable?) {
    closeable ?: return
    try {
      closeable.close()
    } catch (e: Exception) {
      // Despite the name, a failure is rethrown wrapped in RuntimeException; inside clear, that
      // stops the remaining closeables from closing.
      throw RuntimeException(e)
    }
  }

  /** Registers an [AutoCloseable] to be closed when the registry is cleared. */
  fun addCloseable(closeable: AutoCloseable) {
    if (closed) {
      closeQuietly(closeable)
      return
    }
    synchronized(lock) { closeables.add(closeable) }
  }

  /** Registers an [AutoCloseable] to be closed when the registry is cleared under the specified [key]. */
  fun putCloseable(key: String, closeable: AutoCloseable) {
    if (closed) {
      closeQuietly(closeable)
      return
    }
    val oldValue: AutoCloseable?
    synchronized(lock) { oldValue = keyedCloseables.put(key, closeable) }
    // The replaced value is closed outside the lock, after the new one is already visible under
    // the key.
    closeQuietly(oldValue)
  }

  /** Closes all registered [AutoCloseable] resources and clears the unkeyed ones from the registry. */
  fun clear() {
    if (closed) return
    // Set before taking the lock, so later add or put calls close their argument at once instead
    // of registering it.
    closed = true
    synchronized(lock) {
      // Keyed entries are closed but left in the map, so getCloseable still returns them after
      // clear.
      keyedCloseables.values.forEach { closeable -> closeQuietly(closeable) }
      closeables.forEach { closeable -> closeQuietly(closeable) }
      closeables.clear()
    }
  }

  /** Returns the [AutoCloseable] registered under the given [key], or null if not found. */
  fun getCloseable(key: String): AutoCloseable? {
    synchronized(lock) { return keyedCloseables[key] }
  }
}
