/*
 * Drives a runtime-permission request for an Activity and reports the outcome through a
 * PermissionCallback. init must come first: it stores the context, which is later cast to
 * Activity, and the texts of a fallback dialog. setPermissions stores the list and callback and
 * triggers a system request only when something is missing, and the host activity must forward
 * onRequestPermissionsResult and onActivityResult here for the flow to go on. A denial shows a
 * non-cancelable dialog whose left button reports error and whose right button opens the app's
 * settings page. Returning from settings re-checks and shows the dialog again while anything is
 * still missing.
 */
package com.ixraro.isdk.permission.manager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.ixraro.isdk.core.callback.PermissionCallback;
import com.ixraro.isdk.permission.constant.PermissionConstants;

public class ISDKPermissionManager {

    private static ISDKPermissionManager instance;
    private Context context;
    private PermissionCallback callback;
    /**
     * Set only by init; setPermissions, onRequestPermissionsResult and onActivityResult refuse to
     * proceed while it is false.
     */
    private boolean isInit;
    /**
     * Null until setPermissions runs; checkPermissions and checkPermissionsRationale iterate it,
     * so they need setPermissions first.
     */
    private String[] permissions = null;

    /**
     * Title, message and button labels of the missing-permission dialog, all supplied by init.
     */
    private String title;
    private  String msg;
    private String leftButton;
    private  String rightButton;

    private ISDKPermissionManager() {

    }

    public static ISDKPermissionManager getInstance() {
        if(instance == null) {
            instance = new ISDKPermissionManager();
        }
        return instance;
    }

    public void init(Context context,String title, String msg, String leftButton,String rightButton) {
        this.context = context;
        this.title = title;
        this.msg = msg;
        this.leftButton = leftButton;
        this.rightButton = rightButton;
        isInit = true;
    }

    /**
     * Without init the callback gets error at once and nothing is stored; otherwise the new list
     * and callback replace any earlier ones before the request.
     */
    public void setPermissions(String[] permissions, PermissionCallback callback) {

        Log.d("ISDKPermission : ","setPermissions");
        if(!this.isInit) {
            Log.d("ISDKPermission : ","please check if you have init permissionManager");
            callback.error();
        }else {
            this.permissions = permissions;
            this.callback = callback;
            requestPermission();
        }
    }

    /**
     * Returns true when at least one permission is not granted, stopping at the first; when all
     * are granted, or the list is empty, it calls callback.success and returns false. For example,
     * with CAMERA granted and RECORD_AUDIO denied it returns true without calling success.
     */
    public boolean checkPermissions() {

        Log.d("ISDKPermission : ","checkPermissions");
        for (String permission:this.permissions) {
            if(!checkPermission(permission)) {
                Log.d("ISDKPermission : ","premission denied: "+permission);
                return true;
            }
        }
        callback.success();
        return false;
    }
    
    /**
     * Reports granted when context is null, so a missing context never counts as a denial.
     */
    public boolean checkPermission(String permission) {
        boolean result = true;
        if(context != null) {
            if (ContextCompat.checkSelfPermission(context,permission) != PackageManager.PERMISSION_GRANTED){
                result = false;
            }
        }else{
            Log.d("ISDKPermission : ","check permission context is null");
        }
        return result;
    }

    /**
     * True as soon as ActivityCompat says any permission should show a rationale; false for an
     * empty list.
     */
    public boolean checkPermissionsRationale() {

        Log.d("ISDKPermission : ","checkPermissions");
        for (String permission:this.permissions) {
            if(checkPermissionRationale(permission)) {
                Log.d("ISDKPermission : ","premission no show: "+permission);
                return true;
            }
        }
        return false;
    }

    public boolean checkPermissionRationale(String permission) {
        boolean result = false;
        if(context != null){
            result = ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, permission);
        }else{
            Log.d("ISDKPermission : ","check permissionRationale context is null");
        }
        return result;
    }

    /**
     * When all are granted, checkPermissions has already sent success and no system dialog
     * appears; otherwise every stored permission, granted ones included, is requested under
     * PERMISSION_REQUEST_CODE.
     */
    public void requestPermission() {

        Log.d("ISDKPermission : ","requestPermission");
        if (context == null) {
            Log.d("ISDKPermission : ","requestPermission context is null !");
            return;
        }
        if(checkPermissions()) {
            Log.d("ISDKPermission : ","requestPermission dialog");
            ActivityCompat.requestPermissions((Activity) context, this.permissions,PermissionConstants.PERMISSION_REQUEST_CODE);
        }
    }

    /**
     * A single denial makes it false; with no denials, an empty array included, it calls success
     * before returning true.
     */
    private boolean hasAllPermissionsGranted(int[] grantResults) {

        Log.d("ISDKPermission : ","hasAllPermissionsGranted");
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        callback.success();
        return true;
    }

    private void showMissingPermissionDialog() {
        Log.d("ISDKPermission : ","showMissingPermissionDialog");
        if (context == null) {
            Log.e("ISDKPermission : ","showMissingPermissionDialog context is null !");
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(msg);
        // 拒绝, 退出游戏
        builder.setCancelable(false);
        // The dialog is not cancelable, so its two buttons are the only way out; the left one ends
        // the flow with callback.error.
        builder.setNegativeButton(leftButton,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Log.d("ISDKPermission : ","exitGame");
                        callback.error();
                    }
                });
        // The right button opens the system app-details page, whose result comes back through
        // onActivityResult under ACTIVITY_REQUEST_CODE once the host forwards it.
        builder.setPositiveButton(rightButton,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        startAppSettings((Activity) context);
                    }
                });
        builder.show();
    }

    private void startAppSettings(Activity activity) {
        Log.d("ISDKPermission : ","startAppSettings");
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // Appends this app's package name to the package: scheme, which selects this app's details
        // page.
        intent.setData(Uri.parse(PermissionConstants.PACKAGE_URL_SCHEME + this.context.getPackageName()));
        activity.startActivityForResult(intent,PermissionConstants.ACTIVITY_REQUEST_CODE);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        if(!this.isInit) {
            return;
        }
        Log.d("ISDKPermission : ","onRequestPermissionsResult " + grantResults.toString());
        // Order matters here: with another request code hasAllPermissionsGranted is skipped and
        // the dialog shows; with the right code and all granted, success was already sent inside
        // hasAllPermissionsGranted.
        if (requestCode == PermissionConstants.PERMISSION_REQUEST_CODE && hasAllPermissionsGranted(grantResults)) {
            Log.d("ISDKPermission : ","onRequestPermissionsResult = true");
        } else {
            showMissingPermissionDialog();
        }
    }

    public void onActivityResult(final Context context, int requestCode, int resultCode, Intent data) {
        if(!this.isInit) {
            return;
        }
        // After settings, checkPermissions either sends success when everything is now granted, or
        // returns true and the dialog is shown again.
        if (requestCode == PermissionConstants.ACTIVITY_REQUEST_CODE && checkPermissions()) {
            showMissingPermissionDialog();
        }
    }
}
