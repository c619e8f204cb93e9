package typeface

import android.graphics.Typeface
import androidx.compose.runtime.State

/**
 * The value holder object for [androidx.compose.runtime.State] typeface.
 *
 * @param state the resource state of the typeface
 * @param parent base resource state, or null
 */
internal class TypefaceHolder(
    private val state: State<Any?>,
    private val parent: TypefaceHolder?,
) {
    /**
     * The value is read once, at construction. isStale compares identity against this snapshot, so
     * a new but equal value still counts as stale.
     */
    private val value = state.value

    val typeface: Typeface
        get() = value as Typeface

    /**
     * True once the state no longer holds the captured value, or the parent is stale.
     */
    fun isStale(): Boolean {
        return (state.value !== value) || (parent?.isStale() == true)
    }
}
