// Stand-in for blankj utilcode's PermissionUtils (support-library era 1.x; not served as such, see Utils).
// Permission groups are expanded to their permissions; a request goes through a headless fragment added to
// the activity last resumed (no manifest entry needed). With no activity the callback is told denied.
package com.telrotia.hssdk.blankj;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class PermissionUtils {
    private final String[] permissions;
    private SimpleCallback callback;

    private PermissionUtils(String... permissions) {
        List<String> list = new ArrayList<>();
        for (String p : permissions) {
            // Here the phone group stands only for READ_PHONE_STATE, while utilcode's expansion of
            // that group also lists its call and voicemail permissions.
            if (Manifest.permission_group.PHONE.equals(p)) list.add(Manifest.permission.READ_PHONE_STATE);
            else if ("android.permission-group.STORAGE".equals(p)) list.addAll(Arrays.asList(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE));
            else list.add(p);
        }
        this.permissions = list.toArray(new String[0]);
    }

    public static boolean isGranted(String... permissions) {
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(Utils.getApp(), p) != PackageManager.PERMISSION_GRANTED) return false;
        }
        return true;
    }

    public static PermissionUtils permission(String... permissions) {
        return new PermissionUtils(permissions);
    }

    public PermissionUtils callback(SimpleCallback callback) {
        this.callback = callback;
        return this;
    }

    public void request() {
        Activity activity = Utils.getTopActivity();
        if (isGranted(permissions) || activity == null || Build.VERSION.SDK_INT < 23) {
            answer();
            return;
        }
        // The request goes through a headless fragment on the top activity here, where utilcode
        // uses its own transparent permission activity.
        RequestFragment fragment = new RequestFragment();
        fragment.owner = this;
        activity.getFragmentManager().beginTransaction().add(fragment, "PermissionUtils").commitAllowingStateLoss();
    }

    private void answer() {
        if (callback == null) return;
        if (isGranted(permissions)) callback.onGranted();
        else callback.onDenied();
    }

    public static class RequestFragment extends Fragment {
        PermissionUtils owner;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (owner == null) getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            else requestPermissions(owner.permissions, 1);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            owner.answer();
        }
    }

    public interface SimpleCallback {
        void onGranted();

        void onDenied();
    }
}
