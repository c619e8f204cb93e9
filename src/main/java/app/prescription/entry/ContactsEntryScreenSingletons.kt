package app.prescription.entry

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material3.SnackbarData
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import app.contacts.prescription.ContactsPrescription
import prescription.components.mimeRaSnackBar

/**
 * Keeping these lambdas in an object builds each one once, so every caller gets the same instance
 * instead of a new lambda.
 */
object ContactsEntryScreenSingletons {

    // Snackbar content used by the contact lens entry screen
    val snackbar: @Composable (SnackbarData) -> Unit = { data -> mimeRaSnackBar(data) }

    // Sample content with a distance prescription
    private val preview: @Composable () -> Unit = {
        contactsEntryFirstContent(
            PaddingValues(0.dp),
            ContactsPrescription(lensesType = "Distance"),
            {},
            true,
            {}
        )
    }

}
