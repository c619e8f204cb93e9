package app.scheduling

import java.util.concurrent.TimeUnit
import timing.RunnableScheduler
import execution.Launcher
import execution.Token

/**
 * Launches a token after a fixed delay unless it is cancelled before the delay runs out.
 */
class TokenScheduler @JvmOverloads constructor(
    private val runnableScheduler: RunnableScheduler,
    private val launcher: Launcher,
    private val delayMillis: Long = TimeUnit.MINUTES.toMillis(90),
) {
    private val lock = Any()
    private val pending = LinkedHashMap<Token, Runnable>()

    fun cancel(token: Token) {
        // Only the map change is locked; a token that is not pending returns here without reaching
        // the scheduler.
        val runnable = synchronized(lock) { pending.remove(token) } ?: return
        runnableScheduler.cancel(runnable)
    }

    fun schedule(token: Token) {
        val runnable = Runnable {
            launcher.launch(token, 3)
        }
        synchronized(lock) {
            // Scheduling the same token again replaces its stored runnable, so cancel reaches only
            // the newest one.
            pending[token] = runnable
        }
        runnableScheduler.schedule(delayMillis, runnable)
    }
}
