/*
 * Static JVM wrappers that read a cursor's single notification URI and whether the device reports
 * itself as low on RAM.
 */
package app.query

import android.app.ActivityManager
import android.database.Cursor
import android.net.Uri

internal object SystemHelper {
    @JvmStatic
    fun getNotificationUri(cursor: Cursor): Uri = cursor.notificationUri

    @JvmStatic
    fun isLowRamDevice(activityManager: ActivityManager): Boolean = activityManager.isLowRamDevice
}
