/*
 * Bundles an entry's title, two text lines and a click callback for each of them.
 */
package prescription.components

data class EntryItem(
    val title: String = "",
    val topText: String,
    val bottomText: String,
    val onTitleClick: () -> Unit,
    val onTopItemClick: () -> Unit,
    val onBottomItemClick: () -> Unit
)
