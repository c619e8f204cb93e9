package app.contacts.prescription

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A contact-lens prescription, one row of contacts_prescriptions_table. Every parameter has a
 * default, so ContactsPrescription() builds a blank record; the column order is the DAO's.
 */
@Entity(tableName = "contacts_prescriptions_table")
data class ContactsPrescription(
    @PrimaryKey(autoGenerate = true)
    override val id: Long = 0,
    override val prescriptionConvertedState: Boolean = false,
    override val prescriptionName: String = "",
    override val lensesType: String = "",
    override val prescriptionDate: String = "",
    val expiryDate: String? = null,
    val prescribedBy: String? = null,
    override val renewalReminderSelected: Boolean = false,
    override val renewalReminderDate: String? = null,
    val brand: String? = null,
    val powerRight: String = "",
    val powerLeft: String = "",
    val bcRight: String = "",
    val bcLeft: String = "",
    val diameterRight: String = "",
    val diameterLeft: String = "",
    val cylinderRight: String = "",
    val cylinderLeft: String = "",
    val axisRight: String = "",
    val axisLeft: String = "",
    val addRight: String = "",
    val addLeft: String = "",
    val dominantRight: String = "",
    val dominantLeft: String = "",
    override val note: String? = "",
    override val recommendations: List<String>? = emptyList(),
    val bvdRight: String = "",
    val bvdLeft: String = "",
) : PrescriptionInfo
