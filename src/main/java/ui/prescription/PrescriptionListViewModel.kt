/*
 * Holds the UI and filter state for one prescriptions tab as Compose state and performs filtering,
 * selection and deletion against it. A subclass supplies the prescriptions flow, and
 * filterPrescriptions narrows any list by a FilterUiState. Selection lives in uiState;
 * deletePrescriptions cancels reminders and removes records in parallel, clearing the selection
 * only when both succeed. Every change replaces uiState or filterState with a copy, so Compose
 * sees a new value.
 */
package ui.prescription

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import app.contacts.prescription.PrescriptionInfo
import app.eyeglasses.ContactsSyncPort
import app.prescription.formatDate
import app.prescription.PrescriptionType
import app.prescription.reminder.CancelNotificationInput
import app.prescription.reminder.CancelNotificationUseCase

import com.google.firebase.crashlytics.FirebaseCrashlytics

import kotlinx.coroutines.async
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

import logging.AppLogger

import ui.state.FilterUiState
import ui.state.PrescriptionUiState

abstract class PrescriptionListViewModel(
    private val prescriptionRepository: ContactsSyncPort,
    private val cancelNotificationUseCase: CancelNotificationUseCase,
) : ViewModel() {
    var uiState by mutableStateOf(PrescriptionUiState())

    var filterState by mutableStateOf(FilterUiState())

    /** The tab's prescriptions as its repository keeps them. */
    abstract val prescriptions: Flow<List<PrescriptionInfo>>

    /**
     * Filters only when an advanced filter is set or a query is present; otherwise the list is
     * returned as is. Each criterion passes when empty, so a blank date and lenses {"A"} keep
     * every item whose lensesType is "A".
     */
    fun filterPrescriptions(
        prescriptions: List<PrescriptionInfo>,
        filterUiState: FilterUiState,
    ): List<PrescriptionInfo> =
        if (filterUiState.isAdvanced || !filterUiState.query.isNullOrEmpty()) {
            val date = filterUiState.date.formatDate()
            val lenses = filterUiState.lensList
            // Trimmed and compared case-insensitively, so a query of "  daily " matches the name
            // "My Daily Pair".
            val query = filterUiState.query.orEmpty().trim()

            prescriptions.filter { prescription ->
                val dateResult = date.isBlank() || prescription.prescriptionDate == date
                val lensResult = lenses.isEmpty() || lenses.contains(prescription.lensesType)
                val queryResult = query.isBlank() || prescription.prescriptionName.contains(query, ignoreCase = true)

                // Logs all three checks for every prescription, giving three log lines per item.
                AppLogger.log("Date check: ${prescription.prescriptionDate} == $date, result: $dateResult")
                AppLogger.log("Lenses check: ${prescription.lensesType} in $lenses, result: $lensResult")
                AppLogger.log("Query check: ${prescription.prescriptionName} contains $query, result: $queryResult")

                dateResult && lensResult && queryResult
            }
        } else {
            prescriptions
        }

    fun deletePrescriptions(
        deleteList: List<PrescriptionInfo>,
        type: PrescriptionType,
    ) {
        viewModelScope.launch {
            try {
                // coroutineScope waits for both tasks; if either throws, the other is cancelled,
                // the exception is logged to Crashlytics and the selection is kept.
                coroutineScope { listOf(
                    async { cancelNotifications(deleteList, type) },
                    async { prescriptionRepository.delete(deleteList.map { it.id }) },
                ).awaitAll() }
                uiState =
                    uiState.copy(
                        selectedPrescriptions = emptyList(),
                    )
            } catch (exception: Exception) {
                FirebaseCrashlytics.getInstance().log("Error deleting eyeglasses prescription from list: $exception")
            }
        }
    }

    private suspend fun cancelNotifications(
        list: List<PrescriptionInfo>,
        type: PrescriptionType,
    ) {
        // Only prescriptions with a renewal reminder get a cancellation, issued one after another
        // and tagged with the type's enum name.
        list.forEach { p ->
            if (p.renewalReminderSelected) {
                cancelNotificationUseCase.execute(
                    CancelNotificationInput(
                        prescriptionType = type.name,
                        name = p.prescriptionName,
                        prescriptionId = p.id,
                        lensType = p.lensesType,
                    ),
                )
            }
        }
    }

    fun updateFilter(
        date: String,
        lensList: Set<String>,
    ) {
        filterState =
            filterState.copy(
                date = date,
                lensList = lensList,
                isAdvanced = date.isNotEmpty() || lensList.isNotEmpty(),
            )
        // Applying the filter also closes the filter dialog.
        setFilterDialogVisible(false)
    }

    fun clearFilter() {
        // Clears only the date and lens criteria; the search query stays in place.
        filterState = filterState.copy(date = "", lensList = mutableSetOf(), isAdvanced = false)
    }

    fun setConfirmVisible(visible: Boolean) {
        uiState = uiState.copy(isConfirmVisible = visible)
    }

    fun toggleSelectedPrescription(prescription: PrescriptionInfo?) {
        // Null clears the whole selection; otherwise the item is removed if an equal one is
        // already selected, or appended if not.
        if (prescription == null) {
            uiState = uiState.copy(selectedPrescriptions = emptyList())
        } else {
            val currentList = uiState.selectedPrescriptions

            if (currentList.contains(prescription)) {
                uiState =
                    uiState.copy(
                        selectedPrescriptions = currentList.minus(prescription),
                    )
            } else {
                uiState =
                    uiState.copy(
                        selectedPrescriptions = currentList.plus(prescription),
                    )
            }
        }
    }

    fun setFilterDialogVisible(visible: Boolean) {
        uiState = uiState.copy(isFilterDialogVisible = visible)
    }

    fun setSearchQuery(query: String?) {
        filterState = filterState.copy(query = query)
    }
}
