/*
 * Creates and opens the SQLite database "m.db" at schema version 6. SQLiteOpenHelper calls
 * onCreate once, when the file has no tables yet. That call builds four tables (period,
 * transacccion, category, faucetcontrol) and seeds them with two categories and one zeroed period
 * row for SystemUtils.year and SystemUtils.month. onOpen runs on each open and turns on foreign
 * key enforcement for writable connections on API 16 and later.
 */
package com.torvovel.app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;

import com.torvovel.app.SystemUtils;

public final class DatabaseHelper extends SQLiteOpenHelper {
    private final Context context;

    public DatabaseHelper(Context context) {
        // SQLiteOpenHelper compares version 6 with the version stored in the file to choose
        // between onCreate and onUpgrade.
        super(context, "m.db", null, 6);
        this.context = context;
    }


    /**
     * Returns the new row id from db.insert, or -1 when the insert fails, for example on a
     * duplicate id.
     */
    private static long insertCategory(SQLiteDatabase db, Category category) {
        ContentValues cv = new ContentValues();
        cv.put("id", category.id);
        cv.put("desc", category.desc);
        cv.put("type", category.type);
        cv.put("root", category.root);
        return db.insert("category", null, cv);
    }


    @Override
    public void onCreate(SQLiteDatabase db) {

        // One row per year and month: inflow and outflow are INTEGER, total is REAL, and _id is
        // assigned automatically.
        String query = String.format("CREATE TABLE %s (%s INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "%s INTEGER NOT NULL,"
                        + "%s INTEGER NOT NULL,"
                        + "%s INTEGER NOT NULL,"
                        + "%s INTEGER NOT NULL,"
                        + "%s REAL NOT NULL)"
                , "period", "_id"
                , "year"
                , "month"
                , "inflow"
                , "outflow"
                , "total");

        db.execSQL(query);

        query = String.format("CREATE TABLE %s ( %s INTEGER PRIMARY KEY AUTOINCREMENT,%s INTEGER NOT NULL ," +
                        "%s REAL NOT NULL,%s TEXT NOT NULL ," +
                        "%s TEXT,%s INTEGER NOT NULL ,%s INTEGER NOT NULL,"+
                        "%s INTEGER NOT NULL  )"
                , "transacccion", "_id", "id", "amount", "idCat"
                , "desc", "year", "month"
                , "day");

        db.execSQL(query);

        // id is TEXT and UNIQUE; root is the only column that may be null.
        query = String.format("CREATE TABLE %s ( %s INTEGER PRIMARY KEY AUTOINCREMENT,%s TEXT NOT NULL UNIQUE," +
                        "%s TEXT NOT NULL,%s TEXT NOT NULL," +
                        "%s TEXT )"
                , "category", "_id", "id", "desc", "type"
                , "root");

        db.execSQL(query);

        // fecha is UNIQUE, so a second row with the same fecha value is rejected; cont may be
        // null.
        query = String.format("CREATE TABLE %s ( %s INTEGER PRIMARY KEY AUTOINCREMENT,%s INTEGER UNIQUE,"
                        + "%s INTEGER)"
                , "faucetcontrol", "_id"
                , "fecha", "cont");

        db.execSQL(query);


        // Insert initial data
        insertCategory(db, new Category(String.valueOf("1"), "Gifts", "INFLOW", ""));
        // root is given as an empty string, not null, for both seeded categories.
        insertCategory(db, new Category(String.valueOf("0"), "Withdrawal", "OUTFLOW", ""));

        Period period = new Period(SystemUtils.year, SystemUtils.month, "0", "0", "0");

        ContentValues cv = new ContentValues();
        cv.put("year", Integer.valueOf(period.year));
        cv.put("month", Integer.valueOf(period.month));
        // The totals go in as the string "0"; SQLite's INTEGER and REAL column affinity converts
        // that text to a number when it is stored.
        cv.put("inflow", String.valueOf(period.inflow));
        cv.put("outflow", String.valueOf(period.outflow));
        cv.put("total", String.valueOf(period.total));

        db.insert("period", null, cv);
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);

        if (!db.isReadOnly())
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                db.setForeignKeyConstraintsEnabled(true);
    }

    /**
     * Empty, so a database at an older version is marked as version 6 with its tables left
     * unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldV, int newV) {
    }
}
