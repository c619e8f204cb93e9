/*
 * Pairs one prescription section with a visibility flag; the default is a shown, empty BasicInfo.
 */
package app.prescription2

data class DisplaySection(
    val show: Boolean = true,
    val section: PrescriptionSection = PrescriptionSection.BasicInfo(),
)
