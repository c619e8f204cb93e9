/*
 * Formats a power with an explicit sign and two decimals, and writes "+0.00" as unsigned "0.00".
 */
package app.prescription.convert

import java.util.Locale

internal fun formatDiopter(value: Double): String = formatSignedDiopter(value)

private fun formatSignedDiopter(value: Double): String =
    "%+.2f".format(Locale.ROOT, value).replace("+0.00", "0.00")
