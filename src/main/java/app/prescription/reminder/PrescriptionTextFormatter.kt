/*
 * Turns contact lens and eyeglasses prescription objects into multi-line plain text built from
 * localized labels. Both public format methods append a title, then lines made by formatLine,
 * where a PrescriptionFormatType chosen per line decides which PrescriptionLineInput fields are
 * printed and how. Optional lines are added only when their values pass checks such as non-empty
 * text, a cylinder other than the string 0.00, or an ADD value that parses as a number. Label
 * strings are read from resources once at construction and reused for every call, and right and
 * left values pass through normalizeMinus.
 */
package app.prescription.reminder

import com.telrivan.mimera.R
import android.content.Context
import app.contacts.prescription.ContactsPrescription
import app.contacts.prescription.EyeglassesPrescription
import app.prescription.model.PdType

class PrescriptionTextFormatter(context: Context) {

    /**
     * Each label is looked up through Context.getString when the formatter is constructed, so the
     * text comes from that Context's resources; the use cases build a new formatter on each call.
     */
    private val eyeglassesTitle = context.getString(R.string.eyeglasses_prescription)
    private val nameLabel = context.getString(R.string.name_string)
    private val dateLabel = context.getString(R.string.date)
    private val expiryDateLabel = context.getString(R.string.type_of_lens)
    private val prescribedByLabel = context.getString(R.string.secondary_prescription)
    private val sphereLabel = context.getString(R.string.sph)
    private val cylinderLabel = context.getString(R.string.cyl)
    private val axisLabel = context.getString(R.string.axis)
    private val nearAddLabel = context.getString(R.string.prism_)
    private val intAddLabel = context.getString(R.string.prism_base)
    private val horizontalPrismLabel = context.getString(R.string.prism_delta)
    private val verticalPrismLabel = context.getString(R.string.prism_delta_base)
    private val pdSingleLabel = context.getString(R.string.pd)
    private val pdDualLabel = context.getString(R.string.dual_pd)
    private val additionalInfoLabel = context.getString(R.string.additional_information)
    private val contactsTitle = context.getString(R.string.contacts_prescription_title)
    private val brandLabel = context.getString(R.string.contacts_add_label)
    private val powerLabel = context.getString(R.string.contacts_power_label)
    private val baseCurveLabel = context.getString(R.string.contacts_cylinder_label)
    private val diameterLabel = context.getString(R.string.contacts_axis_label)
    private val addLabel = context.getString(R.string.add)
    private val dominantEyeLabel = context.getString(R.string.prescription_tint)
    /**
     * Held for normalizeMinus, which compares whole right or left values against this resource
     * text.
     */
    private val minusSign: String = context.getString(R.string.minus_sign)


