/*
 * Posts one renewal notification per prescription, creating the channel first so that posting
 * never depends on an earlier setup call. Tapping the notification opens the app through its
 * launch intent, or through a bare intent limited to this package when there is none. A
 * SecurityException while posting is logged rather than thrown.
 */
package app.prescription

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.telrivan.mimera.R
import logging.AppLogger

/**
 * The renewal notification: its channel, and the notification itself, which opens the app
 * (its launcher activity).
 */
object RenewalNotifier {

    const val CHANNEL_ID = "renewal_reminders"

    /** Creates the notification channel; creating it again changes nothing. */
    fun createChannel(context: Context) {
        val channel = NotificationChannel(CHANNEL_ID, "Renewal reminders", NotificationManager.IMPORTANCE_DEFAULT)
        context.getSystemService(NotificationManager::class.java)!!.createNotificationChannel(channel)
    }

    fun postNotification(
        id: Long,
        context: Context,
        prescriptionName: String,
        prescriptionType: String,
        lensType: String
    ) {
        createChannel(context)
        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)
            ?: Intent().setPackage(context.packageName)
        // The request code is the id as an Int, which gives each prescription its own
        // PendingIntent. FLAG_UPDATE_CURRENT refreshes one that already exists.
        val pendingIntent = PendingIntent.getActivity(context, id.toInt(), intent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
        // Any value other than exactly CONTACTS reads as eyeglasses.
        val kind = if (prescriptionType == "CONTACTS") "contact lens" else "eyeglasses"
        val notification = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_notifications)
            .setContentTitle("Time to renew $prescriptionName")
            .setContentText("Your $kind prescription ($lensType) is due for renewal.")
            .setContentIntent(pendingIntent)
            .setAutoCancel(true)
            .build()
        try {
            // Hashing type and id together, for example CONTACTS12, separates a contacts
            // prescription from an eyeglasses prescription with the same id. Posting again for the
            // same pair replaces its notification.
            NotificationManagerCompat.from(context).notify("$prescriptionType$id".hashCode(), notification)
        } catch (e: SecurityException) {
            AppLogger.warn("Renewal notification not posted: ${e.message}")
        }
    }
}
