package com.solvirio.database;

import android.annotation.TargetApi;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Build;

/**
 * Mapper methods are called by Helper: create and drop in list order and in reverse, open after
 * every open, and close in reverse order on close.
 */
@TargetApi(Build.VERSION_CODES.FROYO)
public interface IDataMapper {

    /**
     * Here you create CREATE TABLE using SQL.
     *
     * Example:
     * 		db.execSQL("CREATE TABLE " + TABLE_NAME + " ("+COL_ID+" TEXT NOT NULL PRIMARY KEY)");
     *
     */
    void create(SQLiteDatabase db) throws SQLiteException;

    /**
     * Here you can create indexes, views and Triggers using SQL.
     *
     * Example:
     *		db.execSQL("CREATE INDEX IXG_" +TABLE_NAME+" ON "+TABLE_NAME+"("+COL_ID+")");
     *
     */
    void open(SQLiteDatabase db) throws SQLiteException;

    /**
     * Called when the database is closed.
     *
     */
    void close(SQLiteDatabase db) throws SQLiteException;

    /**
     * For drop of view, trigger etc.
     *
     * Example:
     * 		db.execSQL("DROP INDEX IF EXISTS IXG_" +TABLE_NAME);
     *
     */
    void drop(SQLiteDatabase db) throws SQLiteException;
}
