package seltenor.composables

import androidx.compose.material3.SnackbarData
import androidx.compose.runtime.Composable

object SelteNorComposables {

    private val screenLambda1: @Composable (SnackbarData) -> Unit = SelteNorLambda1.content

    private val screenLambda2: @Composable () -> Unit = SelteNorLambda2.content

    /**
     * Returns the same lambda instance on every call.
     */
    fun getScreenLambda1() = screenLambda1
}
