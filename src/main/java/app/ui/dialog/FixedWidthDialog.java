/*
 * AlertDialog with no title bar whose window is fixed to a given width and centred, using a theme
 * looked up by name at construction.
 */
package app.ui.dialog;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import app.zenvario.ResourceIds;

import java.util.Objects;

public class FixedWidthDialog extends AlertDialog {
    /**
     * Window width in pixels, applied in onCreate through the window layout params.
     */
    public final int width;

    public FixedWidthDialog(Context context, int width) {
        super(context, ResourceIds.getStyleId(context, "SampleTheme.Light"));
        this.width = width;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The title feature must be removed before super.onCreate installs the content, or the
        // window rejects the request.
        Objects.requireNonNull(getWindow()).requestFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = width;
        getWindow().setAttributes(layoutParams);
        getWindow().setGravity(Gravity.CENTER);
    }

    @Override
    public void onStart() {
        super.onStart();
        // get divider between title and content
        @SuppressLint("DiscouragedApi") View view = findViewById(getContext().getResources().getIdentifier("android:id/titleDivider", null, null));
        if (view != null) {
            view.setBackgroundColor(0x00000000);
        }
    }
}
