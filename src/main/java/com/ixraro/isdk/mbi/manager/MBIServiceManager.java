/*
 * Sets up the BI logs and keeps them flowing to the server. init fills MBIConstant and the log
 * folders, then writes the start record, the one-time activation record and any referrer the
 * receiver kept. After that it starts a single background thread that calls upload every two
 * seconds after the previous pass ends. upload reads every non-empty record file in both folders
 * and posts it, and deletes a file only when the server accepts it.
 */
package com.ixraro.isdk.mbi.manager;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.ixraro.isdk.core.utils.AppInfoUtil;
import com.ixraro.isdk.core.utils.HttpUtil;
import com.ixraro.isdk.mbi.callback.MBICallBack;
import com.ixraro.isdk.mbi.constant.MBIConstant;
import com.ixraro.isdk.mbi.log.MBILog;
import com.ixraro.isdk.mbi.receiver.InstallReferrerReceiver;
import com.ixraro.isdk.mbi.util.FileUtils;
import com.ixraro.isdk.mbi.util.LogUtils;
import com.ixraro.isdk.mbi.util.SDCardUtils;
import com.ixraro.isdk.mbi.util.SystemUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Sets MBI (the BI logs) up: the key, the log folders of the log name and the context; writes the
 * SDK start record on each init and the activation record once an install; and sends the stored
 * records to the upload URL, each record file deleted once the server has taken it.
 */
public class MBIServiceManager {

    /**
     * The delay between the end of one upload pass and the start of the next.
     */
    private static final long UPLOAD_PERIOD_SECONDS = 2;
    private static final MBIServiceManager instance = new MBIServiceManager();
    /**
     * The application context from the last init; null before init. It is static so the static
     * upload method can use it.
     */
    private static Context context;
    /**
     * The scheduler of the current init; onDestroy shuts it down and sets it to null.
     */
    private ScheduledExecutorService uploader;

    public static MBIServiceManager getInstance() {
        return instance;
    }

    public static Context getContext() {
        return context;
    }

    public static String getDeviceId(Context context) {
        return SystemUtils.getDeviceId(context);
    }

    public void init(Activity activity, String logName, boolean debug, String key, final String url,
            MBICallBack callback) {
        // The application context is kept instead of the activity, so the static field does not
        // hold on to an activity that has ended.
        context = activity.getApplicationContext();
        MBILog.getInstance().setDebug(debug);
        MBIConstant.APP_KEY = key;
        // The internal folder is always set, and InstallReferrerReceiver treats a set MEMORY_DIR
        // as a sign that init has run.
        MBIConstant.DIR.MEMORY_DIR = new File(context.getFilesDir(), "mbi").getAbsolutePath();
        MBIConstant.DIR.MEMORY_CMBI_GAME_LOG_DIR = MBIConstant.DIR.MEMORY_DIR + File.separator + logName;
        // Without mounted external storage both external paths stay null; upload and
        // createMemoryAndSDCardDir skip a null path.
        File external = SDCardUtils.isAvailable() ? context.getExternalFilesDir(null) : null;
        MBIConstant.DIR.SDCARD_DIR = external == null ? null : new File(external, "mbi").getAbsolutePath();
        MBIConstant.DIR.SDCARD_CMBI_GAME_LOG_DIR = external == null ? null
                : MBIConstant.DIR.SDCARD_DIR + File.separator + logName;
        FileUtils.createMemoryAndSDCardDir(context, MBIConstant.DIR.MEMORY_CMBI_GAME_LOG_DIR,
                MBIConstant.DIR.SDCARD_CMBI_GAME_LOG_DIR);

        // The start record is written each time init runs, while activation is guarded by the flag
        // below.
        MBILogManager.print(context, LogUtils.getSDKStartContent(context));
        SharedPreferences sp = context.getSharedPreferences("mbi", Context.MODE_PRIVATE);
        // The activated flag is set only after the record is printed, so the activation record is
        // written once per install, unless the app's data is cleared.
        if (!sp.getBoolean("activated", false)) {
            MBILogManager.print(context, LogUtils.getActiveContent(context));
            sp.edit().putBoolean("activated", true).commit();
        }
        // A referrer that arrived before any init was kept in the same "mbi" file. It is logged
        // now and then removed, so it is logged once.
        String referrer = sp.getString(InstallReferrerReceiver.KEY_REFERRER, null);
        if (referrer != null) {
            InstallReferrerReceiver.print(context, referrer);
            sp.edit().remove(InstallReferrerReceiver.KEY_REFERRER).commit();
        }

        // Shuts down the scheduler of an earlier init, so repeated inits never leave two upload
        // loops running.
        onDestroy();
        uploader = Executors.newSingleThreadScheduledExecutor();
        // With an initial delay of 0, the first pass starts at once; with a fixed delay, a slow
        // pass pushes the next one back instead of overlapping it.
        uploader.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                upload(url);
            }
        }, 0, UPLOAD_PERIOD_SECONDS, TimeUnit.SECONDS);
        // The callback runs on the caller's thread, after the records are written and the uploader
        // is scheduled, but before any upload finishes.
        callback.onFinished();
    }

    /**
     * Stops the uploads that init started.
     */
    public void onDestroy() {
        if (uploader != null) {
            uploader.shutdown();
            uploader = null;
        }
    }

    /**
     * One uploader at a time: a record deleted by another is no longer read, so none is sent twice.
     */
    private static synchronized void upload(String url) {
        // The internal folder is read first, then the external one; either may be null.
        for (String dir : new String[] { MBIConstant.DIR.MEMORY_CMBI_GAME_LOG_DIR, MBIConstant.DIR.SDCARD_CMBI_GAME_LOG_DIR }) {
            // listFiles returns null for a missing folder, and such a folder counts as empty.
            File[] files = dir == null ? null : new File(dir).listFiles();
            for (final File file : files == null ? new File[0] : files) {
                // An empty file is still being written.
                if (file.length() == 0) {
                    continue;
                }
                try {
                    JSONObject body = new JSONObject();
                    body.put("app_key", MBIConstant.APP_KEY);
                    body.put("file", file.getName());
                    body.put("record", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
                    // This thread has no looper, so the post answers before it returns: one record at a time.
                    HttpUtil.post(context, url, AppInfoUtil.getChannelID(), body, new AsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                            // Deleting only on success leaves a refused or failed record in place,
                            // and the next pass sends it again.
                            file.delete();
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                            // The file stays, so it is retried after the next delay.
                            MBILog.getInstance().e("upload failed: " + file.getName() + " " + statusCode);
                        }
                    });
                } catch (Exception e) {
                    // A file that cannot be read or turned into JSON is logged and kept, so it is
                    // tried again on every pass.
                    MBILog.getInstance().e(e);
                }
            }
        }
    }
}
