/*
 * Shares prescription text through the system chooser and maps display labels to FocusType and
 * LensType values.
 */
package app.prescription

import android.content.Context
import android.content.Intent
import prescription.model.FocusType
import prescription.model.LensType

fun Context.sharePrescription(prescription: String) {
    val sendIntent = Intent().apply {
        action = Intent.ACTION_SEND
        putExtra(Intent.EXTRA_TEXT, prescription)
        type = "text/plain"
    }
    // A null title leaves the chooser with its default heading; any app accepting plain text can
    // be picked.
    startActivity(Intent.createChooser(sendIntent, null))
}

fun String.toFocusType(): FocusType {
    // Matching is exact and case-sensitive; any other label, including "Select", falls back to
    // DISTANCE.
    return when (this) {
        "Distance"             -> FocusType.DISTANCE
        "Reading"              -> FocusType.READING
        "Bifocal"              -> FocusType.BIFOCAL
        "Trifocal"             -> FocusType.TRIFOCAL
        "Progressive"          -> FocusType.PROGRESSIVE
        "Computer"             -> FocusType.COMPUTER
        else                   -> FocusType.DISTANCE
    }
}

/**
 * Only the exact string "Select" becomes an em dash; everything else passes through unchanged.
 */
fun String.orDash(): String = if (this == "Select") "—" else this

fun String.toLensType(): LensType {
    // Unmatched labels fall back to SPHERICAL; the multifocal labels must match including the
    // spaces around the slash and ampersand.
    return when (this) {
        "Spherical (Regular)"         -> LensType.SPHERICAL
        "Toric (Astigmatism)"         -> LensType.TORIC
        "Bifocal / Multifocal"        -> LensType.MULTIFOCAL
        "Bifocal / Multifocal & Toric"-> LensType.MULTIFOCAL_TORIC
        else                          -> LensType.SPHERICAL
    }
}
