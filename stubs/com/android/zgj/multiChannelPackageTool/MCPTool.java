// Stand-in for MCPTool (multi-channel package tool; not served by any registry). Reads the channel text
// written into the APK file's zip comment (no password support); with none it answers the default, which
// makes callers fall back to their default channel values.
package com.android.zgj.multiChannelPackageTool;

import android.content.Context;
import android.text.TextUtils;

import java.util.zip.ZipFile;

public class MCPTool {
    public static String a(Context context, String password, String defaultValue) {
        try (ZipFile apk = new ZipFile(context.getPackageCodePath())) {
            String comment = apk.getComment();
            return TextUtils.isEmpty(comment) ? defaultValue : comment;
        } catch (Exception e) {
            return defaultValue;
        }
    }
}
