/*
 * Shows an image-captcha dialog. Once its view exists, it requests a captcha, decodes the base64
 * image in the reply and shows it. The refresh button fetches a new one and the close button
 * dismisses the dialog. Confirm posts the typed code together with the current captcha's key. On
 * success the dialog closes, the code is written onto that Captcha, and the Captcha is passed to
 * the CaptchaListener.
 */
package com.telrotia.hssdk.view;

import android.app.DialogFragment;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import c.g.a.network.HttpRequest;
import c.g.a.network.ResponseHandler;
import app.zenvario.ResourceIds;
import app.zenvario.SdkUtils;

import com.google.gson.Gson;
import com.telrotia.hssdk.entity.Captcha;

/**
 * 图形验证码对话框：
 * 打开时自动拉取图形验证码，刷新按钮换一张，提交校验通过后把输入的验证码写回 Captcha 再交给上层。
 */
public class ImgCodeDiaFra extends DialogFragment {

    /**
     * Receives the filled-in Captcha after a successful check; it is assigned only through
     * setListener.
     */
    public CaptchaListener listener;
    /**
     * Null until the first captcha reply arrives. Each load replaces it, so confirm always sends
     * the key of the most recently received image.
     */
    public Captcha captcha;
    public EditText codeInput;
    public ImageView codeImage;

    public void setListener(CaptchaListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LayoutInflater mInflater = LayoutInflater.from(getActivity());
        // The layout and view ids are looked up by name at runtime through ResourceIds. Inflating
        // with attachToRoot false leaves attaching the view to the dialog framework.
        View view = mInflater.inflate(ResourceIds.getLayoutId(getActivity(), "dia_code_img"), container, false);
        // The fields must be bound here, before onViewCreated, because loadCaptcha's reply handler
        // and requestFocus both use them.
        bindViews(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadCaptcha();
        codeInput.requestFocus();
    }

    // 拉取新的图形验证码并显示
    public final void loadCaptcha() {
        HttpRequest request = HttpRequest.create("https://www.gamesdk.example/mobile/?ct=captcha");
        request.addParam("format", "0");
        request.addParam("type", "androidMini");
        request.post2(new ResponseHandler() {
            @Override
            public void onSuccess(String json, String msg) {
                captcha = new Gson().fromJson(json, Captcha.class);
                // Trimming first lets the jpg data-URI prefix match at the start, leaving only the
                // base64 payload that decodeBase64Image expects.
                codeImage.setImageBitmap(decodeBase64Image(captcha.getBase64img().trim().replace("data:image/jpg;base64,", "")));
            }
        });
    }

    public final void bindViews(View mView) {
        codeInput = mView.findViewById(ResourceIds.getViewId(getActivity(), "et_code"));
        codeImage = mView.findViewById(ResourceIds.getViewId(getActivity(), "iv_code"));
        mView.findViewById(ResourceIds.getViewId(getActivity(), "guanbi")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mView.findViewById(ResourceIds.getViewId(getActivity(), "refresh")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadCaptcha();
            }
        });
        mView.findViewById(ResourceIds.getViewId(getActivity(), "confirm")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verifyCode();
            }
        });
    }

    public final void verifyCode() {
        // Both checks return before any request is made, each showing a toast, so nothing is sent
        // without a captcha key and some input.
        if (captcha == null) {
            SdkUtils.showToast("请重新获取图形验证码");
            return;
        }
        if (codeInput.getText().toString().isEmpty()) {
            SdkUtils.showToast("请输入图形验证码");
            return;
        }
        HttpRequest request = HttpRequest.create("https://www.gamesdk.example/mobile/?ct=captcha&ac=checkCode");
        request.addParam("format", "0");
        request.addParam("type", "androidMini");
        request.addParam("code", codeInput.getText().toString().trim());
        // The key ties the typed answer to the image the server issued; after a refresh it is the
        // new image's key.
        request.addParam("imgKey", captcha.getImgkey());
        request.post2(new ResponseHandler() {
            @Override
            public void onSuccess(String json, String msg) {
                // The dialog closes before the listener runs. setListener must have been called by
                // then, because listener is dereferenced unchecked. The reply may come after the host
                // saved its state.
                dismissAllowingStateLoss();
                // The input is read again after dismissing; the field still references the same
                // EditText, so the text is unchanged.
                captcha.setCode(codeInput.getText().toString().trim());
                listener.onCaptchaReady(captcha);
            }
        });
    }

    public final Bitmap decodeBase64Image(String base64) {
        // Base64.DEFAULT accepts line breaks in the payload. BitmapFactory returns null for bytes
        // that do not form a decodable image, which leaves the ImageView empty.
        byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * Implemented by the caller of setListener to receive the Captcha carrying both the image key
     * and the typed code.
     */
    public interface CaptchaListener {
        void onCaptchaReady(Captcha captcha);
    }
}
