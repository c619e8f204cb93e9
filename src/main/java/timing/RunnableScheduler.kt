package timing

/**
 * Runs a runnable after a delay, and cancels one that has not run yet.
 */
interface RunnableScheduler {
    fun schedule(delayMillis: Long, runnable: Runnable)
    fun cancel(runnable: Runnable)
}
