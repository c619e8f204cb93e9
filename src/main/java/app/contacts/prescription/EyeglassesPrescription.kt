/*
 * Holds one eyeglasses prescription as an immutable value: per-eye sphere, cylinder, axis and add
 * readings, optional prism and base values, and pupillary distance entries in single and dual
 * forms, plus the shared metadata required by PrescriptionInfo. Measurements are stored as Strings
 * defaulting to empty, while expiryDate, prescribedBy and renewalReminderDate are nullable and
 * default to null.
 */
package app.contacts.prescription

import app.prescription.model.PdType

/**
 * As a data class, equals and copy() cover every constructor field, so one reading can be changed
 * with copy(axisLeft = "90") and the rest is kept. Every parameter has a default, so
 * EyeglassesPrescription() yields id 0, pdType SINGLE, all flags false, note "" and an empty
 * recommendations list. The prismSelected and pdSelected flags sit beside the prism and PD values
 * and do not clear them.
 */
data class EyeglassesPrescription(
    override val id: Long = 0,
    override val prescriptionConvertedState: Boolean = false,
    override val prescriptionName: String = "",
    override val lensesType: String = "",
    override val prescriptionDate: String = "",
    val expiryDate: String? = null,
    val prescribedBy: String? = null,
    override val renewalReminderSelected: Boolean = false,
    override val renewalReminderDate: String? = null,
    val sphereRight: String = "",
    val sphereLeft: String = "",
    val cylinderRight: String = "",
    val cylinderLeft: String = "",
    val axisRight: String = "",
    val axisLeft: String = "",
    val nearAddRight: String = "",
    val nearAddLeft: String = "",
    val intAddRight: String = "",
    val intAddLeft: String = "",
    val prismSelected: Boolean = false,
    val prismHorRight: String = "",
    val baseHorRight: String = "",
    val prismHorLeft: String = "",
    val baseHorLeft: String = "",
    val prismVerRight: String = "",
    val baseVerRight: String = "",
    val prismVerLeft: String = "",
    val baseVerLeft: String = "",
    val pdSelected: Boolean = false,
    val pdType: PdType = PdType.SINGLE,
    val nearDistancePdCheckedState: Boolean = false,
    val singlePd: String = "",
    val singlePdDistance: String = "",
    val singlePdNear: String = "",
    val dualPdRight: String = "",
    val dualPdLeft: String = "",
    val dualPDDistanceRight: String = "",
    val dualPdDistanceLeft: String = "",
    val dualPdNearRight: String = "",
    val dualPdNearLeft: String = "",
    override val note: String? = "",
    override val recommendations: List<String>? = emptyList(),
): PrescriptionInfo {
}
