/*
 * Produces display text for a contacts prescription by building a PrescriptionTextFormatter from
 * the application context and calling formatContactsPrescription, then records a formatted event
 * tagged with the CONTACTS type.
 */
package app.prescription.reminder

import tracking.EyeLogTrackingService
import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import app.contacts.prescription.ContactsPrescription
import app.prescription.PrescriptionType
import kotlinx.coroutines.Dispatchers
import timber.log.Timber

class FormatContactsPrescriptionUseCase @Inject constructor(
    @ApplicationContext private val context: Context,
    private val trackingService: EyeLogTrackingService
) : UseCase<ContactsPrescription, String>(Dispatchers.IO) {

    override fun convert(parameters: ContactsPrescription): String {
        // Stays empty when formatting throws, so a failure returns an empty string instead of an
        // exception.
        var formatted = ""
        try {
            formatted =
                PrescriptionTextFormatter(context).formatContactsPrescription(parameters)
            // Tracked only after formatting has returned without an exception.
            trackingService.trackFormatted(PrescriptionType.CONTACTS.toString())
        } catch (e: Exception) {
            // A failure is sent to Timber, to trackError tagged with the prescription type, and to
            // logError.
            Timber.w("message: ${e.message}")
            trackingService.trackError("${PrescriptionType.CONTACTS}: $e")
            trackingService.logError("Error formatting contacts prescription: $e")
        }
        return formatted
    }
}
