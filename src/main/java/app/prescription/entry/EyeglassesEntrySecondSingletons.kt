/*
 * Holds the composable lambdas for the second eyeglasses entry screen: a snackbar renderer that
 * hands each SnackbarData to mimeRaSnackBar, and a private preview that draws
 * EyeglassesEntrySecondContent with default state and no-op callbacks.
 */
package app.prescription.entry

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material3.SnackbarData
import androidx.compose.runtime.Composable
import app.contacts.prescription.PrescriptionInputLists
import app.prescription.entry.model.EyeglassesEntryUiState
import prescription.components.mimeRaSnackBar

/**
 * As vals of an object, these lambdas are built once, on first access, so every caller gets the
 * same instance instead of a new one on each composition.
 */
object EyeglassesEntrySecondSingletons {
    // Snackbar content used by the second eyeglasses entry screen
    val snackbar: @Composable (SnackbarData) -> Unit = { data -> mimeRaSnackBar(data) }

    // Sample content with empty extras and input lists
    private val preview: @Composable () -> Unit = {
        EyeglassesEntrySecondContent(
            innerPadding = PaddingValues(),
            uiState = EyeglassesEntryUiState(),
            prescriptionInputs = PrescriptionInputLists(),
            onPrescriptionChanged = {},
            onRegularBottomSheetChanged = {},
            onPrismBottomSheetChanged = {},
            onValuePickerChanged = {},
            onIntAddSelectedChanged = {}
        )
    }
}
