/*
 * Shows a non-cancelable update dialog driven by two PrefsStore values, a mandatory flag and a
 * download URL. When the flag is 1, the cancel button reads "退出" and ends the activity and the
 * process; otherwise it only dismisses. The file name is the URL's last path segment, placed under
 * InstallUtil's cache directory. The update button's label carries the state: "安装" installs the
 * cached file, and any other label downloads it with FileDownloader, shows progress, and switches
 * the label to "安装" on completion.
 */
package com.telrotia.hssdk.view;

import static app.zenvario.ResourceIds.getLayoutId;
import static app.zenvario.ResourceIds.getViewId;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import lib.sdk.core.AppHolder;
import sdk.game.core.util.PrefsStore;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;

import com.telrotia.hssdk.notproguard.HSSDK;
import com.telrotia.hssdk.util.InstallUtil;
import com.liulishuo.filedownloader.BaseDownloadTask;

import java.util.Objects;

public class ShowDialogUpdate extends DialogFragment {

    public TextView titleView;
    public TextView messageView;
    public TextView updateView;
    public TextView cancelView;
    public ProgressButton downloadProgressButton;
    public TextView downloadRateText;

    public String title;
    public String message;
    public InstallUtil installUtil;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation and every id lookup below use HSSDK.getActivity() rather than the fragment's
        // own activity.
        View view = LayoutInflater.from(HSSDK.getActivity()).inflate(getLayoutId(HSSDK.getActivity(), "dia_update_layout"), container, false);
        // 去掉dialog的标题，需要在setContentView()之前
        Objects.requireNonNull(getDialog().getWindow()).requestFeature(Window.FEATURE_NO_TITLE);
        titleView = view.findViewById(getViewId(HSSDK.getActivity(), "show_title"));
        messageView = view.findViewById(getViewId(HSSDK.getActivity(), "show_message"));
        updateView = view.findViewById(getViewId(HSSDK.getActivity(), "show_update"));
        cancelView = view.findViewById(getViewId(HSSDK.getActivity(), "show_cancel"));
        downloadProgressButton = view.findViewById(getViewId(HSSDK.getActivity(), "download_rate"));
        downloadRateText = view.findViewById(getViewId(HSSDK.getActivity(), "download_rate_text"));
        downloadRateText.setVisibility(View.INVISIBLE);
        // Only the value 1 switches the cancel button into exit mode.
        int exitFlag = PrefsStore.getInstance().getInt(AppHolder.updateMandatoryKey);
        String downloadUrl = PrefsStore.getInstance().getString(AppHolder.updateUrlKey);
        if (exitFlag == 1) {
            cancelView.setText("退出");
        } else {
            // The label keeps the layout's text in this branch, so clicking it dismisses.
            cancelView.setVisibility(View.VISIBLE);
        }
        cancelView.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The click checks the button's current label, so the setText above
                        // decides between exiting and dismissing.
                        if (cancelView.getText().equals("退出")) {
                            ShowDialogUpdate.this.getActivity().finish();
                            // The activity is finished first, then System.exit(0) ends the whole
                            // process.
                            System.exit(0);
                        } else {
                            ShowDialogUpdate.this.dismiss();
                        }
                    }
                });
        // 获取文件名
        String fileName = "";
        // For "a/b/game.apk" this gives "game.apk". For "a/b/" split drops the trailing empty
        // string, so it gives "b". Without any slash, fileName stays empty and path ends in "/".
        if (downloadUrl.contains("/")) {
            String[] urlArr = downloadUrl.split("/");
            fileName = urlArr[urlArr.length - 1];
        }

        String path = InstallUtil.getCacheDir() + "/" + fileName;

        // Progress is shown through downloadRateText, so the progress button stays hidden.
        downloadProgressButton.setVisibility(View.GONE);
        // If a file already exists at path from an earlier run, the first click installs instead
        // of downloading.
        if (InstallUtil.isApkCached(path)) {
            updateView.setText("安装");
        }
        updateView.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (updateView.getText().equals("安装")) {
                            Log.e("path_install", path);
                            installUtil = new InstallUtil(getActivity(), path);
                            installUtil.install();
                        } else {
                            Log.e("path_download", path);
                            downloadRateText.setVisibility(View.VISIBLE);
                            // The task writes to the same path that isApkCached checked, so a
                            // finished download is found as cached the next time the dialog opens.
                            FileDownloader.getImpl().create(downloadUrl)
                                    .setPath(path)   //设置保存路径
                                    .setListener(new FileDownloadListener() {
                                        @Override
                                        public void pending(BaseDownloadTask baseDownloadTask, int soFarBytes, int totalBytes) {
                                            Log.d("pending:", soFarBytes + "--" + totalBytes);
                                        }

                                        @Override
                                        public void progress(BaseDownloadTask baseDownloadTask, int soFarBytes, int totalBytes) {
                                            // Double division keeps fractions: 3,145,728 of
                                            // 10,485,760 bytes gives 0.3, so 30%. A totalBytes of
                                            // 0 yields Infinity (or NaN for 0/0), which the int
                                            // cast turns into Integer.MAX_VALUE or 0.
                                            int i = (int) ((double) soFarBytes / totalBytes * 100);
                                            Log.e("正在下载：", i + "%");
                                            downloadRateText.setText("下载：" + i + "%");
                                        }

                                        @Override
                                        public void completed(BaseDownloadTask baseDownloadTask) {
                                            // Flipping the label makes the next click take the
                                            // install branch.
                                            updateView.setText("安装");
                                            downloadRateText.setVisibility(View.INVISIBLE);
                                        }

                                        @Override
                                        public void paused(BaseDownloadTask baseDownloadTask, int soFarBytes, int totalBytes) {
                                        }

                                        @Override
                                        public void error(BaseDownloadTask baseDownloadTask, Throwable throwable) {
                                            Log.e("download_error", String.valueOf(throwable));
                                            // The label stays unchanged, so the next click starts
                                            // a new download.
                                            downloadRateText.setText("下载失败，请重试");
                                        }

                                        @Override
                                        public void warn(BaseDownloadTask baseDownloadTask) {
                                        }

                                        @Override
                                        public void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
                                        }

                                        @Override
                                        public void retry(final BaseDownloadTask task, final Throwable ex, final int retryingTimes, final int soFarBytes) {
                                        }

                                        @Override
                                        public void blockComplete(BaseDownloadTask task) {
                                        }
                                    }).start();
                        }
                    }
                });
        titleView.setText(title);
        messageView.setText(message);
        return view;
    }

    /**
     * Must be called before the view is created, because onCreateView copies these values into the
     * text views.
     */
    public void setData(String title, String message) {
        this.title = title;
        this.message = message;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Same commit-allowing-state-loss path as ShowDialogDia: it avoids the exception after
     * onSaveInstanceState at the risk of losing the add on restore.
     */
    public void showAllowingStateLoss(FragmentManager manager, String tag) {
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }
}
