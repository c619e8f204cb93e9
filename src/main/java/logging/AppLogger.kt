/*
 * Forwards messages to Timber at info, debug, verbose, warn or error level, with an overload that
 * attaches a throwable to the error.
 */
package logging

import timber.log.Timber

/**
 * The app's logger, over Timber. Every level takes a message; error may also take the throwable.
 */
object AppLogger {

    /**
     * log writes at info level.
     */
    fun log(message: String) = Timber.i(message)

    fun debug(message: String) = Timber.d(message)

    fun verbose(message: String) = Timber.v(message)

    fun warn(message: String) = Timber.w(message)

    fun error(message: String) = Timber.e(message)

    fun error(t: Throwable, message: String) = Timber.e(t, message)
}
