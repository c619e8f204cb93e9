/*
 * Maps EyeglassesPrescription entities to rows of eyeglasses_prescriptions_table and back. The
 * constructor builds the statements once. insert, update and delete pass a whole entity to an
 * adapter whose bind method fills 42 columns by position, while updateReminder and deleteByIds
 * bind plain values themselves. The two readers rebuild entities column by column, sending pdType
 * and recommendations through the same PrescriptionConverter that the binders use for writing. The
 * SQL column lists, both binders and both readers describe one column layout, so a schema change
 * must touch all of them together. Every write commits or rolls back on its own, and no call here
 * spans several writes.
 */
package app.prescription.dao;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.contacts.prescription.EyeglassesPrescription;
import app.prescription.PrescriptionConverter;
import app.prescription.model.PdType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

/**
 * Room DAO for eyeglasses_prescriptions_table. Each write takes a Continuation and runs through
 * CoroutinesRoom.execute in its own transaction. Reads return Flows that re-query when the table
 * changes.
 */
public final class EyeglassesPrescriptionDaoImpl implements EyeglassesPrescriptionDao {
    /**
     * Every adapter, shared statement, flow and transaction in this class runs against this one
     * database. The class opens no connection and closes none.
     */
    private final RoomDatabase __db;
    /**
     * A single converter instance serves both writes and reads of pdType and recommendations.
     */
    private final PrescriptionConverter converters = new PrescriptionConverter();
    /**
     * Built in the constructor with its own INSERT text and binder. Only insert uses it, through
     * insertAndReturnId, which fills the statement via the binder and hands back the rowid SQLite
     * reports.
     */
    private final EntityInsertionAdapter<EyeglassesPrescription> __insertionAdapterOfEyeglassesPrescription;
    /**
     * Its DELETE binds the id alone, so delete needs only an entity whose id points at the row.
     * The other 41 fields of the passed entity play no part.
     */
    private final EntityDeletionOrUpdateAdapter<EyeglassesPrescription> __deletionAdapterOfEyeglassesPrescription;
    /**
     * Its UPDATE binds 43 values: the 42 columns in insert order, then the id again for the WHERE
     * clause. update is its only caller in this class.
     */
    private final EntityDeletionOrUpdateAdapter<EyeglassesPrescription> __updateAdapterOfEyeglassesPrescription;
    /**
     * Shared statements are compiled once and handed out to each call through acquire and release.
     */
    private final SharedSQLiteStatement __preparedStmtOfUpdateReminder;
    /**
     * Its SQL has no WHERE clause, so executing it removes every row of the table at once, with no
     * per-row selection.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    /**
     * Every adapter and shared statement is tied to this database, and its SQL is compiled on
     * first use rather than here.
     */
    public EyeglassesPrescriptionDaoImpl(RoomDatabase __db) {
        // The adapters and statements below are anonymous subclasses that supply only SQL text
        // and, for the entity adapters, a binder. Compiling and running them is left to their Room
        // base classes and to the methods further down.
        this.__db = __db;
        // The binder below and the column list in createQuery are read together: placeholder n in
        // the VALUES list gets whatever bind puts at index n, so the first placeholder, wrapped in
        // nullif, receives the id.
        this.__insertionAdapterOfEyeglassesPrescription = new EntityInsertionAdapter<EyeglassesPrescription>(__db) {
            @Override
            protected String createQuery() {
                // The id placeholder is wrapped in nullif(?, 0), so an entity whose id is 0 stores
                // NULL in `id` and leaves the key to the table, while any other id is stored as
                // given. OR ABORT makes a conflicting row, such as a duplicate id, throw instead
                // of being replaced or skipped.
                return "INSERT OR ABORT INTO `eyeglasses_prescriptions_table` (`id`,`prescriptionConvertedState`,`prescriptionName`,`lensesType`,`prescriptionDate`,`expiryDate`,`prescribedBy`,`renewalReminderSelected`,`renewalReminderDate`,`sphereRight`,`sphereLeft`,`cylinderRight`,`cylinderLeft`,`axisRight`,`axisLeft`,`nearAddRight`,`nearAddLeft`,`IntAddRight`,`IntAddLeft`,`prismSelected`,`prismHorRight`,`baseHorRight`,`prismHorLeft`,`baseHorLeft`,`prismVerRight`,`baseVerRight`,`prismVerLeft`,`baseVerLeft`,`pdSelected`,`pdType`,`nearDistancePdCheckedState`,`singlePd`,`singlePdDistance`,`singlePdNear`,`dualPdRight`,`dualPdLeft`,`dualPDDistanceRight`,`dualPdDistanceLeft`,`dualPdNearRight`,`dualPdNearLeft`,`note`,`recommendations`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            protected void bind(SupportSQLiteStatement stmt, EyeglassesPrescription entity) {
                // Placeholders are bound by position, so index n must stay paired with the nth
                // column of the INSERT list. Adding or reordering a column means changing the
                // query, this binder, the update binder and both cursor readers together.
                stmt.bindLong(1, entity.getId());
                // Booleans are stored as 1 or 0, and the readers treat any non-zero integer as
                // true.
                stmt.bindLong(2, entity.getPrescriptionConvertedState() ? 1L : 0L);
                // Columns bound with bindString and no null check need a non-null value from the
                // entity, because Android's statement binding throws on a null string. Only
                // expiryDate, prescribedBy, renewalReminderDate, note and recommendations may be
                // null, and those get bindNull.
                stmt.bindString(3, entity.getPrescriptionName());
                // lensesType is stored as the entity's string with no converter, unlike pdType at
                // index 30, which PrescriptionConverter first turns into text.
                stmt.bindString(4, entity.getLensesType());
                // Dates are bound as the entity's own strings with no parsing or formatting, so
                // the stored text is exactly the text the entity held, and the readers hand it
                // back unchanged.
                stmt.bindString(5, entity.getPrescriptionDate());
                if (entity.getExpiryDate() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, entity.getExpiryDate());
                }
                // Only a null prescribedBy takes the NULL branch. An empty string is bound as an
                // empty string and reads back as one, so null and empty stay distinct through a
                // round trip.
                if (entity.getPrescribedBy() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, entity.getPrescribedBy());
                }
                // The reminder flag and date at 8 and 9 are the same two columns updateReminder
                // writes on its own. Both paths store the flag as 1 or 0, so a row written by
                // either reads back with the same check.
                stmt.bindLong(8, entity.getRenewalReminderSelected() ? 1L : 0L);
                if (entity.getRenewalReminderDate() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, entity.getRenewalReminderDate());
                }
                // Indexes 10 to 19 take the sphere, cylinder, axis, near add and Int add values as
                // right-then-left pairs. Every one is a string, so swapping two lines here would
                // store one eye's value in the other eye's column without any error.
                stmt.bindString(10, entity.getSphereRight());
                stmt.bindString(11, entity.getSphereLeft());
                stmt.bindString(12, entity.getCylinderRight());
                stmt.bindString(13, entity.getCylinderLeft());
                stmt.bindString(14, entity.getAxisRight());
                stmt.bindString(15, entity.getAxisLeft());
                stmt.bindString(16, entity.getNearAddRight());
                stmt.bindString(17, entity.getNearAddLeft());
                stmt.bindString(18, entity.getIntAddRight());
                stmt.bindString(19, entity.getIntAddLeft());
                // The prism flag sits at 20. Indexes 21 to 28 hold the horizontal, then vertical,
                // prism and base values, right eye before left in each direction, matching the
                // column list.
                stmt.bindLong(20, entity.getPrismSelected() ? 1L : 0L);
                stmt.bindString(21, entity.getPrismHorRight());
                stmt.bindString(22, entity.getBaseHorRight());
                stmt.bindString(23, entity.getPrismHorLeft());
                stmt.bindString(24, entity.getBaseHorLeft());
                stmt.bindString(25, entity.getPrismVerRight());
                stmt.bindString(26, entity.getBaseVerRight());
                stmt.bindString(27, entity.getPrismVerLeft());
                stmt.bindString(28, entity.getBaseVerLeft());
                // pdSelected at 29 and nearDistancePdCheckedState at 31 are flags bound as 1 or 0.
                // pdType sits between them at 30 and is the only PdType value in the row.
                stmt.bindLong(29, entity.getPdSelected() ? 1L : 0L);
                // pdType is stored in the converter's string form and read back through
                // stringToPdType, so the two converter methods must round-trip every PdType value.
                stmt.bindString(30, EyeglassesPrescriptionDaoImpl.this.converters.pdTypeToString(entity.getPdType()));
                stmt.bindLong(31, entity.getNearDistancePdCheckedState() ? 1L : 0L);
                // Indexes 32 to 40 carry the single and dual PD values as plain text. None of them
                // goes through the converter, which here handles only pdType and recommendations.
                stmt.bindString(32, entity.getSinglePd());
                stmt.bindString(33, entity.getSinglePdDistance());
                stmt.bindString(34, entity.getSinglePdNear());
                stmt.bindString(35, entity.getDualPdRight());
                stmt.bindString(36, entity.getDualPdLeft());
                stmt.bindString(37, entity.getDualPDDistanceRight());
                stmt.bindString(38, entity.getDualPdDistanceLeft());
                stmt.bindString(39, entity.getDualPdNearRight());
                stmt.bindString(40, entity.getDualPdNearLeft());
                // note is bound like the other nullable strings at 6, 7 and 9: NULL for null, the
                // text otherwise.
                if (entity.getNote() == null) {
                    stmt.bindNull(41);
                } else {
                    stmt.bindString(41, entity.getNote());
                }
                // A null recommendations list is stored as SQL NULL and read back as null, not as
                // an empty list. A non-null list, even an empty one, goes through listToJson.
                String _tmp = entity.getRecommendations() == null ? null : EyeglassesPrescriptionDaoImpl.this.converters.listToJson(entity.getRecommendations());
                // This test also catches a null coming back from listToJson itself, so in that
                // case the column is written as NULL as well.
                if (_tmp == null) {
                    stmt.bindNull(42);
                } else {
                    stmt.bindString(42, _tmp);
                }
            }
        };
        // delete reaches this adapter through handle. Because only the id is bound, an entity that
        // was read earlier and edited since still removes its row.
        this.__deletionAdapterOfEyeglassesPrescription = new EntityDeletionOrUpdateAdapter<EyeglassesPrescription>(__db) {
            @Override
            protected String createQuery() {
                // Only the id of the passed entity is used and its other fields are ignored. An id
                // with no row deletes nothing and raises no error.
                return "DELETE FROM `eyeglasses_prescriptions_table` WHERE `id` = ?";
            }

            @Override
            protected void bind(SupportSQLiteStatement stmt, EyeglassesPrescription entity) {
                // An entity whose id is still 0 matches no row stored by this DAO's insert,
                // because that insert writes NULL instead of a passed 0 and lets the table choose
                // the key. Deleting such an entity therefore changes nothing.
                stmt.bindLong(1, entity.getId());
            }
        };
        // update reaches this adapter through handle, which binds the entity with the method below
        // and runs the UPDATE once.
        this.__updateAdapterOfEyeglassesPrescription = new EntityDeletionOrUpdateAdapter<EyeglassesPrescription>(__db) {
            @Override
            protected String createQuery() {
                // The row is found by the id it already has. SET and WHERE both take the same id,
                // so the key never changes through this statement. A missing row updates nothing
                // and raises no error. OR ABORT makes a constraint conflict throw.
                return "UPDATE OR ABORT `eyeglasses_prescriptions_table` SET `id` = ?,`prescriptionConvertedState` = ?,`prescriptionName` = ?,`lensesType` = ?,`prescriptionDate` = ?,`expiryDate` = ?,`prescribedBy` = ?,`renewalReminderSelected` = ?,`renewalReminderDate` = ?,`sphereRight` = ?,`sphereLeft` = ?,`cylinderRight` = ?,`cylinderLeft` = ?,`axisRight` = ?,`axisLeft` = ?,`nearAddRight` = ?,`nearAddLeft` = ?,`IntAddRight` = ?,`IntAddLeft` = ?,`prismSelected` = ?,`prismHorRight` = ?,`baseHorRight` = ?,`prismHorLeft` = ?,`baseHorLeft` = ?,`prismVerRight` = ?,`baseVerRight` = ?,`prismVerLeft` = ?,`baseVerLeft` = ?,`pdSelected` = ?,`pdType` = ?,`nearDistancePdCheckedState` = ?,`singlePd` = ?,`singlePdDistance` = ?,`singlePdNear` = ?,`dualPdRight` = ?,`dualPdLeft` = ?,`dualPDDistanceRight` = ?,`dualPdDistanceLeft` = ?,`dualPdNearRight` = ?,`dualPdNearLeft` = ?,`note` = ?,`recommendations` = ? WHERE `id` = ?";
            }

            @Override
            protected void bind(SupportSQLiteStatement stmt, EyeglassesPrescription entity) {
                // An entity that still holds id 0 gives SET id = 0 with WHERE id = 0. Since insert
                // never stores a passed 0 as given, such an entity updates no row it inserted, and
                // no error is raised.
                stmt.bindLong(1, entity.getId());
                stmt.bindLong(2, entity.getPrescriptionConvertedState() ? 1L : 0L);
                // Indexes 1 to 42 repeat the insert binder line for line, because the SET list
                // names the columns in the insert order. Only index 43 is extra, so any change to
                // one binder is needed in the other.
                stmt.bindString(3, entity.getPrescriptionName());
                stmt.bindString(4, entity.getLensesType());
                stmt.bindString(5, entity.getPrescriptionDate());
                if (entity.getExpiryDate() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, entity.getExpiryDate());
                }
                if (entity.getPrescribedBy() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, entity.getPrescribedBy());
                }
                stmt.bindLong(8, entity.getRenewalReminderSelected() ? 1L : 0L);
                if (entity.getRenewalReminderDate() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, entity.getRenewalReminderDate());
                }
                stmt.bindString(10, entity.getSphereRight());
                stmt.bindString(11, entity.getSphereLeft());
                stmt.bindString(12, entity.getCylinderRight());
                stmt.bindString(13, entity.getCylinderLeft());
                stmt.bindString(14, entity.getAxisRight());
                stmt.bindString(15, entity.getAxisLeft());
                stmt.bindString(16, entity.getNearAddRight());
                stmt.bindString(17, entity.getNearAddLeft());
                stmt.bindString(18, entity.getIntAddRight());
                stmt.bindString(19, entity.getIntAddLeft());
                stmt.bindLong(20, entity.getPrismSelected() ? 1L : 0L);
                stmt.bindString(21, entity.getPrismHorRight());
                stmt.bindString(22, entity.getBaseHorRight());
                stmt.bindString(23, entity.getPrismHorLeft());
                stmt.bindString(24, entity.getBaseHorLeft());
                stmt.bindString(25, entity.getPrismVerRight());
                stmt.bindString(26, entity.getBaseVerRight());
                stmt.bindString(27, entity.getPrismVerLeft());
                stmt.bindString(28, entity.getBaseVerLeft());
                stmt.bindLong(29, entity.getPdSelected() ? 1L : 0L);
                // pdType uses the same converter call as on insert, so a row written by either
                // statement reads back through stringToPdType the same way.
                stmt.bindString(30, EyeglassesPrescriptionDaoImpl.this.converters.pdTypeToString(entity.getPdType()));
                stmt.bindLong(31, entity.getNearDistancePdCheckedState() ? 1L : 0L);
                stmt.bindString(32, entity.getSinglePd());
                stmt.bindString(33, entity.getSinglePdDistance());
                stmt.bindString(34, entity.getSinglePdNear());
                stmt.bindString(35, entity.getDualPdRight());
                stmt.bindString(36, entity.getDualPdLeft());
                stmt.bindString(37, entity.getDualPDDistanceRight());
                stmt.bindString(38, entity.getDualPdDistanceLeft());
                stmt.bindString(39, entity.getDualPdNearRight());
                stmt.bindString(40, entity.getDualPdNearLeft());
                if (entity.getNote() == null) {
                    stmt.bindNull(41);
                } else {
                    stmt.bindString(41, entity.getNote());
                }
                // A null recommendations list here sets the column back to NULL. The list stored
                // earlier is not kept, because every column in the SET list is overwritten.
                String _tmp = entity.getRecommendations() == null ? null : EyeglassesPrescriptionDaoImpl.this.converters.listToJson(entity.getRecommendations());
                if (_tmp == null) {
                    stmt.bindNull(42);
                } else {
                    stmt.bindString(42, _tmp);
                }
                // The 43rd placeholder is the WHERE id. It gets the same value as placeholder 1.
                stmt.bindLong(43, entity.getId());
            }
        };
        // Unlike the entity adapters, a SharedSQLiteStatement has no binder. This one also has no
        // placeholders, so it runs exactly as written.
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM eyeglasses_prescriptions_table";
            }
        };
        // Its three placeholders are flag, date and id, in that order, and updateReminder binds
        // them by those positions. Reordering the SET list would need its binds reordered to
        // match.
        this.__preparedStmtOfUpdateReminder = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Touches only the two reminder columns and leaves the rest of the row as it was.
                // A null date is stored as NULL.
                return "UPDATE eyeglasses_prescriptions_table SET renewalReminderSelected = ?, renewalReminderDate = ? WHERE id = ?";
            }
        };
    }

    // No type converter classes are required by this DAO.
    public static List getRequiredConverters() {
        return Collections.emptyList();
    }

    /**
     * Suspends until the insert commits, then resumes with that rowid as a Long.
     */
    @Override
    public Object insert(final EyeglassesPrescription prescription, Continuation $completion) {
        // The true flag runs the callable in Room's transaction context. The explicit begin and
        // end below still wrap the write, so a failure before setTransactionSuccessful rolls it
        // back.
        return CoroutinesRoom.execute(this.__db, true, new Callable<Long>() {
            @Override
            public Long call() {
                Long _resultLong;
                // The transaction begins before the try, so if beginTransaction itself throws,
                // finally does not call endTransaction for a transaction that never started.
                EyeglassesPrescriptionDaoImpl.this.__db.beginTransaction();
                try {
                    // The value is the rowid SQLite reports for the inserted row.
                    long _result = EyeglassesPrescriptionDaoImpl.this.__insertionAdapterOfEyeglassesPrescription.insertAndReturnId(prescription);
                    // Boxing matches the Callable<Long> result the Continuation resumes with. If
                    // SQLite chose key 12 for the new row, the caller gets 12L, not the 0 it may
                    // have passed in the entity.
                    _resultLong = Long.valueOf(_result);
                    // This line is reached only when the write returns normally. endTransaction in
                    // finally then commits. On an exception it rolls back, and the exception
                    // reaches the caller's coroutine.
                    EyeglassesPrescriptionDaoImpl.this.__db.setTransactionSuccessful();
                    // The return inside try still runs finally before the value leaves call, so
                    // endTransaction commits the row before the caller's coroutine resumes with
                    // the key.
                    return _resultLong;
                } finally {
                    EyeglassesPrescriptionDaoImpl.this.__db.endTransaction();
                }
            }
        }, $completion);
    }

    /**
     * Deletes the row matching the entity's id in its own transaction.
     */
    @Override
    public Object delete(final EyeglassesPrescription item, Continuation $completion) {
        // Structured like insert, but the Callable yields Unit, so the caller resumes with no
        // value once the transaction has ended.
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                // As in insert, the transaction begins outside the try, so a failed begin skips
                // endTransaction.
                EyeglassesPrescriptionDaoImpl.this.__db.beginTransaction();
                try {
                    // handle binds item's id and runs the DELETE. Its row count is not passed on,
                    // so deleting an existing row and deleting a missing one resume the caller the
                    // same way.
                    EyeglassesPrescriptionDaoImpl.this.__deletionAdapterOfEyeglassesPrescription.handle(item);
                    EyeglassesPrescriptionDaoImpl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    EyeglassesPrescriptionDaoImpl.this.__db.endTransaction();
                }
            }
        }, $completion);
    }

    /**
     * Sets only the reminder flag and date of the row with this id. Other columns and other rows
     * are untouched.
     */
    @Override
    public Object updateReminder(final long id, final boolean renewalReminderSelected, final String renewalReminderDate, Continuation $completion) {
        // Only the three values bound below reach the database, so this call never rewrites the
        // other columns, unlike update, which writes all 42 from the entity it is given.
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                // The shared statement is acquired before binding and released in the outer
                // finally. It therefore goes back even if beginTransaction or the update throws.
                SupportSQLiteStatement _stmt = EyeglassesPrescriptionDaoImpl.this.__preparedStmtOfUpdateReminder.acquire();
                // Bind order follows the SQL: flag, then date, then the id for the WHERE clause.
                _stmt.bindLong(1, renewalReminderSelected ? 1L : 0L);
                // A null date clears the stored date. For example, (id 5, false, null) writes 0
                // and NULL into row 5 and leaves its other columns as they were.
                if (renewalReminderDate == null) {
                    _stmt.bindNull(2);
                } else {
                    _stmt.bindString(2, renewalReminderDate);
                }
                // The id goes to the WHERE placeholder. An id with no row makes the UPDATE change
                // nothing, and the call still commits and resumes normally.
                _stmt.bindLong(3, id);
                try {
                    EyeglassesPrescriptionDaoImpl.this.__db.beginTransaction();
                    try {
                        // executeUpdateDelete returns how many rows changed. The count is not
                        // passed on, so the caller only learns that the statement finished.
                        _stmt.executeUpdateDelete();
                        EyeglassesPrescriptionDaoImpl.this.__db.setTransactionSuccessful();
                        Unit unit = Unit.INSTANCE;
                        return unit;
                    } finally {
                        EyeglassesPrescriptionDaoImpl.this.__db.endTransaction();
                    }
                } finally {
                    // After release, acquire can hand the compiled statement out again, so later
                    // calls skip recompiling the SQL.
                    EyeglassesPrescriptionDaoImpl.this.__preparedStmtOfUpdateReminder.release(_stmt);
                }
            }
        }, $completion);
    }

    /**
     * Rewrites every column of the row that matches the entity's id.
     */
    @Override
    public Object update(final EyeglassesPrescription prescription, Continuation $completion) {
        // Same begin, try, commit and end shape as insert and delete, with the update adapter
        // doing the binding.
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                EyeglassesPrescriptionDaoImpl.this.__db.beginTransaction();
                try {
                    // All 42 columns come from the entity, so a caller holding an entity read
                    // before an updateReminder call writes the older reminder values back along
                    // with its other fields.
                    EyeglassesPrescriptionDaoImpl.this.__updateAdapterOfEyeglassesPrescription.handle(prescription);
                    EyeglassesPrescriptionDaoImpl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    EyeglassesPrescriptionDaoImpl.this.__db.endTransaction();
                }
            }
        }, $completion);
    }

    /**
     * Deletes every row whose id is in ids, using one statement in one transaction.
     */
    @Override
    public Object deleteByIds(final List ids, Continuation $completion) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                // The SQL is built on each call because the placeholder count follows the list
                // size. For example, 3 ids give "DELETE FROM eyeglasses_prescriptions_table where
                // id in (?,?,?)".
                StringBuilder _stringBuilder = StringUtil.newStringBuilder();
                _stringBuilder.append("DELETE FROM eyeglasses_prescriptions_table where id in (");
                // appendPlaceholders writes one question mark per id, separated by commas. With an
                // empty list it appends nothing, giving "in ()", which SQLite accepts and which
                // matches no row, so the call deletes nothing and still completes.
                StringUtil.appendPlaceholders(_stringBuilder, ids.size());
                _stringBuilder.append(")");
                // Two calls with lists of the same size build identical text, but each still
                // compiles its own statement below.
                String _sql = _stringBuilder.toString();
                // This statement is compiled fresh rather than shared, since its text changes with
                // the list size.
                SupportSQLiteStatement _stmt = EyeglassesPrescriptionDaoImpl.this.__db.compileStatement(_sql);
                // _argIndex always names the next free placeholder. After three ids it stands at
                // 4, one past the last placeholder, because the loop increments it after every
                // bind.
                int _argIndex = 1;
                // The raw list is treated as List<Long>, so every element must be a non-null Long.
                // A null fails on unboxing and another element type fails with ClassCastException.
                // The index starts at 1 because SQLite parameters are 1-based.
                for (Long id : (List<Long>) ids) {
                    // Repeated ids bind the same value at two placeholders. The IN test matches
                    // that row once, and it is deleted once.
                    _stmt.bindLong(_argIndex, id.longValue());
                    _argIndex++;
                }
                // Binding happens before the transaction starts, and only the execute runs inside
                // it.
                EyeglassesPrescriptionDaoImpl.this.__db.beginTransaction();
                try {
                    // A single DELETE covers every listed id. If it throws, the transaction rolls
                    // back and none of the rows are removed. Otherwise every listed row that
                    // exists goes in the same commit.
                    _stmt.executeUpdateDelete();
                    EyeglassesPrescriptionDaoImpl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    EyeglassesPrescriptionDaoImpl.this.__db.endTransaction();
                }
            }
        }, $completion);
    }

    /**
     * Emits the row with this id, or null when there is none. It re-emits whenever anything in
     * eyeglasses_prescriptions_table changes, not only this row.
     */
    @Override
    public Flow<EyeglassesPrescription> getById(final long id) {
        // acquire takes the SQL and its placeholder count, 1 here for the id. getAll passes 0
        // because its query has no parameters.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * from eyeglasses_prescriptions_table WHERE id = ?", 1);
        // The id is bound once here, and every re-run of the flow reuses this same bound query.
        _statement.bindLong(1, id);
        // false means the query is not wrapped in a transaction. The table name array is what Room
        // watches to decide when to re-run the query.
        return CoroutinesRoom.createFlow(this.__db, false, new String[]{"eyeglasses_prescriptions_table"}, new Callable<EyeglassesPrescription>() {
            // The query is released once the flow's callable is collected.
            @Override
            protected void finalize() {
                _statement.release();
            }

            @Override
            public EyeglassesPrescription call() {
                // false reads rows straight from the query's cursor instead of copying them into
                // memory first, and null passes no cancellation signal.
                Cursor _cursor = DBUtil.query(EyeglassesPrescriptionDaoImpl.this.__db, _statement, false, null);
                EyeglassesPrescription eyeglassesPrescription;
                try {
                    // Columns are looked up by name, so the order that SELECT * returns does not
                    // matter. A renamed or missing column makes this throw at read time.
                    int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    // Indexes come from the live cursor's column names, not from the binder
                    // positions, so they need not match 1 to 42 for the reads to work.
                    int _cursorIndexOfPrescriptionConverted = CursorUtil.getColumnIndexOrThrow(_cursor, "prescriptionConvertedState");
                    int _cursorIndexOfPrescriptionName = CursorUtil.getColumnIndexOrThrow(_cursor, "prescriptionName");
                    int _cursorIndexOfLensesType = CursorUtil.getColumnIndexOrThrow(_cursor, "lensesType");
                    int _cursorIndexOfPrescriptionDate = CursorUtil.getColumnIndexOrThrow(_cursor, "prescriptionDate");
                    int _cursorIndexOfExpiryDate = CursorUtil.getColumnIndexOrThrow(_cursor, "expiryDate");
                    int _cursorIndexOfPrescribedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "prescribedBy");
                    int _cursorIndexOfRenewalReminderSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "renewalReminderSelected");
                    int _cursorIndexOfRenewalReminderDate = CursorUtil.getColumnIndexOrThrow(_cursor, "renewalReminderDate");
                    int _cursorIndexOfSphereRight = CursorUtil.getColumnIndexOrThrow(_cursor, "sphereRight");
                    int _cursorIndexOfSphereLeft = CursorUtil.getColumnIndexOrThrow(_cursor, "sphereLeft");
                    int _cursorIndexOfCylinderRight = CursorUtil.getColumnIndexOrThrow(_cursor, "cylinderRight");
                    int _cursorIndexOfCylinderLeft = CursorUtil.getColumnIndexOrThrow(_cursor, "cylinderLeft");
                    int _cursorIndexOfAxisRight = CursorUtil.getColumnIndexOrThrow(_cursor, "axisRight");
                    int _cursorIndexOfAxisLeft = CursorUtil.getColumnIndexOrThrow(_cursor, "axisLeft");
                    int _cursorIndexOfNearAddRight = CursorUtil.getColumnIndexOrThrow(_cursor, "nearAddRight");
                    int _cursorIndexOfNearAddLeft = CursorUtil.getColumnIndexOrThrow(_cursor, "nearAddLeft");
                    int _cursorIndexOfIntAddRight = CursorUtil.getColumnIndexOrThrow(_cursor, "IntAddRight");
                    int _cursorIndexOfIntAddLeft = CursorUtil.getColumnIndexOrThrow(_cursor, "IntAddLeft");
                    int _cursorIndexOfPrismSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "prismSelected");
                    int _cursorIndexOfPrismHorRight = CursorUtil.getColumnIndexOrThrow(_cursor, "prismHorRight");
                    int _cursorIndexOfBaseHorRight = CursorUtil.getColumnIndexOrThrow(_cursor, "baseHorRight");
                    int _cursorIndexOfPrismHorLeft = CursorUtil.getColumnIndexOrThrow(_cursor, "prismHorLeft");
                    int _cursorIndexOfBaseHorLeft = CursorUtil.getColumnIndexOrThrow(_cursor, "baseHorLeft");
                    int _cursorIndexOfPrismVerRight = CursorUtil.getColumnIndexOrThrow(_cursor, "prismVerRight");
                    int _cursorIndexOfBaseVerRight = CursorUtil.getColumnIndexOrThrow(_cursor, "baseVerRight");
                    int _cursorIndexOfPrismVerLeft = CursorUtil.getColumnIndexOrThrow(_cursor, "prismVerLeft");
                    int _cursorIndexOfBaseVerLeft = CursorUtil.getColumnIndexOrThrow(_cursor, "baseVerLeft");
                    int _cursorIndexOfPdSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "pdSelected");
                    int _cursorIndexOfPdType = CursorUtil.getColumnIndexOrThrow(_cursor, "pdType");
                    int _cursorIndexOfNearDistancePdCheckedState = CursorUtil.getColumnIndexOrThrow(_cursor, "nearDistancePdCheckedState");
                    int _cursorIndexOfSinglePd = CursorUtil.getColumnIndexOrThrow(_cursor, "singlePd");
                    int _cursorIndexOfSinglePdDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "singlePdDistance");
                    int _cursorIndexOfSinglePdNear = CursorUtil.getColumnIndexOrThrow(_cursor, "singlePdNear");
                    int _cursorIndexOfDualPdRight = CursorUtil.getColumnIndexOrThrow(_cursor, "dualPdRight");
                    int _cursorIndexOfDualPdLeft = CursorUtil.getColumnIndexOrThrow(_cursor, "dualPdLeft");
                    int _cursorIndexOfDualPDDistanceRight = CursorUtil.getColumnIndexOrThrow(_cursor, "dualPDDistanceRight");
                    int _cursorIndexOfDualPdDistanceLeft = CursorUtil.getColumnIndexOrThrow(_cursor, "dualPdDistanceLeft");
                    int _cursorIndexOfDualPdNearRight = CursorUtil.getColumnIndexOrThrow(_cursor, "dualPdNearRight");
                    int _cursorIndexOfDualPdNearLeft = CursorUtil.getColumnIndexOrThrow(_cursor, "dualPdNearLeft");
                    int _cursorIndexOfNote = CursorUtil.getColumnIndexOrThrow(_cursor, "note");
                    int _cursorIndexOfRecommendations = CursorUtil.getColumnIndexOrThrow(_cursor, "recommendations");
                    // Only the first row is used, and any further rows the query returns are
                    // ignored.
                    if (_cursor.moveToFirst()) {
                        // The entity is built through its constructor in one step, so all 42
                        // values are first read into locals.
                        long _tmpId = _cursor.getLong(_cursorIndexOfId);
                        boolean _tmpPrescriptionConverted = _cursor.getInt(_cursorIndexOfPrescriptionConverted) != 0;
                        String _tmpPrescriptionName = _cursor.getString(_cursorIndexOfPrescriptionName);
                        String _tmpLensesType = _cursor.getString(_cursorIndexOfLensesType);
                        String _tmpPrescriptionDate = _cursor.getString(_cursorIndexOfPrescriptionDate);
                        // Nullable columns are checked with isNull first. The rest are read
                        // directly, matching the non-null binding on write.
                        String _tmpExpiryDate = _cursor.isNull(_cursorIndexOfExpiryDate) ? null : _cursor.getString(_cursorIndexOfExpiryDate);
                        String _tmpPrescribedBy = _cursor.isNull(_cursorIndexOfPrescribedBy) ? null : _cursor.getString(_cursorIndexOfPrescribedBy);
                        boolean _tmpRenewalReminderSelected = _cursor.getInt(_cursorIndexOfRenewalReminderSelected) != 0;
                        String _tmpRenewalReminderDate = _cursor.isNull(_cursorIndexOfRenewalReminderDate) ? null : _cursor.getString(_cursorIndexOfRenewalReminderDate);
                        String _tmpSphereRight = _cursor.getString(_cursorIndexOfSphereRight);
                        String _tmpSphereLeft = _cursor.getString(_cursorIndexOfSphereLeft);
                        String _tmpCylinderRight = _cursor.getString(_cursorIndexOfCylinderRight);
                        String _tmpCylinderLeft = _cursor.getString(_cursorIndexOfCylinderLeft);
                        String _tmpAxisRight = _cursor.getString(_cursorIndexOfAxisRight);
                        String _tmpAxisLeft = _cursor.getString(_cursorIndexOfAxisLeft);
                        String _tmpNearAddRight = _cursor.getString(_cursorIndexOfNearAddRight);
                        String _tmpNearAddLeft = _cursor.getString(_cursorIndexOfNearAddLeft);
                        String _tmpIntAddRight = _cursor.getString(_cursorIndexOfIntAddRight);
                        String _tmpIntAddLeft = _cursor.getString(_cursorIndexOfIntAddLeft);
                        boolean _tmpPrismSelected = _cursor.getInt(_cursorIndexOfPrismSelected) != 0;
                        String _tmpPrismHorRight = _cursor.getString(_cursorIndexOfPrismHorRight);
                        String _tmpBaseHorRight = _cursor.getString(_cursorIndexOfBaseHorRight);
                        String _tmpPrismHorLeft = _cursor.getString(_cursorIndexOfPrismHorLeft);
                        String _tmpBaseHorLeft = _cursor.getString(_cursorIndexOfBaseHorLeft);
                        String _tmpPrismVerRight = _cursor.getString(_cursorIndexOfPrismVerRight);
                        String _tmpBaseVerRight = _cursor.getString(_cursorIndexOfBaseVerRight);
                        String _tmpPrismVerLeft = _cursor.getString(_cursorIndexOfPrismVerLeft);
                        String _tmpBaseVerLeft = _cursor.getString(_cursorIndexOfBaseVerLeft);
                        boolean _tmpPdSelected = _cursor.getInt(_cursorIndexOfPdSelected) != 0;
                        // The pdType text goes to stringToPdType with no null check, unlike the
                        // nullable columns above, so every row is expected to hold the text
                        // pdTypeToString produced.
                        PdType _tmpPdType = EyeglassesPrescriptionDaoImpl.this.converters.stringToPdType(_cursor.getString(_cursorIndexOfPdType));
                        boolean _tmpNearDistancePdCheckedState = _cursor.getInt(_cursorIndexOfNearDistancePdCheckedState) != 0;
                        String _tmpSinglePd = _cursor.getString(_cursorIndexOfSinglePd);
                        String _tmpSinglePdDistance = _cursor.getString(_cursorIndexOfSinglePdDistance);
                        String _tmpSinglePdNear = _cursor.getString(_cursorIndexOfSinglePdNear);
                        String _tmpDualPdRight = _cursor.getString(_cursorIndexOfDualPdRight);
                        String _tmpDualPdLeft = _cursor.getString(_cursorIndexOfDualPdLeft);
                        String _tmpDualPDDistanceRight = _cursor.getString(_cursorIndexOfDualPDDistanceRight);
                        String _tmpDualPdDistanceLeft = _cursor.getString(_cursorIndexOfDualPdDistanceLeft);
                        String _tmpDualPdNearRight = _cursor.getString(_cursorIndexOfDualPdNearRight);
                        String _tmpDualPdNearLeft = _cursor.getString(_cursorIndexOfDualPdNearLeft);
                        String _tmpNote = _cursor.isNull(_cursorIndexOfNote) ? null : _cursor.getString(_cursorIndexOfNote);
                        String _tmp = _cursor.isNull(_cursorIndexOfRecommendations) ? null : _cursor.getString(_cursorIndexOfRecommendations);
                        // A NULL column skips the converter and stays null, while stored text,
                        // even the text of an empty list, goes through jsonToList.
                        List _tmpRecommendations = _tmp == null ? null : EyeglassesPrescriptionDaoImpl.this.converters.jsonToList(_tmp);
                        // Arguments follow the entity constructor's parameter order, which matches
                        // the column order of the insert.
                        eyeglassesPrescription = new EyeglassesPrescription(_tmpId, _tmpPrescriptionConverted, _tmpPrescriptionName, _tmpLensesType, _tmpPrescriptionDate, _tmpExpiryDate, _tmpPrescribedBy, _tmpRenewalReminderSelected, _tmpRenewalReminderDate, _tmpSphereRight, _tmpSphereLeft, _tmpCylinderRight, _tmpCylinderLeft, _tmpAxisRight, _tmpAxisLeft, _tmpNearAddRight, _tmpNearAddLeft, _tmpIntAddRight, _tmpIntAddLeft, _tmpPrismSelected, _tmpPrismHorRight, _tmpBaseHorRight, _tmpPrismHorLeft, _tmpBaseHorLeft, _tmpPrismVerRight, _tmpBaseVerRight, _tmpPrismVerLeft, _tmpBaseVerLeft, _tmpPdSelected, _tmpPdType, _tmpNearDistancePdCheckedState, _tmpSinglePd, _tmpSinglePdDistance, _tmpSinglePdNear, _tmpDualPdRight, _tmpDualPdLeft, _tmpDualPDDistanceRight, _tmpDualPdDistanceLeft, _tmpDualPdNearRight, _tmpDualPdNearLeft, _tmpNote, _tmpRecommendations);
                    } else {
                        // A missing row emits null rather than throwing.
                        eyeglassesPrescription = null;
                    }
                } finally {
                    // Closing here runs before a value is returned or an exception leaves call, so
                    // each run of the query frees its cursor.
                    _cursor.close();
                }
                // A null returned here is emitted like any entity, so collectors of getById see
                // null, for example after the row is deleted while they are still collecting.
                return eyeglassesPrescription;
            }
        });
    }

    /**
     * Emits all rows, highest id first, and re-emits on every change to the table. An empty table
     * emits an empty list, not null.
     */
    @Override
    public Flow<List<EyeglassesPrescription>> getAll() {
        // The statement is acquired once per getAll call and reused by every re-run of the flow.
        // With no placeholders, there is nothing to bind.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * from eyeglasses_prescriptions_table ORDER BY id DESC", 0);
        return CoroutinesRoom.createFlow(this.__db, false, new String[]{"eyeglasses_prescriptions_table"}, new Callable<List<EyeglassesPrescription>>() {
            // The query is released once the flow's callable is collected.
            @Override
            protected void finalize() {
                _statement.release();
            }

            @Override
            public List<EyeglassesPrescription> call() {
                // Each table change makes the flow call this again, opening a fresh cursor over
                // the whole table in id DESC order.
                Cursor _cursor = DBUtil.query(EyeglassesPrescriptionDaoImpl.this.__db, _statement, false, null);
                List<EyeglassesPrescription> _result;
                try {
                    // Lookups happen once per run, before the loop, so each row reads by the
                    // stored indexes without searching the column names again.
                    int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    int _cursorIndexOfPrescriptionConverted = CursorUtil.getColumnIndexOrThrow(_cursor, "prescriptionConvertedState");
                    int _cursorIndexOfPrescriptionName = CursorUtil.getColumnIndexOrThrow(_cursor, "prescriptionName");
                    int _cursorIndexOfLensesType = CursorUtil.getColumnIndexOrThrow(_cursor, "lensesType");
                    int _cursorIndexOfPrescriptionDate = CursorUtil.getColumnIndexOrThrow(_cursor, "prescriptionDate");
                    int _cursorIndexOfExpiryDate = CursorUtil.getColumnIndexOrThrow(_cursor, "expiryDate");
                    int _cursorIndexOfPrescribedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "prescribedBy");
                    int _cursorIndexOfRenewalReminderSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "renewalReminderSelected");
                    int _cursorIndexOfRenewalReminderDate = CursorUtil.getColumnIndexOrThrow(_cursor, "renewalReminderDate");
                    int _cursorIndexOfSphereRight = CursorUtil.getColumnIndexOrThrow(_cursor, "sphereRight");
                    int _cursorIndexOfSphereLeft = CursorUtil.getColumnIndexOrThrow(_cursor, "sphereLeft");
                    int _cursorIndexOfCylinderRight = CursorUtil.getColumnIndexOrThrow(_cursor, "cylinderRight");
                    int _cursorIndexOfCylinderLeft = CursorUtil.getColumnIndexOrThrow(_cursor, "cylinderLeft");
                    int _cursorIndexOfAxisRight = CursorUtil.getColumnIndexOrThrow(_cursor, "axisRight");
                    int _cursorIndexOfAxisLeft = CursorUtil.getColumnIndexOrThrow(_cursor, "axisLeft");
                    int _cursorIndexOfNearAddRight = CursorUtil.getColumnIndexOrThrow(_cursor, "nearAddRight");
                    int _cursorIndexOfNearAddLeft = CursorUtil.getColumnIndexOrThrow(_cursor, "nearAddLeft");
                    int _cursorIndexOfIntAddRight = CursorUtil.getColumnIndexOrThrow(_cursor, "IntAddRight");
                    int _cursorIndexOfIntAddLeft = CursorUtil.getColumnIndexOrThrow(_cursor, "IntAddLeft");
                    int _cursorIndexOfPrismSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "prismSelected");
                    int _cursorIndexOfPrismHorRight = CursorUtil.getColumnIndexOrThrow(_cursor, "prismHorRight");
                    int _cursorIndexOfBaseHorRight = CursorUtil.getColumnIndexOrThrow(_cursor, "baseHorRight");
                    int _cursorIndexOfPrismHorLeft = CursorUtil.getColumnIndexOrThrow(_cursor, "prismHorLeft");
                    int _cursorIndexOfBaseHorLeft = CursorUtil.getColumnIndexOrThrow(_cursor, "baseHorLeft");
                    int _cursorIndexOfPrismVerRight = CursorUtil.getColumnIndexOrThrow(_cursor, "prismVerRight");
                    int _cursorIndexOfBaseVerRight = CursorUtil.getColumnIndexOrThrow(_cursor, "baseVerRight");
                    int _cursorIndexOfPrismVerLeft = CursorUtil.getColumnIndexOrThrow(_cursor, "prismVerLeft");
                    int _cursorIndexOfBaseVerLeft = CursorUtil.getColumnIndexOrThrow(_cursor, "baseVerLeft");
                    int _cursorIndexOfPdSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "pdSelected");
                    int _cursorIndexOfPdType = CursorUtil.getColumnIndexOrThrow(_cursor, "pdType");
                    int _cursorIndexOfNearDistancePdCheckedState = CursorUtil.getColumnIndexOrThrow(_cursor, "nearDistancePdCheckedState");
                    int _cursorIndexOfSinglePd = CursorUtil.getColumnIndexOrThrow(_cursor, "singlePd");
                    int _cursorIndexOfSinglePdDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "singlePdDistance");
                    int _cursorIndexOfSinglePdNear = CursorUtil.getColumnIndexOrThrow(_cursor, "singlePdNear");
                    int _cursorIndexOfDualPdRight = CursorUtil.getColumnIndexOrThrow(_cursor, "dualPdRight");
                    int _cursorIndexOfDualPdLeft = CursorUtil.getColumnIndexOrThrow(_cursor, "dualPdLeft");
                    int _cursorIndexOfDualPDDistanceRight = CursorUtil.getColumnIndexOrThrow(_cursor, "dualPDDistanceRight");
                    int _cursorIndexOfDualPdDistanceLeft = CursorUtil.getColumnIndexOrThrow(_cursor, "dualPdDistanceLeft");
                    int _cursorIndexOfDualPdNearRight = CursorUtil.getColumnIndexOrThrow(_cursor, "dualPdNearRight");
                    int _cursorIndexOfDualPdNearLeft = CursorUtil.getColumnIndexOrThrow(_cursor, "dualPdNearLeft");
                    int _cursorIndexOfNote = CursorUtil.getColumnIndexOrThrow(_cursor, "note");
                    int _cursorIndexOfRecommendations = CursorUtil.getColumnIndexOrThrow(_cursor, "recommendations");
                    // The list is sized from the row count, so it never grows while filling.
                    _result = new ArrayList<>(_cursor.getCount());
                    // The cursor starts before the first row, so moveToNext visits every row once.
                    // An empty cursor skips the loop.
                    while (_cursor.moveToNext()) {
                        // Each pass reads the current row exactly as getById does, column for
                        // column and with the same converter calls, so a change to one reader is
                        // needed in the other.
                        long _tmpId = _cursor.getLong(_cursorIndexOfId);
                        boolean _tmpPrescriptionConverted = _cursor.getInt(_cursorIndexOfPrescriptionConverted) != 0;
                        String _tmpPrescriptionName = _cursor.getString(_cursorIndexOfPrescriptionName);
                        String _tmpLensesType = _cursor.getString(_cursorIndexOfLensesType);
                        String _tmpPrescriptionDate = _cursor.getString(_cursorIndexOfPrescriptionDate);
                        String _tmpExpiryDate = _cursor.isNull(_cursorIndexOfExpiryDate) ? null : _cursor.getString(_cursorIndexOfExpiryDate);
                        String _tmpPrescribedBy = _cursor.isNull(_cursorIndexOfPrescribedBy) ? null : _cursor.getString(_cursorIndexOfPrescribedBy);
                        boolean _tmpRenewalReminderSelected = _cursor.getInt(_cursorIndexOfRenewalReminderSelected) != 0;
                        String _tmpRenewalReminderDate = _cursor.isNull(_cursorIndexOfRenewalReminderDate) ? null : _cursor.getString(_cursorIndexOfRenewalReminderDate);
                        String _tmpSphereRight = _cursor.getString(_cursorIndexOfSphereRight);
                        String _tmpSphereLeft = _cursor.getString(_cursorIndexOfSphereLeft);
                        String _tmpCylinderRight = _cursor.getString(_cursorIndexOfCylinderRight);
                        String _tmpCylinderLeft = _cursor.getString(_cursorIndexOfCylinderLeft);
                        String _tmpAxisRight = _cursor.getString(_cursorIndexOfAxisRight);
                        String _tmpAxisLeft = _cursor.getString(_cursorIndexOfAxisLeft);
                        String _tmpNearAddRight = _cursor.getString(_cursorIndexOfNearAddRight);
                        String _tmpNearAddLeft = _cursor.getString(_cursorIndexOfNearAddLeft);
                        String _tmpIntAddRight = _cursor.getString(_cursorIndexOfIntAddRight);
                        String _tmpIntAddLeft = _cursor.getString(_cursorIndexOfIntAddLeft);
                        boolean _tmpPrismSelected = _cursor.getInt(_cursorIndexOfPrismSelected) != 0;
                        String _tmpPrismHorRight = _cursor.getString(_cursorIndexOfPrismHorRight);
                        String _tmpBaseHorRight = _cursor.getString(_cursorIndexOfBaseHorRight);
                        String _tmpPrismHorLeft = _cursor.getString(_cursorIndexOfPrismHorLeft);
                        String _tmpBaseHorLeft = _cursor.getString(_cursorIndexOfBaseHorLeft);
                        String _tmpPrismVerRight = _cursor.getString(_cursorIndexOfPrismVerRight);
                        String _tmpBaseVerRight = _cursor.getString(_cursorIndexOfBaseVerRight);
                        String _tmpPrismVerLeft = _cursor.getString(_cursorIndexOfPrismVerLeft);
                        String _tmpBaseVerLeft = _cursor.getString(_cursorIndexOfBaseVerLeft);
                        boolean _tmpPdSelected = _cursor.getInt(_cursorIndexOfPdSelected) != 0;
                        PdType _tmpPdType = EyeglassesPrescriptionDaoImpl.this.converters.stringToPdType(_cursor.getString(_cursorIndexOfPdType));
                        boolean _tmpNearDistancePdCheckedState = _cursor.getInt(_cursorIndexOfNearDistancePdCheckedState) != 0;
                        String _tmpSinglePd = _cursor.getString(_cursorIndexOfSinglePd);
                        String _tmpSinglePdDistance = _cursor.getString(_cursorIndexOfSinglePdDistance);
                        String _tmpSinglePdNear = _cursor.getString(_cursorIndexOfSinglePdNear);
                        String _tmpDualPdRight = _cursor.getString(_cursorIndexOfDualPdRight);
                        String _tmpDualPdLeft = _cursor.getString(_cursorIndexOfDualPdLeft);
                        String _tmpDualPDDistanceRight = _cursor.getString(_cursorIndexOfDualPDDistanceRight);
                        String _tmpDualPdDistanceLeft = _cursor.getString(_cursorIndexOfDualPdDistanceLeft);
                        String _tmpDualPdNearRight = _cursor.getString(_cursorIndexOfDualPdNearRight);
                        String _tmpDualPdNearLeft = _cursor.getString(_cursorIndexOfDualPdNearLeft);
                        String _tmpNote = _cursor.isNull(_cursorIndexOfNote) ? null : _cursor.getString(_cursorIndexOfNote);
                        String _tmp = _cursor.isNull(_cursorIndexOfRecommendations) ? null : _cursor.getString(_cursorIndexOfRecommendations);
                        List _tmpRecommendations = _tmp == null ? null : EyeglassesPrescriptionDaoImpl.this.converters.jsonToList(_tmp);
                        EyeglassesPrescription _item = new EyeglassesPrescription(_tmpId, _tmpPrescriptionConverted, _tmpPrescriptionName, _tmpLensesType, _tmpPrescriptionDate, _tmpExpiryDate, _tmpPrescribedBy, _tmpRenewalReminderSelected, _tmpRenewalReminderDate, _tmpSphereRight, _tmpSphereLeft, _tmpCylinderRight, _tmpCylinderLeft, _tmpAxisRight, _tmpAxisLeft, _tmpNearAddRight, _tmpNearAddLeft, _tmpIntAddRight, _tmpIntAddLeft, _tmpPrismSelected, _tmpPrismHorRight, _tmpBaseHorRight, _tmpPrismHorLeft, _tmpBaseHorLeft, _tmpPrismVerRight, _tmpBaseVerRight, _tmpPrismVerLeft, _tmpBaseVerLeft, _tmpPdSelected, _tmpPdType, _tmpNearDistancePdCheckedState, _tmpSinglePd, _tmpSinglePdDistance, _tmpSinglePdNear, _tmpDualPdRight, _tmpDualPdLeft, _tmpDualPDDistanceRight, _tmpDualPdDistanceLeft, _tmpDualPdNearRight, _tmpDualPdNearLeft, _tmpNote, _tmpRecommendations);
                        // Rows are added in cursor order, so the list keeps the query's id DESC
                        // order. Ids 3, 7 and 5 in the table come out as 7, 5, 3.
                        _result.add(_item);
                    }
                } finally {
                    // The cursor is closed on every path, including a failed column lookup or
                    // conversion.
                    _cursor.close();
                }
                // Each run builds a new list, so later emissions do not change a list emitted
                // earlier.
                return _result;
            }
        });
    }
}
