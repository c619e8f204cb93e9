/*
 * Serializable data class that carries a single Long prescription id.
 */
package garlerix.prescriptiondetail

import kotlinx.serialization.Serializable

@Serializable
data class EyeglassesPrescriptionDetail(
    val prescriptionId: Long
)
