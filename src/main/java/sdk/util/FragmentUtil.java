/*
 * Replaces the fragment in a container with a new one and records the change on the back stack.
 */
package sdk.util;

import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.belvenor.jqgamesdk.utils.AppUtils;

public class FragmentUtil {
    public static void replaceFragment(@NonNull FragmentManager fragmentManager, @NonNull Fragment fragment, @IdRes int id) {
        AppUtils.requireNonNull(fragmentManager);
        AppUtils.requireNonNull(fragment);
        // A back-stack entry with no name lets Back restore the previous fragment; commit is
        // applied asynchronously and throws if the activity state has already been saved.
        fragmentManager.beginTransaction()
                .replace(id, fragment)
                .addToBackStack(null)
                .commit();
    }
}
