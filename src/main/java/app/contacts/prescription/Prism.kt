/*
 * Groups the hor and ver prism components, each held as a LabelValuePair.
 */
package app.contacts.prescription

import prescription.model.LabelValuePair

data class Prism(
    val hor: LabelValuePair,
    val ver: LabelValuePair,
)
