/*
 * Base for objects that draw into a requested size with an optional alpha and color filter. draw
 * pushes the alpha, color filter and layout direction into setters that first ask the subclass to
 * apply each one. When the subclass declines, the value goes onto a shared Paint and the content
 * is drawn through an offscreen layer. draw then shrinks the scope to the requested size, calls
 * onDraw and undoes the inset afterwards.
 */
package ui.painter

import androidx.compose.ui.unit.LayoutDirection

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size

import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.Canvas
import androidx.compose.ui.graphics.ColorFilter

import androidx.compose.ui.graphics.drawscope.DrawScope

abstract class Painter() {
    /**
     * Acts only on a changed value: if applyAlpha returns false, an alpha below 1 turns the layer
     * on, while exactly 1 turns it off and resets any existing paint.
     */
    private var alpha: Float = 1f
        set(value) {
            if (field != value) {
                if (!this.applyAlpha(value)) {
                    if (value == 1.0f) {
                        paint?.alpha = value
                        this.useLayer = false
                    } else {
                        this.ensurePaint().alpha = value
                        this.useLayer = true
                    }
                }
                field = value
            }
        }

    private var useLayer = false

    /**
     * Same pattern as alpha: a declined non-null filter goes onto the layer paint, and null turns
     * the layer off.
     */
    private var colorFilter: ColorFilter? = null
        set(value) {
            if (field != value) {
                if (!this.applyColorFilter(value)) {
                    if (value == null) {
                        paint?.colorFilter = null
                        this.useLayer = false
                    } else {
                        this.ensurePaint().colorFilter = value
                        this.useLayer = true
                    }
                }
                field = value
            }
        }

    private var paint: Paint? = null

    /**
     * Creates the Paint on first need and keeps it for every later layer.
     */
    private fun ensurePaint(): Paint = paint ?: Paint().also { paint = it }

    private var layoutDirection: LayoutDirection = LayoutDirection.Ltr
        set(value) {
            if (field !== value) {
                this.applyLayoutDirection(value)
                field = value
            }
        }

    abstract val intrinsicSize: Size

    protected abstract fun onDraw(drawScope: DrawScope)

    protected abstract fun applyAlpha(alpha: Float): Boolean

    protected abstract fun applyColorFilter(colorFilter: ColorFilter?): Boolean

    /**
     * By default direction changes are ignored; the setter does not use the returned value.
     */
    protected open fun applyLayoutDirection(layoutDirection: LayoutDirection): Boolean = false

    private val drawLambda: DrawScope.() -> Unit = { onDraw(this) }

    fun draw(
        drawScope: DrawScope,
        size: Size,
        alpha: Float,
        colorFilter: ColorFilter?,
    ) {
        this.alpha = alpha
        this.colorFilter = colorFilter
        this.layoutDirection = drawScope.layoutDirection

        // Difference between scope and requested size; a 200x100 scope with a 150x80 size gives 50
        // and 20, cut from the right and bottom edges so drawing keeps the same top-left corner.
        val translateX = drawScope.size.width - size.width
        val translateY = drawScope.size.height - size.height

        // Shrink the drawing area to the requested size before drawing.
        drawScope.drawContext.transform.inset(0f, 0f, translateX, translateY)

        // Nothing is drawn for zero alpha or an empty size, but the inset is still undone on both
        // paths so the caller's transform is left as it was.
        if (alpha > 0.0f &&
            size.width > 0f &&
            size.height > 0f
        ) {
            try {
                if (this.useLayer) {
                    val bounds =
                        Rect(
                            Offset.Zero,
                            Size(size.width, size.height),
                        )

                    val canvas = drawScope.drawContext.canvas

                    val layerPaint = this.ensurePaint()

                    try {
                        // The layer's paint applies alpha and color filter to everything onDraw
                        // produces, as one composited image.
                        canvas.saveLayer(bounds, layerPaint)
                        this.onDraw(drawScope)
                    } finally {
                        // restore should always be called within a finally
                        canvas.restore()
                    }
                } else {
                    this.onDraw(drawScope)
                }
            } finally {
                drawScope.drawContext
                    .transform
                    .inset(-0f, -0f, -translateX, -translateY)
            }
        } else {
            drawScope.drawContext
                .transform
                .inset(-0f, -0f, -translateX, -translateY)
        }
    }
}
