/*
 * Paints Compose DrawScope content into an Android drag shadow. onDrawShadow wraps the platform
 * Canvas in a Compose canvas, points a new CanvasDrawScope's draw context at it with the given
 * density and size, and runs drawBlock. onProvideShadowMetrics reports that size in whole pixels
 * and puts the touch point at its center.
 */
package ui.dragdrop

import android.graphics.Canvas
import android.graphics.Point
import android.view.View
import androidx.compose.ui.graphics.Canvas as ComposeCanvas
import androidx.compose.ui.graphics.drawscope.CanvasDrawScope
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection

class ContentDragShadowBuilder(
    private val density: Density,
    private val size: Size,
    private val drawBlock: DrawScope.() -> Unit
) : View.DragShadowBuilder() {

    override fun onDrawShadow(canvas: Canvas) {
        // A new scope is made on each call, so nothing drawn earlier carries over.
        val canvasDrawScope = CanvasDrawScope()
        // The context's previous values are saved here and written back after drawing, so the
        // scope's context is left as it was found.
        with(canvasDrawScope.drawContext) {
            val previousDensity = density
            val previousLayoutDirection = layoutDirection
            val previousCanvas = this.canvas
            val previousSize = size
            val composeCanvas = ComposeCanvas(canvas)
            this.density = this@ContentDragShadowBuilder.density
            // Layout direction is fixed to left-to-right, not read from any view.
            this.layoutDirection = LayoutDirection.Ltr
            this.canvas = composeCanvas
            this.size = this@ContentDragShadowBuilder.size
            // save and restore keep any transforms or clips that drawBlock applies from staying on
            // the platform canvas after it returns.
            composeCanvas.save()
            drawBlock(canvasDrawScope)
            composeCanvas.restore()
            this.density = previousDensity
            this.layoutDirection = previousLayoutDirection
            this.canvas = previousCanvas
            this.size = previousSize
        }
    }

    override fun onProvideShadowMetrics(outShadowSize: Point, outShadowTouchPoint: Point) {
        // size is in pixels. Dividing by density and rounding back to pixels gives whole numbers;
        // for example, width 100.4 at density 2 gives 50.2 dp, then 100.4 px, which rounds to 100.
        outShadowSize.set(
            with(density) { size.width.toDp().roundToPx() },
            with(density) { size.height.toDp().roundToPx() }
        )
        // Integer division centers the touch point; for example, a 101 x 60 shadow gives the point
        // (50, 30).
        outShadowTouchPoint.set(outShadowSize.x / 2, outShadowSize.y / 2)
    }
}
