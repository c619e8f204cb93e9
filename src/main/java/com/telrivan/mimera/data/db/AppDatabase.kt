/*
 * Declares the Room database of the eyeglasses and contacts prescription tables at version 3,
 * reached by two automatic migrations. Hilt builds one instance and hands out its DAOs.
 */
package com.telrivan.mimera.data.db

import androidx.room.AutoMigration
import androidx.room.Database
import androidx.room.DeleteTable
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import androidx.room.migration.AutoMigrationSpec
import app.contacts.prescription.ContactsPrescription
import app.contacts.prescription.EyeglassesPrescription
import app.prescription.PrescriptionConverter
import app.prescription.dao.ContactsPrescriptionDao
import app.prescription.dao.EyeglassesPrescriptionDao

/**
 * The app's database; Room builds AppDatabase_Impl for it. Each getter returns its table's DAO.
 */
@Database(
    entities = [EyeglassesPrescription::class, ContactsPrescription::class],
    version = 3,
    autoMigrations = [
        AutoMigration(from = 1, to = 2),
        AutoMigration(from = 2, to = 3, spec = AppDatabase.Migration2To3Spec::class),
    ],
)
@TypeConverters(PrescriptionConverter::class)
abstract class AppDatabase : RoomDatabase() {

    abstract fun getContactsDao(): ContactsPrescriptionDao

    abstract fun getEyeglassesDao(): EyeglassesPrescriptionDao

    /**
     * Room's auto-migration needs this annotation to delete a table that has left the entities, so
     * the 2-to-3 step drops the table along with its data.
     */
    @DeleteTable(tableName = "prescription_selection_list_data_table")
    class Migration2To3Spec : AutoMigrationSpec

    /**
     * Deletes rows only from the two named tables, inside runInTransaction so that both are
     * emptied or neither is. A new entity's table has to be added here too.
     */
    override fun clearAllTables() {
        val db = openHelper.writableDatabase
        runInTransaction {
            db.execSQL("DELETE FROM `eyeglasses_prescriptions_table`")
            db.execSQL("DELETE FROM `contacts_prescriptions_table`")
        }
    }
}
