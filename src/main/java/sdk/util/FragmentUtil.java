package sdk.util;

import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

public class FragmentUtil {
    public static void replaceFragment(@NonNull FragmentManager fragmentManager, @NonNull Fragment fragment, @IdRes int id) {
        SdkContext.checkNotNull(fragmentManager);
        SdkContext.checkNotNull(fragment);
        fragmentManager.beginTransaction()
                .replace(id, fragment)
                .addToBackStack(null)
                .commit();
    }
}
