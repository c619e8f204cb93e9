package seltenor.composables

import U.q1_2
import androidx.compose.runtime.Composable

object SelteNorComposables {

    private val screenLambda1: @Composable (q1_2) -> Unit = SelteNorLambda1.content

    private val screenLambda2: @Composable () -> Unit = SelteNorLambda2.content

    /**
     * Returns the same lambda instance on every call.
     */
    fun getScreenLambda1() = screenLambda1
}
