/*
 * Maps ContactsPrescription to and from contacts_prescriptions_table through Room's helper
 * classes. Insert, delete and update each use an adapter whose SQL is fixed and whose bind method
 * copies fields into numbered placeholders. updateReminder reuses one shared statement, and
 * deleteByIds builds SQL sized to its list. Every write wraps its statement in beginTransaction,
 * setTransactionSuccessful and endTransaction. getById and getAll bind their query once and hand a
 * mapping callable to CoroutinesRoom.createFlow. Each run of that callable turns cursor rows into
 * records, integers into booleans and the recommendations text into a list through
 * PrescriptionConverter.
 */
package app.prescription.dao;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import android.database.Cursor;

import app.contacts.prescription.ContactsPrescription;
import app.prescription.PrescriptionConverter;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;

import kotlinx.coroutines.flow.Flow;

/**
 * Room data access for contacts_prescriptions_table. Each write runs inside
 * CoroutinesRoom.execute. Each read is returned as a Flow that runs again whenever this table
 * changes.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ContactsPrescriptionDaoImpl implements ContactsPrescriptionDao {
  // Every adapter, shared statement and query here is built on this database, and each write
  // begins and ends its transaction on it.
  private final RoomDatabase __db;

  // Built once in the constructor and reused by every insert call.
  private final EntityInsertionAdapter<ContactsPrescription> __insertionAdapterOfContactsPrescription;

  // Delete and update share one adapter type; only their createQuery and bind methods below make
  // them differ.
  private final EntityDeletionOrUpdateAdapter<ContactsPrescription> __deletionAdapterOfContactsPrescription;

  // Same adapter type as deletion; its SQL and binding are the update ones below.
  private final EntityDeletionOrUpdateAdapter<ContactsPrescription> __updateAdapterOfContactsPrescription;

  // One converter instance serves every bind and every read. Recommendations are the only field it
  // handles, and they are stored as a JSON text column.
  private final PrescriptionConverter __prescriptionConverter = new PrescriptionConverter();

  // The two shared statements are for fixed SQL that can be reused across calls. deleteByIds
  // builds its own statement because its placeholder count varies.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  // The shared statement for updateReminder, acquired and released on each call.
  private final SharedSQLiteStatement __preparedStmtOfUpdateReminder;

  // Builds every adapter and shared statement once, so each DAO call reuses them rather than
  // constructing its own.
  public ContactsPrescriptionDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    // Insert binds all 28 columns in the order the SQL names them. To change a column, change the
    // SQL, the bind indices, the update adapter and both readers together.
    this.__insertionAdapterOfContactsPrescription = new EntityInsertionAdapter<ContactsPrescription>(__db) {
      // An id of 0 is bound as NULL so that SQLite assigns a new row id.
      @Override
      protected String createQuery() {
        // With OR ABORT, an id that already exists fails with a constraint error instead of
        // replacing the row. A non-zero id is only accepted if it is not already in the table.
        return "INSERT OR ABORT INTO `contacts_prescriptions_table` (`id`,`prescriptionConvertedState`,`prescriptionName`,`lensesType`,`prescriptionDate`,`expiryDate`,`prescribedBy`,`renewalReminderSelected`,`renewalReminderDate`,`brand`,`powerRight`,`powerLeft`,`bcRight`,`bcLeft`,`diameterRight`,`diameterLeft`,`cylinderRight`,`cylinderLeft`,`axisRight`,`axisLeft`,`addRight`,`addLeft`,`dominantRight`,`dominantLeft`,`note`,`recommendations`,`bvdRight`,`bvdLeft`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Index n is the n-th column of the INSERT list, so index 9 is renewalReminderDate and index
      // 26 is recommendations. For ContactsPrescription(), every non-null text column gets an
      // empty string and the nullable ones that default to null get NULL. note, which defaults to
      // an empty string, stores empty text.
      @Override
      protected void bind(final SupportSQLiteStatement statement,
          final ContactsPrescription entity) {
        // For example, ContactsPrescription() binds 0 here, and insertAndReturnId then returns the
        // id SQLite chose, which is 1 for an empty table.
        statement.bindLong(1, entity.getId());
        // Booleans are stored as 1 or 0. The readers treat any nonzero value as true.
        final int _tmp = entity.getPrescriptionConvertedState() ? 1 : 0;
        statement.bindLong(2, _tmp);
        // Fields bound straight with bindString must be non-null, because the Android binding
        // rejects a null string with IllegalArgumentException. Only the columns guarded by a null
        // check may hold NULL.
        statement.bindString(3, entity.getPrescriptionName());
        statement.bindString(4, entity.getLensesType());
        statement.bindString(5, entity.getPrescriptionDate());
        // Each nullable property checks for null first: null binds SQL NULL, and anything else
        // binds as text.
        if (entity.getExpiryDate() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getExpiryDate());
        }
        if (entity.getPrescribedBy() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getPrescribedBy());
        }
        // Same 1 or 0 encoding as index 2.
        final int _tmp_1 = entity.getRenewalReminderSelected() ? 1 : 0;
        statement.bindLong(8, _tmp_1);
        // The reminder date is bound independently of the reminder flag, so a set flag with a null
        // date stores 1 and NULL.
        if (entity.getRenewalReminderDate() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getRenewalReminderDate());
        }
        if (entity.getBrand() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getBrand());
        }
        // Indices 11 to 24 are non-nullable properties, so a blank value is stored as empty text,
        // never as NULL.
        statement.bindString(11, entity.getPowerRight());
        statement.bindString(12, entity.getPowerLeft());
        statement.bindString(13, entity.getBcRight());
        statement.bindString(14, entity.getBcLeft());
        statement.bindString(15, entity.getDiameterRight());
        statement.bindString(16, entity.getDiameterLeft());
        statement.bindString(17, entity.getCylinderRight());
        statement.bindString(18, entity.getCylinderLeft());
        statement.bindString(19, entity.getAxisRight());
        statement.bindString(20, entity.getAxisLeft());
        statement.bindString(21, entity.getAddRight());
        statement.bindString(22, entity.getAddLeft());
        statement.bindString(23, entity.getDominantRight());
        statement.bindString(24, entity.getDominantLeft());
        // note may be null or empty, and the two stay distinct: one is stored as NULL and the
        // other as empty text.
        if (entity.getNote() == null) {
          statement.bindNull(25);
        } else {
          statement.bindString(25, entity.getNote());
        }
        // A null list is stored as SQL NULL without going through the converter, so it reads back
        // as null rather than as an empty list.
        final String _tmp_2 = entity.getRecommendations() == null ? null : __prescriptionConverter.listToJson(entity.getRecommendations());
        if (_tmp_2 == null) {
          statement.bindNull(26);
        } else {
          statement.bindString(26, _tmp_2);
        }
        // The last two columns come after recommendations, as they do at the end of the data
        // class.
        statement.bindString(27, entity.getBvdRight());
        statement.bindString(28, entity.getBvdLeft());
      }
    };
    // Delete matches on id alone. The entity's other fields are ignored, and an id with no row
    // deletes nothing.
    this.__deletionAdapterOfContactsPrescription = new EntityDeletionOrUpdateAdapter<ContactsPrescription>(__db) {
      @Override
      protected String createQuery() {
        return "DELETE FROM `contacts_prescriptions_table` WHERE `id` = ?";
      }

      @Override
      protected void bind(final SupportSQLiteStatement statement,
          final ContactsPrescription entity) {
        // The key is the only value bound, at the single placeholder.
        statement.bindLong(1, entity.getId());
      }
    };
    // Update binds the same 28 values as insert, plus the id once more for the WHERE clause, 29 in
    // all. For example, an item with id 5 writes id = 5 WHERE id = 5.
    this.__updateAdapterOfContactsPrescription = new EntityDeletionOrUpdateAdapter<ContactsPrescription>(__db) {
      @Override
      protected String createQuery() {
        // UPDATE OR ABORT keyed on id. If no row has that id, nothing changes and no error is
        // raised.
        return "UPDATE OR ABORT `contacts_prescriptions_table` SET `id` = ?,`prescriptionConvertedState` = ?,`prescriptionName` = ?,`lensesType` = ?,`prescriptionDate` = ?,`expiryDate` = ?,`prescribedBy` = ?,`renewalReminderSelected` = ?,`renewalReminderDate` = ?,`brand` = ?,`powerRight` = ?,`powerLeft` = ?,`bcRight` = ?,`bcLeft` = ?,`diameterRight` = ?,`diameterLeft` = ?,`cylinderRight` = ?,`cylinderLeft` = ?,`axisRight` = ?,`axisLeft` = ?,`addRight` = ?,`addLeft` = ?,`dominantRight` = ?,`dominantLeft` = ?,`note` = ?,`recommendations` = ?,`bvdRight` = ?,`bvdLeft` = ? WHERE `id` = ?";
      }

      // Indices 1 to 28 must match the SET list in the same way that insert's indices match its
      // column list, so the two bind methods have to be kept in step.
      @Override
      protected void bind(final SupportSQLiteStatement statement,
          final ContactsPrescription entity) {
        // Index 1 sets the id column and index 29 is the WHERE key. Both come from the same
        // getter, so an update writes the id back to itself and cannot move a row to another id.
        statement.bindLong(1, entity.getId());
        // From here to index 28, the binding mirrors insert's value for value.
        final int _tmp = entity.getPrescriptionConvertedState() ? 1 : 0;
        statement.bindLong(2, _tmp);
        statement.bindString(3, entity.getPrescriptionName());
        statement.bindString(4, entity.getLensesType());
        statement.bindString(5, entity.getPrescriptionDate());
        if (entity.getExpiryDate() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getExpiryDate());
        }
        if (entity.getPrescribedBy() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getPrescribedBy());
        }
        final int _tmp_1 = entity.getRenewalReminderSelected() ? 1 : 0;
        statement.bindLong(8, _tmp_1);
        if (entity.getRenewalReminderDate() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getRenewalReminderDate());
        }
        if (entity.getBrand() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getBrand());
        }
        statement.bindString(11, entity.getPowerRight());
        statement.bindString(12, entity.getPowerLeft());
        statement.bindString(13, entity.getBcRight());
        statement.bindString(14, entity.getBcLeft());
        statement.bindString(15, entity.getDiameterRight());
        statement.bindString(16, entity.getDiameterLeft());
        statement.bindString(17, entity.getCylinderRight());
        statement.bindString(18, entity.getCylinderLeft());
        statement.bindString(19, entity.getAxisRight());
        statement.bindString(20, entity.getAxisLeft());
        statement.bindString(21, entity.getAddRight());
        statement.bindString(22, entity.getAddLeft());
        statement.bindString(23, entity.getDominantRight());
        statement.bindString(24, entity.getDominantLeft());
        if (entity.getNote() == null) {
          statement.bindNull(25);
        } else {
          statement.bindString(25, entity.getNote());
        }
        // As in insert, only a non-null list goes through listToJson: an empty list is stored as
        // converter text, and a null one as NULL.
        final String _tmp_2 = entity.getRecommendations() == null ? null : __prescriptionConverter.listToJson(entity.getRecommendations());
        if (_tmp_2 == null) {
          statement.bindNull(26);
        } else {
          statement.bindString(26, _tmp_2);
        }
        statement.bindString(27, entity.getBvdRight());
        statement.bindString(28, entity.getBvdLeft());
        statement.bindLong(29, entity.getId());
      }
    };
    // The SQL is fixed, so the statement can be shared across calls instead of being compiled each
    // time.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // There is no WHERE clause, so this clears every row of the table.
        final String _query = "DELETE FROM contacts_prescriptions_table";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateReminder = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Parameter order is selected, date, id. updateReminder binds in exactly this order.
        final String _query = "UPDATE contacts_prescriptions_table SET renewalReminderSelected = ?, renewalReminderDate = ? WHERE id = ?";
        return _query;
      }
    };
  }

  // No type converters have to be supplied for this DAO.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  // The Long from the insertion adapter is returned through the continuation. setTransactionSuccessful() is
  // reached only when the insert returns normally. endTransaction() runs in the finally block whether or not the insert
  // throws.
  @Override
  public Object insert(final ContactsPrescription item, final Continuation<? super Long> $completion) {
    // The true flag marks the call as transactional, so Room runs the callable on its transaction
    // dispatcher and resumes the suspended caller with the returned Long.
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        // Begun before the try, so if beginning fails there is no transaction for the finally to
        // end.
        __db.beginTransaction();
        try {
          // A constraint failure throws here and skips setTransactionSuccessful, so the finally
          // ends the transaction without committing and the exception reaches the caller.
          final Long _result = __insertionAdapterOfContactsPrescription.insertAndReturnId(item);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object delete(final ContactsPrescription item, final Continuation<? super Unit> $completion) {
    // Same structure as insert: setTransactionSuccessful() runs only after the adapter returns,
    // and endTransaction() always runs.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // handle returns how many rows it removed. The count is dropped here, so callers cannot
          // tell whether a row matched.
          __deletionAdapterOfContactsPrescription.handle(item);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Same structure as insert. An entity whose id has no row leaves the table unchanged.
  @Override
  public Object update(final ContactsPrescription item, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // The affected-row count is likewise dropped.
          __updateAdapterOfContactsPrescription.handle(item);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // ids must not be null, because its size sets the placeholder count. For ids [4, 7] the SQL
  // becomes "where id in (?,?)" with 4 bound at index 1 and 7 at index 2. An empty list gives "in
  // ()", which SQLite treats as an empty set, so nothing is deleted. Duplicate ids are harmless.
  @Override
  public Object deleteByIds(final List<Long> ids, final Continuation<? super Unit> $completion) {
    // The SQL is built and compiled inside the callable, so the list is read when the coroutine
    // runs, not when deleteByIds is called.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // StringUtil supplies the builder and the placeholder writer; appendPlaceholders writes n
        // comma-separated question marks, so 3 ids give ?,?,?.
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("DELETE FROM contacts_prescriptions_table where id in (");
        StringUtil.appendPlaceholders(_stringBuilder, ids.size());
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // Compiled on every call because the placeholder count depends on the list.
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        // Placeholders are numbered from 1 and filled in the iteration order of ids.
        int _argIndex = 1;
        // Each Long is unboxed here, so a null element throws NullPointerException before anything
        // runs.
        for (long _item : ids) {
          _stmt.bindLong(_argIndex, _item);
          _argIndex++;
        }
        // Binding happens before the transaction opens; only running the delete sits inside it.
        __db.beginTransaction();
        try {
          // The deleted-row count is discarded, and Unit is returned whatever matched.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Writes only the two reminder columns. A null date stores NULL. An id without a row changes
  // nothing.
  @Override
  public Object updateReminder(final long id, final boolean selected, final String date,
      final Continuation<? super Unit> $completion) {
    // Same transactional dispatch as the other writes.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Borrowed from the shared statement, whose compiled SQL is reused. Each call rebinds all
        // three values, so nothing carries over from an earlier call.
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateReminder.acquire();
        int _argIndex = 1;
        // For updateReminder(3, false, null), the statement receives 0, NULL and 3 at indices 1, 2
        // and 3.
        final int _tmp = selected ? 1 : 0;
        _stmt.bindLong(_argIndex, _tmp);
        // The explicit indices 2 and 3 follow the placeholder order of the shared SQL.
        _argIndex = 2;
        if (date == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, date);
        }
        _argIndex = 3;
        _stmt.bindLong(_argIndex, id);
        // The outer finally hands the statement back through release even when the inner block
        // throws, so a failed call does not hold on to it.
        try {
          // beginTransaction sits inside the outer try, so the statement is released even if
          // beginning fails.
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfUpdateReminder.release(_stmt);
        }
      }
    }, $completion);
  }

  // Emits null when no row has the id. It emits again on any change to the table, including
  // changes to other rows.
  @Override
  public Flow<ContactsPrescription> getById(final long id) {
    // The query has one placeholder, which is why acquire below is given an argument count of 1.
    final String _sql = "SELECT * from contacts_prescriptions_table WHERE id = ?";
    // The query is acquired and bound once, outside the callable, so every re-run of the flow uses
    // this same id.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    // false runs each query outside a transaction. The table array is what Room's invalidation
    // tracker watches, so only writes to contacts_prescriptions_table trigger a re-run.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"contacts_prescriptions_table"}, new Callable<ContactsPrescription>() {
      @Override
      public ContactsPrescription call() throws Exception {
        // Each run opens a new cursor. false asks for no cursor copy, and null gives no
        // cancellation signal.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are looked up by name, so reading does not depend on the column order that
          // SELECT * returns.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          // getColumnIndexOrThrow throws IllegalArgumentException for any column the result lacks,
          // before any row is read.
          final int _cursorIndexOfPrescriptionConverted = CursorUtil.getColumnIndexOrThrow(_cursor, "prescriptionConvertedState");
          final int _cursorIndexOfPrescriptionName = CursorUtil.getColumnIndexOrThrow(_cursor, "prescriptionName");
          final int _cursorIndexOfLensesType = CursorUtil.getColumnIndexOrThrow(_cursor, "lensesType");
          final int _cursorIndexOfPrescriptionDate = CursorUtil.getColumnIndexOrThrow(_cursor, "prescriptionDate");
          final int _cursorIndexOfExpiryDate = CursorUtil.getColumnIndexOrThrow(_cursor, "expiryDate");
          final int _cursorIndexOfPrescribedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "prescribedBy");
          final int _cursorIndexOfRenewalReminderSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "renewalReminderSelected");
          final int _cursorIndexOfRenewalReminderDate = CursorUtil.getColumnIndexOrThrow(_cursor, "renewalReminderDate");
          final int _cursorIndexOfBrand = CursorUtil.getColumnIndexOrThrow(_cursor, "brand");
          final int _cursorIndexOfPowerRight = CursorUtil.getColumnIndexOrThrow(_cursor, "powerRight");
          final int _cursorIndexOfPowerLeft = CursorUtil.getColumnIndexOrThrow(_cursor, "powerLeft");
          final int _cursorIndexOfBcRight = CursorUtil.getColumnIndexOrThrow(_cursor, "bcRight");
          final int _cursorIndexOfBcLeft = CursorUtil.getColumnIndexOrThrow(_cursor, "bcLeft");
          final int _cursorIndexOfDiameterRight = CursorUtil.getColumnIndexOrThrow(_cursor, "diameterRight");
          final int _cursorIndexOfDiameterLeft = CursorUtil.getColumnIndexOrThrow(_cursor, "diameterLeft");
          final int _cursorIndexOfCylinderRight = CursorUtil.getColumnIndexOrThrow(_cursor, "cylinderRight");
          final int _cursorIndexOfCylinderLeft = CursorUtil.getColumnIndexOrThrow(_cursor, "cylinderLeft");
          final int _cursorIndexOfAxisRight = CursorUtil.getColumnIndexOrThrow(_cursor, "axisRight");
          final int _cursorIndexOfAxisLeft = CursorUtil.getColumnIndexOrThrow(_cursor, "axisLeft");
          final int _cursorIndexOfAddRight = CursorUtil.getColumnIndexOrThrow(_cursor, "addRight");
          final int _cursorIndexOfAddLeft = CursorUtil.getColumnIndexOrThrow(_cursor, "addLeft");
          final int _cursorIndexOfDominantRight = CursorUtil.getColumnIndexOrThrow(_cursor, "dominantRight");
          final int _cursorIndexOfDominantLeft = CursorUtil.getColumnIndexOrThrow(_cursor, "dominantLeft");
          final int _cursorIndexOfNote = CursorUtil.getColumnIndexOrThrow(_cursor, "note");
          final int _cursorIndexOfRecommendations = CursorUtil.getColumnIndexOrThrow(_cursor, "recommendations");
          final int _cursorIndexOfBvdRight = CursorUtil.getColumnIndexOrThrow(_cursor, "bvdRight");
          final int _cursorIndexOfBvdLeft = CursorUtil.getColumnIndexOrThrow(_cursor, "bvdLeft");
          // Declared final and assigned on both branches, so every path sets it exactly once
          // before the return.
          final ContactsPrescription _result;
          // Only the first row is used. Any further rows are ignored.
          if (_cursor.moveToFirst()) {
            // Mapping starts only after moveToFirst succeeds, so an empty result never reads a
            // column.
            final long _tmpId;
            // id and the other non-null columns are read without an isNull check, matching the
            // non-null constructor parameters they fill.
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final boolean _tmpPrescriptionConverted;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfPrescriptionConverted);
            // Any nonzero stored value reads as true.
            _tmpPrescriptionConverted = _tmp != 0;
            final String _tmpPrescriptionName;
            _tmpPrescriptionName = _cursor.getString(_cursorIndexOfPrescriptionName);
            final String _tmpLensesType;
            _tmpLensesType = _cursor.getString(_cursorIndexOfLensesType);
            final String _tmpPrescriptionDate;
            _tmpPrescriptionDate = _cursor.getString(_cursorIndexOfPrescriptionDate);
            final String _tmpExpiryDate;
            // Nullable columns test isNull first, so SQL NULL becomes Kotlin null rather than
            // being read as text.
            if (_cursor.isNull(_cursorIndexOfExpiryDate)) {
              _tmpExpiryDate = null;
            } else {
              _tmpExpiryDate = _cursor.getString(_cursorIndexOfExpiryDate);
            }
            final String _tmpPrescribedBy;
            if (_cursor.isNull(_cursorIndexOfPrescribedBy)) {
              _tmpPrescribedBy = null;
            } else {
              _tmpPrescribedBy = _cursor.getString(_cursorIndexOfPrescribedBy);
            }
            final boolean _tmpRenewalReminderSelected;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfRenewalReminderSelected);
            // Same nonzero rule as the converted flag.
            _tmpRenewalReminderSelected = _tmp_1 != 0;
            final String _tmpRenewalReminderDate;
            if (_cursor.isNull(_cursorIndexOfRenewalReminderDate)) {
              _tmpRenewalReminderDate = null;
            } else {
              _tmpRenewalReminderDate = _cursor.getString(_cursorIndexOfRenewalReminderDate);
            }
            final String _tmpBrand;
            if (_cursor.isNull(_cursorIndexOfBrand)) {
              _tmpBrand = null;
            } else {
              _tmpBrand = _cursor.getString(_cursorIndexOfBrand);
            }
            final String _tmpPowerRight;
            _tmpPowerRight = _cursor.getString(_cursorIndexOfPowerRight);
            final String _tmpPowerLeft;
            _tmpPowerLeft = _cursor.getString(_cursorIndexOfPowerLeft);
            final String _tmpBcRight;
            _tmpBcRight = _cursor.getString(_cursorIndexOfBcRight);
            final String _tmpBcLeft;
            _tmpBcLeft = _cursor.getString(_cursorIndexOfBcLeft);
            final String _tmpDiameterRight;
            _tmpDiameterRight = _cursor.getString(_cursorIndexOfDiameterRight);
            final String _tmpDiameterLeft;
            _tmpDiameterLeft = _cursor.getString(_cursorIndexOfDiameterLeft);
            final String _tmpCylinderRight;
            _tmpCylinderRight = _cursor.getString(_cursorIndexOfCylinderRight);
            final String _tmpCylinderLeft;
            _tmpCylinderLeft = _cursor.getString(_cursorIndexOfCylinderLeft);
            final String _tmpAxisRight;
            _tmpAxisRight = _cursor.getString(_cursorIndexOfAxisRight);
            final String _tmpAxisLeft;
            _tmpAxisLeft = _cursor.getString(_cursorIndexOfAxisLeft);
            final String _tmpAddRight;
            _tmpAddRight = _cursor.getString(_cursorIndexOfAddRight);
            final String _tmpAddLeft;
            _tmpAddLeft = _cursor.getString(_cursorIndexOfAddLeft);
            final String _tmpDominantRight;
            _tmpDominantRight = _cursor.getString(_cursorIndexOfDominantRight);
            final String _tmpDominantLeft;
            _tmpDominantLeft = _cursor.getString(_cursorIndexOfDominantLeft);
            final String _tmpNote;
            // note keeps NULL and empty text apart, as they were stored.
            if (_cursor.isNull(_cursorIndexOfNote)) {
              _tmpNote = null;
            } else {
              _tmpNote = _cursor.getString(_cursorIndexOfNote);
            }
            final List<String> _tmpRecommendations;
            final String _tmp_2;
            // NULL in the column gives a null list. Only non-null text goes through jsonToList.
            if (_cursor.isNull(_cursorIndexOfRecommendations)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfRecommendations);
            }
            if (_tmp_2 == null) {
              _tmpRecommendations = null;
            } else {
              // The converter turns stored text back into a list; insert wrote that text with
              // listToJson on this same converter instance.
              _tmpRecommendations = __prescriptionConverter.jsonToList(_tmp_2);
            }
            final String _tmpBvdRight;
            _tmpBvdRight = _cursor.getString(_cursorIndexOfBvdRight);
            final String _tmpBvdLeft;
            _tmpBvdLeft = _cursor.getString(_cursorIndexOfBvdLeft);
            // Arguments are positional and follow the data class's parameter order, which matches
            // the column order. Swapping two String arguments would still compile but would put
            // values in the wrong fields.
            _result = new ContactsPrescription(_tmpId,_tmpPrescriptionConverted,_tmpPrescriptionName,_tmpLensesType,_tmpPrescriptionDate,_tmpExpiryDate,_tmpPrescribedBy,_tmpRenewalReminderSelected,_tmpRenewalReminderDate,_tmpBrand,_tmpPowerRight,_tmpPowerLeft,_tmpBcRight,_tmpBcLeft,_tmpDiameterRight,_tmpDiameterLeft,_tmpCylinderRight,_tmpCylinderLeft,_tmpAxisRight,_tmpAxisLeft,_tmpAddRight,_tmpAddLeft,_tmpDominantRight,_tmpDominantLeft,_tmpNote,_tmpRecommendations,_tmpBvdRight,_tmpBvdLeft);
          } else {
            _result = null;
          }
          // The return happens inside the try, so the finally still closes the cursor before the
          // value leaves, including when mapping fails.
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // finalize runs only when this callable is garbage collected. Because every re-run of the
      // flow reuses _statement, it outlives each single call().
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Flow<List<ContactsPrescription>> getAll() {
    // Rows come back highest id first.
    final String _sql = "SELECT * from contacts_prescriptions_table ORDER BY id DESC";
    // No arguments; the query is acquired once here and reused by every run.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Like getById, it watches only contacts_prescriptions_table and queries outside a
    // transaction, so any write to that table emits a fresh full list.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"contacts_prescriptions_table"}, new Callable<List<ContactsPrescription>>() {
      @Override
      public List<ContactsPrescription> call() throws Exception {
        // A new cursor on each run, closed in the finally below.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indices are resolved once per run, before the row loop, not once per row.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfPrescriptionConverted = CursorUtil.getColumnIndexOrThrow(_cursor, "prescriptionConvertedState");
          final int _cursorIndexOfPrescriptionName = CursorUtil.getColumnIndexOrThrow(_cursor, "prescriptionName");
          final int _cursorIndexOfLensesType = CursorUtil.getColumnIndexOrThrow(_cursor, "lensesType");
          final int _cursorIndexOfPrescriptionDate = CursorUtil.getColumnIndexOrThrow(_cursor, "prescriptionDate");
          final int _cursorIndexOfExpiryDate = CursorUtil.getColumnIndexOrThrow(_cursor, "expiryDate");
          final int _cursorIndexOfPrescribedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "prescribedBy");
          final int _cursorIndexOfRenewalReminderSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "renewalReminderSelected");
          final int _cursorIndexOfRenewalReminderDate = CursorUtil.getColumnIndexOrThrow(_cursor, "renewalReminderDate");
          final int _cursorIndexOfBrand = CursorUtil.getColumnIndexOrThrow(_cursor, "brand");
          final int _cursorIndexOfPowerRight = CursorUtil.getColumnIndexOrThrow(_cursor, "powerRight");
          final int _cursorIndexOfPowerLeft = CursorUtil.getColumnIndexOrThrow(_cursor, "powerLeft");
          final int _cursorIndexOfBcRight = CursorUtil.getColumnIndexOrThrow(_cursor, "bcRight");
          final int _cursorIndexOfBcLeft = CursorUtil.getColumnIndexOrThrow(_cursor, "bcLeft");
          final int _cursorIndexOfDiameterRight = CursorUtil.getColumnIndexOrThrow(_cursor, "diameterRight");
          final int _cursorIndexOfDiameterLeft = CursorUtil.getColumnIndexOrThrow(_cursor, "diameterLeft");
          final int _cursorIndexOfCylinderRight = CursorUtil.getColumnIndexOrThrow(_cursor, "cylinderRight");
          final int _cursorIndexOfCylinderLeft = CursorUtil.getColumnIndexOrThrow(_cursor, "cylinderLeft");
          final int _cursorIndexOfAxisRight = CursorUtil.getColumnIndexOrThrow(_cursor, "axisRight");
          final int _cursorIndexOfAxisLeft = CursorUtil.getColumnIndexOrThrow(_cursor, "axisLeft");
          final int _cursorIndexOfAddRight = CursorUtil.getColumnIndexOrThrow(_cursor, "addRight");
          final int _cursorIndexOfAddLeft = CursorUtil.getColumnIndexOrThrow(_cursor, "addLeft");
          final int _cursorIndexOfDominantRight = CursorUtil.getColumnIndexOrThrow(_cursor, "dominantRight");
          final int _cursorIndexOfDominantLeft = CursorUtil.getColumnIndexOrThrow(_cursor, "dominantLeft");
          final int _cursorIndexOfNote = CursorUtil.getColumnIndexOrThrow(_cursor, "note");
          final int _cursorIndexOfRecommendations = CursorUtil.getColumnIndexOrThrow(_cursor, "recommendations");
          final int _cursorIndexOfBvdRight = CursorUtil.getColumnIndexOrThrow(_cursor, "bvdRight");
          final int _cursorIndexOfBvdLeft = CursorUtil.getColumnIndexOrThrow(_cursor, "bvdLeft");
          // Sized from the row count up front. An empty table gives an empty list, never null.
          final List<ContactsPrescription> _result = new ArrayList<ContactsPrescription>(_cursor.getCount());
          // Starting before the first row, moveToNext visits each row exactly once.
          while (_cursor.moveToNext()) {
            // Per row, every local is final and assigned once before the record is built.
            final ContactsPrescription _item;
            final long _tmpId;
            // Each row is mapped field by field exactly as in getById.
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final boolean _tmpPrescriptionConverted;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfPrescriptionConverted);
            _tmpPrescriptionConverted = _tmp != 0;
            final String _tmpPrescriptionName;
            _tmpPrescriptionName = _cursor.getString(_cursorIndexOfPrescriptionName);
            final String _tmpLensesType;
            _tmpLensesType = _cursor.getString(_cursorIndexOfLensesType);
            final String _tmpPrescriptionDate;
            _tmpPrescriptionDate = _cursor.getString(_cursorIndexOfPrescriptionDate);
            final String _tmpExpiryDate;
            if (_cursor.isNull(_cursorIndexOfExpiryDate)) {
              _tmpExpiryDate = null;
            } else {
              _tmpExpiryDate = _cursor.getString(_cursorIndexOfExpiryDate);
            }
            final String _tmpPrescribedBy;
            if (_cursor.isNull(_cursorIndexOfPrescribedBy)) {
              _tmpPrescribedBy = null;
            } else {
              _tmpPrescribedBy = _cursor.getString(_cursorIndexOfPrescribedBy);
            }
            final boolean _tmpRenewalReminderSelected;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfRenewalReminderSelected);
            _tmpRenewalReminderSelected = _tmp_1 != 0;
            final String _tmpRenewalReminderDate;
            if (_cursor.isNull(_cursorIndexOfRenewalReminderDate)) {
              _tmpRenewalReminderDate = null;
            } else {
              _tmpRenewalReminderDate = _cursor.getString(_cursorIndexOfRenewalReminderDate);
            }
            final String _tmpBrand;
            if (_cursor.isNull(_cursorIndexOfBrand)) {
              _tmpBrand = null;
            } else {
              _tmpBrand = _cursor.getString(_cursorIndexOfBrand);
            }
            final String _tmpPowerRight;
            _tmpPowerRight = _cursor.getString(_cursorIndexOfPowerRight);
            final String _tmpPowerLeft;
            _tmpPowerLeft = _cursor.getString(_cursorIndexOfPowerLeft);
            final String _tmpBcRight;
            _tmpBcRight = _cursor.getString(_cursorIndexOfBcRight);
            final String _tmpBcLeft;
            _tmpBcLeft = _cursor.getString(_cursorIndexOfBcLeft);
            final String _tmpDiameterRight;
            _tmpDiameterRight = _cursor.getString(_cursorIndexOfDiameterRight);
            final String _tmpDiameterLeft;
            _tmpDiameterLeft = _cursor.getString(_cursorIndexOfDiameterLeft);
            final String _tmpCylinderRight;
            _tmpCylinderRight = _cursor.getString(_cursorIndexOfCylinderRight);
            final String _tmpCylinderLeft;
            _tmpCylinderLeft = _cursor.getString(_cursorIndexOfCylinderLeft);
            final String _tmpAxisRight;
            _tmpAxisRight = _cursor.getString(_cursorIndexOfAxisRight);
            final String _tmpAxisLeft;
            _tmpAxisLeft = _cursor.getString(_cursorIndexOfAxisLeft);
            final String _tmpAddRight;
            _tmpAddRight = _cursor.getString(_cursorIndexOfAddRight);
            final String _tmpAddLeft;
            _tmpAddLeft = _cursor.getString(_cursorIndexOfAddLeft);
            final String _tmpDominantRight;
            _tmpDominantRight = _cursor.getString(_cursorIndexOfDominantRight);
            final String _tmpDominantLeft;
            _tmpDominantLeft = _cursor.getString(_cursorIndexOfDominantLeft);
            final String _tmpNote;
            if (_cursor.isNull(_cursorIndexOfNote)) {
              _tmpNote = null;
            } else {
              _tmpNote = _cursor.getString(_cursorIndexOfNote);
            }
            final List<String> _tmpRecommendations;
            final String _tmp_2;
            // As in getById, NULL gives a null list for this row.
            if (_cursor.isNull(_cursorIndexOfRecommendations)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfRecommendations);
            }
            if (_tmp_2 == null) {
              _tmpRecommendations = null;
            } else {
              // Each row's recommendations text is converted separately with the shared converter.
              _tmpRecommendations = __prescriptionConverter.jsonToList(_tmp_2);
            }
            final String _tmpBvdRight;
            _tmpBvdRight = _cursor.getString(_cursorIndexOfBvdRight);
            final String _tmpBvdLeft;
            _tmpBvdLeft = _cursor.getString(_cursorIndexOfBvdLeft);
            // Same positional order as in getById; the two readers must change together.
            _item = new ContactsPrescription(_tmpId,_tmpPrescriptionConverted,_tmpPrescriptionName,_tmpLensesType,_tmpPrescriptionDate,_tmpExpiryDate,_tmpPrescribedBy,_tmpRenewalReminderSelected,_tmpRenewalReminderDate,_tmpBrand,_tmpPowerRight,_tmpPowerLeft,_tmpBcRight,_tmpBcLeft,_tmpDiameterRight,_tmpDiameterLeft,_tmpCylinderRight,_tmpCylinderLeft,_tmpAxisRight,_tmpAxisLeft,_tmpAddRight,_tmpAddLeft,_tmpDominantRight,_tmpDominantLeft,_tmpNote,_tmpRecommendations,_tmpBvdRight,_tmpBvdLeft);
            // Rows are added in cursor order, so the list keeps the query's ordering.
            _result.add(_item);
          }
          // Built fresh on each run, so a list emitted earlier is never changed in place by a
          // later run.
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Same release rule as getById: the query is handed back only once this callable is
        // collected.
        _statement.release();
      }
    });
  }
}
