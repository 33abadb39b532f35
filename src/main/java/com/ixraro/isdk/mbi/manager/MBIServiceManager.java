package com.ixraro.isdk.mbi.manager;

import android.app.Activity;
import android.content.Context;

import com.ixraro.isdk.mbi.callback.MBICallBack;
import com.ixraro.isdk.mbi.constant.MBIConstant;
import com.ixraro.isdk.mbi.log.MBILog;
import com.ixraro.isdk.mbi.util.FileUtils;
import com.ixraro.isdk.mbi.util.SDCardUtils;
import com.ixraro.isdk.mbi.util.SystemUtils;

import java.io.File;

/**
 * Sets MBI (the BI logs) up: the key, the log folders of the log name, and the context.
 */
public class MBIServiceManager {

    private static final MBIServiceManager instance = new MBIServiceManager();
    private static Context context;

    public static MBIServiceManager getInstance() {
        return instance;
    }

    public static Context getContext() {
        return context;
    }

    public static String getDeviceId(Context context) {
        return SystemUtils.getDeviceId(context);
    }

    public void init(Activity activity, String logName, boolean debug, String key, String url, MBICallBack callback) {
        context = activity.getApplicationContext();
        MBILog.getInstance().setDebug(debug);
        MBIConstant.APP_KEY = key;
        MBIConstant.DIR.MEMORY_DIR = new File(context.getFilesDir(), "mbi").getAbsolutePath();
        MBIConstant.DIR.MEMORY_CMBI_GAME_LOG_DIR = MBIConstant.DIR.MEMORY_DIR + File.separator + logName;
        File external = SDCardUtils.isAvailable() ? context.getExternalFilesDir(null) : null;
        MBIConstant.DIR.SDCARD_DIR = external == null ? null : new File(external, "mbi").getAbsolutePath();
        MBIConstant.DIR.SDCARD_CMBI_GAME_LOG_DIR = external == null ? null
                : MBIConstant.DIR.SDCARD_DIR + File.separator + logName;
        FileUtils.createMemoryAndSDCardDir(context, MBIConstant.DIR.MEMORY_CMBI_GAME_LOG_DIR,
                MBIConstant.DIR.SDCARD_CMBI_GAME_LOG_DIR);
        callback.onFinished();
    }

    public void onDestroy() {
    }
}
