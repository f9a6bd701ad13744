/*
 * Keeps game-data frames in an SQLite table so they outlive the process, each row holding a
 * message id and its bytes. insert adds one frame; loadMessages returns all of them in insertion
 * order and empties the table, so each frame is handed out once. Each call opens its own database
 * through a new helper and closes it before returning. Both methods synchronize on the single
 * instance, so an insert cannot fall between a load's query and its delete and be wiped unread.
 */
package com.dh.gamedatasdk.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dh.gamedatasdk.db.entities.GdDbMsg;

import java.util.ArrayList;
import java.util.List;

/**
 * Game-data frames that could not be delivered, kept in SQLite until the next init restores them.
 */
public final class MessageDb {

    private static final String DB_NAME = "dh_gamedata.db";
    private static final String TABLE = "gd_msg";
    private static final MessageDb instance = new MessageDb();

    public static MessageDb getInstance() {
        return instance;
    }

    private SQLiteDatabase open(Context context) {
        // Version 1 with an empty onUpgrade: the table is created on first open and never changed
        // afterwards.
        return new SQLiteOpenHelper(context.getApplicationContext(), DB_NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // The autoincrement _id records the order of insertion, which loadMessages sorts
                // by.
                db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, msg_id TEXT, data BLOB)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        }.getWritableDatabase();
    }

    public synchronized void insert(Context context, GdDbMsg msg) {
        ContentValues values = new ContentValues();
        values.put("msg_id", msg.getMsgId());
        values.put("data", msg.getDataBytes());
        SQLiteDatabase db = open(context);
        try {
            db.insert(TABLE, null, values);
        } finally {
            // Closed in every case, so no database stays open between calls.
            db.close();
        }
    }

    /**
     * Returns the stored frames in the order they were stored and removes them from the store.
     */
    public synchronized List<GdDbMsg> loadMessages(Context context) {
        List<GdDbMsg> list = new ArrayList<GdDbMsg>();
        SQLiteDatabase db = open(context);
        try {
            // Ordered by _id, so frames come back oldest first.
            Cursor cursor = db.query(TABLE, new String[]{"msg_id", "data"}, null, null, null, null, "_id");
            try {
                while (cursor.moveToNext()) {
                    list.add(GdDbMsg.newInstance(cursor.getString(0), cursor.getBlob(1)));
                }
            } finally {
                cursor.close();
            }
            // All rows are deleted once read, within the same open database.
            db.delete(TABLE, null, null);
        } finally {
            db.close();
        }
        return list;
    }
}
