/*
 * Holds a measurement in one of four shapes: a single string, distance and near strings, right and
 * left strings, or labelled distance and near pairs. PdSection stores its pd as this type.
 */
package eyeglasses

import prescription.model.LabelValuePair

sealed class DistanceNearValue {
    data class SingleValue(val single: String = "") : DistanceNearValue()
    data class SingleNearDistanceValue(val distance: String, val near: String) : DistanceNearValue()
    data class DualValue(val right: String, val left: String) : DistanceNearValue()
    data class DualNearDistanceValue(val distance: LabelValuePair, val near: LabelValuePair) :
        DistanceNearValue()
}
