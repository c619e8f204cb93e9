/*
 * Holds one pupillary distance reading as three string fields: value, distance and near.
 */
package app.contacts.prescription

data class PDValue(
    val value: String,
    val distance: String,
    val near: String,
)
