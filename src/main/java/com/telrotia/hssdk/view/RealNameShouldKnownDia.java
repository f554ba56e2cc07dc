/*
 * Shows a notice dialog about real-name identity verification and the play-time and top-up limits
 * for minors. It loads its layout and views by resource name at runtime, fills the title and
 * message with fixed text, and closes itself when the confirm view is tapped.
 */
package com.telrotia.hssdk.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.zenvario.ResourceIds;

public class RealNameShouldKnownDia extends MyDiagFragment{


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view= LayoutInflater.from(getActivity()).inflate(ResourceIds.getLayoutId(getActivity().getApplicationContext(), "real_name_audult_shouldn"), container, false);

        // Both lookups go through the application context, so the ids must exist under these exact
        // names in the inflated layout.
        TextView message = view.findViewById(ResourceIds.getViewId(getActivity().getApplicationContext(),"message"));
        TextView title = view.findViewById(ResourceIds.getViewId(getActivity().getApplicationContext(),"title"));
        title.setText("实名认证须知");

        message.setText("依国家规定，网络游戏用户需使用有效身份证件进行实名认证，为保证流畅游戏体验，享受健康游戏生活，请您完成实名认证。\n" +
                "\n" +
                "未满18岁的用户都将受到以下游戏体验限制：\n" +
                "未成年用户账号仅可在周五、周六、周日和法定节假日的20：00至21：00进行游戏，其他时间不提供游戏服务；\n" +
                "8至未满16周岁的未成年用户：\n" +
                "每笔充值≤50元，每月累充≤200元；\n" +
                "16至未满18周岁的未成年用户：\n" +
                "每笔充值≤100元，每月累充≤400元；\n" +
                "提供健康、快乐的游戏体验是ExampleGame平台服务宗旨，感谢您对平台的支持与理解，谢谢！");

        // The confirm view is a FreeText. Its only job here is to close the dialog.
        FreeText conform = view.findViewById(ResourceIds.getViewId(getActivity().getApplicationContext(),"conform"));
        conform.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing passes nothing back to whoever showed the dialog.
                dismiss();
            }
        });

        return view;
    }
}
