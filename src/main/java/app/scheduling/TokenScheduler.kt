/*
 * Pairs each scheduled token with a delayed timeout stop that cancel can withdraw; pending maps
 * tokens to their callbacks under lock.
 */
package app.scheduling

import androidx.work.RunnableScheduler
import androidx.work.WorkInfo
import androidx.work.impl.StartStopToken
import androidx.work.impl.WorkLauncher
import java.util.concurrent.TimeUnit

/**
 * Stops a token's work once a fixed delay, its time limit, runs out, unless the token is cancelled
 * first.
 */
class TokenScheduler @JvmOverloads constructor(
    private val runnableScheduler: RunnableScheduler,
    private val launcher: WorkLauncher,
    private val delayMillis: Long = TimeUnit.MINUTES.toMillis(90),
) {
    private val lock = Any()
    /**
     * Insertion-ordered map, read and written only inside lock.
     */
    private val pending = LinkedHashMap<StartStopToken, Runnable>()

    fun cancel(token: StartStopToken) {
        // The entry is removed inside the lock and the runnable cancelled outside it; an unknown
        // token returns without touching the scheduler.
        val runnable = synchronized(lock) { pending.remove(token) } ?: return
        runnableScheduler.cancel(runnable)
    }

    fun schedule(token: StartStopToken) {
        val runnable = Runnable {
            launcher.stopWork(token, WorkInfo.STOP_REASON_TIMEOUT)
        }
        synchronized(lock) {
            pending[token] = runnable
        }
        runnableScheduler.scheduleWithDelay(delayMillis, runnable)
    }
}
