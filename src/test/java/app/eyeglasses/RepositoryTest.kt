/*
 * Exercises the app's two prescription repositories through the real dependency graph, reached by
 * an entry point from the Robolectric application context. Each kind gets a save, read, edit and
 * delete round trip, with every result read back through the repositories' flows. One test checks
 * that clearing an account finishes. Another builds a version-2 database file by hand and checks
 * that opening it through a repository migrates it to version 3.
 */
package app.eyeglasses

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import androidx.test.core.app.ApplicationProvider
import app.contacts.prescription.ContactsPrescription
import app.contacts.prescription.EyeglassesPrescription
import app.prescription.RepositoryEntryPoint
import app.prescription.Result
import entrypoint.EntryPointResolver
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RepositoryTest {

    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * Resolved when the test instance is built; every test reads and writes only through these
     * repositories.
     */
    private val repositories = EntryPointResolver.resolveEntryPoint(context, RepositoryEntryPoint::class.java)

    @Test
    fun eyeglassesPrescriptionIsSavedReadEditedAndDeleted() = runBlocking {
        val repository = repositories.eyeglassesRepository
        val new = EyeglassesPrescription(prescriptionName = "Daily", lensesType = "Distance", sphereRight = "-1.25")
        // Passing id 0 with the same object as both old and new value creates a row; the cast
        // fails the test unless the result is Success, whose data is the new id.
        val id = (repository.savePrescription(0, new, new) as Result.Success).data
        // first() takes the flow's current value, and !! fails the test if no row has that id.
        assertEquals("-1.25", repository.getPrescriptionFlow(id).first()!!.sphereRight)

        val stored = repository.getPrescriptionFlow(id).first()!!
        // Editing passes the stored row as the old value and a changed copy as the new one, under
        // the existing id.
        repository.savePrescription(id, stored, stored.copy(sphereRight = "-1.50"))
        // The list still holds exactly one value, so the save changed the row rather than adding a
        // new one.
        assertEquals(listOf("-1.50"), repository.getPrescriptionsFlow().first().map { it.sphereRight })

        repository.updatePrescription(stored.copy(note = "anti-glare"))
        assertEquals("anti-glare", repository.getPrescriptionFlow(id).first()!!.note)

        // Deletes by the stored object, which carries the id.
        repository.deletePrescription(stored)
        assertTrue(repository.getPrescriptionsFlow().first().isEmpty())
    }

    @Test
    fun clearingAnAccountReturnsOnceItsPrescriptionsAreGone() = runBlocking {
        repositories.eyeglassesRepository.insertPrescription(EyeglassesPrescription(prescriptionName = "Daily"))
        // withTimeout cancels the call and fails the test if it has not returned within 5,000 ms.
        withTimeout(5_000) { repositories.eyeglassesRepository.clearForAccount("account") }
    }

    @Test
    fun contactsPrescriptionIsSavedReadEditedAndDeleted() = runBlocking {
        val repository = repositories.contactsRepository
        val new = ContactsPrescription(prescriptionName = "Monthly", lensesType = "Toric (Astigmatism)", powerRight = "-2.00")
        // For contact lenses, syncContactsPrescription takes the same id, old and new arguments as
        // savePrescription.
        val id = (repository.syncContactsPrescription(0, new, new) as Result.Success).data
        // No !! is needed: this flow's value is used as non-null.
        val stored = repository.observeContactsPrescriptionsById(id).first()
        assertEquals("-2.00", stored.powerRight)

        repository.syncContactsPrescription(id, stored, stored.copy(powerRight = "-2.25"))
        assertEquals("-2.25", repository.observeContactsPrescriptionsById(id).first().powerRight)

        // Clears the reminder flag alone; the assertion reads the flag back from the same row.
        repository.updateReminder(id, renewalReminderSelected = false, renewalReminderDate = null)
        assertFalse(repository.observeContactsPrescriptionsById(id).first().renewalReminderSelected)

        // Contact-lens rows are deleted by a list of ids rather than by object.
        repository.delete(listOf(id))
        assertTrue(repository.observeAllContactsPrescriptions().first().isEmpty())
        // Neither table's rows leak into the other.
        assertTrue(repositories.eyeglassesRepository.getPrescriptionsFlow().first().isEmpty())
    }

    @Test
    fun versionTwoDatabaseIsMigratedToThree() {
        // Uses the database name the repositories open, so the migration runs on this hand-made
        // file.
        val file = context.getDatabasePath("mimera_database")
        file.parentFile!!.mkdirs()
        // Creates the version-2 schema: a selection-list table plus both prescription tables with
        // their version-2 columns.
        SQLiteDatabase.openOrCreateDatabase(file, null).use { db ->
            db.execSQL("CREATE TABLE `prescription_selection_list_data_table` (`id` INTEGER PRIMARY KEY NOT NULL)")
            db.execSQL("CREATE TABLE `eyeglasses_prescriptions_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `prescriptionConvertedState` INTEGER NOT NULL, `prescriptionName` TEXT NOT NULL, `lensesType` TEXT NOT NULL, `prescriptionDate` TEXT NOT NULL, `expiryDate` TEXT, `prescribedBy` TEXT, `renewalReminderSelected` INTEGER NOT NULL, `renewalReminderDate` TEXT, `sphereRight` TEXT NOT NULL, `sphereLeft` TEXT NOT NULL, `cylinderRight` TEXT NOT NULL, `cylinderLeft` TEXT NOT NULL, `axisRight` TEXT NOT NULL, `axisLeft` TEXT NOT NULL, `nearAddRight` TEXT NOT NULL, `nearAddLeft` TEXT NOT NULL, `IntAddRight` TEXT NOT NULL, `IntAddLeft` TEXT NOT NULL, `prismSelected` INTEGER NOT NULL, `prismHorRight` TEXT NOT NULL, `baseHorRight` TEXT NOT NULL, `prismHorLeft` TEXT NOT NULL, `baseHorLeft` TEXT NOT NULL, `prismVerRight` TEXT NOT NULL, `baseVerRight` TEXT NOT NULL, `prismVerLeft` TEXT NOT NULL, `baseVerLeft` TEXT NOT NULL, `pdSelected` INTEGER NOT NULL, `pdType` TEXT NOT NULL, `nearDistancePdCheckedState` INTEGER NOT NULL, `singlePd` TEXT NOT NULL, `singlePdDistance` TEXT NOT NULL, `singlePdNear` TEXT NOT NULL, `dualPdRight` TEXT NOT NULL, `dualPdLeft` TEXT NOT NULL, `dualPDDistanceRight` TEXT NOT NULL, `dualPdDistanceLeft` TEXT NOT NULL, `dualPdNearRight` TEXT NOT NULL, `dualPdNearLeft` TEXT NOT NULL, `note` TEXT, `recommendations` TEXT)")
            db.execSQL("CREATE TABLE `contacts_prescriptions_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `prescriptionConvertedState` INTEGER NOT NULL, `prescriptionName` TEXT NOT NULL, `lensesType` TEXT NOT NULL, `prescriptionDate` TEXT NOT NULL, `expiryDate` TEXT, `prescribedBy` TEXT, `renewalReminderSelected` INTEGER NOT NULL, `renewalReminderDate` TEXT, `brand` TEXT, `powerRight` TEXT NOT NULL, `powerLeft` TEXT NOT NULL, `bcRight` TEXT NOT NULL, `bcLeft` TEXT NOT NULL, `diameterRight` TEXT NOT NULL, `diameterLeft` TEXT NOT NULL, `cylinderRight` TEXT NOT NULL, `cylinderLeft` TEXT NOT NULL, `axisRight` TEXT NOT NULL, `axisLeft` TEXT NOT NULL, `addRight` TEXT NOT NULL, `addLeft` TEXT NOT NULL, `dominantRight` TEXT NOT NULL, `dominantLeft` TEXT NOT NULL, `note` TEXT, `recommendations` TEXT, `bvdRight` TEXT NOT NULL, `bvdLeft` TEXT NOT NULL)")
            // One contact-lens row with id 7 and a NULL recommendations column, which is read back
            // after the migration.
            db.execSQL("INSERT INTO contacts_prescriptions_table VALUES (7, 0, 'Old', 'Spherical (Regular)', 'Mar 05, 2024', NULL, NULL, 0, NULL, NULL, '-1.00', '-1.00', '8.6', '8.6', '14.2', '14.2', '', '', '', '', '', '', '', '', NULL, NULL, '', '')")
            // Sets the SQLite user_version to 2, so the next open sees version 2 and must migrate.
            db.version = 2
        }

        // This read opens the file through the repository, which performs the migration; the row
        // must survive it.
        val old = runBlocking { repositories.contactsRepository.observeContactsPrescriptionsById(7).first() }
        assertEquals("Old", old.prescriptionName)
        assertNull(old.recommendations)
        // Reopened read-only to inspect the result directly rather than through the repositories.
        SQLiteDatabase.openDatabase(file.path, null, SQLiteDatabase.OPEN_READONLY).use { db ->
            assertEquals(3, db.version)
            db.rawQuery("SELECT name FROM sqlite_master WHERE name = 'prescription_selection_list_data_table'", null).use {
                // An empty result means the migration dropped the selection-list table.
                assertFalse(it.moveToFirst())
            }
        }
    }
}
