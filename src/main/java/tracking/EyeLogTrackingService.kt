/*
 * Turns usage events into log lines of the form "event <name> <detail>" and passes error messages
 * to the error log unchanged. The class holds no state, so its single injected instance can be
 * called from anywhere and in any order.
 */
package tracking

import app.prescription.PrescriptionType
import javax.inject.Inject
import javax.inject.Singleton
import logging.AppLogger

/**
 * The app's usage and error events. No analytics service is at hand, so each event is written
 * to the app's log.
 */
@Singleton
class EyeLogTrackingService @Inject constructor() {

    /**
     * trim drops the trailing space when detail is empty, so event("purchase_cancelled") logs
     * "event purchase_cancelled".
     */
    private fun event(name: String, detail: String = "") = AppLogger.log("event $name $detail".trim())

    fun trackSave(type: PrescriptionType, value: String) = event("prescription_saved", "$type $value")

    /**
     * Logs under the same event name as trackSave, so only the detail text tells the two apart.
     */
    fun trackSuccess(type: PrescriptionType, lensType: String) = event("prescription_saved", "$type $lensType")

    fun trackFailure(type: PrescriptionType, lensType: String) = event("prescription_save_failed", "$type $lensType")

    fun trackConversion(lensTypeName: String) = event("prescription_converted", lensTypeName)

    fun trackContactConversion() = event("prescription_converted_to_contacts")

    fun trackFormatted(prescriptionType: String) = event("prescription_formatted", prescriptionType)

    fun trackScheduled(prescriptionType: String) = event("reminder_scheduled", prescriptionType)

    /**
     * A null orderId becomes empty, so after the trim the line ends at "purchase".
     */
    fun trackPurchase(orderId: String?) = event("purchase", orderId.orEmpty())

    fun trackCancel() = event("purchase_cancelled")

    fun trackErrorCode(code: String) = event("billing_error_code", code)

    fun trackError(message: String) = AppLogger.error(message)

    fun trackErrorDetails(message: String) = AppLogger.error(message)

    fun trackErrorMessage(message: String) = AppLogger.error(message)

    fun trackScheduleError(message: String) = AppLogger.error(message)

    fun logError(message: String) = AppLogger.error(message)
}
