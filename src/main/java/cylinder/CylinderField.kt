/*
 * Names the two contact-lens cylinder fields, left and right, each holding the string resource of
 * its title.
 */
package cylinder

import com.telrivan.mimera.R

/** The contact-lens cylinder fields; `fieldId()` is the picker's title. */
enum class CylinderField(private val titleRes: Int) {
    CYLINDER_LEFT(R.string.cylinder_left),
    CYLINDER_RIGHT(R.string.cylinder_right);

    fun fieldId(): Int = titleRes
}
