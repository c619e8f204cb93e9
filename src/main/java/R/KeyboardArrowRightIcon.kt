/*
 * Builds the right-pointing chevron as a 24 by 24 filled vector, mirrored by Compose in
 * right-to-left layouts, and caches it so later calls return the first instance.
 */
package R

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.Color
import androidx.compose.material.icons.Icons
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.graphics.vector.DefaultFillType

// Built once on first request, then reused.
private var cachedIcon: ImageVector? = null

fun getKeyboardArrowRight(icons: Icons.AutoMirrored.Filled): ImageVector {
  cachedIcon?.let { return it }

  val builder = ImageVector.Builder(
    name = "AutoMirrored.Filled.KeyboardArrowRight",
    defaultWidth = Dp(24f),
    defaultHeight = Dp(24f),
    viewportWidth = 24f,
    viewportHeight = 24f,
    autoMirror = true
  )

  val fillType = DefaultFillType
  val brush = SolidColor(Color.Black)
  val strokeLineCap = StrokeCap.Butt
  val strokeLineJoin = StrokeJoin.Bevel
  // Outline: (8.59,16.59) to (13.17,12), to (8.59,7.41), to (10,6), to the tip (16,12), to
  // (10,18), then back by (-1.41,-1.41) to the start.
  val path = PathBuilder().apply {
    moveTo(8.59f, 16.59f)
    lineTo(13.17f, 12f)
    lineTo(8.59f, 7.41f)
    lineTo(10f, 6f)
    lineToRelative(6f, 6f)
    lineToRelative(-6f, 6f)
    lineToRelative(-1.41f, -1.41f)
    close()
  }.nodes

  // stroke is null, so only the black fill is drawn and the stroke width, cap, join and miter have
  // no visible effect.
  val icon = builder.addPath(
    pathData = path,
    pathFillType = fillType,
    name = "",
    fill = brush,
    fillAlpha = 1f,
    stroke = null,
    strokeAlpha = 1f,
    strokeLineWidth = 1f,
    strokeLineCap = strokeLineCap,
    strokeLineJoin = strokeLineJoin,
    strokeLineMiter = 1f
  ).build()
  cachedIcon = icon
  return icon
}
