/*
 * Defines the kinds of content block a prescription display is built from. Each subtype carries
 * only its own fields, and most give every field an empty default so a section can be created
 * before its data is filled in.
 */
package eyeglasses

import prescription.model.FocusType
import prescription.model.LabelValuePair

sealed class EyeglassesSection {
    data class BasicInfoSection(
        val name: String = "",
        val lensType: String = "",
        val prescriptionDate: String = "",
        val expiryDate: String = "",
        val prescribedBy: String = "",
        val renewalReminder: String = "",
    ) : EyeglassesSection()

    /**
     * The lensType field records which FocusType these values belong to and defaults to DISTANCE,
     * the same default as the screen state's lensesType.
     */
    data class SphereCylinderAxisSection(
        val sphere: LabelValuePair = LabelValuePair(),
        val cylinder: LabelValuePair = LabelValuePair(),
        val axis: LabelValuePair = LabelValuePair(),
        val nearAdd: LabelValuePair = LabelValuePair(),
        val intAdd: LabelValuePair = LabelValuePair(),
        val lensType: FocusType = FocusType.DISTANCE,
    ) : EyeglassesSection()

    /**
     * Unlike most sections, both add values here are required and have no defaults.
     */
    data class AddSection(
        val nearAdd: LabelValuePair,
        val intAdd: LabelValuePair,
    ) : EyeglassesSection()

    /**
     * A default prism section starts unchecked, with hor, baseHor, ver and baseVer all empty.
     */
    data class PrismSection(
        val hor: LabelValuePair = LabelValuePair(),
        val baseHor: LabelValuePair = LabelValuePair(),
        val ver: LabelValuePair = LabelValuePair(),
        val baseVer: LabelValuePair = LabelValuePair(),
        val prismChecked: Boolean = false,
    ) : EyeglassesSection()

    /**
     * The pd value defaults to an empty SingleValue. The pdChecked and pdCheckedDistanceNear flags
     * are set separately and both start false.
     */
    data class PdSection(
        val pd: DistanceNearValue = DistanceNearValue.SingleValue(),
        val pdChecked: Boolean = false,
        val pdCheckedDistanceNear: Boolean = false,
    ) : EyeglassesSection()

    data class NoteSection(
        val note: String = "",
    ) : EyeglassesSection()

    /**
     * There is no default, so callers must pass the list, though an empty list is accepted.
     */
    data class RecommendationsSection(
        val recommendations: List<String>,
    ) : EyeglassesSection()
}
