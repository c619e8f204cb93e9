package app.prescription

/**
 * Success may carry null data, Error wraps the exception, and Loading carries nothing.
 */
sealed class Result {
    data class Success(val data: Any?) : Result()
    data class Error(val exception: Exception) : Result()
    object Loading : Result()

    override fun toString(): String {
        return when (this) {
            is Success -> "Success[data=$data]"
            is Error -> "Error[exception=$exception]"
            is Loading -> "Loading"
        }
    }
}
