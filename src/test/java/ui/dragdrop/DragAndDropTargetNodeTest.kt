/*
 * Checks that DragAndDropTargetNode routes events from an outer target to a nested one by
 * position, and checks ContentDragShadowBuilder's metrics and drawing. Each TargetElement records
 * the node it creates in nodes. It also builds a target that writes every callback to log, so one
 * assert covers the whole order of calls.
 */
package ui.dragdrop

import android.graphics.Bitmap
import android.graphics.Point
import android.view.DragEvent
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Density
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.ui.Modifier
import androidx.compose.ui.draganddrop.DragAndDropEvent
import androidx.compose.ui.draganddrop.DragAndDropTarget
import androidx.compose.ui.node.ModifierNodeElement
import androidx.activity.compose.setContent
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.unit.dp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import com.telrivan.mimera.ui.MainActivity

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DragAndDropTargetNodeTest {

    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    private val log = mutableListOf<String>()
    private val nodes = mutableListOf<DragAndDropTargetNode>()

    private fun target(name: String) = object : DragAndDropTarget {
        override fun onDrop(event: DragAndDropEvent): Boolean = log.add("$name drop")
        override fun onEntered(event: DragAndDropEvent) { log.add("$name entered") }
        override fun onMoved(event: DragAndDropEvent) { log.add("$name moved") }
        override fun onExited(event: DragAndDropEvent) { log.add("$name exited") }
    }

    /**
     * Equality goes by name, so a recomposition with the same name keeps the node; update changes
     * nothing.
     */
    private inner class TargetElement(val name: String) : ModifierNodeElement<DragAndDropTargetNode>() {
        override fun create() = DragAndDropTargetNode { target(name) }.also { nodes += it }
        override fun update(node: DragAndDropTargetNode) = Unit
        override fun equals(other: Any?) = other is TargetElement && other.name == name
        override fun hashCode() = name.hashCode()
    }

    /**
     * Only the action and the position matter here; the other event fields are zero, null or
     * false.
     */
    private fun event(action: Int, x: Float, y: Float) =
        DragAndDropEvent(DragEvent.obtain(action, x, y, 0f, 0f, 0, null, null, null, null, null, false))

    @Test
    fun aMoveOverAChildEntersItAndTheDropGoesToIt() {
        rule.runOnUiThread {
            rule.activity.setContent {
                Box(Modifier.size(100.dp).then(TargetElement("outer"))) {
                    // The inner box spans 50 to 70 dp from the outer corner. At density 1, the
                    // point 55,55 falls inside it and 5,5 falls outside.
                    Box(Modifier.offset(50.dp, 50.dp).size(20.dp).then(TargetElement("inner")))
                }
            }
        }
        rule.waitForIdle()
        // The outer node is taken as the first one created.
        val outer = nodes.first()

        rule.runOnUiThread {
            // The drag must be accepted before the enter, move and drop calls.
            assertTrue(outer.acceptDragAndDropTransfer(event(DragEvent.ACTION_DRAG_STARTED, 0f, 0f)))
            outer.onEntered(event(DragEvent.ACTION_DRAG_ENTERED, 5f, 5f))
            outer.onMoved(event(DragEvent.ACTION_DRAG_LOCATION, 55f, 55f))
            assertTrue(outer.onDrop(event(DragEvent.ACTION_DROP, 55f, 55f)))
        }

        // The move enters inner and hands it the move before outer gets exited. Only inner
        // receives the drop.
        assertEquals(listOf("outer entered", "inner entered", "inner moved", "outer exited", "inner drop"), log)
    }

    @Test
    fun theShadowBuilderSizesItselfAndDrawsTheBlock() {
        val builder = ContentDragShadowBuilder(Density(2f), Size(101f, 60f)) { drawRect(Color.Red) }
        val size = Point()
        val touch = Point()
        builder.onProvideShadowMetrics(size, touch)
        // The touch point is half the size in whole pixels: 101 / 2 gives 50 and 60 / 2 gives 30.
        assertEquals(listOf(Point(101, 60), Point(50, 30)), listOf(size, touch))

        val bitmap = Bitmap.createBitmap(101, 60, Bitmap.Config.ARGB_8888)
        builder.onDrawShadow(android.graphics.Canvas(bitmap))
        // A red bottom-right pixel shows that the block fills the full 101 by 60.
        assertEquals(android.graphics.Color.RED, bitmap.getPixel(100, 59))
    }
}
