package eyeglasses

import prescription.model.LabelValuePair

/**
 * Only DualNearDistance holds label-value pairs; the other variants carry plain strings.
 */
sealed class DistanceNearValue {
    data class Single(val single: String = "") : DistanceNearValue()
    data class SingleNearDistance(val distance: String, val near: String) : DistanceNearValue()
    data class Dual(val right: String, val left: String) : DistanceNearValue()
    data class DualNearDistance(val distance: LabelValuePair, val near: LabelValuePair) :
        DistanceNearValue()
}
