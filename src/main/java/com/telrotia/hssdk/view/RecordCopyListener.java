/*
 * Copies the code string of one record to the system clipboard when its view is clicked, then
 * shows a centered toast.
 */
package com.telrotia.hssdk.view;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.Gravity;
import android.view.View;

import sdk.game.core.util.ToastUtil;

import com.telrotia.hssdk.entity.RecordEntry;

public class RecordCopyListener implements View.OnClickListener {
    public UserCenter.RecordAdapter recordAdapter;
    public int position;

    @Override
    public void onClick(View v) {
        // ignore repeated clicks within 2.5 seconds
        if (System.currentTimeMillis() - recordAdapter.lastClickTime < 2500) {
            return;
        }
        // lastClickTime lives on the adapter, so one click blocks copying from every row of that
        // adapter for 2.5 s; for example, a click at 10000 ms ignores further clicks until 12500
        // ms.
        recordAdapter.lastClickTime = System.currentTimeMillis();
        ClipboardManager clipboard = (ClipboardManager) recordAdapter.context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Label", recordAdapter.records.get(position).getCdk());
        clipboard.setPrimaryClip(clip);
        ToastUtil.setGravity(Gravity.CENTER, 0, 0);
        ToastUtil.show("复制成功");
    }
}
