/*
 * Holds one PDValue reading for each eye, right and left.
 */
package app.contacts.prescription

data class PDDual(
    val right: PDValue,
    val left: PDValue,
)
