/*
 * Room database implementation for two prescription tables, eyeglasses and contacts. It hands out
 * one lazily built DAO per table, creates and drops those tables, and on open checks that their
 * columns match what the entities expect. The helper from createOpenHelper wraps a RoomOpenHelper
 * delegate: Room calls createAllTables and onCreate for a new file, runs the migrations from
 * getAutoMigrations (1 to 2, then 2 to 3) for an older one, checks the result through
 * onValidateSchema, and calls onOpen on every open. onOpen stores the connection in mDatabase and
 * starts the invalidation tracker, whose table list from createInvalidationTracker names the same
 * two tables that createAllTables builds.
 */
package com.telrivan.mimera.data.db;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.prescription.dao.ContactsPrescriptionDao;
import app.prescription.dao.ContactsPrescriptionDaoImpl;
import app.prescription.dao.EyeglassesPrescriptionDaoImpl;
import app.prescription.dao.EyeglassesPrescriptionDao;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Cached DAO. It is volatile so that a thread seeing it non-null outside the lock also sees a
  // fully constructed object, which the unlocked first check in getEyeglassesDao relies on.
  private volatile EyeglassesPrescriptionDao eyeglassesDao;

  // Cached contacts DAO, null until getContactsDao first runs. It is volatile for the same
  // unlocked read as the field above.
  private volatile ContactsPrescriptionDao contactsDao;

  // Returns the same ContactsPrescriptionDaoImpl on every call. The first check skips the lock
  // once the field is set. The second check inside the lock stops two threads that both saw null
  // from each building a DAO. The lock is this database object, which getEyeglassesDao also uses,
  // so the two getters never build at the same time.
  @Override
  public ContactsPrescriptionDao getContactsDao() {
    if (contactsDao != null) {
      return contactsDao;
    } else {
      synchronized(this) {
        if(contactsDao == null) {
          contactsDao = new ContactsPrescriptionDaoImpl(this);
        }
        return contactsDao;
      }
    }
  }

  // Same double-checked pattern as the getter above, so this getter creates at most one
  // EyeglassesPrescriptionDaoImpl per database instance.
  @Override
  public EyeglassesPrescriptionDao getEyeglassesDao() {
    if (eyeglassesDao != null) {
      return eyeglassesDao;
    } else {
      synchronized(this) {
        if(eyeglassesDao == null) {
          eyeglassesDao = new EyeglassesPrescriptionDaoImpl(this);
        }
        return eyeglassesDao;
      }
    }
  }

  // Tells the tracker which tables to watch for writes. No shadow tables and no views exist, so
  // both maps are empty. The two names must match the tables created in createAllTables exactly,
  // and a table added there has to be added here to be tracked.
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "eyeglasses_prescriptions_table","contacts_prescriptions_table");
  }

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate's version 3 is the schema version this code targets, the same as the end
    // version of Migration2To3. The two strings after the delegate are the identity hash and a
    // legacy hash. The identity hash must equal the one written to room_master_table in
    // createAllTables, because RoomOpenHelper compares the stored hash against these on open.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(3) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Each NOT NULL here must agree with the notNull flag of the same column in
        // onValidateSchema, and each column type must agree with its type there. A column added,
        // renamed or retyped in only one of the two places makes validation fail on the next open
        // or migration. IF NOT EXISTS lets this run on a file that already holds the table.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `eyeglasses_prescriptions_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `prescriptionConvertedState` INTEGER NOT NULL, `prescriptionName` TEXT NOT NULL, `lensesType` TEXT NOT NULL, `prescriptionDate` TEXT NOT NULL, `expiryDate` TEXT, `prescribedBy` TEXT, `renewalReminderSelected` INTEGER NOT NULL, `renewalReminderDate` TEXT, `sphereRight` TEXT NOT NULL, `sphereLeft` TEXT NOT NULL, `cylinderRight` TEXT NOT NULL, `cylinderLeft` TEXT NOT NULL, `axisRight` TEXT NOT NULL, `axisLeft` TEXT NOT NULL, `nearAddRight` TEXT NOT NULL, `nearAddLeft` TEXT NOT NULL, `IntAddRight` TEXT NOT NULL, `IntAddLeft` TEXT NOT NULL, `prismSelected` INTEGER NOT NULL, `prismHorRight` TEXT NOT NULL, `baseHorRight` TEXT NOT NULL, `prismHorLeft` TEXT NOT NULL, `baseHorLeft` TEXT NOT NULL, `prismVerRight` TEXT NOT NULL, `baseVerRight` TEXT NOT NULL, `prismVerLeft` TEXT NOT NULL, `baseVerLeft` TEXT NOT NULL, `pdSelected` INTEGER NOT NULL, `pdType` TEXT NOT NULL, `nearDistancePdCheckedState` INTEGER NOT NULL, `singlePd` TEXT NOT NULL, `singlePdDistance` TEXT NOT NULL, `singlePdNear` TEXT NOT NULL, `dualPdRight` TEXT NOT NULL, `dualPdLeft` TEXT NOT NULL, `dualPDDistanceRight` TEXT NOT NULL, `dualPdDistanceLeft` TEXT NOT NULL, `dualPdNearRight` TEXT NOT NULL, `dualPdNearLeft` TEXT NOT NULL, `note` TEXT, `recommendations` TEXT)");
        // Shares its first nine columns, plus cylinder, axis, note and recommendations, with the
        // eyeglasses table, and adds its own lens fields. All 28 columns must likewise match
        // onValidateSchema.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `contacts_prescriptions_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `prescriptionConvertedState` INTEGER NOT NULL, `prescriptionName` TEXT NOT NULL, `lensesType` TEXT NOT NULL, `prescriptionDate` TEXT NOT NULL, `expiryDate` TEXT, `prescribedBy` TEXT, `renewalReminderSelected` INTEGER NOT NULL, `renewalReminderDate` TEXT, `brand` TEXT, `powerRight` TEXT NOT NULL, `powerLeft` TEXT NOT NULL, `bcRight` TEXT NOT NULL, `bcLeft` TEXT NOT NULL, `diameterRight` TEXT NOT NULL, `diameterLeft` TEXT NOT NULL, `cylinderRight` TEXT NOT NULL, `cylinderLeft` TEXT NOT NULL, `axisRight` TEXT NOT NULL, `axisLeft` TEXT NOT NULL, `addRight` TEXT NOT NULL, `addLeft` TEXT NOT NULL, `dominantRight` TEXT NOT NULL, `dominantLeft` TEXT NOT NULL, `note` TEXT, `recommendations` TEXT, `bvdRight` TEXT NOT NULL, `bvdLeft` TEXT NOT NULL)");
        // Room's own bookkeeping table, which dropAllTables leaves in place.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on a fixed id keeps a single row. Running this again after a
        // destructive reset overwrites the stored hash instead of adding a second row.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'b6e646b731b1adfc56ecccb926b10db2')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Drops only the two entity tables. room_master_table survives and is rewritten when
        // createAllTables runs next. Room calls this when it resets the database instead of
        // migrating it.
        _db.execSQL("DROP TABLE IF EXISTS `eyeglasses_prescriptions_table`");
        _db.execSQL("DROP TABLE IF EXISTS `contacts_prescriptions_table`");
        // mCallbacks can be null, hence the guard before each loop here and below. Each registered
        // callback then learns of the data loss through onDestructiveMigration.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        // Runs after createAllTables has built a new database, forwarding to each registered
        // callback in list order.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stores the connection first, so the tracker set-up and the callbacks below work against
        // the opened database.
        mDatabase = _db;
        // Starts change tracking on this connection before the callbacks below, so it is ready by
        // the time they run.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Nothing has to happen before the migration steps run.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
        // Runs after the migration steps; DBUtil removes any FTS sync triggers present in the
        // file.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Rebuilds the expected shape of each table and compares it with what TableInfo.read finds
      // in the file. Tables are checked in order and the first mismatch returns at once, so a
      // broken eyeglasses table hides any contacts-table problem. Each Column takes name, SQL
      // type, notNull and primary-key position; id alone has position 1 and every other column has
      // 0.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Sized for the 42 columns that follow, one for each column of the eyeglasses CREATE
        // statement. Example: sphereRight has notNull true to match its NOT NULL, while expiryDate
        // has false because it is declared as plain TEXT.
        final HashMap<String, TableInfo.Column> _columnsEyeglassesPrescriptionsTable = new HashMap<String, TableInfo.Column>(42);
        _columnsEyeglassesPrescriptionsTable.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEyeglassesPrescriptionsTable.put("prescriptionConvertedState", new TableInfo.Column("prescriptionConvertedState", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEyeglassesPrescriptionsTable.put("prescriptionName", new TableInfo.Column("prescriptionName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEyeglassesPrescriptionsTable.put("lensesType", new TableInfo.Column("lensesType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEyeglassesPrescriptionsTable.put("prescriptionDate", new TableInfo.Column("prescriptionDate", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEyeglassesPrescriptionsTable.put("expiryDate", new TableInfo.Column("expiryDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEyeglassesPrescriptionsTable.put("prescribedBy", new TableInfo.Column("prescribedBy", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEyeglassesPrescriptionsTable.put("renewalReminderSelected", new TableInfo.Column("renewalReminderSelected", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEyeglassesPrescriptionsTable.put("renewalReminderDate", new TableInfo.Column("renewalReminderDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEyeglassesPrescriptionsTable.put("sphereRight", new TableInfo.Column("sphereRight", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEyeglassesPrescriptionsTable.put("sphereLeft", new TableInfo.Column("sphereLeft", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEyeglassesPrescriptionsTable.put("cylinderRight", new TableInfo.Column("cylinderRight", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEyeglassesPrescriptionsTable.put("cylinderLeft", new TableInfo.Column("cylinderLeft", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEyeglassesPrescriptionsTable.put("axisRight", new TableInfo.Column("axisRight", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEyeglassesPrescriptionsTable.put("axisLeft", new TableInfo.Column("axisLeft", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEyeglassesPrescriptionsTable.put("nearAddRight", new TableInfo.Column("nearAddRight", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEyeglassesPrescriptionsTable.put("nearAddLeft", new TableInfo.Column("nearAddLeft", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEyeglassesPrescriptionsTable.put("IntAddRight", new TableInfo.Column("IntAddRight", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEyeglassesPrescriptionsTable.put("IntAddLeft", new TableInfo.Column("IntAddLeft", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEyeglassesPrescriptionsTable.put("prismSelected", new TableInfo.Column("prismSelected", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEyeglassesPrescriptionsTable.put("prismHorRight", new TableInfo.Column("prismHorRight", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEyeglassesPrescriptionsTable.put("baseHorRight", new TableInfo.Column("baseHorRight", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEyeglassesPrescriptionsTable.put("prismHorLeft", new TableInfo.Column("prismHorLeft", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEyeglassesPrescriptionsTable.put("baseHorLeft", new TableInfo.Column("baseHorLeft", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEyeglassesPrescriptionsTable.put("prismVerRight", new TableInfo.Column("prismVerRight", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEyeglassesPrescriptionsTable.put("baseVerRight", new TableInfo.Column("baseVerRight", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEyeglassesPrescriptionsTable.put("prismVerLeft", new TableInfo.Column("prismVerLeft", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEyeglassesPrescriptionsTable.put("baseVerLeft", new TableInfo.Column("baseVerLeft", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEyeglassesPrescriptionsTable.put("pdSelected", new TableInfo.Column("pdSelected", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEyeglassesPrescriptionsTable.put("pdType", new TableInfo.Column("pdType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEyeglassesPrescriptionsTable.put("nearDistancePdCheckedState", new TableInfo.Column("nearDistancePdCheckedState", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEyeglassesPrescriptionsTable.put("singlePd", new TableInfo.Column("singlePd", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEyeglassesPrescriptionsTable.put("singlePdDistance", new TableInfo.Column("singlePdDistance", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEyeglassesPrescriptionsTable.put("singlePdNear", new TableInfo.Column("singlePdNear", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEyeglassesPrescriptionsTable.put("dualPdRight", new TableInfo.Column("dualPdRight", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEyeglassesPrescriptionsTable.put("dualPdLeft", new TableInfo.Column("dualPdLeft", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEyeglassesPrescriptionsTable.put("dualPDDistanceRight", new TableInfo.Column("dualPDDistanceRight", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEyeglassesPrescriptionsTable.put("dualPdDistanceLeft", new TableInfo.Column("dualPdDistanceLeft", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEyeglassesPrescriptionsTable.put("dualPdNearRight", new TableInfo.Column("dualPdNearRight", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEyeglassesPrescriptionsTable.put("dualPdNearLeft", new TableInfo.Column("dualPdNearLeft", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEyeglassesPrescriptionsTable.put("note", new TableInfo.Column("note", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEyeglassesPrescriptionsTable.put("recommendations", new TableInfo.Column("recommendations", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // No foreign keys and no indices are expected, matching the CREATE statement, which
        // declares neither.
        final HashSet<TableInfo.ForeignKey> _foreignKeysEyeglassesPrescriptionsTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesEyeglassesPrescriptionsTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoEyeglassesPrescriptionsTable = new TableInfo("eyeglasses_prescriptions_table", _columnsEyeglassesPrescriptionsTable, _foreignKeysEyeglassesPrescriptionsTable, _indicesEyeglassesPrescriptionsTable);
        final TableInfo _existingEyeglassesPrescriptionsTable = TableInfo.read(_db, "eyeglasses_prescriptions_table");
        // TableInfo.equals compares the table name, the column map, the foreign keys and the
        // indices, so any difference in these fails the check.
        if (! _infoEyeglassesPrescriptionsTable.equals(_existingEyeglassesPrescriptionsTable)) {
          // Returning false makes Room fail the open with this text. It names the entity class and
          // prints the expected and found table info one after the other.
          return new RoomOpenHelper.ValidationResult(false, "eyeglasses_prescriptions_table(com.telrivan.mimera.data.model.EyeglassesPrescription).\n"
                  + " Expected:\n" + _infoEyeglassesPrescriptionsTable + "\n"
                  + " Found:\n" + _existingEyeglassesPrescriptionsTable);
        }
        // Sized for 28 columns, the count in the contacts CREATE statement.
        final HashMap<String, TableInfo.Column> _columnsContactsPrescriptionsTable = new HashMap<String, TableInfo.Column>(28);
        _columnsContactsPrescriptionsTable.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContactsPrescriptionsTable.put("prescriptionConvertedState", new TableInfo.Column("prescriptionConvertedState", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContactsPrescriptionsTable.put("prescriptionName", new TableInfo.Column("prescriptionName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContactsPrescriptionsTable.put("lensesType", new TableInfo.Column("lensesType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContactsPrescriptionsTable.put("prescriptionDate", new TableInfo.Column("prescriptionDate", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContactsPrescriptionsTable.put("expiryDate", new TableInfo.Column("expiryDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContactsPrescriptionsTable.put("prescribedBy", new TableInfo.Column("prescribedBy", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContactsPrescriptionsTable.put("renewalReminderSelected", new TableInfo.Column("renewalReminderSelected", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContactsPrescriptionsTable.put("renewalReminderDate", new TableInfo.Column("renewalReminderDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContactsPrescriptionsTable.put("brand", new TableInfo.Column("brand", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContactsPrescriptionsTable.put("powerRight", new TableInfo.Column("powerRight", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContactsPrescriptionsTable.put("powerLeft", new TableInfo.Column("powerLeft", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContactsPrescriptionsTable.put("bcRight", new TableInfo.Column("bcRight", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContactsPrescriptionsTable.put("bcLeft", new TableInfo.Column("bcLeft", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContactsPrescriptionsTable.put("diameterRight", new TableInfo.Column("diameterRight", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContactsPrescriptionsTable.put("diameterLeft", new TableInfo.Column("diameterLeft", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContactsPrescriptionsTable.put("cylinderRight", new TableInfo.Column("cylinderRight", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContactsPrescriptionsTable.put("cylinderLeft", new TableInfo.Column("cylinderLeft", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContactsPrescriptionsTable.put("axisRight", new TableInfo.Column("axisRight", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContactsPrescriptionsTable.put("axisLeft", new TableInfo.Column("axisLeft", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContactsPrescriptionsTable.put("addRight", new TableInfo.Column("addRight", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContactsPrescriptionsTable.put("addLeft", new TableInfo.Column("addLeft", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContactsPrescriptionsTable.put("dominantRight", new TableInfo.Column("dominantRight", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContactsPrescriptionsTable.put("dominantLeft", new TableInfo.Column("dominantLeft", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContactsPrescriptionsTable.put("note", new TableInfo.Column("note", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContactsPrescriptionsTable.put("recommendations", new TableInfo.Column("recommendations", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContactsPrescriptionsTable.put("bvdRight", new TableInfo.Column("bvdRight", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContactsPrescriptionsTable.put("bvdLeft", new TableInfo.Column("bvdLeft", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysContactsPrescriptionsTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesContactsPrescriptionsTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoContactsPrescriptionsTable = new TableInfo("contacts_prescriptions_table", _columnsContactsPrescriptionsTable, _foreignKeysContactsPrescriptionsTable, _indicesContactsPrescriptionsTable);
        final TableInfo _existingContactsPrescriptionsTable = TableInfo.read(_db, "contacts_prescriptions_table");
        if (! _infoContactsPrescriptionsTable.equals(_existingContactsPrescriptionsTable)) {
          return new RoomOpenHelper.ValidationResult(false, "contacts_prescriptions_table(com.telrivan.mimera.data.model.ContactsPrescription).\n"
                  + " Expected:\n" + _infoContactsPrescriptionsTable + "\n"
                  + " Found:\n" + _existingContactsPrescriptionsTable);
        }
        // Reached only when both tables match.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "b6e646b731b1adfc56ecccb926b10db2", "990a354f1926dd67eaa7732b24cf03de");
    // configuration.name may be null, which SupportSQLiteOpenHelper treats as an in-memory
    // database. The callback carries all the delegate logic above.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory from the Room configuration builds the helper. No file is opened here; that
    // happens when a connection is first requested.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // Supplies both steps so Room can chain them, taking a version 1 file through 2 to 3. The specs
  // map argument is not read, because Migration2To3 builds its own spec.
  @Override
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    final List<Migration> _autoMigrations = new ArrayList<>();
    _autoMigrations.add(new Migration1To2());
    _autoMigrations.add(new Migration2To3());
    return _autoMigrations;
  }

  // An empty set means no AutoMigrationSpec instance has to be handed to the builder.
  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  // Maps each DAO interface to the converter classes its implementation lists. Room uses this map
  // to check that the builder was given every required converter.
  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(EyeglassesPrescriptionDao.class, EyeglassesPrescriptionDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(ContactsPrescriptionDao.class, ContactsPrescriptionDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }
}
