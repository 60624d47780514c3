package com.jaltavo.perpetualcalendar.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.jaltavo.perpetualcalendar.App;
import com.jaltavo.perpetualcalendar.bean.StartRet;
import com.jaltavo.perpetualcalendar.network.BaseView;
import com.jaltavo.perpetualcalendar.network.RequestHelper;
import com.jaltavo.perpetualcalendar.network.Response;
import com.jaltavo.perpetualcalendar.network.ResponseSubscriber;
import com.jaltavo.perpetualcalendar.util.download.DownloadListener;
import com.jaltavo.perpetualcalendar.util.download.DownloadManager;

import java.io.File;
import java.security.NoSuchAlgorithmException;

/**
 * App updates. Versions are versionName strings such as "1.2.4", compared number by number.
 * A newer version is offered in a dialog; below the server's lowest supported version the update
 * is forced (the dialog can't be closed). Updating downloads the APK and hands it to the package
 * installer through the FileProvider "&lt;package&gt;.fileprovider".
 */
public class UpdateChecker {

    public interface UpdateCallback {
        /** The check is over and no update dialog is left open. */
        void dismiss();
    }

    private final Activity activity;
    private final BaseView view;

    public UpdateChecker(Activity activity, BaseView view) {
        this.activity = activity;
        this.view = view;
    }

    /**
     * True when this app is older than lowVerCode, the lowest version the server still serves.
     */
    public static boolean isLowVersion(String lowVerCode) {
        if (TextUtils.isEmpty(lowVerCode)) {
            return false;
        }
        return compareVersion(currentVersion(App.instance), lowVerCode) < 0;
    }

    /**
     * Compares two versions number by number ("1.2.10" is newer than "1.2.9"; missing numbers
     * count as 0, so "1.2" equals "1.2.0"; anything but digits in a part is ignored).
     *
     * @return negative when a is older than b, 0 when equal, positive when newer.
     */
    static int compareVersion(String a, String b) {
        String[] left = a == null ? new String[0] : a.trim().split("\\.");
        String[] right = b == null ? new String[0] : b.trim().split("\\.");
        for (int i = 0; i < Math.max(left.length, right.length); i++) {
            long x = i < left.length ? number(left[i]) : 0;
            long y = i < right.length ? number(right[i]) : 0;
            if (x != y) {
                return x < y ? -1 : 1;
            }
        }
        return 0;
    }

    private static long number(String part) {
        String digits = part.replaceAll("[^0-9]", "");
        if (digits.isEmpty()) {
            return 0;
        }
        return Long.parseLong(digits.length() > 18 ? digits.substring(0, 18) : digits);
    }

    private static String currentVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Asks the server for the newest version and offers it when it is newer than this app.
     *
     * @param force          the update can't be declined
     * @param showLatestTip  a loading dialog while asking, and a toast when already up to date
     *                       or when the check fails (a check the user started)
     * @param callback       may be null
     */
    public void checkUpdate(final boolean force, final boolean showLatestTip, final UpdateCallback callback) {
        RequestHelper.INSTANCE.request(App.xtmService.checkUpdate(),
                new ResponseSubscriber<StartRet.UpdateBean>(view, showLatestTip, true) {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (showLatestTip) {
                            ToastUtil.show("检查更新失败，请稍后再试");
                        }
                        done(callback);
                    }

                    @Override
                    public void onNext(Response<StartRet.UpdateBean> response) {
                        super.onNext(response);
                        StartRet.UpdateBean update = response.Result;
                        if (response.Status != 200 || update == null) {
                            if (showLatestTip) {
                                ToastUtil.show("检查更新失败，请稍后再试");
                            }
                            done(callback);
                            return;
                        }
                        String current = currentVersion(activity);
                        if (!TextUtils.isEmpty(update.getLowVerCode()) && compareVersion(current, update.getLowVerCode()) < 0) {
                            showDialog(update.getLowVerCode(), update.getLowMsg(), update.getDownUrl(), true, callback);
                        } else if (!TextUtils.isEmpty(update.getVerCode()) && compareVersion(current, update.getVerCode()) < 0) {
                            showDialog(update.getVerCode(), update.getLowMsg(), update.getDownUrl(), force, callback);
                        } else {
                            if (showLatestTip) {
                                ToastUtil.show("已是最新版本");
                            }
                            done(callback);
                        }
                    }
                }, 0L);
    }

    /**
     * The forced update: version, what is new, and where to download it.
     */
    public void showForcedUpdate(String version, String content, String url) {
        showDialog(version, content, url, true, null);
    }

    private void showDialog(String version, String content, final String url, final boolean force,
                            final UpdateCallback callback) {
        if (activity.isFinishing()) {
            done(callback);
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle("发现新版本 " + (version == null ? "" : version))
                .setMessage(TextUtils.isEmpty(content) ? "新版本已发布，请更新后使用。" : content)
                .setCancelable(!force)
                .setPositiveButton("立即更新", null);
        if (!force) {
            builder.setNegativeButton("以后再说", null);
        }
        final AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnDismissListener(new android.content.DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(android.content.DialogInterface d) {
                done(callback);
            }
        });
        dialog.show();
        final Button updateButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (force) {
                    // The dialog stays: there is no way on without the new version.
                    updateButton.setEnabled(false);
                    updateButton.setText("下载中...");
                } else {
                    dialog.dismiss();
                }
                download(url, force ? updateButton : null);
            }
        });
    }

    private void download(String url, final Button retryButton) {
        if (TextUtils.isEmpty(url)) {
            ToastUtil.show("下载地址无效");
            if (retryButton != null) {
                retryButton.setEnabled(true);
                retryButton.setText("立即更新");
            }
            return;
        }
        final File file = apkFile(url);
        DownloadManager.download(url, file, new DownloadListener() {
            @Override
            public void onStart() {
                ToastUtil.showTip("开始下载...");
            }

            @Override
            public void onSuccess() {
                if (retryButton != null) {
                    retryButton.setEnabled(true);
                    retryButton.setText("立即安装");
                }
                install(file);
            }

            @Override
            public void onFailure(Exception e) {
                ToastUtil.show("下载失败，请稍后再试");
                if (retryButton != null) {
                    retryButton.setEnabled(true);
                    retryButton.setText("重新下载");
                }
            }
        });
    }

    private File apkFile(String url) {
        Context context = activity.getApplicationContext();
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        String name;
        try {
            name = Md5Util.md5(url);
        } catch (NoSuchAlgorithmException e) {
            name = "update";
        }
        return new File(new File(dir, "other_apk"), name + ".apk");
    }

    private void install(File file) {
        Context context = activity.getApplicationContext();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    private static void done(UpdateCallback callback) {
        if (callback != null) {
            callback.dismiss();
        }
    }
}
