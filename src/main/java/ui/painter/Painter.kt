package ui.painter

import c1.t_2

import p0.g_2
import p0.i_2
import p0.j_2
import p0.m_2
import p0.n_2

import q0.N0_2
import q0.S_2
import q0.j0_2
import q0.s0_2

import s0.f_2

/**
 * A subclass that returns true from applyAlpha or applyColorFilter handles it in onDraw; otherwise
 * the base class draws through a layer with its own paint.
 */
abstract class Painter() {
    private var alpha: Float = 1f
        set(value) {
            // Runs only when the value changes, so applyAlpha is not called again on every frame.
            if (field != value) {
                if (!this.applyAlpha(value)) {
                    // Full opacity needs no layer, so the existing paint is reset instead of a new
                    // one being created.
                    if (value == 1.0f) {
                        paint?.c(value)
                        this.useLayer = false
                    } else {
                        this.ensurePaint().c(value)
                        this.useLayer = true
                    }
                }
                field = value
            }
        }

    private var useLayer = false

    private var colorFilter: s0_2? = null
        set(value) {
            if (field != value) {
                if (!this.applyColorFilter(value)) {
                    if (value == null) {
                        paint?.n(null)
                        this.useLayer = false
                    } else {
                        this.ensurePaint().n(value)
                        this.useLayer = true
                    }
                }
                field = value
            }
        }

    private var paint: N0_2? = null

    /**
     * Created lazily on first use and reused by every later draw.
     */
    private fun ensurePaint(): N0_2 = paint ?: S_2.a().also { paint = it }

    private var layoutDirection: t_2 = t_2.Ltr
        set(value) {
            if (field !== value) {
                this.applyLayoutDirection(value)
                field = value
            }
        }

    abstract val intrinsicSize: Long

    protected abstract fun onDraw(drawScope: f_2)

    protected abstract fun applyAlpha(alpha: Float): Boolean

    protected abstract fun applyColorFilter(colorFilter: s0_2?): Boolean

    protected open fun applyLayoutDirection(layoutDirection: t_2): Boolean = false

    private val drawLambda: f_2.() -> Unit = { onDraw(this) }

    fun draw(
        drawScope: f_2,
        size: Long,
        alpha: Float,
        colorFilter: s0_2?,
    ) {
        // Assigned before drawing so the setters can switch layer use before onDraw runs.
        this.alpha = alpha
        this.colorFilter = colorFilter
        this.layoutDirection = drawScope.layoutDirection

        // The scope is shrunk from the right and bottom, e.g. a 100 by 80 scope and a 60 by 50
        // size give 40 and 30.
        val translateX = m_2.i(drawScope.d()) - m_2.i(size)
        val translateY = m_2.g(drawScope.d()) - m_2.g(size)

        // Shrink the drawing area to the requested size before drawing.
        drawScope.W0().c().g(0f, 0f, translateX, translateY)

        // Zero alpha or an empty size skips drawing, but the inset is still undone below.
        if (alpha > 0.0f &&
            m_2.i(size) > 0f &&
            m_2.g(size) > 0f
        ) {
            try {
                if (this.useLayer) {
                    // Layer bounds start at the origin and span the requested size.
                    val bounds =
                        j_2.b(
                            g_2.b.c(),
                            n_2.a(m_2.i(size), m_2.g(size)),
                        )

                    val transform = drawScope.W0().g()

                    val iPlatformPaint = this.ensurePaint()

                    try {
                        transform.h(bounds, iPlatformPaint)
                        this.onDraw(drawScope)
                    } finally {
                        // restore should always be called within a finally
                        transform.s()
                    }
                } else {
                    this.onDraw(drawScope)
                }
            } finally {
                // Undone in finally so a throwing onDraw leaves the scope's size as it was.
                drawScope.W0()
                    .c()
                    .g(-0f, -0f, -translateX, -translateY)
            }
        } else {
            drawScope.W0()
                .c()
                .g(-0f, -0f, -translateX, -translateY)
        }
    }
}
