/*
 * Layouts a prescription value can take, including two PD forms.
 */
package app.prescription.reminder

enum class PrescriptionFormatType { SINGLE_VALUE, RIGHT_LEFT_VALUE, PD_SINGLE_N_D, PD_DUAL_N_D }
