package seltenor.composables

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import app.contacts.prescription.ContactsPrescription
import app.contacts.prescription.PrescriptionInputLists
import entry.ContactLensEntryState
import prescription.components.PrescriptionSelection
import prescription.components.RegularBottomSheetState

object SelteNorLambda2  {

    val content: @Composable () -> Unit = { renderScreen() }

    @Composable
    private fun renderScreen() {
        // Padding, entry state and lists are default-constructed and not remembered, so each
        // recomposition starts from fresh instances.
        val paddingValues = PaddingValues()
        val entryState = ContactLensEntryState()
        val lists = PrescriptionInputLists()
        // Every callback discards its argument, so user interactions change no state on this
        // screen.
        displaySecondContent(
            contentPadding = paddingValues,
            argument = entryState,
            lists = lists,
            onCheckBoxClick = ::onActionIgnored,
            onLabelChange = ::onFieldIgnored,
            onFieldChanged = ::onSelectionIgnored,
            showGuide = ::onFlagIgnored
        )
    }

    // Placeholder actions
    private fun onActionIgnored(value: ContactsPrescription) {}

    private fun onFieldIgnored(state: RegularBottomSheetState) {}

    private fun onSelectionIgnored(selection: PrescriptionSelection) {}

    private fun onFlagIgnored(flag: Boolean) {}
}
