/*
 * Draws a fixed source rectangle of an ImageBitmap, stretched to fill the area the draw scope
 * provides. It takes alpha and color filter itself by storing them and passing them into
 * drawImage, so the base Painter never needs a layer for it. The source size, checked once at
 * construction, is also the intrinsic size.
 */
package ui.painter

import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.toSize

import androidx.compose.ui.geometry.Size

import androidx.compose.ui.graphics.FilterQuality
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.ColorFilter

import androidx.compose.ui.graphics.drawscope.DrawScope

class BitmapPainter(
    private val image: ImageBitmap,
    private val srcOffset: IntOffset = IntOffset.Zero,
    private val srcSize: IntSize = IntSize(image.width, image.height),
) : Painter() {
    private var alpha = 1.0f
    private var colorFilter: ColorFilter? = null
    private var filterQuality: FilterQuality = FilterQuality.Low

    /**
     * Computed during construction, so an invalid offset or size throws before the painter is ever
     * drawn.
     */
    private val size: IntSize = checkSize(srcOffset, srcSize)

    private fun checkSize(srcOffset: IntOffset, srcSize: IntSize): IntSize {
        // Requires a non-negative offset and a size between zero and the image's own width and
        // height; otherwise require throws IllegalArgumentException.
        require(
            srcOffset.x >= 0 && srcOffset.y >= 0 &&
                srcSize.width >= 0 &&
                srcSize.height >= 0 &&
                srcSize.width <= image.width &&
                srcSize.height <= image.height,
        )
        return srcSize
    }

    /**
     * Returning true tells Painter the alpha is handled here, so it sets up no layer paint.
     */
    override fun applyAlpha(alpha: Float): Boolean {
        this.alpha = alpha
        return true
    }

    override fun applyColorFilter(colorFilter: ColorFilter?): Boolean {
        this.colorFilter = colorFilter
        return true
    }

    /**
     * Equality and hashCode use the image, source offset, source size and filter quality, but not
     * the current alpha or color filter.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BitmapPainter) return false
        if (image != other.image) return false
        if (srcOffset != other.srcOffset) return false
        if (srcSize != other.srcSize) return false
        if (filterQuality != other.filterQuality) return false
        return true
    }

    override val intrinsicSize: Size
        get() = size.toSize()

    override fun hashCode(): Int {
        var result = image.hashCode()
        result = 31 * result + srcOffset.hashCode()
        result = 31 * result + srcSize.hashCode()
        result = 31 * result + filterQuality.hashCode()
        return result
    }

    override fun onDraw(drawScope: DrawScope) {
        // dstSize rounds the scope's float size to whole pixels, e.g. 120.4 by 80.6 becomes 120 by
        // 81, and the source rectangle is scaled to that.
        drawScope.drawImage(
            image,
            srcOffset,
            srcSize,
            dstSize = IntSize(Math.round(drawScope.size.width), Math.round(drawScope.size.height)),
            alpha = alpha,
            colorFilter = colorFilter,
            filterQuality = filterQuality,
        )
    }

    override fun toString(): String {
        return "BitmapPainter(" +
            "image=$image, " +
            "srcOffset=${srcOffset}, " +
            "srcSize=${srcSize}, " +
            "filterQuality=${filterQuality})"
    }
}
