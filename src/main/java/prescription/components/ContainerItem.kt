/*
 * Pairs a title string with one label-value pair for display.
 */
package prescription.components

import prescription.model.LabelValuePair

data class ContainerItem(
    val title: String,
    val pair: LabelValuePair,
)
