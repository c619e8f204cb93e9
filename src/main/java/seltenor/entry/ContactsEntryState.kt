/*
 * Holds the immutable UI state of the two-step contact-lens entry and the error kinds it can
 * report, each error carrying the string resource to show. Updates produce copies of
 * ContactsEntryState. lensType and isMultifocal are not stored: they are recomputed from
 * prescription.lensesType on every read, so they always match the prescription.
 */
package seltenor.entry

import app.contacts.prescription.ContactsPrescription
import app.prescription.Result
import app.prescription.toLensType
import com.telrivan.mimera.R
import prescription.components.InfoDialogState
import prescription.components.RegularBottomSheetState
import prescription.model.LensType

/** The errors of both entries; GENERAL_ERROR shows as a snackbar, the others as a dialog. */
enum class EntryErrorType(val textRes: Int) {
    EMPTY_NAME(R.string.error_empty_name),
    EMPTY_LENS_TYPE(R.string.error_empty_lens_type),
    RENEWAL_EXPIRY_EMPTY_DATE(R.string.error_empty_renewal_date),
    MULTIFOCAL_ADD_EMPTY(R.string.error_empty_add),
    TORIC_CYLINDER_EMPTY(R.string.error_empty_cylinder),
    GENERAL_ERROR(R.string.error_general)
}

/**
 * Both steps of the contact-lens entry. `hasDominantEye` is the dominant-eye checkbox, `bottomSheet`
 * the value picker and `infoDialog` the info dialog.
 */
data class ContactsEntryState(
    val prescription: ContactsPrescription = ContactsPrescription(),
    val hasDominantEye: Boolean = false,
    val errorType: EntryErrorType? = null,
    val result: Result<Long>? = null,
    val bottomSheet: RegularBottomSheetState = RegularBottomSheetState(),
    val infoDialog: InfoDialogState = InfoDialogState(),
) {
    val lensType: LensType get() = prescription.lensesType.toLensType()
    /**
     * True for both multifocal kinds, so a multifocal toric lens counts as multifocal here.
     */
    val isMultifocal: Boolean get() = lensType == LensType.MULTIFOCAL || lensType == LensType.MULTIFOCAL_TORIC
}
