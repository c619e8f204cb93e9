package ui.painter

import c1.n_2
import c1.r_2
import c1.s_2

import p0.m_2

import q0.A0_2
import q0.F0_2
import q0.s0_2

import s0.f_2

class BitmapPainter(
    private val image: F0_2,
    private val srcOffset: Long = n_2.b.a(),
    private val srcSize: Long = s_2.a(image.b(), image.a()),
) : Painter() {
    private var alpha = 1.0f
    private var colorFilter: s0_2? = null
    private var filterQuality: Int = A0_2.a.a()

    /**
     * Computed at construction so a bad offset or size fails right away through require.
     */
    private val size: Long = checkSize(srcOffset, srcSize)

    private fun checkSize(srcOffset: Long, srcSize: Long): Long {
        // Offset parts and size parts must be non-negative, and each size part no larger than the
        // matching image dimension.
        require(
            n_2.h(srcOffset) >= 0 && n_2.i(srcOffset) >= 0 &&
                r_2.g(srcSize) >= 0 &&
                r_2.f(srcSize) >= 0 &&
                r_2.g(srcSize) <= image.b() &&
                r_2.f(srcSize) <= image.a(),
        )
        return srcSize
    }

    /**
     * Returning true means onDraw applies alpha itself, so Painter never needs a layer for it.
     */
    override fun applyAlpha(alpha: Float): Boolean {
        this.alpha = alpha
        return true
    }

    override fun applyColorFilter(colorFilter: s0_2?): Boolean {
        this.colorFilter = colorFilter
        return true
    }

    /**
     * Alpha and colorFilter are left out here and in hashCode, so the two stay consistent.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BitmapPainter) return false
        if (image != other.image) return false
        if (!n_2.g(srcOffset, other.srcOffset)) return false
        if (!r_2.e(srcSize, other.srcSize)) return false
        if (!A0_2.d(filterQuality, other.filterQuality)) return false
        return true
    }

    override val intrinsicSize: Long
        get() = s_2.d(size)

    override fun hashCode(): Int {
        var result = image.hashCode()
        result = 31 * result + n_2.j(srcOffset)
        result = 31 * result + r_2.h(srcSize)
        result = 31 * result + A0_2.e(filterQuality)
        return result
    }

    override fun onDraw(drawScope: f_2) {
        drawScope.m1(
            image,
            srcOffset,
            srcSize,
            dstSize = s_2.a(Math.round(m_2.i(drawScope.d())), Math.round(m_2.g(drawScope.d()))),
            alpha = alpha,
            colorFilter = colorFilter,
            filterQuality = filterQuality,
        )
    }

    override fun toString(): String {
        return "BitmapPainter(" +
            "image=$image, " +
            "srcOffset=${n_2.m(srcOffset)}, " +
            "srcSize=${r_2.i(srcSize)}, " +
            "filterQuality=${A0_2.f(filterQuality)})"
    }
}
