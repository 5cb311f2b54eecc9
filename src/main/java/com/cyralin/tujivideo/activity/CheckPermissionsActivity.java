/*
 * Runs Android runtime permission checks for an activity and calls the subclass hook
 * hasGetAllPermissions when they are granted. On every resume, onResume first optionally checks
 * the write-system-settings permission, then asks for any of needPermissions still missing. The
 * grant result arrives in onRequestPermissionsResult, and the settings result arrives in
 * onActivityResult. A set of shared flags ties the three paths together: whether to check again,
 * whether all permissions are granted, whether settings writing is granted, and whether the hook
 * has already run. The hook fires at most once per instance, and only when both kinds of grant
 * hold.
 */
package com.cyralin.tujivideo.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;

import com.pelraria.business.log.upload.InstallLogReporter;
import com.pelraria.business.log.upload.ActLogUploader;
import com.pelraria.business.log.upload.OpenWayReporter;
import com.cyralin.tuji.duoduo.R;
import com.cyralin.tujivideo.application.ApplicationDelegate;
import com.cyralin.tujivideo.utils.DialogUtils;
import com.cyralin.tujivideo.utils.LogUtils;
import com.cyralin.tujivideo.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：判断是否有权限的基类
 */

public  abstract class  CheckPermissionsActivity extends BaseActivity implements ActivityCompat.OnRequestPermissionsResultCallback{
    private static final int PERMISSON_REQUESTCODE = 0;
    /**
     * Runtime permissions requested as one batch; subclasses may replace the array before onResume
     * runs.
     */
    protected String[] needPermissions = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_COARSE_LOCATION,//获取网络位置
            Manifest.permission.ACCESS_FINE_LOCATION//获取gps位置
    };

    /**
     * 判断是否需要检测，防止不停的弹框
     */
    private boolean isNeedCheck = true;

    /**
     * Set when a denial comes back with no rationale, meaning the system will no longer show its
     * prompt; the dialog then sends the user to app settings instead of asking again.
     */
    private boolean clickNoTip = false;
    /*是否已回调hasGetAllPermissions*/
    private boolean hasCallGetAllPermissions = false;
    /*是否通过了所有的权限*/
    protected boolean hasGetAllPermissions = false;
    /*是否需要检查修改系统设置的权限*/
    protected boolean isCheckDangerousPermission = false;
    /*是否通过了修改系统的权限*/
    protected boolean hasGetDangerousPermission = true;

    /**
     * The settings check runs first so that hasGetDangerousPermission is current before
     * checkPermissions decides whether to call mustCallOnResume and the hook. isNeedCheck stays
     * false after a denial; without it, the resume that follows the system prompt would ask again
     * in a loop.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (isCheckDangerousPermission) {
            checkSettingPermission();
        }
        if (isNeedCheck) {
            checkPermissions(needPermissions);
        }
    }


    /**
     * With three missing permissions, all three go in one request and the answer comes back in
     * onRequestPermissionsResult. With none missing, the granted path runs at once:
     * mustCallOnResume when settings writing is also granted, then the hook if it has not run yet.
     */
    private void checkPermissions(String... permissions) {
        List<String> needRequestPermissonList = findDeniedPermissions(permissions);
        if (null != needRequestPermissonList
                && needRequestPermissonList.size() > 0) {
            hasGetAllPermissions = false;
            ActivityCompat.requestPermissions(this,
                    needRequestPermissonList.toArray(
                            new String[needRequestPermissonList.size()]),
                    PERMISSON_REQUESTCODE);
        } else {
            //如果都已经获取了，那么就直接执行
            if (null != needRequestPermissonList
                    && needRequestPermissonList.size() == 0) {
                hasGetAllPermissions = true;
                if (hasGetDangerousPermission) {
                    mustCallOnResume();
                }
                initUMeng();
                if (!hasCallGetAllPermissions && hasGetDangerousPermission) {
                    hasGetAllPermissions();
                    hasCallGetAllPermissions = true;
                }
            }
        }
    }

    private void initUMeng() {
    }

    /**
     * 获取权限集中需要申请权限的列表
     */
    private List<String> findDeniedPermissions(String[] permissions) {
        // Gathers permissions that are not granted, or for which the system says a rationale
        // should be shown. An empty result means nothing needs asking.
        List<String> needRequestPermissonList = new ArrayList<>();
        for (String perm : permissions) {
            if (ContextCompat.checkSelfPermission(this, perm) != PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.shouldShowRequestPermissionRationale(this,
                    perm)) {
                needRequestPermissonList.add(perm);
            }
        }
        return needRequestPermissonList;
    }


    /**
     * 检测是否所有的权限都已经授权
     */
    private boolean verifyPermissions(String[] permission, int[] grantResults) {
        // Stops at the first denied entry, so only that permission decides clickNoTip. An empty
        // grantResults array returns true.
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permission[i])) {
                    clickNoTip = true;
                }
                return false;
            }
        }
        return true;
    }


    /**
     * Handles only request code 0. A denial shows the tip dialog and turns off rechecking on
     * resume; a full grant follows the same path as checkPermissions. Separately, if
     * READ_PHONE_STATE was in this request and was granted, the install and open reports are sent
     * once, and the loop stops at the first match.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
            int[] paramArrayOfInt) {
        if (requestCode == PERMISSON_REQUESTCODE) {

            if (!verifyPermissions(permissions, paramArrayOfInt)) {

                showMissingPermissionDialog();
                isNeedCheck = false;
                hasGetAllPermissions = false;

            } else {
                hasGetAllPermissions = true;
                if (hasGetDangerousPermission) {
                    mustCallOnResume();
                }
                initUMeng();
                if (!hasCallGetAllPermissions && hasGetDangerousPermission) {
                    hasGetAllPermissions();
                    hasCallGetAllPermissions = true;
                }
            }
            if (permissions.length > 0) {
                for (int i = 0; i < permissions.length; i++) {
                    if (Manifest.permission.READ_PHONE_STATE.equals(permissions[i])) {
                        if (paramArrayOfInt[i] == PackageManager.PERMISSION_GRANTED) {
                            InstallLogReporter.reportInstall();
                            OpenWayReporter.reportAppOpen("1");
                        }
                        break;
                    }
                }
            }
        }
    }


    /**
     * 显示提示权限的对话框
     */
    private void showMissingPermissionDialog() {
        // OK turns rechecking back on; then it either opens app settings (system prompt no longer
        // shown) or asks again straight away. Cancel leaves isNeedCheck false, so no further
        // prompt appears until the next successful path.
        DialogUtils.showTipDialog(this, new DialogUtils.DialogListener() {
            @Override
            public void onClickOk() {
                isNeedCheck = true;
                if (clickNoTip) {
                    startAppSettings();
                } else {
                    checkPermissions(needPermissions);
                }
                ActLogUploader.report("1000040", "entry", "", "", "", "click");
            }

            @Override
            public void onClickCancel() {

            }
        });
    }


    /**
     * 启动应用的设置
     */
    private void startAppSettings() {
        // Opens this app's details page in system settings, built from a "package:" URI with the
        // current package name.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivity(intent);
    }

    /**
     * Back always finishes this activity and consumes the key; other keys go to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    protected abstract void hasGetAllPermissions();

    /**
     * Runs when all permissions and the settings permission are granted. It clears
     * hasInBackground, which onStop set if the whole app left the foreground, so the log line
     * appears once per return from background.
     */
    protected void mustCallOnResume() {
        if (hasInBackground) {
            LogUtils.d(TAG, "mustCallOnResume");
            hasInBackground = false;
        }
    }

    private boolean hasInBackground = false;

    @Override
    protected void onStop() {
        super.onStop();
        if (!ApplicationDelegate.getInstance().isAppInForeground()) {
            hasInBackground = true;
        }
    }


    /**
     * Request code used to match the write-settings screen's result in onActivityResult.
     */
    private final static int CODE_WRITE_SETTINGS_PERMISSION = 1;

    /**
     * 检查是否有更改系统设置的权限
     */
    private void checkSettingPermission() {
        if (Build.VERSION.SDK_INT >= 23) {
            hasGetDangerousPermission = Settings.System.canWrite(this);
        } else {
            hasGetDangerousPermission = true;
        }
        if (hasGetDangerousPermission) {
            if (!hasCallGetAllPermissions && hasGetAllPermissions) {
                hasGetAllPermissions();
                hasCallGetAllPermissions = true;
            }
        } else {
            if (Build.VERSION.SDK_INT >= 23) {
                ToastUtils.show(this, R.string.high_settings);
                if (Build.VERSION.SDK_INT == 23) {
                    ToastUtils.show(this, R.string.high_settings_tip,
                            1);
                }
                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                intent.setData(Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, CODE_WRITE_SETTINGS_PERMISSION);
            }
        }
    }

    /**
     * canWrite exists only from API 23, and code 1 is only started on those versions. On a grant,
     * it repeats the granted path. Any other result, when the settings check is enabled, marks the
     * permission as not granted and shows a failure toast.
     */
    @SuppressLint("NewApi")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);
        if (requestCode == CODE_WRITE_SETTINGS_PERMISSION && Settings.System.canWrite(this)) {
            hasGetDangerousPermission = true;
            if (hasGetAllPermissions) {
                mustCallOnResume();
            }
            if (!hasCallGetAllPermissions && hasGetAllPermissions) {
                hasGetAllPermissions();
                hasCallGetAllPermissions = true;
            }
            LogUtils.d("onActivityResult CODE_WRITE_SETTINGS_PERMISSION");
        } else {
            if (isCheckDangerousPermission) {
                hasGetDangerousPermission = false;
                ToastUtils.show(this,
                        R.string.high_settings_faile);
            }
        }
    }

}
