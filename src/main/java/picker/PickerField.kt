/*
 * Lists the contact-lens fields picked from a value list: a right and a left entry each for add,
 * base curve, diameter and power. fieldId() exposes the string resource of each title.
 */
package picker

import com.telrivan.mimera.R

/** The contact-lens entry fields picked from a list; `fieldId()` is the picker's title. */
enum class PickerField(private val titleRes: Int) {
    ADD_LEFT(R.string.add_left),
    ADD_RIGHT(R.string.add_right),
    BASE_CURVE_RIGHT(R.string.base_curve_right),
    BASE_CURVE_LEFT(R.string.base_curve_left),
    DIAMETER_RIGHT(R.string.diameter_right),
    DIAMETER_LEFT(R.string.diameter_left),
    POWER_RIGHT(R.string.power_right),
    POWER_LEFT(R.string.power_left);

    fun fieldId(): Int = titleRes
}
