/*
 * Pairs one section with a show flag, defaulting to a visible, empty basic-info section.
 */
package eyeglasses

data class UiEyeglassesDisplaySection(
    val show: Boolean = true,
    val section: EyeglassesSection = EyeglassesSection.BasicInfoSection(),
)
