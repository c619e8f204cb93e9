/*
 * Checks and reformats dates held as eight-digit MMddyyyy strings, using strict US-locale
 * SimpleDateFormat parsing.
 */
package app.prescription

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

fun String.isValidDate(): Boolean {

    // Blank input counts as valid here, while formatDate turns it into an empty string.
    if (this.isBlank()) {
        return true
    }else{
        if (this.length != 8) return false  // expects exactly MMddyyyy

        val sdf = SimpleDateFormat("MMddyyyy", Locale.US)
        // Strict parsing rejects out-of-range parts such as month 13 or 02302024 instead of
        // rolling them into a later date.
        sdf.isLenient = false
        return try {
            sdf.parse(this)
            true
        } catch (e: ParseException) {
            false
        }
    }

}

fun String.formatDate(): String {
    val inputFormat = SimpleDateFormat("MMddyyyy", Locale.US)
    val outputFormat = SimpleDateFormat("MMM dd, yyyy", Locale.US)
    return try {
        // For example, 03052024 becomes "Mar 05, 2024". Blank or unparseable input yields an empty
        // string.
        outputFormat.format(inputFormat.parse(this)!!)
    } catch (e: Exception) { "" }
}
