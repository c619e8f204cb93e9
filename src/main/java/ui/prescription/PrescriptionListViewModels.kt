/*
 * Binds the shared home-list logic of PrescriptionListViewModel to one data source per tab. Both
 * subclasses pass their repository and the notification-cancelling use case to the base class, and
 * they differ only in which flow supplies the prescription list.
 */
package ui.prescription

import app.contacts.prescription.PrescriptionInfo
import app.eyeglasses.ContactsPrescriptionSync
import app.eyeglasses.EyeglassesRepository
import app.prescription.reminder.CancelNotificationUseCase
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow

/** The home screen's eyeglasses tab. */
@HiltViewModel
class EyeglassesListViewModel @Inject constructor(
    repository: EyeglassesRepository,
    cancelNotificationUseCase: CancelNotificationUseCase,
) : PrescriptionListViewModel(repository, cancelNotificationUseCase) {
    /**
     * Assigned once when the view model is built, so every collector shares this one flow object.
     */
    override val prescriptions: Flow<List<PrescriptionInfo>> = repository.getPrescriptionsFlow()
}

/** The home screen's contact-lens tab. */
@HiltViewModel
class ContactsListViewModel @Inject constructor(
    repository: ContactsPrescriptionSync,
    cancelNotificationUseCase: CancelNotificationUseCase,
) : PrescriptionListViewModel(repository, cancelNotificationUseCase) {
    override val prescriptions: Flow<List<PrescriptionInfo>> = repository.observeAllContactsPrescriptions()
}
