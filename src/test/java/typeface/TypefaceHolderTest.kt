/*
 * Checks that a holder gives back its state's typeface, and that isStale turns true once either
 * its own state or its parent's state changes.
 */
package typeface

import android.graphics.Typeface
import androidx.compose.runtime.mutableStateOf
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TypefaceHolderTest {

    @Test
    fun aHolderKeepsItsTypefaceAndTurnsStaleWhenItsOwnOrItsParentsStateChanges() {
        val parentState = mutableStateOf<Any?>(Typeface.DEFAULT)
        val state = mutableStateOf<Any?>(Typeface.SERIF)
        val holder = TypefaceHolder(state, TypefaceHolder(parentState, null))
        assertSame(Typeface.SERIF, holder.typeface)
        assertFalse(holder.isStale())

        parentState.value = Typeface.MONOSPACE
        assertTrue(holder.isStale())
        // The parentless holder is built first and its state is changed afterwards, so here the
        // staleness comes from its own state alone.
        assertTrue(TypefaceHolder(state, null).let { state.value = Typeface.SANS_SERIF; it.isStale() })
    }
}
