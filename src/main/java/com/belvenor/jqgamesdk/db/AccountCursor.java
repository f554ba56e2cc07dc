/*
 * Wraps a Cursor over the accounts table and turns its current row into an AccountInfo.
 */
package com.belvenor.jqgamesdk.db;

import android.database.Cursor;
import android.database.CursorWrapper;

import com.belvenor.jqgamesdk.bean.AccountInfo;

public class AccountCursor extends CursorWrapper {

    public AccountCursor(Cursor cursor) {
        super(cursor);
    }

    /**
     * Reads each column by name, so these names must match the table schema; the cursor must
     * already be positioned on a row.
     */
    public AccountInfo getAccountInfo() {
        return new AccountInfo(getString(getColumnIndex("uid")), getString(getColumnIndex("account")),
                getString(getColumnIndex("pwd")), getString(getColumnIndex("token")),
                getString(getColumnIndex("login_type")), getString(getColumnIndex("phone")));
    }
}
