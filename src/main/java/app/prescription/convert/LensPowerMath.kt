/*
 * Holds the contact-lens math. compensateVertex moves a power to the eye with P / (1 - d·P), where
 * d is in metres. deriveCylinder applies the same step to the sphere-plus-cylinder meridian and
 * subtracts the compensated sphere. Results snap to quarter steps. Unlike the other formatters,
 * formatSignedValue keeps "+0.00" signed.
 */
package app.prescription.convert

import java.util.Locale
import kotlin.math.roundToInt
import timber.log.Timber

internal fun computeCylinder(
    sphere: Double,
    cylinder: Double,
    bvd: Double,
    vertexPower: Double
): Double = deriveCylinder(sphere, cylinder, bvd, vertexPower)

internal fun vertexCompensate(power: Double, bvd: Double): Double = compensateVertex(power, bvd)

internal fun formatDiopterValue(value: Double): String = formatSignedValue(value)

internal fun roundToQuarter(value: Double): Double = roundToQuarterStep(value)

// ---------------------------------------------------------------------------
// Private
// ---------------------------------------------------------------------------

private fun deriveCylinder(
    sphere: Double,
    cylinder: Double,
    bvd: Double,
    vertexPower: Double
): Double {
    // A zero cylinder stays exactly zero and skips the compensation.
    if (cylinder == 0.0) return 0.0
    val z = sphere + cylinder
    // Example: a sphere of -5 and a cylinder of -1 at 0.012 give z = -6 and power = -5.597.
    // Subtracting -4.717 leaves -0.880, which rounds to -1.00.
    val power = z / (1.0 - bvd * z)
    Timber.d("power: $vertexPower")
    Timber.d("result before minus: $power")
    val cyl = power - vertexPower
    Timber.d("cyl exact: $cyl")
    return roundToQuarterStep(cyl)
}

/**
 * A zero power short-circuits to 0.0.
 */
private fun compensateVertex(power: Double, bvd: Double): Double =
    if (power != 0.0) power / (1.0 - bvd * power) else 0.0

private fun formatSignedValue(value: Double): String =
    "%+.2f".format(Locale.ROOT, value)

/**
 * roundToInt rounds halves upward, so 0.125 becomes 0.25 and -0.125 becomes 0.0.
 */
private fun roundToQuarterStep(value: Double): Double =
    (value / 0.25).roundToInt() * 0.25
