/*
 * Carries a prescription id, 0 by default, under a fixed serial name that does not follow the
 * Kotlin package.
 */
package app.prescription.entry

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.telrivan.mimera.ui.garlerix.bridelix.screen.ContactsLensBrideLixOne")
data class ContactsLensEntryFirst(
    val prescriptionId: Long = 0L
)
