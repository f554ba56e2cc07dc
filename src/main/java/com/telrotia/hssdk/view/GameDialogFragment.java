/*
 * Builds the in-game menu dialog: a header with the signed-in player's avatar, nickname and UID,
 * three customer-service entries, and either a fixed row of buttons or a server-driven grid of
 * icons. Icon lists come from the network or from a JSON copy cached in PrefsStore. They are kept
 * in static fields so the static loaders can refresh the grid of whichever menu is open.
 * onCreateView finds the views and wires the buttons, then onViewCreated fills the header and
 * calls bindServers, which reads the first three entries of HSSDK.servers. Most actions open
 * another screen or web page and then dismiss the menu, while the VIP entry first asks the server
 * for the player's VIP status.
 */
package com.telrotia.hssdk.view;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import lib.sdk.core.AppHolder;
import app.zenvario.SdkLogger;
import sdk.game.core.util.PrefsStore;
import c.g.a.network.HttpRequest;
import c.g.a.network.ResponseHandler;
import app.zenvario.SdkUtils;
import app.zenvario.GameIconAdapter;
import app.zenvario.ResourceIds;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telrotia.hssdk.entity.GameIcon;
import com.telrotia.hssdk.entity.HSUserInfo;
import com.telrotia.hssdk.entity.Server;
import com.telrotia.hssdk.entity.Status;
import com.telrotia.hssdk.notproguard.HSSDK;
import com.telrotia.hssdk.notproguard.UserServerInfo;
import com.telrotia.hssdk.util.MyUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class GameDialogFragment extends MyDiagFragment {

    /**
     * These public view fields are assigned only in onCreateView, so they stay null until the view
     * has been created.
     */
    public ImageView avatarView;
    public TextView nameView;
    public TextView uidView;

    public LinearLayout onlineLayout;
    public LinearLayout phoneLayout;
    public LinearLayout vipLayout;

    public TextView onlineNameView;
    public TextView phoneNameView;
    public TextView vipNameView;

    public ImageView onlineImg;
    public ImageView phoneImg;
    public ImageView vipImg;

    public GridView gridView;

    /**
     * Only one of these two layouts is visible at a time; AppHolder.iconVersion picks which in
     * onCreateView.
     */
    public LinearLayout oldIconLayout;
    public LinearLayout newIconLayout;

    /**
     * Static, so one web dialog is shared by every menu instance and reused across openings; the
     * grid click handler creates it lazily.
     */
    public static MyDialogWebViewAct webViewAct;

    public static MyDialogWebViewAct setWebViewAct(MyDialogWebViewAct webViewAct1) {
        webViewAct = webViewAct1;
        return webViewAct;
    }

    public static MyDialogWebViewAct getWebViewAct() {
        return webViewAct;
    }
    /**
     * Static so loadIcons and loadCachedIcons can update the grid without a fragment reference;
     * the click handler indexes gameIcons by grid position, so the list and the adapter's contents
     * must be replaced together.
     */
    public static List<GameIcon.Icon> gameIcons;
    public static GameIconAdapter iconAdapter;

    public static void loadIcons() {
        // The icon list is requested per server; calling getServerId here fails before any request
        // if there is no current server info.
        String currentServerInfo = UserServerInfo.getCurrentServerInfo().getServerId();
        HttpRequest p = HttpRequest.create("https://www.gamesdk.example/mobile/?ct=AppGame&ac=getIconList");
        p.addParam("server_id", currentServerInfo);

        p.post2(new ResponseHandler() {
            @Override
            public void onSuccess(String data, String msg) {

                Log.e("getIcon", data);

                Gson gson = new Gson();
                GameIcon gameIcon = gson.fromJson(data, new TypeToken<GameIcon>() {
                }.getType());

                // The raw JSON string is cached rather than the parsed object, so loadCachedIcons
                // can parse it later with the same Gson call.
                PrefsStore.getInstance().putString("gameIcon", data);

                Log.e("getIcon", gameIcon.getList().size() + "---");
                // The static list is replaced, not filled, and the adapter gets the same new list,
                // which keeps the clicked index and the displayed cells in step.
                gameIcons = gameIcon.getList();
                // Before the first menu is built there is no adapter; the list is still stored and
                // the cache still written.
                if (iconAdapter != null) {
                    iconAdapter.setIcons(gameIcon.getList());
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title feature has to be requested before the dialog's content is set, so this runs
        // before anything else.
        Objects.requireNonNull(getDialog().getWindow()).requestFeature(Window.FEATURE_NO_TITLE);//去掉标题
        View view = inflater.inflate(ResourceIds.getLayoutId(getActivity().getApplicationContext(), "fragment_game_dialog"), container, false);

        avatarView = view.findViewById(ResourceIds.getViewId(getActivity().getApplicationContext(), "iv_avatar_2"));
        nameView = view.findViewById(ResourceIds.getViewId(getActivity().getApplicationContext(), "name"));
        uidView = view.findViewById(ResourceIds.getViewId(getActivity().getApplicationContext(), "uid"));

        onlineNameView = view.findViewById(ResourceIds.getViewId(getActivity().getApplicationContext(), "online_name"));
        phoneNameView = view.findViewById(ResourceIds.getViewId(getActivity().getApplicationContext(), "phone_name"));
        vipNameView = view.findViewById(ResourceIds.getViewId(getActivity().getApplicationContext(), "vip_name"));

        onlineImg = view.findViewById(ResourceIds.getViewId(getActivity().getApplicationContext(), "online_img"));
        phoneImg =  view.findViewById(ResourceIds.getViewId(getActivity().getApplicationContext(), "phone_img"));
        vipImg =  view.findViewById(ResourceIds.getViewId(getActivity().getApplicationContext(), "vip_img"));

        onlineLayout = view.findViewById(ResourceIds.getViewId(getActivity().getApplicationContext(), "online_lin"));
        phoneLayout = view.findViewById(ResourceIds.getViewId(getActivity().getApplicationContext(), "phone_lin"));
        vipLayout = view.findViewById(ResourceIds.getViewId(getActivity().getApplicationContext(), "vip_lin"));

        gridView = view.findViewById(ResourceIds.getViewId(getActivity().getApplicationContext(), "grid_view"));

        oldIconLayout=view.findViewById(ResourceIds.getViewId(getActivity().getApplicationContext(), "old_icon"));
        newIconLayout=view.findViewById(ResourceIds.getViewId(getActivity().getApplicationContext(), "new_icon"));

        // Each new menu starts from an empty list and a fresh adapter bound to it, overwriting the
        // statics left by any earlier menu.
        gameIcons = new ArrayList<>();
        iconAdapter = new GameIconAdapter(HSSDK.getActivity(), gameIcons);
        gridView.setAdapter(iconAdapter);

        // The value "1" keeps the fixed buttons; any other value shows the grid and fills it from
        // the cache, fetching from the network only when nothing is cached.
        if (AppHolder.iconVersion.equals("1")){
            newIconLayout.setVisibility(View.GONE);
            oldIconLayout.setVisibility(View.VISIBLE);
        }else {
            loadCachedIcons(1);
            newIconLayout.setVisibility(View.VISIBLE);
            oldIconLayout.setVisibility(View.GONE);
        }

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.e("gridView", position + "--" + id);
                // gameIcons must hold at least position + 1 entries; it is the same list the
                // adapter displays.
                GameIcon.Icon icon = gameIcons.get(position);
                dismiss();
                GameDialogFragment dialogFragment = GameDialogFragment.this;
                // Type 2 icons are native actions chosen by grid position rather than by icon
                // data: 0 is wallet, 1 is bag, 2 is account info and 3 is the exit confirmation;
                // at any other position only the menu closes.
                if (icon.getType() == 2) {
                    switch (position) {
                        case 0:
                            dialogFragment.startActivity(new Intent(dialogFragment.getActivity(), WalletAct.class));
                            dialogFragment.dismiss();
                            break;
                        case 1:
                            dialogFragment.startActivity(new Intent(dialogFragment.getActivity(), BagActivity.class));
                            dialogFragment.dismiss();
                            break;
                        case 2:
                            dialogFragment.startActivity(new Intent(dialogFragment.getActivity(), AccountInfoActivity.class));
                            dialogFragment.dismiss();
                            break;
                        case 3:
                            // This exit path matches the fixed "exist" button: it notifies the
                            // game's callback if one is set, returns home and clears the
                            // anonymous-login flag.
                            MessageDialogFragment.show2(getActivity().getFragmentManager(), new MessageDialogFragment.OnConfirmListener() {
                                @Override
                                public void onConfirm(MessageDialogFragment dialogFragment) {
                                    dialogFragment.dismiss();
                                    if (HSSDK.getHssdkCallBack() != null)
                                        HSSDK.getHssdkCallBack().onExistBtnClick();
                                    MyUtil.exitToHome();
                                    PrefsStore.getInstance().putBoolean("isAnonymity", false, true);
                                    SdkLogger.logDebug(new Object[]{"退出=------------"});
                                }
                            }, "您确定要退出游戏吗?");
                            break;
                    }
                } else if (icon.getType() == 3) {
                    // Type 3 opens the icon's URL in the payment web activity.
                    HSWebActivityPay.start(HSSDK.getActivity(), "", icon.getUrl(), 2);
                    dialogFragment.dismiss();

                } else if (icon.getType() == 1) {
                    // Type 1 reuses the shared web dialog and does not show it again while it is
                    // visible. Nothing opens if HSSDK.getA() is null, although the menu has
                    // already been dismissed.
                    if (getWebViewAct() == null) {
                        setWebViewAct(new MyDialogWebViewAct());
                    }
                    if(HSSDK.getA()==null) return;
                    if (!getWebViewAct().isVisible()) {
                        getWebViewAct().setCancelable(false);
                        getWebViewAct().showDialog(HSSDK.getA().getFragmentManager(), "", icon.getUrl(), icon);
                    }
                }
            }
        });

        // The fixed-row buttons below are the ones shown when iconVersion is "1"; each opens a
        // screen and closes the menu.
        view.findViewById(ResourceIds.getViewId(getActivity().getApplicationContext(), "switchs")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                startActivity(new Intent(getActivity(), AccountInfoActivity.class));
            }
        });
        view.findViewById(ResourceIds.getViewId(getActivity().getApplicationContext(), "bag")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), BagActivity.class));
                dismiss();
            }
        });

        view.findViewById(ResourceIds.getViewId(getActivity().getApplicationContext(), "wallet"))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startActivity(new Intent(getActivity(), WalletAct.class));
                        dismiss();
                    }
                });

        view.findViewById(ResourceIds.getViewId(getActivity().getApplicationContext(), "exist")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MessageDialogFragment.show2(getActivity().getFragmentManager(), new MessageDialogFragment.OnConfirmListener() {
                    @Override
                    public void onConfirm(MessageDialogFragment dialogFragment) {
                        dialogFragment.dismiss();
                        if (HSSDK.getHssdkCallBack() != null)
                            HSSDK.getHssdkCallBack().onExistBtnClick();
                        MyUtil.exitToHome();
                        PrefsStore.getInstance().putBoolean("isAnonymity", false, true);
                        SdkLogger.logDebug(new Object[]{"退出=------------"});
                    }
                }, "您确定要退出游戏吗?");
            }
        });

        //礼包
        view.findViewById(ResourceIds.getViewId(getActivity().getApplicationContext(), "ll_gift")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), GiftFrameAct.class).putExtra("title", "礼包"));
                dismiss();
            }
        });
        //活动
        view.findViewById(ResourceIds.getViewId(getActivity().getApplicationContext(), "ll_activity")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), MessageActivity.class));
                dismiss();
            }
        });

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (HSUserInfo.isLogin()) {
            HSUserInfo userInfo = HSUserInfo.getCurrentUser();
            // A blank head-picture URL falls back to the bundled drawable; the URL itself must be
            // non-null for this check.
            if (!userInfo.getHeadPic().equals("")) {
                RequestBuilder<Drawable> requestBuilder = Glide.with(this)
                        .load(userInfo.getHeadPic());
                // Rounded corners with a radius of 50 pixels are applied to the loaded bitmap.
                requestBuilder.apply(RequestOptions.bitmapTransform(new RoundedCorners(50)));
                requestBuilder.into(avatarView);
            } else {
                avatarView.setImageResource(ResourceIds.getDrawableId(getActivity().getApplicationContext(), "xfcs"));
            }


            uidView.setText("UID: " + userInfo.getUid());

            nameView.setText("昵称: " + userInfo.getShowName());
        }
        // The service entries are bound even when no user is logged in.
        bindServers();
    }


    public final void bindServers() {

        // Skipped when the fragment is detached, since Glide and the click handlers need a live
        // host.
        if (getActivity() == null) {
            return;
        }

        // The positions are fixed: index 0 is online chat, 1 is phone and 2 is VIP, so
        // HSSDK.servers must hold at least three entries in that order.
        final Server onlineServer = HSSDK.servers.get(0);
        final Server phoneServer = HSSDK.servers.get(1);
        final Server vipServer = HSSDK.servers.get(2);

        //在线客服图片
        onlineNameView.setText(onlineServer.getName());
        Glide.with(GameDialogFragment.this)
                .load(onlineServer.getHeadPic()).into(onlineImg);

        //打电话图片
        phoneNameView.setText(phoneServer.getName());
        Glide.with(GameDialogFragment.this)
                .load(phoneServer.getHeadPic()).into(phoneImg);

        //vip客服图片
        vipNameView.setText(vipServer.getName());
        Glide.with(GameDialogFragment.this)
                .load(vipServer.getHeadPic()).into(vipImg);

        onlineLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebViewActivity.start(HSSDK.getActivity(), onlineServer.getUrl(), true, "客服");
                dismiss();
            }
        });

        phoneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL only prefills the dialer with "tel:" plus the phone server's text;
                // for example, the text 4001234 gives tel:4001234. No call is placed.
                final Intent intent = new Intent(Intent.ACTION_DIAL);
                final Uri data = Uri.parse("tel:" + phoneServer.getText());
                intent.setData(data);
                try {
                    startActivity(intent);
                } catch (Exception e) {
                    SdkUtils.showToast("跳转拨号失败，请联系在线客服，或手动拨打：" + phoneServer.getText());
                    Log.e("exception", e.toString());
                }
                dismiss();
            }
        });

        vipLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onVipClick(GameDialogFragment.this);
            }
        });
    }

    /**
     * commitAllowingStateLoss lets the dialog be added even after the activity has saved its
     * state, but the addition can then be lost if the activity is recreated.
     */
    public void addToManager(FragmentManager fragmentManager, String tag) {
        FragmentTransaction trans = fragmentManager.beginTransaction();
        trans.add(this, tag);
        trans.commitAllowingStateLoss();
    }


    /**
     * Static entry point that runs checkVip on the given menu.
     */
    public static void onVipClick(GameDialogFragment fragment) {
        fragment.checkVip();
    }


    public final void checkVip() {
        final Server vipServer = HSSDK.servers.get(2);
        // The VIP entry is read before the request, so the callback uses the entry that was
        // current when the player tapped.
        HttpRequest.create("https://www.gamesdk.example/?ct=azmember&ac=getVipStatus").post2(new ResponseHandler() {
            @Override
            public void onSuccess(String data, String msg) {
                // The menu was closed before the reply: no page opens.
                if (getActivity() == null) {
                    return;
                }

                Gson gson = new Gson();
                Status status = gson.fromJson(data, Status.class);

                dismiss();
                // Status 1 opens the VIP service URL from HSSDK.servers; any other status opens
                // the SVIP page, passing the current user's uid and token as query parameters.
                if (status.getStatus() == 1) {

                    WebViewActivity.start(HSSDK.getActivity(), vipServer.getUrl(), true, "VIP客服");
                    GameDialogFragment.this.dismiss();
                } else {
                    HSUserInfo currentUser = HSUserInfo.getCurrentUser();
                    WebViewActivity.start(getActivity(),
                            "https://www.gamesdk.example/html/app/svip/index.html?uid=" + currentUser.getUid() + "&token=" + currentUser.getToken(), true, "VIP客服");
                    GameDialogFragment.this.dismiss();
                }

            }
        });
    }

    /**
     * Type 1 uses the cached JSON and fetches only when the cache is empty, while any other type
     * always fetches. A cached list is used as it is and is not refreshed from the network in this
     * call.
     */
    public static void loadCachedIcons(int type) {

        String icons = PrefsStore.getInstance().getString("gameIcon", "");

        if (type == 1) {
            if (icons.equals("")) {
                loadIcons();
            } else {
                Gson gson = new Gson();
                GameIcon gameIcon = gson.fromJson(icons, new TypeToken<GameIcon>() {
                }.getType());

                // Writes back the same string it just read, so the cache is unchanged.
                PrefsStore.getInstance().putString("gameIcon", icons);

                Log.e("getIcon", gameIcon.getList().size() + "---");
                gameIcons = gameIcon.getList();
                // Creates an adapter when this runs before any menu exists, so the parsed list has
                // somewhere to go.
                if (iconAdapter == null) {
                    iconAdapter = new GameIconAdapter(HSSDK.getActivity(), gameIcons);
                }
                iconAdapter.setIcons(gameIcon.getList());

            }
        } else {
            loadIcons();
        }

    }


    /**
     * Scans from the last character backwards and returns false at the first non-digit; for
     * example, "123" gives true and "12a" gives false on the first check. An empty string returns
     * true, a null argument throws NullPointerException at length(), and Character.isDigit also
     * accepts non-ASCII Unicode digits.
     */
    public static boolean isNumeric(String str) {
        int i = str.length();

        do {
            --i;
            if (i < 0) {
                return true;
            }
        } while (Character.isDigit(str.charAt(i)));

        return false;
    }


}
