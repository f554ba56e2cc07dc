/*
 * Wraps single FragmentTransaction steps on framework fragments: each method rejects a null
 * manager or fragment through AppUtils.requireNonNull, then builds and commits one transaction.
 */
package com.belvenor.jqgamesdk.utils;

import android.app.Fragment;
import android.app.FragmentManager;

/**
 * 针对android.app.Fragment操作的帮助类
 */
public class FragmentHelper {

    public static void hideFragment(FragmentManager manager, Fragment fragment) {
        AppUtils.requireNonNull(manager);
        AppUtils.requireNonNull(fragment);

        // Hide and show are committed without a back-stack entry, so pressing Back does not undo
        // them.
        manager.beginTransaction()
                .hide(fragment)
                .commit();
    }

    public static void addFragment(FragmentManager manager, Fragment fragment, int containerId, String tag) {
        AppUtils.requireNonNull(manager);
        AppUtils.requireNonNull(fragment);

        // The add goes on the back stack, so Back removes the fragment again; the tag lets it be
        // found later with findFragmentByTag.
        manager.beginTransaction()
                .add(containerId, fragment, tag)
                .addToBackStack(null)
                .commit();
    }

    public static void showFragment(FragmentManager manager, Fragment fragment) {
        AppUtils.requireNonNull(manager);
        AppUtils.requireNonNull(fragment);

        manager.beginTransaction()
                .show(fragment)
                .commit();
    }
}
