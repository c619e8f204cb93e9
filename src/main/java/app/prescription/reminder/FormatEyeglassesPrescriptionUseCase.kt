/*
 * Produces display text for an eyeglasses prescription by building a PrescriptionTextFormatter
 * from the application context and calling formatEyeglassesPrescription, then records a formatted
 * event tagged with the EYEGLASSES type.
 */
package app.prescription.reminder

import tracking.EyeLogTrackingService
import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import app.contacts.prescription.EyeglassesPrescription
import app.prescription.PrescriptionType
import kotlinx.coroutines.Dispatchers
import timber.log.Timber

class FormatEyeglassesPrescriptionUseCase @Inject constructor(
    @ApplicationContext private val context: Context,
    private val trackingService: EyeLogTrackingService
) : UseCase<EyeglassesPrescription, String>(Dispatchers.IO) {

    override fun convert(parameters: EyeglassesPrescription): String {
        // Stays empty when formatting throws, so a failure returns an empty string instead of an
        // exception.
        var formatted = ""
        try {
            formatted =
                PrescriptionTextFormatter(context).formatEyeglassesPrescription(parameters)
            // Tracked only after formatting has returned without an exception.
            trackingService.trackFormatted(PrescriptionType.EYEGLASSES.toString())
        } catch (e: Exception) {
            // A failure is sent to Timber, to trackError tagged with the prescription type, and to
            // logError.
            Timber.w("message: ${e.message}")
            trackingService.trackError("${PrescriptionType.EYEGLASSES}: $e")
            trackingService.logError("Error formatting eyeglasses prescription: $e")
        }
        return formatted
    }
}
