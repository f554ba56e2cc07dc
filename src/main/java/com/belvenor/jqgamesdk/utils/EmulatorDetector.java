/*
 * Flags an emulator when the joined, lower-cased build properties contain any known marker or when
 * any qemu file exists.
 */
package com.belvenor.jqgamesdk.utils;

import android.content.Context;
import android.os.Build;

import java.io.File;

/**
 * 根据系统属性和 qemu 文件判断是否运行在模拟器上。
 */
public class EmulatorDetector {
    private static final EmulatorDetector INSTANCE = new EmulatorDetector();
    private static final String[] QEMU_FILES = {"/dev/socket/qemud", "/dev/qemu_pipe", "/system/lib/libc_malloc_debug_qemu.so"};

    public static EmulatorDetector getInstance() {
        return INSTANCE;
    }

    public boolean detectEmulator(Context context) {
        // Joined with "|" so that a single contains check per marker covers all seven fields; the
        // context parameter is not used.
        String all = (Build.FINGERPRINT + "|" + Build.MODEL + "|" + Build.MANUFACTURER + "|" + Build.BRAND + "|"
                + Build.DEVICE + "|" + Build.PRODUCT + "|" + Build.HARDWARE).toLowerCase();
        for (String mark : new String[]{"generic", "goldfish", "ranchu", "emulator", "sdk_gphone", "genymotion", "vbox"}) {
            if (all.contains(mark)) return true;
        }
        // Reached only when no marker matched; one existing path is enough to return true.
        for (String path : QEMU_FILES) {
            if (new File(path).exists()) return true;
        }
        return false;
    }
}
