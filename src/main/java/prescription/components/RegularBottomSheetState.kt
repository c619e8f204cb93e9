package prescription.components

/**
 * State of a bottom sheet with a title and a value picker.
 */
data class RegularBottomSheetState(
    val isShown: Boolean = false,
    val eyeField: Int = 0,
    val items: List<String> = emptyList(),
    val selectedValue: String = "",
    val setSelectedValue: (String) -> Unit = {}
)
