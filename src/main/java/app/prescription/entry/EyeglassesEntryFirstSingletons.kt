package app.prescription.entry

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material3.SnackbarData
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import app.contacts.prescription.EyeglassesPrescription
import prescription.components.mimeRaSnackBar

/**
 * Both lambdas live in this object, so each is created once and the same instance is reused by
 * every caller.
 */
object EyeglassesEntryFirstSingletons {
    // Snackbar content used by the first eyeglasses entry screen
    val snackbar: @Composable (SnackbarData) -> Unit = { data -> mimeRaSnackBar(data) }

    // Sample content with a distance prescription
    private val preview: @Composable () -> Unit = {
        EyeglassesEntryFirstContent(
            PaddingValues(0.dp),
            EyeglassesPrescription(lensesType = "Distance"),
            {},
            true,
            {}
        )
    }
}
