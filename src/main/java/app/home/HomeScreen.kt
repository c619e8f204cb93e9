/*
 * Shows one prescription list at a time inside a modal drawer, backed by whichever of two Hilt
 * view models the current tab selects. That view model supplies the list, filter state, selection
 * and confirm flag, and it receives every user action, so switching tabs swaps all of them
 * together. The visible list is the full list passed through filterPrescriptions, while the full
 * list alone decides whether the empty-state button appears. Deleting takes two steps: the bin
 * icon shows a confirm dialog, and only its confirm button deletes.
 */
package app.home

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Button
import androidx.compose.material3.DrawerValue
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ModalNavigationDrawer
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.rememberDrawerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import app.home.components.EmptyPrescriptionAddButton
import app.home.components.FilterDialog
import app.home.components.HomeScreenSingletons
import app.home.components.HomeScreenTabRow
import app.home.components.HomeScreenTopBar
import app.home.components.PrescriptionListItem
import app.home.components.SearchBarWithFilterButton
import app.navigation.MimeRaModalNavigationDrawer
import app.prescription.PrescriptionType
import com.telrivan.mimera.R
import com.telrivan.mimera.ui.home.HomeScreenTabs
import kotlinx.coroutines.launch
import prescription.components.alertDialog
import prescription.model.FocusType
import prescription.model.LensType
import ui.prescription.ContactsListViewModel
import ui.prescription.EyeglassesListViewModel

/**
 * Home: a tab for each kind of prescription with its list, search and filter; a long press selects
 * prescriptions for deletion; the drawer and the top bar lead to premium and sign-in.
 */
@Composable
fun HomeScreen(
    premium: Boolean,
    chosenTab: HomeScreenTabs,
    navigateToEyeglasses: () -> Unit,
    navigateToContacts: () -> Unit,
    navigateGlassesToContacts: () -> Unit,
    navigateToPrescriptionDetail: (Long) -> Unit,
    navigateToContactsPrescriptionDetails: (Long) -> Unit,
    navigateToLogin: () -> Unit = {},
) {
    // rememberSaveable keeps the tab across recreation. chosenTab only seeds it, so a later,
    // different argument does not move the tab.
    var tab by rememberSaveable { mutableStateOf(chosenTab) }
    // Both view models are requested regardless of tab, so both exist while this screen is shown
    // and the inactive one keeps its state.
    val eyeglassesViewModel: EyeglassesListViewModel = hiltViewModel()
    val contactsViewModel: ContactsListViewModel = hiltViewModel()
    val isEyeglasses = tab == HomeScreenTabs.EYEGLASSES
    // Typed as the two classes' common supertype, so only members that both provide are used
    // below.
    val viewModel = if (isEyeglasses) eyeglassesViewModel else contactsViewModel
    // Until the flow emits, all is empty and the empty-state button shows for a moment.
    val all by viewModel.prescriptions.collectAsState(initial = emptyList())
    // Recomputed on each recomposition. A search that matches nothing gives an empty list, but
    // because all is not empty, the list area and the floating button remain.
    val shown = viewModel.filterPrescriptions(all, viewModel.filterState)
    // While this is non-empty, a tap toggles selection instead of opening details, and the count
    // with a bin icon appears.
    val selected = viewModel.uiState.selectedPrescriptions
    // The floating button and the empty-state button both use add, so they always follow the tab.
    val add = if (isEyeglasses) navigateToEyeglasses else navigateToContacts
    val open = if (isEyeglasses) navigateToPrescriptionDetail else navigateToContactsPrescriptionDetails

    val drawerState = rememberDrawerState(DrawerValue.Closed)
    // drawerState.open suspends, so the menu click launches it in this composition's scope.
    val scope = rememberCoroutineScope()
    ModalNavigationDrawer(
        drawerState = drawerState,
        drawerContent = { MimeRaModalNavigationDrawer(navigateGlassesToContacts, navigateToLogin) },
    ) {
        Scaffold(
            topBar = {
                Column {
                    HomeScreenTopBar(premium, navigateGlassesToContacts) { scope.launch { drawerState.open() } }
                    HomeScreenTabRow(tab) {
                        // Runs before tab changes, so it acts on the view model of the tab being
                        // left.
                        viewModel.toggleSelectedPrescription(null)
                        tab = it
                    }
                }
            },
            floatingActionButton = {
                if (all.isNotEmpty()) Button(onClick = add, content = HomeScreenSingletons.addButtonLabel)
            },
        ) { innerPadding ->
            Column(modifier = Modifier.padding(innerPadding)) {
                // Search and the filter button both go to the current tab's view model, which
                // FilterDialog below also receives.
                SearchBarWithFilterButton(viewModel.filterState, { viewModel.setFilterDialogVisible(true) }) { viewModel.setSearchQuery(it) }
                if (selected.isNotEmpty()) {
                    Row(modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp), verticalAlignment = Alignment.CenterVertically) {
                        Text("${selected.size}", modifier = Modifier.weight(1f))
                        IconButton(onClick = { viewModel.setConfirmVisible(true) }) {
                            Icon(painter = painterResource(R.drawable.ic_bin_24), contentDescription = "Delete")
                        }
                    }
                }
                // Checks the unfiltered list, so the empty-state button means the tab has no
                // prescriptions at all.
                if (all.isEmpty()) {
                    EmptyPrescriptionAddButton(Modifier.fillMaxSize(), add)
                } else {
                    LazyColumn {
                        items(shown) { prescription ->
                            PrescriptionListItem(
                                lensType = prescription.lensesType,
                                prescriptionName = prescription.prescriptionName,
                                prescriptionDate = prescription.prescriptionDate,
                                converted = prescription.prescriptionConvertedState,
                                renewalReminderDate = prescription.renewalReminderDate.orEmpty(),
                                selected = prescription in selected,
                                onClick = {
                                    if (selected.isEmpty()) open(prescription.id) else viewModel.toggleSelectedPrescription(prescription)
                                },
                                onLongClick = { viewModel.toggleSelectedPrescription(prescription) },
                            )
                        }
                    }
                }
            }
        }
    }

    // Filter options are FocusType labels for eyeglasses and LensType labels for contacts, in
    // declaration order.
    FilterDialog(viewModel, if (isEyeglasses) FocusType.entries.map { it.label } else LensType.entries.map { it.label })

    if (viewModel.uiState.isConfirmVisible) {
        // Confirm hides the dialog first. It then deletes the selection read in this composition,
        // tagged with the current tab's type.
        alertDialog(
            titleId = R.string.delete_prescription_title,
            confirmTextId = R.string.delete_prescription_ok,
            textId = R.string.delete_prescription_message,
            dismissTextId = R.string.dialog_cancel,
            onDismiss = { viewModel.setConfirmVisible(false) },
            onConfirm = {
                viewModel.setConfirmVisible(false)
                viewModel.deletePrescriptions(selected, if (isEyeglasses) PrescriptionType.EYEGLASSES else PrescriptionType.CONTACTS)
            },
        )
    }
}
