/*
 * Static JVM wrappers that read and set a cursor's list of notification URIs.
 */
package app.query

import android.content.ContentResolver
import android.database.Cursor
import android.net.Uri

internal object CursorNotifications {
    /**
     * The !! throws NullPointerException when the cursor returns no list.
     */
    @JvmStatic
    fun getNotificationUris(cursor: Cursor): List<Uri> = cursor.notificationUris!!

    @JvmStatic
    fun setNotificationUris(cursor: Cursor, cr: ContentResolver, uris: List<Uri>) = cursor.setNotificationUris(cr, uris)
}
