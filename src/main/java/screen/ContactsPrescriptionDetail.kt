/*
 * Holds one prescription id as a serializable value that is encoded under a fixed serial name.
 */
package screen

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The explicit serial name stays in the encoded form even if this class is renamed or moved.
 */
@Serializable
@SerialName("com.telrivan.mimera.ui.seltenor.prescriptiondetail.screen.ContactsPrescriptionDetail")
data class ContactsPrescriptionDetail(
    val prescriptionId:Long
)
