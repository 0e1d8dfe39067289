/*
 * Creates and migrates the SQLite database, named MemoDB, that holds notes, labels and label_maps
 * at schema version 3. New installs get all three tables from onCreate. onUpgrade runs every step
 * whose version is at or above the old version, so a version-1 database gets both steps in order.
 * The companion helpers open a database, run a block and close the database through use, even if
 * the block throws.
 */
package app.data

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

class NotesDbHelper(context: Context) : SQLiteOpenHelper(context, "MemoDB", null, 3) {

    companion object {

        inline fun <T> useDatabase(context: Context, block: (SQLiteDatabase) -> T): T {
            val helper = NotesDbHelper(context)
            return helper.readableDatabase.use { block(it) }
        }

        /**
         * Opens the database the same way useDatabase does, through readableDatabase.
         */
        inline fun <T> useDatabaseReadOnly(context: Context, block: (SQLiteDatabase) -> T): T {
            val helper = NotesDbHelper(context)
            return helper.readableDatabase.use { block(it) }
        }
    }

    override fun onCreate(db: SQLiteDatabase) {
        db.apply {
            execSQL("create table notes(id INTEGER PRIMARY KEY," +
                    "value TEXT NOT NULL," +
                    "category INTEGER NOT NULL," +
                    "is_favorite INTEGER NOT NULL," +
                    "is_secret INTEGER NOT NULL," +
                    "in_trash INTEGER NOT NULL," +
                    "in_trash_at INTEGER DEFAULT 0," +
                    "create_at INTEGER NOT NULL," +
                    "update_at INTEGER NOT NULL);")
            execSQL("CREATE TABLE labels (id INTEGER PRIMARY KEY, title TEXT NOT NULL)")
            execSQL("CREATE TABLE label_maps (id INTEGER PRIMARY KEY, note_id INTEGER, tag_id INTEGER)")
        }
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        // Version 1 kept notes in a memo table. The added in_trash_at column gives existing rows
        // the upgrade time as its default, and the rename must come after so the table matches
        // what onCreate builds.
        if (oldVersion <= 1) {
            db.apply {
                execSQL("ALTER TABLE memo ADD COLUMN in_trash_at INTEGER DEFAULT ${System.currentTimeMillis()};")
                execSQL("ALTER TABLE memo RENAME TO notes;")
            }
        }
        // Version 2 had no label tables; these match the ones onCreate makes.
        if (oldVersion <= 2) {
            db.apply {
                execSQL("CREATE TABLE labels (id INTEGER PRIMARY KEY, title TEXT NOT NULL)")
                execSQL("CREATE TABLE label_maps (id INTEGER PRIMARY KEY, note_id INTEGER, tag_id INTEGER)")
            }
        }
    }

}
