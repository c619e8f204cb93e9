/*
 * Nine fields, each with its own picker title resource: the combined PD, the distance PD and the
 * near PD, and each of these split into right and left.
 */
package app.home

import com.telrivan.mimera.R

/** The PD fields of the eyeglasses entry; `titleRes` is the title of the field's picker. */
enum class PdField(val titleRes: Int) {
    PUPILLARY_DISTANCE(R.string.pd),
    PD_DISTANCE(R.string.pd_distance),
    PD_NEAR(R.string.pd_near),
    PUPILLARY_DISTANCE_RIGHT(R.string.pd_right),
    PUPILLARY_DISTANCE_LEFT(R.string.pd_left),
    PD_DISTANCE_RIGHT(R.string.pd_distance_right),
    PD_DISTANCE_LEFT(R.string.pd_distance_left),
    PD_NEAR_RIGHT(R.string.pd_near_right),
    PD_NEAR_LEFT(R.string.pd_near_left)
}
