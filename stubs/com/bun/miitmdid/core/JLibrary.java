// Stand-in for the MSA OAID SDK's JLibrary (com.bun.miitmdid, not served by any registry). Nothing to load here.
package com.bun.miitmdid.core;

import android.content.Context;

import java.lang.reflect.InvocationTargetException;

public class JLibrary {
    public static void InitEntry(Context context) throws InvocationTargetException {
    }
}
