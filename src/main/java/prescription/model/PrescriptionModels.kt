/*
 * Defines the plain value types behind prescription entry: a right/left value pair whose fields
 * default to empty strings, and the two fixed sets of lens-type choices, each carrying its display
 * text.
 */
package prescription.model

/** A right-eye value (label) and a left-eye value, shown side by side. */
data class LabelValuePair(val label: String = "", val value: String = "")

/** The focus of an eyeglasses prescription; `label` is the text saved as its lens type. */
enum class FocusType(val label: String) {
    DISTANCE("Distance"),
    READING("Reading"),
    BIFOCAL("Bifocal"),
    TRIFOCAL("Trifocal"),
    PROGRESSIVE("Progressive"),
    COMPUTER("Computer"),
}

/** The kind of a contact-lens prescription; `label` is the text saved as its lens type. */
enum class LensType(val label: String) {
    SPHERICAL("Spherical (Regular)"),
    TORIC("Toric (Astigmatism)"),
    MULTIFOCAL("Bifocal / Multifocal"),
    MULTIFOCAL_TORIC("Bifocal / Multifocal & Toric"),
}
