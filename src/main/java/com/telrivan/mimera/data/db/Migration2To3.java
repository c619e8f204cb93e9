/*
 * Moves the schema from version 2 to 3 by dropping prescription_selection_list_data_table, then
 * runs the post-migration hook of AppDatabase.Migration2To3Spec on the same connection.
 */
package com.telrivan.mimera.data.db;

import androidx.annotation.NonNull;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

final class Migration2To3 extends Migration {
    private final AutoMigrationSpec spec = new AppDatabase.Migration2To3Spec();
    public Migration2To3() {
        super(2,3);

    }

    @Override
    public void migrate(@NonNull SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE `prescription_selection_list_data_table`");
        this.spec.onPostMigrate(db);
    }
}
