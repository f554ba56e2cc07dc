/*
 * Runs a non-cancelable dialog that collects a real name and ID-card number and submits them
 * through ToastHelper.bindIdCard. onCreateView inflates the layout, bindViews wires the controls,
 * and loadUserInfo then fetches any stored identity. If one exists, the form turns into a
 * read-only display with submit hidden. A successful submit refreshes role info and closes the
 * dialog, and onDismiss resets ToastHelper.bindIdCardShown.
 */
package com.telrotia.hssdk.view;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.text.method.KeyListener;
import android.text.method.NumberKeyListener;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import c.g.a.network.ResponseHandler;
import sdk.game.core.util.ToastUtil;
import client.game.core.ui.ToastHelper;
import app.zenvario.ResourceIds;

import com.google.gson.Gson;
import com.telrotia.hssdk.entity.UserNameData;

import java.util.Objects;

public class BindIdCardWin extends MyDiagFragment {

  public ImageView closeBtn;

  private EditText nameEdit;
  private EditText idEdit;
  private Button submitBtn;
  private TextView tipText;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Outside taps and the back key do not close the dialog; only the close button or a successful
    // submit does.
    this.setCancelable(false);

  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    // requestFeature must run before the dialog's content is set, so it comes before inflation.
    Objects.requireNonNull(getDialog().getWindow()).requestFeature(Window.FEATURE_NO_TITLE);
    View inflate = LayoutInflater.from(getActivity()).inflate(
        ResourceIds.getLayoutId(getActivity().getApplicationContext(),"bind_id_card_win"),container,false);
    bindViews(inflate);
    loadUserInfo();
    return inflate;
  }

  // ID card numbers: digits plus the check character X
  public KeyListener idKeyListener = new NumberKeyListener() {
    // Key input outside these twelve characters is rejected, so the ID box accepts digits and X in
    // either case.
    @Override
    public char[] getAcceptedChars() {
      return new char[]{'0','1','2','3','4','5','6','7','8','9','X','x'};
    }

    @Override
    public int getInputType() {
      // The text input class brings up a keyboard that includes X. getAcceptedChars still limits which
      // characters are entered.
      return InputType.TYPE_CLASS_TEXT;
    }
  };
  public final void bindViews(View inflate) {

    closeBtn = (ImageView) inflate.findViewById(ResourceIds.getViewId(getActivity().getApplicationContext(),"close_btn"));

    closeBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        dismiss();
      }
    });
    // Forced visible here whatever the layout's default is.
    closeBtn.setVisibility(View.VISIBLE);

    nameEdit = (EditText)inflate.findViewById(ResourceIds.getViewId(getActivity().getApplicationContext(),"set_name"));
    idEdit = (EditText)inflate.findViewById(ResourceIds.getViewId(getActivity().getApplicationContext(),"set_id"));
    idEdit.setKeyListener(idKeyListener);
    submitBtn = (Button) inflate.findViewById(ResourceIds.getViewId(getActivity().getApplicationContext(),"submit"));
    tipText = (TextView) inflate.findViewById(ResourceIds.getViewId(getActivity().getApplicationContext(),"tip"));

    submitBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Sends the trimmed name and ID without local checks; on success it refreshes role info,
        // shows the server message centered and closes.
        ToastHelper.bindIdCard(nameEdit.getText().toString().trim(),
                idEdit.getText().toString().trim(),
                new ResponseHandler() {
                  @Override
                  public void onSuccess(String requestId, String msg) {
                    SuspendedWin.getInstance().reloadRoleInfo();
                    ToastUtil.setGravity(Gravity.CENTER,0,0);
                    ToastUtil.show(msg);
                    dismiss();
                  }
                }
        );
      }
    });


  }

  public final void loadUserInfo(){
    ToastHelper.fetchRealNameInfo(new ResponseHandler() {
      @SuppressLint("SetTextI18n")
      @Override
      public void onSuccess(String requestId, String msg) {
        UserNameData data = new Gson().fromJson(requestId, UserNameData.class);
        // An ID longer than two characters counts as an existing binding, and the length test
        // alone decides because any such string is non-empty. An empty or two-character value
        // leaves the form editable for entry.
        if (!data.getIdcard().isEmpty() && data.getIdcard().length()>2){
          // Fields show labelled values, with a prefix before the ID and the name, and are then
          // locked.
          idEdit.setText("身份证："+data.getIdcard());
          nameEdit.setText("姓名："+data.getReal_name());
          idEdit.setEnabled(false);
          nameEdit.setEnabled(false);
          submitBtn.setVisibility(View.GONE);
          tipText.setVisibility(View.GONE);
        }
      }
    });
  }

  @Override
  public void onDismiss(DialogInterface dialog) {
    super.onDismiss(dialog);
    // Resets ToastHelper's shared bindIdCardShown flag when the dialog closes by any path.
    ToastHelper.bindIdCardShown = false;
  }
}
