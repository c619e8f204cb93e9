/*
 * Supplies a sample rendering of the second contact-lens entry page as a stored composable value.
 * It draws ContactsEntrySecondContent with default-constructed inputs, and every callback is a
 * private function with an empty body.
 */
package seltenor.composables

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import app.contacts.prescription.ContactsPrescription
import app.contacts.prescription.PrescriptionInputLists
import seltenor.entry.ContactsEntryState
import prescription.components.InfoDialogState
import prescription.components.RegularBottomSheetState

object ContactsEntrySecondPreviewLambda  {

    /**
     * Wrapping renderScreen in a lambda lets a private composable be handed out as a value.
     */
    val content: @Composable () -> Unit = { renderScreen() }

    @Composable
    private fun renderScreen() {
        // Padding, entry state and lists are default-constructed and not remembered, so each
        // recomposition starts from fresh instances.
        val paddingValues = PaddingValues()
        val entryState = ContactsEntryState()
        val lists = PrescriptionInputLists()
        // Every callback discards its argument, so user interactions change no state on this
        // screen.
        ContactsEntrySecondContent(
            innerPadding = paddingValues,
            state = entryState,
            inputLists = lists,
            onPrescriptionChange = ::onActionIgnored,
            onBottomSheetChange = ::onFieldIgnored,
            onInfoDialogChange = ::onSelectionIgnored,
            onHasDominantEyeChange = ::onFlagIgnored
        )
    }

    // Placeholder actions
    private fun onActionIgnored(value: ContactsPrescription) {}

    /**
     * Each placeholder matches one callback's parameter type, so plain function references fit
     * without adapters.
     */
    private fun onFieldIgnored(state: RegularBottomSheetState) {}

    private fun onSelectionIgnored(selection: InfoDialogState) {}

    private fun onFlagIgnored(flag: Boolean) {}
}
