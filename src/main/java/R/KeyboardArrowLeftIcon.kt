package R

import c1.h_2
import q0.c1_2
import q0.d1_2
import q0.e1_2
import q0.r0_2
import Q.a_2
import w0.d_2
import w0.f_2
import w0.o_2

// Built once on first request, then reused.
private var cachedIcon: d_2? = null

/**
 * The first call builds and caches the icon; later calls return that same instance.
 */
fun getKeyboardArrowLeft(icons: a_2): d_2 {
  cachedIcon?.let { return it }

  // The 24 by 24 viewport matches the default size of 24; autoMirror asks for flipping in
  // right-to-left layouts.
  val builder = d_2.a_2(
    name = "AutoMirrored.Filled.KeyboardArrowLeft",
    defaultWidth = h_2.k(24f),
    defaultHeight = h_2.k(24f),
    viewportWidth = 24f,
    viewportHeight = 24f,
    autoMirror = true
  )

  val fillType = o_2.a()
  val brush = c1_2(r0_2.b.a())
  val strokeLineCap = d1_2.a.a()
  val strokeLineJoin = e1_2.a.a()
  val path = f_2().apply {
    j(15.41f, 16.59f)
    h(10.83f, 12f)
    i(4.58f, -4.59f)
    h(14f, 6f)
    i(-6f, 6f)
    i(6f, 6f)
    i(1.41f, -1.41f)
    b()
  }.e()

  val icon = builder.d(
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
  ).f()

  // Stored only after the build succeeds, so a failed build leaves the cache empty.
  cachedIcon = icon
  return icon
}