    /**
     * Formats contact lens prescription details into a readable string.
     */
    fun formatContactsPrescription(prescription: ContactsPrescription): String {
        // Local aliases for the two formats most lines use; the output order is simply the order
        // of the append calls below.
        val singleValue = PrescriptionFormatType.SINGLE_VALUE
        val rightLeftValue = PrescriptionFormatType.RIGHT_LEFT_VALUE
        var details = StringBuilder()
        details.apply {
            // The title is wrapped in newlines and each formatLine result also begins with one, so
            // the text opens with an empty line and an empty line separates the title from the
            // first field, e.g. \n<title>\n\n<name label>: <name>.
            append("\n$contactsTitle\n")
            // Name and date are always printed, whatever their content.
            append(formatLine(singleValue, PrescriptionLineInput(nameLabel, prescription.prescriptionName)))
            append(formatLine(singleValue, PrescriptionLineInput(dateLabel, prescription.prescriptionDate)))

            // isNullOrEmpty skips both null and empty text, so only a filled-in value produces a
            // line; prescribedBy and brand follow the same rule.
            if (!prescription.expiryDate.isNullOrEmpty()) {
                append(formatLine(singleValue, PrescriptionLineInput(expiryDateLabel, prescription.expiryDate)))
            }

            if (!prescription.prescribedBy.isNullOrEmpty()) {
                append(formatLine(singleValue, PrescriptionLineInput(prescribedByLabel, prescription.prescribedBy)))
            }

            if (!prescription.brand.isNullOrEmpty()) {
                append(formatLine(singleValue, PrescriptionLineInput(brandLabel, prescription.brand)))
            }

            // Together with the next line's leading newline this leaves one empty line between the
            // single-value fields and the per-eye block.
            append("\n")
            // These three per-eye lines are always printed in R (...) | L (...) form, even when a
            // side is empty.
            append(formatLine(rightLeftValue, PrescriptionLineInput(powerLabel, rightValue = prescription.powerRight, leftValue = prescription.powerLeft)))
            append(formatLine(rightLeftValue, PrescriptionLineInput(baseCurveLabel, rightValue = prescription.bcRight, leftValue = prescription.bcLeft)))
            append(formatLine(rightLeftValue, PrescriptionLineInput(diameterLabel, rightValue = prescription.diameterRight, leftValue = prescription.diameterLeft)))

            // The test compares strings, not numbers: the pair is skipped only when both sides are
            // exactly 0.00, so 0 or 0.0 still shows it, e.g. right 0.00 and left -0.75 print both
            // cylinder and axis.
            if (prescription.cylinderRight != "0.00" || prescription.cylinderLeft != "0.00") {
                append(formatLine(rightLeftValue, PrescriptionLineInput(cylinderLabel, rightValue = prescription.cylinderRight, leftValue = prescription.cylinderLeft)))
                append(formatLine(rightLeftValue, PrescriptionLineInput(axisLabel, rightValue = prescription.axisRight, leftValue = prescription.axisLeft)))
            }

            // Add section if either ADD value is a number
            val addRight = prescription.addRight.toDoubleOrNull()
            val addLeft = prescription.addLeft.toDoubleOrNull()

            // One parseable side is enough, and both raw strings are then printed, e.g. right
            // +2.00 and left empty gives R (+2.00) | L ().
            if (addRight != null || addLeft != null) {
                append(formatLine(rightLeftValue, PrescriptionLineInput(addLabel, rightValue = prescription.addRight, leftValue = prescription.addLeft)))

            }

            // Dominant eye (shown if Right or Left is D or N)
            if (
                prescription.dominantRight == "D" ||
                prescription.dominantRight == "N" ||
                prescription.dominantLeft == "D" ||
                prescription.dominantLeft == "N"
            ) {
                // Both sides print as stored, so right D with an empty left reads R (D) | L ().
                append(formatLine(rightLeftValue, PrescriptionLineInput(dominantEyeLabel, rightValue = prescription.dominantRight, leftValue = prescription.dominantLeft)))
            }

            if (!prescription.recommendations.isNullOrEmpty()) {
                // toString followed by removing every [ and ] turns a bracketed rendering such as
                // [a, b] into a, b; brackets inside the entries are dropped as well.
                val cleanedRecommendations = prescription.recommendations.toString()
                    .replace("[", "")
                    .replace("]", "")
                append(
                    formatLine(
                        singleValue,
                        PrescriptionLineInput(additionalInfoLabel, cleanedRecommendations)
                    )
                )
            }
        }
        return details.toString()
    }


