// Stand-in for the cloud store of each account's eyeglasses prescriptions, which cannot be had
// here: it keeps them in memory, by account.
package app.remote

import app.contacts.prescription.EyeglassesPrescription
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class EyeglassesRemoteDataSource @Inject constructor() {

    val prescriptionsByAccount = mutableMapOf<String, MutableList<EyeglassesPrescription>>()

    suspend fun removePrescription(accountId: String, prescription: EyeglassesPrescription) {
        prescriptionsByAccount[accountId]?.removeAll { it.id == prescription.id }
    }
}
