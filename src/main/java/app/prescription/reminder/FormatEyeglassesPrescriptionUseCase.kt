package app.prescription.reminder

import tracking.EyeLogTrackingService
import android.content.Context
import app.contacts.prescription.EyeglassesPrescription
import model.PrescriptionType
import c8.f0_2
import v8.a_2

class FormatEyeglassesPrescriptionUseCase(
    private val context: Context,
    private val trackingService: EyeLogTrackingService
) : UseCase<EyeglassesPrescription, String>(f0_2.b()) {

    override fun execute(parameters: EyeglassesPrescription): String {
        // Stays "" when formatting throws; callers see no exception and must treat an empty string
        // as failure.
        var formatted = ""
        try {
            formatted =
                PrescriptionTextFormatter(context).formatEyeglassesPrescription(parameters)
            // If this tracking call throws, the text already assigned is still returned.
            trackingService.trackFormatted(PrescriptionType.EYEGLASSES.toString())
        } catch (e: Exception) {
            a_2.a.d("message: ${e.message}")
            trackingService.trackError("${PrescriptionType.EYEGLASSES}: $e")
            trackingService.logError("Error formatting eyeglasses prescription: $e")
        }
        return formatted
    }
}
