package app.contacts.prescription

/**
 * Lists default to empty yet accept null, so callers must treat both as no options.
 */
data class InputLists(
    val sphereList: List<Any>? = emptyList(),
    val cylinderList: List<Any>? = emptyList(),
    val addList: List<Any>? = emptyList(),
    val prismList: List<Any>? = emptyList(),
    val dualPdList: List<Any>? = emptyList(),
    val singlePdList: List<Any>? = emptyList(),
    val baseCurveList: List<Any>? = emptyList(),
    val diameterList: List<Any>? = emptyList(),
)
