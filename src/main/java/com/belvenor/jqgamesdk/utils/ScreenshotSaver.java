/*
 * Saves a bitmap as a PNG file and asks the media scanner to index it, then returns whether
 * compression succeeded. The folder under external storage and the file name both come from string
 * resources.
 */
package com.belvenor.jqgamesdk.utils;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ScreenshotSaver {


    public static boolean saveScreenshot(Bitmap bitmap) {
        String filePath = Environment.getExternalStorageDirectory()
                + File.separator + AppUtils.getString(AppUtils.getResourceId("file_name", "string"));
        File fileDir = new File(filePath);
        // The result of mkdirs is ignored; if the folder cannot be made, opening the stream throws
        // and the method returns false.
        if (!fileDir.exists()) {
            //noinspection ResultOfMethodCallIgnored
            fileDir.mkdirs();
        }
        String fileName = AppUtils.getString(AppUtils.getResourceId("user_info_screenshot_name", "string"));
        // The file name is fixed, so each save overwrites the previous screenshot.
        File imagePath = new File(fileDir, fileName); //将要保存图片的路径
        try {
            FileOutputStream fos = new FileOutputStream(imagePath);
            boolean compressed;
            // Closing in finally releases the file even when compress throws.
            try {
                compressed = bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
            } finally {
                fos.close();
            }

            Uri uri = Uri.fromFile(imagePath);
            // The scan broadcast is sent whenever writing did not throw, even if compress returned
            // false.
            AppUtils.getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri)); //这个广播的目的就是更新图库，发了这个广播进入相册就可以找到你保存的图片了

            return compressed;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
