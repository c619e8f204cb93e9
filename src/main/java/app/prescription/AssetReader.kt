/*
 * Reads a whole asset file as UTF-8 text, returning null and logging the file name when opening or
 * reading throws an IOException.
 */
package app.prescription

import android.content.Context
import java.io.IOException
import logging.AppLogger

abstract class AssetReader {

    companion object {
        fun load(context: Context, fileName: String): String? {
            return try {
                val inputStream = context.assets.open(fileName)

                // use closes the stream after readText, even when reading throws.
                inputStream.bufferedReader(Charsets.UTF_8)
                    .use { it.readText() }

            } catch (e: IOException) {
                AppLogger.log("Asset ReadingError:  Error reading file:$fileName")
                null
            }
        }
    }

}
