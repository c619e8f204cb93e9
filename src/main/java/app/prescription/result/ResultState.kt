/*
 * submitForm sets Loading, then Success with the id the repository returned.
 */
package app.prescription.result

/** The state of a save: running, done with the saved id, or failed. */
sealed class ResultState {
    object Loading : ResultState()
    data class Success(val data: Long) : ResultState()
    data class Error(val exception: Exception) : ResultState()
}
