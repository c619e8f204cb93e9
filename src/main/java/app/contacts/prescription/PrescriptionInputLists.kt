/*
 * Holds eight nullable string lists, one for each prescription measure; each defaults to empty, so
 * PrescriptionInputLists() holds no values.
 */
package app.contacts.prescription

/**
 * A list may be null as well as empty, so readers must handle both.
 */
data class PrescriptionInputLists(
    val sphereList: List<String>? = emptyList(),
    val cylinderList: List<String>? = emptyList(),
    val addList: List<String>? = emptyList(),
    val prismList: List<String>? = emptyList(),
    val dualPdList: List<String>? = emptyList(),
    val singlePdList: List<String>? = emptyList(),
    val baseCurveList: List<String>? = emptyList(),
    val diameterList: List<String>? = emptyList(),
)
