package app.viewmodel

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel

/**
 * Coroutine scope implementation that also implements [AutoCloseable] and cancels the coroutine context when closed.
 */
internal class CloseableCoroutineScope(override val coroutineContext: CoroutineContext) : AutoCloseable, CoroutineScope {
  /**
   * Cancels the Job in this context; if the context holds no Job, cancel does nothing and launched
   * coroutines keep running.
   */
  override fun close() {
    // Cancel all coroutines associated with this scope.
    coroutineContext.cancel()
  }
}
