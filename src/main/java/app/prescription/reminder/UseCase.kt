/*
 * Subclasses implement the blocking convert, and callers suspend in execute while it runs on the
 * dispatcher.
 */
package app.prescription.reminder

import app.prescription.Result
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/**
 * Runs its work on the given dispatcher and returns it as a Result: Success with the value, or
 * Error with the exception the work threw.
 */
abstract class UseCase<in P, R>(private val dispatcher: CoroutineDispatcher) {

    suspend fun execute(parameters: P): Result<R> {
        return try {
            withContext(dispatcher) { Result.Success(convert(parameters)) }
        } catch (e: Exception) {
            // CancellationException is an Exception too, so cancellation also ends here as Error.
            // Throwables that are not Exceptions propagate.
            Result.Error(e)
        }
    }

    protected abstract fun convert(parameters: P): R
}