    /**
     * Formats eyeglasses prescription details into a readable string.
     */
    fun formatEyeglassesPrescription(prescription: EyeglassesPrescription): String {
        val singleValue = PrescriptionFormatType.SINGLE_VALUE
        val rightLeftValue = PrescriptionFormatType.RIGHT_LEFT_VALUE
        var details = StringBuilder()
        details.apply {
            // Same opening layout as the contacts text: title between newlines, name and date
            // always, then optional expiry and prescribed-by lines.
            append("\n$eyeglassesTitle\n")
            append(formatLine(singleValue, PrescriptionLineInput(nameLabel, prescription.prescriptionName)))
            append(formatLine(singleValue, PrescriptionLineInput(dateLabel, prescription.prescriptionDate)))

            if (!prescription.expiryDate.isNullOrEmpty()) {
                append(formatLine(singleValue, PrescriptionLineInput(expiryDateLabel, prescription.expiryDate)))
            }

            if (!prescription.prescribedBy.isNullOrEmpty()) {
                append(formatLine(singleValue, PrescriptionLineInput(prescribedByLabel, prescription.prescribedBy)))
            }

            append("\n")
            // Sphere is the only per-eye line printed unconditionally; cylinder and axis use the
            // same string test against 0.00 as for contacts.
            append(formatLine(rightLeftValue, PrescriptionLineInput(sphereLabel, rightValue = prescription.sphereRight, leftValue = prescription.sphereLeft)))

            if (prescription.cylinderRight != "0.00" || prescription.cylinderLeft != "0.00") {
                append(formatLine(rightLeftValue, PrescriptionLineInput(cylinderLabel, rightValue = prescription.cylinderRight, leftValue = prescription.cylinderLeft)))
                append(formatLine(rightLeftValue, PrescriptionLineInput(axisLabel, rightValue = prescription.axisRight, leftValue = prescription.axisLeft)))
            }

            // --- Lines shown when either value is a number ---
            val nearAddRight = prescription.nearAddRight.toDoubleOrNull()
            val nearAddLeft = prescription.nearAddLeft.toDoubleOrNull()
            val intAddRight = prescription.intAddRight.toDoubleOrNull()
            val intAddLeft = prescription.intAddLeft.toDoubleOrNull()

            // Near and intermediate ADD lines are decided independently, each needing at least one
            // side that parses as a number.
            if (nearAddRight != null || nearAddLeft != null) {
                append(formatLine(rightLeftValue, PrescriptionLineInput(nearAddLabel, rightValue = prescription.nearAddRight, leftValue = prescription.nearAddLeft)))

            }

            if (intAddRight != null ||intAddLeft != null) {
                append(formatLine(rightLeftValue, PrescriptionLineInput(intAddLabel, rightValue = prescription.intAddRight, leftValue = prescription.intAddLeft)))
            }

            // --- Prism section ---
            if (prescription.prismSelected) {
                // Horizontal prism
                if (prescription.prismHorRight != "0.00" && prescription.prismHorLeft != "0.00") {
                    // Reached only when prismSelected is true; with both amounts other than the
                    // string 0.00, each side prints its amount, a space and its base.
                    append(formatLine(rightLeftValue, PrescriptionLineInput(horizontalPrismLabel,
                        rightValue = "${prescription.prismHorRight} ${prescription.baseHorRight}",
                        leftValue = "${prescription.prismHorLeft} ${prescription.baseHorLeft}"
                    )))
                } else if (prescription.prismHorRight != "0.00" && prescription.prismHorLeft == "0.00") {
                    // Only the right amount is non-zero, so the left side shows an em dash in
                    // place of amount and base.
                    append(formatLine(rightLeftValue, PrescriptionLineInput(horizontalPrismLabel,
                        rightValue = "${prescription.prismHorRight} ${prescription.baseHorRight}",
                        leftValue = "\u2014"
                    )))
                } else if (prescription.prismHorRight == "0.00" && prescription.prismHorLeft != "0.00") {
                    // Mirror case with only the left amount non-zero; when both are exactly 0.00
                    // none of the three branches runs and no horizontal line is added.
                    append(formatLine(rightLeftValue, PrescriptionLineInput(horizontalPrismLabel,
                        rightValue = "\u2014",
                        leftValue = "${prescription.prismHorLeft} ${prescription.baseHorLeft}"
                    )))
                }

                // Vertical prism
                if (prescription.prismVerRight != "0.00" && prescription.prismVerLeft != "0.00") {
                    // Vertical prism makes the same three-way choice on its own amounts,
                    // independent of the horizontal result, so either, both or neither prism line
                    // can appear.
                    append(formatLine(rightLeftValue, PrescriptionLineInput(verticalPrismLabel,
                        rightValue = "${prescription.prismVerRight} ${prescription.baseVerRight}",
                        leftValue = "${prescription.prismVerLeft} ${prescription.baseVerLeft}"
                    )))
                } else if (prescription.prismVerRight != "0.00" && prescription.prismVerLeft == "0.00") {
                    append(formatLine(rightLeftValue, PrescriptionLineInput(verticalPrismLabel,
                        rightValue = "${prescription.prismVerRight} ${prescription.baseVerRight}",
                        leftValue = "\u2014"
                    )))
                } else if (prescription.prismVerRight == "0.00" && prescription.prismVerLeft != "0.00") {
                    append(formatLine(rightLeftValue, PrescriptionLineInput(verticalPrismLabel,
                        rightValue = "\u2014",
                        leftValue = "${prescription.prismVerLeft} ${prescription.baseVerLeft}"
                    )))
                }
            }

            // --- PD section ---
            if (prescription.pdSelected) {
                // PD lines appear only when pdSelected is true; pdType picks one value or per-eye
                // values, and nearDistancePdCheckedState picks whether distance and near are
                // printed separately.
                when (prescription.pdType) {
                    PdType.SINGLE -> {
                        if (prescription.nearDistancePdCheckedState) {
                            // Example: distance 63 and near 60 give <label>: Distance (63) | Near
                            // (60), printed without normalizeMinus.
                            append(
                                formatLine(
                                    PrescriptionFormatType.PD_SINGLE_N_D,
                                    PrescriptionLineInput(
                                        pdSingleLabel,
                                        pdSingleDValue = prescription.singlePdDistance,
                                        pdSingleNValue = prescription.singlePdNear
                                    )
                                )
                            )
                        } else {
                            // Without separate near and distance values, the single PD prints as a
                            // plain label: value line.
                            append(
                                formatLine(
                                    singleValue,
                                    PrescriptionLineInput(
                                        pdSingleLabel,
                                        singleValue = prescription.singlePd
                                    )
                                )
                            )
                        }
                    }

                    PdType.DUAL -> {
                        if (prescription.nearDistancePdCheckedState) {
                            // Example: distance 32 / 31.5 and near 30 / 29.5 give <label>:
                            // Distance -> R (32) | L (31.5), Near -> R (30) | L (29.5).
                            append(
                                formatLine(
                                    PrescriptionFormatType.PD_DUAL_N_D,
                                    PrescriptionLineInput(
                                        pdDualLabel,
                                        pdDualDRight =  prescription.dualPDDistanceRight,
                                        pdDualDLeft =  prescription.dualPdDistanceLeft,
                                        pdDualNRight =  prescription.dualPdNearRight,
                                        pdDualNLeft =  prescription.dualPdNearLeft
                                    )
                                )
                            )
                        } else {
                            // Combined dual PD uses the R | L format, so these two values do pass
                            // through normalizeMinus.
                            append(
                                formatLine(
                                    rightLeftValue,
                                    PrescriptionLineInput(
                                        pdDualLabel,
                                        rightValue =  prescription.dualPdRight,
                                        leftValue = prescription.dualPdLeft
                                    )
                                )
                            )
                        }
                    }
                }
            }

            // Recommendations are cleaned the same way as for contacts and form the last line.
            if (!prescription.recommendations.isNullOrEmpty()) {
                val cleanedRecommendations = prescription.recommendations.toString()
                    .replace("[", "")
                    .replace("]", "")
                append(
                    formatLine(
                        singleValue,
                        PrescriptionLineInput(additionalInfoLabel, cleanedRecommendations)
                    )
                )
            }
        }
        return details.toString()
    }


