package prescription.components

/**
 * State of a bottom sheet with a title and a value picker.
 */
data class RegularBottomSheetState(
    val show: Boolean = false,
    val title: Int = 0,
    val values: List<String> = emptyList(),
    val pickerValue: String = "",
    val updateState: (String) -> Unit = {}
)
