/*
 * A sealed hierarchy of section kinds, so a `when` over a PrescriptionSection can cover every kind
 * without an else branch. Only BasicInfo and SphereBaseCurveDiameterAdd default every field;
 * Astigmatism, Recommendations and Note require their values.
 */
package app.prescription2

import prescription.model.LabelValuePair
import prescription.model.LensType

sealed class PrescriptionSection {
    /**
     * Every field here is plain text, including the dates and lensType, unlike the LensType enum
     * in SphereBaseCurveDiameterAdd.
     */
    data class BasicInfo (
        val prescriptionName: String = "",
        val lensType: String = "",
        val prescriptionDate: String = "",
        val expiryDate: String = "",
        val prescribedBy: String = "",
        val brand: String = "",
        val renewalReminder: String = "",
    ) : PrescriptionSection()

    /**
     * The default is SPHERICAL with empty pairs, and converted pairs a flag with its own
     * label-value pair, false and empty by default.
     */
    data class SphereBaseCurveDiameterAdd(
        val lensType: LensType = LensType.SPHERICAL,
        val sphere: LabelValuePair = LabelValuePair(),
        val baseCurve: LabelValuePair = LabelValuePair(),
        val diameter: LabelValuePair = LabelValuePair(),
        val add: LabelValuePair = LabelValuePair(),
        val dominantEye: LabelValuePair = LabelValuePair(),
        val isDominantEyeChecked: Boolean = false,
        val converted: Pair<Boolean, LabelValuePair> = Pair(false, LabelValuePair()),
    ) : PrescriptionSection()

    data class  Astigmatism (
        val cylinder: LabelValuePair,
        val axis: LabelValuePair
    ) : PrescriptionSection()

    data class Recommendations (
        val recommendations: List<String>
    ) : PrescriptionSection()

    data class Note (
        val note: String,
    ) : PrescriptionSection()
}
