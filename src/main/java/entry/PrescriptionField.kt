/*
 * Lists the eyeglasses fields picked from a value list: a right and a left entry each for
 * cylinder, sphere, NEAR_ADD and INT_ADD, each with the string resource of its title.
 */
package entry

import com.telrivan.mimera.R

/** The eyeglasses entry fields picked from a list; `titleRes` is the picker's title. */
enum class PrescriptionField(val titleRes: Int) {
    CYLINDER_RIGHT(R.string.cylinder_right),
    CYLINDER_LEFT(R.string.cylinder_left),
    SPHERE_RIGHT(R.string.sphere_right),
    SPHERE_LEFT(R.string.sphere_left),
    NEAR_ADD_RIGHT(R.string.near_add_right),
    NEAR_ADD_LEFT(R.string.near_add_left),
    INT_ADD_RIGHT(R.string.int_add_right),
    INT_ADD_LEFT(R.string.int_add_left),
}
