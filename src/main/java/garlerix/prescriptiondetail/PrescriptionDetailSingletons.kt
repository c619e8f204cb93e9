/*
 * Holds composable lambdas as properties of one object, so callers can pass the same instance each
 * time instead of writing a new lambda. One property draws nothing. One hands each SnackbarData to
 * mimeRaSnackBar. The third renders EyeglassesPrescriptionDisplayScreenContent with a fixed list
 * of sample sections and click handlers that do nothing. None of them holds state or depends on
 * the others, so they can be read in any order.
 */
package garlerix.prescriptiondetail

import androidx.compose.material3.SnackbarData
import androidx.compose.runtime.Composable
import eyeglasses.DistanceNearValue
import eyeglasses.EyeglassesSection
import eyeglasses.UiEyeglassesDisplaySection
import prescription.model.LabelValuePair
import prescription.components.mimeRaSnackBar

/**
 * As a Kotlin object, each property is initialized once, when the object is first accessed. After
 * that, every reader gets the identical lambda instance.
 */
internal object PrescriptionDetailSingletons {
    /**
     * A no-op composable for slots that need some content but should show nothing.
     */
    val empty: @Composable () -> Unit = {}

    /**
     * Shows each snackbar through mimeRaSnackBar.
     */
    val snackbar: @Composable (SnackbarData) -> Unit = { data ->
        mimeRaSnackBar(data)
    }

    /**
     * Builds seven sections, one of each EyeglassesSection type used here, with hard-coded
     * strings. Four sections have show = true and three have show = false, so both flag values are
     * present. The PD section uses DualNearDistanceValue, with separate distance and near pairs.
     * NoteSection is built with its default arguments. Both add-click callbacks are empty lambdas.
     */
    val preview: @Composable () -> Unit = {
        EyeglassesPrescriptionDisplayScreenContent(
            sections = listOf(
                UiEyeglassesDisplaySection(
                    show = true,
                    section = EyeglassesSection.BasicInfoSection(
                        lensType = "Distance",
                        prescriptionDate = "2023-12-20",
                        expiryDate = "2024-12-20",
                        prescribedBy = "Dr. Smith",
                        renewalReminder = "2024-12-15"
                    )
                ),
                UiEyeglassesDisplaySection(
                    show = true,
                    section = EyeglassesSection.SphereCylinderAxisSection(
                        sphere = LabelValuePair(
                            label = "-2.00",
                            value = "-1.50"
                        ),
                        cylinder = LabelValuePair(
                            label = "-0.50",
                            value = "-0.25"
                        ),
                        axis = LabelValuePair(
                            label = "180",
                            value = "90"
                        )
                    )
                ),
                UiEyeglassesDisplaySection(
                    show = false,
                    section = EyeglassesSection.AddSection(
                        nearAdd = LabelValuePair(
                            label = "-2.00",
                            value = "-1.50"
                        ),
                        intAdd = LabelValuePair(
                            label = "-0.50",
                            value = "-0.25"
                        )
                    )
                ),
                UiEyeglassesDisplaySection(
                    show = false,
                    section = EyeglassesSection.PrismSection(
                        hor = LabelValuePair(
                            label = "1.25 In",
                            value = "-"
                        ),
                        ver = LabelValuePair(
                            label = "-",
                            value = "-"
                        )
                    )
                ),
                UiEyeglassesDisplaySection(
                    show = false,
                    section = EyeglassesSection.PdSection(
                        pd = DistanceNearValue.DualNearDistanceValue(
                            distance = LabelValuePair(
                                label = "1.00",
                                value = "2.00"
                            ),
                            near = LabelValuePair(
                                label = "3.00",
                                value = "4.00"
                            )
                        )
                    )
                ),
                UiEyeglassesDisplaySection(
                    show = true,
                    section = EyeglassesSection.RecommendationsSection(
                        recommendations = listOf(
                            "Recommendation 1",
                            "Recommendation 2",
                            "Recommendation 3"
                        )
                    )
                ),
                UiEyeglassesDisplaySection(
                    show = true,
                    section = EyeglassesSection.NoteSection()
                )
            ),
            onRecommendationAddClick = {},
            onNoteAddClick = {}
        )
    }
}
