/*
 * Stores one row per photo upload in an SQLite table that has four text columns. The helper maps
 * its parameters onto those columns, inserts and updates rows that are matched on ID together with
 * NAME, and returns every row as a cursor.
 */
package zenbezo.com.vegmanagement.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The photo uploads of this device: id is the upload stamp shared by one submission's photos,
 * name the S3 key, filePath the local file, uploaded "NO" until the upload completes, then "YES".
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "uploads.db";
    public static final String TABLE_NAME = "upload_table";

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The SURNAME column holds the file path and MARKS holds the uploaded flag; no key or
        // uniqueness is declared, so inserting the same ID and NAME twice gives two rows.
        db.execSQL("CREATE TABLE " + TABLE_NAME + " (ID TEXT, NAME TEXT, SURNAME TEXT, MARKS TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops the table, and with it every stored upload row.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }

    public boolean insertData(String id, String name, String filePath, String uploaded) {
        // SQLite's insert returns -1 on failure, which is turned into false.
        return getWritableDatabase().insert(TABLE_NAME, null, values(id, name, filePath, uploaded)) != -1;
    }

    public boolean updateData(String id, String name, String filePath, String uploaded) {
        // Rewrites all four columns of the rows with this ID and NAME; it returns false when no
        // row matches, and it does not insert one.
        return getWritableDatabase().update(TABLE_NAME, values(id, name, filePath, uploaded),
                "ID = ? AND NAME = ?", new String[]{id, name}) > 0;
    }

    public Cursor getAllData() {
        // Unfiltered and unordered; the caller must close the returned cursor.
        return getWritableDatabase().rawQuery("SELECT ID, NAME, SURNAME, MARKS FROM " + TABLE_NAME, null);
    }

    private static ContentValues values(String id, String name, String filePath, String uploaded) {
        ContentValues values = new ContentValues();
        values.put("ID", id);
        values.put("NAME", name);
        values.put("SURNAME", filePath);
        values.put("MARKS", uploaded);
        return values;
    }
}
