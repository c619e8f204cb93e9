/*
 * Describes pupillary distance with a type string and a near flag, plus nullable single and dual
 * readings.
 */
package app.contacts.prescription

data class PupillaryDistance(
    val type: String,
    val nearDistancePd: Boolean,
    val single: PDValue?,
    val dual: PDDual?,
)
