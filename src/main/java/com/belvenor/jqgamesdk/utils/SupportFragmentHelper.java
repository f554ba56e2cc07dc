/*
 * Replaces a container's content with a support-library fragment in one committed transaction,
 * after AppUtils.requireNonNull checks on the manager and the fragment.
 */
package com.belvenor.jqgamesdk.utils;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

/**
 * 针对android.support.v4.app.Fragment操作的帮助类
 */
public class SupportFragmentHelper {

    public static void replaceFragment(FragmentManager manager, Fragment fragment, int containerId) {
        AppUtils.requireNonNull(manager);
        AppUtils.requireNonNull(fragment);

        // replace removes the fragments already in containerId, and adding to the back stack lets
        // Back restore them.
        manager.beginTransaction()
                .replace(containerId, fragment)
                .addToBackStack(null)
                .commit();
    }

    public static void replaceFragment(FragmentManager manager, Fragment fragment, int containerId, String tag) {
        AppUtils.requireNonNull(manager);
        AppUtils.requireNonNull(fragment);

        // Same as the method above, plus a tag so the new fragment can later be found with
        // findFragmentByTag.
        manager.beginTransaction()
                .replace(containerId, fragment, tag)
                .addToBackStack(null)
                .commit();
    }
}
