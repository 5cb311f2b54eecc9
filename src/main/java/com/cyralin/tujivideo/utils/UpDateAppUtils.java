/*
 * Asks the server for version data and shows an update dialog when the first entry's version_code
 * is higher than the installed version. The request runs on the IO scheduler and the result is
 * handled on the main thread. If the activity is gone or finishing by then, nothing is shown.
 * Confirming starts DownloadGameService with the download address, and cancelling does nothing
 * here. When there is no newer version and showTip is true, a toast says the app is up to date.
 */
package com.cyralin.tujivideo.utils;

import android.app.Activity;
import android.content.Intent;

import com.cyralin.tuji.duoduo.download.DownloadGameService;
import com.cyralin.tujivideo.bean.CheckUpdate;
import com.cyralin.tujivideo.rest.ApiCallback;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 检查新版本：服务端版本号大于本地版本号时弹出更新框，确定后由 DownloadGameService 下载并安装
 */
public class UpDateAppUtils {

    /**
     * @param showTip 已是最新版本时是否提示
     */
    public static void checkUpdate(final Activity activity, final boolean showTip) {
        ApplicationComponentHelper.getApplicationComponent().getApiService()
                .checkUpdate()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<CheckUpdate>() {
                    @Override
                    public void onSuccess(CheckUpdate update) {
                        if (activity == null || activity.isFinishing()) return;
                        // Only the first entry of data is used; a null response or an empty list
                        // counts as no update.
                        CheckUpdate.Bean bean = update == null || update.data == null || update.data.isEmpty() ? null : update.data.get(0);
                        // Both versions pass through toInt, so a blank or non-numeric value
                        // compares as 0: server "12" against local "11" shows the dialog, and "11"
                        // against "11" does not.
                        if (bean != null && StringUtils.toInt(bean.version_code) > StringUtils.toInt(AppUtils.getVersion(activity))) {
                            final String url = bean.download_address;
                            // Only the exact string "1" in force_update marks the update as
                            // forced.
                            DialogUtils.showUpdateDialog(activity, bean.update_content, "1".equals(bean.force_update), new DialogUtils.DialogListener() {
                                @Override
                                public void onClickOk() {
                                    // A blank address means confirming starts no download.
                                    if (!StringUtils.isBlank(url)) {
                                        activity.startService(new Intent(activity, DownloadGameService.class)
                                                .putExtra(DownloadGameService.EXTRA_URL, url));
                                    }
                                }

                                @Override
                                public void onClickCancel() {
                                }
                            });
                        } else if (showTip) {
                            ToastUtils.show(activity, "已是最新版本");
                        }
                    }
                });
    }
}
