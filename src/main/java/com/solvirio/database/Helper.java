/*
 * Keeps one process-wide database object. A subclass constructor opens the writable database
 * through the inner SQLiteOpenHelper, then calls open on each mapper in array order. close calls
 * close on the mappers in reverse array order, closes the database and clears the registered
 * instance. On first creation every mapper's create runs. On a version change the subclass's
 * onUpgrade decides; when it returns false, every mapper drops in reverse order, the "db" data
 * directory is emptied, and all mappers create again.
 */
package com.solvirio.database;

import android.annotation.TargetApi;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.util.Log;

import com.solvirio.Arrays;
import com.solvirio.IO;
import com.solvirio.OS;

import java.io.File;

/**
 * To handle the database.
 *
 * Upgrade: when onUpgrade returns false all tables are dropped and created again.
 *
 */
@TargetApi(Build.VERSION_CODES.FROYO)
public abstract class Helper {

    private static final String TAG = Helper.class.getName();

    private final SQLiteDatabase db;
    private final File fileDir;
    private final OpenHelper openHelper;
    /**
     * Set only through setInstance; the constructor does not register itself, and close resets it
     * to null.
     */
    private static Helper instance;

    private final IDataMapper[] mapperList;
    private final Context context;


    /**
     * Throws, after logging, when setInstance was never called or close has cleared the instance.
     */
    public static Helper getInstance() {
        if (instance == null) {
            IllegalStateException e;

            e = new IllegalStateException("Database is not yet initialized. You need to set the instance with setInstance. Hint: Use an android.app.Application instance.");
            Log.e(TAG, "Throw", e);
            throw e;
        }
        return instance;
    }

    public static boolean hasInstance() {
        return instance != null;
    }

    /**
     * Refuses a second instance while one is registered; after close a new one may be set.
     */
    public static void setInstance(Helper newInstance) {
        if (instance != null) {
            IllegalStateException e;

            e = new IllegalStateException("Database is not already initialized. Make sure that setInstance is only called once — for example by using an android.app.Application instance.");
            Log.e(TAG, "Throw", e);
            throw e;
        }

        instance = newInstance;
    }


    /**
     * Constructor. Opens the database and all mappers.
     *
     * @param context
     * @param mapperList
     */
    protected Helper(Context context, IDataMapper[] mapperList) {

        this.context = context;
        // Must be assigned before getWritableDatabase below, because onCreate and onUpgrade
        // iterate the mappers.
        this.mapperList = mapperList;
        this.fileDir = OS.getDataDirectory(this.context, "db");
        // OpenHelper calls the abstract Database_Name and Database_Version while the subclass
        // constructor has not yet run its body, so they must not rely on subclass instance fields.
        this.openHelper = new OpenHelper();


        // Runs onCreate or onUpgrade and then onOpen before returning, so tables exist before any
        // mapper's open.
        db = openHelper.getWritableDatabase();

        try {
            for (IDataMapper a : mapperList) {
                a.open(this.db);
            }
        } catch (RuntimeException e) {
            // the database is released when a mapper cannot open
            openHelper.close();
            // Rethrown so a half-opened helper is never returned.
            throw e;
        }

    }


    /**
     * Closes all mappers in reverse order and then the database.
     * @see com.solvirio.database.IDataMapper#close(android.database.sqlite.SQLiteDatabase)
     */
    public synchronized void close() {



        // A failing mapper close skips the mappers after it in the loop, but the database is still
        // closed.
        try {
            for (IDataMapper a : (IDataMapper[]) Arrays.reverse(mapperList)) {
                a.close(db);
            }
        } catch (Exception e) {
            Log.e(TAG, "Cannot close tables", e);
        }

        try {
            db.close();
        } catch (Exception e) {
            Log.e(TAG, "Cannot close database", e);
        } finally {
            // Runs even when db.close threw.
            openHelper.close();
        }
        instance = null;
    }


    /**
     * Used by onCreate and onUpgrade.
     * @param db
     */
    private synchronized void createTables(SQLiteDatabase db) {

        for (IDataMapper a : mapperList) {
            a.create(db);
        }
    }


    /**
     * Used by onUpgrade.
     * @param db
     */
    private synchronized void dropTables(SQLiteDatabase db) {

        // Example: mappers [A, B, C] drop as C, B, A, the opposite of create order.
        for (IDataMapper a : (IDataMapper[]) Arrays.reverse(mapperList)) {
            a.drop(db);
        }

        // remove all files of the data directory.
        IO.deleteAll(fileDir);
    }

    protected abstract String Database_Name();

    protected abstract int Database_Version();

    /**
     * @param db
     * @param oldVersion
     * @param newVersion
     * @return true when upgrade is ok, otherwise all tables are dropped and created again
     */
    protected abstract boolean onUpgrade(SQLiteDatabase db, final int oldVersion, final int newVersion);

    /**
     * A open helper.
     *
     */
    protected class OpenHelper extends SQLiteOpenHelper {


        OpenHelper() {
            super(context, Database_Name(), null, Database_Version());
        }

        @Override
        public void onCreate(final SQLiteDatabase db) {

            pragma(db, true);
            createTables(db);
        }

        @Override
        public void onOpen(SQLiteDatabase db) {
            super.onOpen(db);

            pragma(db, false);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.i(TAG, "Upgrading database:");
            Log.i(TAG, "> Old Version : " + oldVersion);
            Log.i(TAG, "> New Version : " + newVersion);

            pragma(db, true);

            Log.i(TAG, "Full drop create needed.");
            // Example: old 3, new 4, subclass returns false, so the code drops everything and
            // creates again; returning true keeps the data.
            if (!Helper.this.onUpgrade(db, oldVersion, newVersion)) {

                dropTables(db);
                createTables(db);
            }
        }

        private void pragma(final SQLiteDatabase db, final boolean create) {
            if (!create) {
                // Write is slightly faster
                db.execSQL("PRAGMA synchronous=NORMAL;");
            }

            db.execSQL("PRAGMA legacy_file_format=OFF;");
            db.execSQL("PRAGMA auto_vacuum=FULL;");
            db.execSQL("PRAGMA foreign_keys=ON;"); // Always check foreign
            // keys.
        }
    }
}
