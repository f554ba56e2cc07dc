/*
 * Shows one picture in a full-screen dialog, loaded by Glide from the "img" argument, and closes
 * it when the picture is tapped. If "isAnim" is non-zero, it grows in from the centre over 500 ms
 * on opening and shrinks back before closing. showPicture packs both values into the arguments,
 * and onCreateView reads them. onActivityCreated stores the dialog window in a field, and onStart
 * later uses that field, so onActivityCreated must have run first.
 */
package com.telrotia.hssdk.view;

import android.app.FragmentManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import com.bumptech.glide.Glide;
import app.zenvario.ResourceIds;

import com.telrotia.hssdk.notproguard.HSSDK;

public class PictureDiaFra extends MyDiagFragment {
    public Window window;
    public ScaleAnimation scaleAnimation;

    public static void showPicture(FragmentManager t, String img, int isAnim) {
        PictureDiaFra diaFra = new PictureDiaFra();
        Bundle b = new Bundle();
        b.putString("img", img);
        b.putInt("isAnim", isAnim);
        diaFra.setArguments(b);
        // The tag is empty, so this dialog cannot be found again by tag through the
        // FragmentManager.
        diaFra.show(t, "");
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        window = getDialog().getWindow();
        // A window feature only takes effect if it is requested before the window gets its
        // content, so this call comes before the super call.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        super.onActivityCreated(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(ResourceIds.getLayoutId(getActivity().getApplicationContext(),"fra_picture"), container, false);
        PhotoView imageView = (PhotoView) root.findViewById(ResourceIds.getViewId(getActivity().getApplicationContext(),"img"));
        getDialog().getWindow().setWindowAnimations(ResourceIds.getStyleId(HSSDK.getActivity(),"animate_dialog_scale_center"));


        // 0, which is also the default when the argument is absent, means no animation; any other
        // value turns the scale animation on.
        int isAnim = getArguments().getInt("isAnim", 0);

        if (isAnim != 0) {
            // Scales from 0 to full size in both directions, pivoting at 0.5 of the view's own
            // width and height, which is its centre.
            scaleAnimation = new ScaleAnimation(0, 1f, 0, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scaleAnimation.setDuration(500);
            root.startAnimation(scaleAnimation);

        }
        Glide.with(this).load(getArguments().getString("img")).into(imageView);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isAnim != 0) {
                    // The reverse of the opening animation: from full size down to 0 around the
                    // centre.
                    scaleAnimation = new ScaleAnimation(1, 0, 1, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    scaleAnimation.setDuration(500);
                    root.startAnimation(scaleAnimation);
                    // The dialog is dismissed only after a 500 ms wait that matches the animation
                    // length, so the shrink is seen before the window goes away.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(500);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            dismiss();
                        }
                    }).start();

                } else {
                    dismiss();
                }
            }
        });
        return root;
    }

    @Override
    public void onStart() {//设置弹出窗体透明,全屏
        super.onStart();
        // onStart runs after onActivityCreated, so the window field is already set here.
        WindowManager.LayoutParams p = window.getAttributes();
        p.width = WindowManager.LayoutParams.MATCH_PARENT;
        p.height = WindowManager.LayoutParams.MATCH_PARENT;
        // The flags are assigned, not OR-ed, so any flags the window already had are replaced by
        // these four.
        p.flags = WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION |
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS |
                WindowManager.LayoutParams.FLAG_FULLSCREEN |
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

        window.setAttributes(p);
    }
}
