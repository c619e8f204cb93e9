/*
 * Checks that BitmapPainter scales its image into the requested size with alpha applied. It also
 * checks that the keyboard arrow vectors are cached, 24 dp wide and auto-mirrored.
 */
package ui.painter

import android.graphics.Bitmap
import androidx.compose.material.icons.Icons
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Canvas
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.drawscope.CanvasDrawScope
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PainterTest {

    @Test
    fun bitmapPainterDrawsItsImageScaledWithAlpha() {
        val source = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).apply { eraseColor(android.graphics.Color.RED) }
        val painter = BitmapPainter(source.asImageBitmap())
        // The intrinsic size is the bitmap's size in pixels.
        assertEquals(Size(4f, 4f), painter.intrinsicSize)

        val target = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)
        // At density 1, the 8 by 8 request covers 8 by 8 pixels of the 10 by 10 target.
        CanvasDrawScope().draw(Density(1f), LayoutDirection.Ltr, Canvas(android.graphics.Canvas(target)), Size(10f, 10f)) {
            painter.draw(this, Size(8f, 8f), 0.5f, null)
        }
        val inside = target.getPixel(7, 7)
        assertEquals(255, android.graphics.Color.red(inside))
        // Alpha 0.5 gives about 128 of 255; the range allows for rounding.
        assertTrue(android.graphics.Color.alpha(inside) in 120..135)
        // Drawn inside the requested 8 by 8 only.
        assertEquals(0, android.graphics.Color.alpha(target.getPixel(9, 9)))
    }

    @Test
    fun keyboardArrowIconsAreBuiltOnceAsMirroredVectors() {
        val left = R.getKeyboardArrowLeft(Icons.AutoMirrored.Filled)
        // A second call must return the very same object.
        assertSame(left, R.getKeyboardArrowLeft(Icons.AutoMirrored.Filled))
        val right = R.getKeyboardArrowRight(Icons.AutoMirrored.Filled)
        assertEquals(Dp(24f), right.defaultWidth)
        assertTrue(left.autoMirror && right.autoMirror)
    }
}
