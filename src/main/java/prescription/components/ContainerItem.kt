package prescription.components

import model.LabelValuePair

/**
 * Pairs a title with one label/value entry.
 */
internal data class ContainerItem(
    val title: String,
    val pair: LabelValuePair,
)