    /**
     * Formats a line based on the provided format type.
     */
    fun formatLine(formatType: PrescriptionFormatType, inputData: PrescriptionLineInput): String {
        // As an expression this when must cover every PrescriptionFormatType; each branch reads
        // only its own fields of inputData and ignores the rest.
        return when (formatType) {
            // Each line starts with a newline, so appended lines stack one per row.
            PrescriptionFormatType.SINGLE_VALUE -> "\n${inputData.name}: ${inputData.singleValue}"
            // Only this format runs values through normalizeMinus, e.g. a right value equal to the
            // minus_sign text and left 1.25 give R (-) | L (1.25).
            PrescriptionFormatType.RIGHT_LEFT_VALUE -> "\n${inputData.name}: R (${inputData.rightValue.normalizeMinus()}) | L (${inputData.leftValue.normalizeMinus()})"
            // PD formats print their values unchanged, without normalizeMinus.
            PrescriptionFormatType.PD_SINGLE_N_D -> "\n${inputData.name}: Distance (${inputData.pdSingleDValue}) | Near (${inputData.pdSingleNValue})"
            PrescriptionFormatType.PD_DUAL_N_D -> "\n${inputData.name}: Distance -> R (${inputData.pdDualDRight}) | L (${inputData.pdDualDLeft}), Near -> R (${inputData.pdDualNRight}) | L (${inputData.pdDualNLeft})"
        }
    }

    /**
     * Member extension on a nullable String: null stays null, and a value becomes a hyphen only
     * when it equals minusSign as a whole, so minusSign followed by digits is returned unchanged.
     */
    fun String?.normalizeMinus(): String? {
        return this?.let {
            if (it == minusSign) it.replace(minusSign, "-") else it
        }
    }
}
