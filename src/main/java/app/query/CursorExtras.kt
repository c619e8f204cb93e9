/*
 * Forwards a Bundle of extras to a Cursor through a static JVM method.
 */
package app.query

import android.database.Cursor
import android.os.Bundle

internal object CursorExtras {
    @JvmStatic
    fun setExtras(cursor: Cursor, extras: Bundle) = cursor.setExtras(extras)
}
