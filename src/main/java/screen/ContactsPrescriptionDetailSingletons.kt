/*
 * Packages a few composables as properties of one class so they can be passed around as function
 * values. These are an empty slot, a snackbar that draws its data through mimeRaSnackBar, and a
 * sample rendering of the detail content. Each property only calls the render function of a nested
 * object, so the drawing code lives in those objects and the properties stay thin wrappers. The
 * companion's instance gives callers one shared object to read them from.
 */
package screen

import androidx.compose.runtime.Composable
import prescription.model.LabelValuePair
import prescription.model.LensType
import androidx.compose.material3.SnackbarData
import app.prescription2.DisplaySection
import app.prescription2.PrescriptionSection
import prescription.components.mimeRaSnackBar

/**
 * Holds three composable lambdas as properties, each forwarding to the render function of the
 * nested object with the matching name.
 */
class ContactsPrescriptionDetailSingletons {

    /**
     * Draws nothing, for slots that need a composable but have no content.
     */
    object EmptyLambda {
        @Composable
        fun render() {
            // No action
        }
    }

    /**
     * Forwards to mimeRaSnackBar, the same call that ContactsEntrySnackbarLambda makes.
     */
    object SnackbarLambda {
        @Composable
        fun render(data: SnackbarData) {
            mimeRaSnackBar(data)
        }
    }

    /**
     * Renders the detail screen from hard-coded sections, one of each kind built here, with no
     * data loaded.
     */
    object PreviewLambda {
        /**
         * The sample list is built inside render, so every recomposition creates new section
         * objects.
         */
        @Composable
        fun render() {
            // --- Sample prescription data ---

            // Basic info
            val basicInfoSection = PrescriptionSection.BasicInfo(
                lensType = "Distance",
                prescriptionDate = "2023-12-20",
                expiryDate = "2021",
                prescribedBy = "Dr. Smith",
                renewalReminder = "2024-12-15"
            )

            // Sphere, base curve, diameter, add
            val lensType = LensType.MULTIFOCAL_TORIC
            // This sample fills every field of the section, including add and dominant eye, and
            // sets converted to true with its own value pair.
            val sphereSection = PrescriptionSection.SphereBaseCurveDiameterAdd(
                lensType = lensType,
                sphere = LabelValuePair("0.00", "0.00"),
                baseCurve = LabelValuePair("0.00", "0.00"),
                diameter = LabelValuePair("0.00", "0.00"),
                add = LabelValuePair("0.00", "0.00"),
                dominantEye = LabelValuePair("N", "D"),
                converted = Pair(
                    true,
                    LabelValuePair("0.00", "0.00")
                )
            )

            // Astigmatism
            val astigmatismSection =
                PrescriptionSection.Astigmatism(
                    LabelValuePair("0.00", "0.00"),
                    LabelValuePair("0.00", "0.00")
                )

            // Recommendations and notes
            val recommendationsSection =
                PrescriptionSection.Recommendations(
                    listOf(
                        "Recommendation 1",
                        "Recommendation 2",
                        "Recommendation 3"
                    )
                )

            val noteSection = PrescriptionSection.Note("This is the prescription of patient alex.")

            // One section of each type, all wrapped as editable (canEdit = true)
            val sampleData = listOf(
                DisplaySection(show = true, section = basicInfoSection),
                DisplaySection(show = true, section = sphereSection),
                DisplaySection(show = true, section = astigmatismSection),
                DisplaySection(show = true, section = recommendationsSection),
                DisplaySection(show = true, section = noteSection)
            )

            // The edit and share callbacks do nothing, so interacting with this sample changes no
            // state.
            ContactsPrescriptionDetailScreenContent(
                sections = sampleData,
                onRecommendationAddClick = { /* No action */ },
                onNoteAddClick = { /* No action */ },

                )

        }
    }

    companion object {
        /**
         * Single shared holder, so every read of a lambda through instance returns the same
         * function value.
         */
        val instance = ContactsPrescriptionDetailSingletons()
    }
    /**
     * Calls EmptyLambda.render, so the slot composes but emits nothing.
     */
    val empty: @Composable (() -> Unit) = {
        EmptyLambda.render()
    }

    /**
     * Passes its SnackbarData argument straight through to the snackbar.
     */
    val snackbar: @Composable ((SnackbarData) -> Unit) = {
        SnackbarLambda.render(it)
    }

    /**
     * Private, so only code inside this class can reach the preview.
     */
    private val preview: @Composable (() -> Unit) = {
        PreviewLambda.render()
    }

}
