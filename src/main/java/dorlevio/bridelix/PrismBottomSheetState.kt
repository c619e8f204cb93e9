/*
 * Describes the prism bottom sheet as plain data: whether it shows, which of the four prism values
 * it edits, the number and base direction it opens with, the direction options it offers, and the
 * callback that stores each result. The defaults give an empty sheet with a no-op callback.
 */
package dorlevio.bridelix

import com.telrivan.mimera.R

/** The four prism values of the eyeglasses entry; `titleId` is the sheet's title. */
enum class PrismDirection(val titleId: Int) {
    PRISM_HORIZONTAL_RIGHT(R.string.prism_horizontal_right),
    PRISM_HORIZONTAL_LEFT(R.string.prism_horizontal_left),
    PRISM_VERTICAL_RIGHT(R.string.prism_vertical_right),
    PRISM_VERTICAL_LEFT(R.string.prism_vertical_left),
}

/** The prism sheet: which value it edits, the value and base picked so far, and where it saves them. */
data class PrismBottomSheetState(
    val isVisible: Boolean,
    val config: PrismDirection = PrismDirection.PRISM_HORIZONTAL_RIGHT,
    val prismValue: String = "",
    val baseDirection: String = "",
    val baseList: List<String> = emptyList(),
    val onOkay: (String) -> Unit = {},
)
