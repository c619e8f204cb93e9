/*
 * Derives a rounded addition from an intermediate add or half a near add. The sign-formatted value
 * is checked against a step list of "—" and "+0.25" to "+8.00". Any value not found, other than
 * "0.00", is lowered by 0.125 before being returned.
 */
package app.prescription.convert

import java.util.Locale

internal fun roundedAddition(nearAdd: String, intAdd: String, steps: List<String>): Double =
    computeAddition(nearAdd, intAdd, steps)

internal fun powerSteps(): List<String> = buildPowerSteps()

internal fun formatPower(value: Double): String = formatSigned(value)

// ---------------------------------------------------------------------------
// Private
// ---------------------------------------------------------------------------

private fun computeAddition(
    nearAdd: String,
    intAdd: String,
    steps: List<String>
): Double {
    val rawAddition = selectAdditionBase(nearAdd.toDoubleOrNull(), intAdd.toDoubleOrNull())
    val formatted = formatSigned(rawAddition)
    // "0.00" is accepted on its own because the list holds no zero. Negative additions never match
    // and are always lowered.
    return if (formatted in steps || formatted == "0.00") {
        formatted.toDouble()
    } else {
        formatSigned(rawAddition - 0.125).toDouble()
    }
}

/**
 * An intermediate add wins over a near add. A near add used alone is halved.
 */
private fun selectAdditionBase(nearAdd: Double?, intAdd: Double?): Double = when {
    nearAdd == null && intAdd == null -> 0.0
    intAdd != null -> intAdd
    else -> nearAdd!! / 2.0
}

private fun buildPowerSteps(): List<String> = buildList {
    add("—")
    var value = 0.25
    // Steps of 0.25 add exactly in binary, so the loop yields 32 values and ends at "+8.00".
    while (value in 0.25..8.0) {
        add(formatSigned(value))
        value += 0.25
    }
}

/** Format a value with an explicit plus sign and two decimal places. */
private fun formatSigned(value: Double): String =
    "%+.2f".format(Locale.ROOT, value).replace("+0.00", "0.00")
