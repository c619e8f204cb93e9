package app.prescription.reminder

import tracking.EyeLogTrackingService
import android.content.Context
import app.contacts.prescription.ContactsPrescription
import model.PrescriptionType
import c8.f0_2
import v8.a_2

class FormatContactsPrescriptionUseCase(
    private val context: Context,
    private val trackingService: EyeLogTrackingService
) : UseCase<ContactsPrescription, String>(f0_2.b()) {

    override fun execute(parameters: ContactsPrescription): String {
        // Stays "" when formatting throws; callers see no exception and must treat an empty string
        // as failure.
        var formatted = ""
        try {
            formatted =
                PrescriptionTextFormatter(context).formatContactsPrescription(parameters)
            // If this tracking call throws, the text already assigned is still returned.
            trackingService.trackFormatted(PrescriptionType.CONTACTS.toString())
        } catch (e: Exception) {
            a_2.a.d("message: ${e.message}")
            trackingService.trackError("${PrescriptionType.CONTACTS}: $e")
            trackingService.logError("Error formatting contacts prescription: $e")
        }
        return formatted
    }
}
