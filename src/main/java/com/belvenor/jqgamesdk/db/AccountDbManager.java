/*
 * Stores saved logins in a single SQLite table keyed by uid, opened lazily through one shared
 * helper. Every write and query goes through db(), which needs AppUtils to hold a context first.
 * Queries sort on rowid, highest first.
 */
package com.belvenor.jqgamesdk.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.belvenor.jqgamesdk.utils.AppUtils;

/**
 * 本地保存的登录账号（SQLite），最近登录的在最前
 */
public class AccountDbManager {
    private static final String TABLE = "accounts";
    private static SQLiteOpenHelper helper;

    /**
     * Synchronized so that concurrent first calls create only one helper; after closeDb,
     * getWritableDatabase opens the file again on the next call.
     */
    private static synchronized SQLiteDatabase db() {
        if (helper == null) {
            helper = new SQLiteOpenHelper(AppUtils.getContext(), "jq_accounts.db", null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    db.execSQL("CREATE TABLE " + TABLE + " (uid TEXT PRIMARY KEY, account TEXT, pwd TEXT, token TEXT, login_type TEXT, phone TEXT)");
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        return helper.getWritableDatabase();
    }

    /**
     * The caller owns the returned Cursor and must close it; wrap it in AccountCursor to read
     * rows.
     */
    public static Cursor queryAccounts() {
        return db().query(TABLE, null, null, null, null, null, "rowid DESC");
    }

    /**
     * Keeps the helper, so the next db() call opens the database again.
     */
    public static synchronized void closeDb() {
        if (helper != null) {
            helper.close();
        }
    }

    public static void insertAccount(String uid, String account, String pwd, String token, String loginType, String phone) {
        ContentValues values = new ContentValues();
        values.put("uid", uid);
        values.put("account", account);
        values.put("pwd", pwd);
        values.put("token", token);
        values.put("login_type", loginType);
        values.put("phone", phone);
        // 同一 uid 删除旧行再插入，使其成为最新一条
        db().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Same effect as insertAccount; both names write one row.
     */
    public static void saveAccount(String uid, String account, String pwd, String token, String loginType, String phone) {
        insertAccount(uid, account, pwd, token, loginType, phone);
    }
}
