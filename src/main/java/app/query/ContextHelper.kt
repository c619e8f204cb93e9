/*
 * Exposes a context's no-backup files directory through a static JVM method.
 */
package app.query

import android.content.Context

import java.io.File

internal object ContextHelper {
    @JvmStatic
    fun getNoBackupDir(context: Context): File = context.noBackupFilesDir
}
