/*
 * Carries one label and the values for a single formatted prescription line, and the
 * PrescriptionFormatType passed to formatLine with it decides which fields are read.
 */
package app.prescription.reminder

/**
 * Every value may be null, and formatLine's string templates print a null field as the text null,
 * so callers fill the fields their format reads.
 */
data class PrescriptionLineInput(
    val name: String?,
    var singleValue: String? = null,
    val rightValue: String? = null,
    val leftValue: String? = null,
    val pdSingleDValue: String? = null,
    val pdSingleNValue: String? = null,
    val pdDualDRight: String? = null,
    val pdDualDLeft: String? = null,
    val pdDualNRight: String? = null,
    val pdDualNLeft: String? = null
) {
    override fun toString(): String =
        "InputData(name=$name, singleValue=$singleValue, rightValue=$rightValue, leftValue=$leftValue" +
            ", pdSingleDValue=$pdSingleDValue, pdSingleNValue=$pdSingleNValue, pdDualDRight=$pdDualDRight" +
            ", pdDualDLeft=$pdDualDLeft, pdDualNRight=$pdDualNRight, pdDualNLeft=$pdDualNLeft)"
}
