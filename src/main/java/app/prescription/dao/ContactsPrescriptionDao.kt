/*
 * Declares the Room operations on contacts_prescriptions_table: suspending writes, and reads
 * returned as Flows.
 */
package app.prescription.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import app.contacts.prescription.ContactsPrescription
import kotlinx.coroutines.flow.Flow

@Dao
interface ContactsPrescriptionDao {

    /**
     * Returns the row id of the new record.
     */
    @Insert
    suspend fun insert(item: ContactsPrescription): Long

    /**
     * Matches by id only.
     */
    @Delete
    suspend fun delete(item: ContactsPrescription)

    @Update
    suspend fun update(item: ContactsPrescription)

    /**
     * Removes all listed ids in one statement.
     */
    @Query("DELETE FROM contacts_prescriptions_table where id in (:ids)")
    suspend fun deleteByIds(ids: List<Long>)

    /**
     * Writes only the two reminder columns and leaves the rest of the row as stored.
     */
    @Query("UPDATE contacts_prescriptions_table SET renewalReminderSelected = :selected, renewalReminderDate = :date WHERE id = :id")
    suspend fun updateReminder(id: Long, selected: Boolean, date: String?)

    @Query("SELECT * from contacts_prescriptions_table WHERE id = :id")
    fun getById(id: Long): Flow<ContactsPrescription>

    /**
     * Highest id first.
     */
    @Query("SELECT * from contacts_prescriptions_table ORDER BY id DESC")
    fun getAll(): Flow<List<ContactsPrescription>>
}
