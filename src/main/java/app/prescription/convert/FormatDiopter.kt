package app.prescription.convert

/**
 * Explicit sign and two decimals, with a positive zero shown as "0.00". A negative zero stays
 * "-0.00".
 */
internal fun formatDiopter(value: Double): String = formatSignedDiopter(value)

private fun formatSignedDiopter(value: Double): String =
    "%+.2f".format(value).replace("+0.00", "0.00")
