package com.ixraro.isdk.mbi.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ixraro.isdk.mbi.constant.MBIConstant;
import com.ixraro.isdk.mbi.log.MBILog;
import com.ixraro.isdk.mbi.manager.MBILogManager;

/**
 * Stores the AdWords record of the store's install referrer (com.android.vending.INSTALL_REFERRER).
 * Before MBI is set up in this process the referrer is kept, and MBIServiceManager.init stores it.
 */
public class InstallReferrerReceiver extends BroadcastReceiver {

    public static final String KEY_REFERRER = "referrer";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Read from the extra "referrer"; a broadcast without one is ignored.
        String referrer = intent.getStringExtra("referrer");
        if (referrer == null) {
            return;
        }
        // MEMORY_DIR is set only by MBIServiceManager.init, so empty means MBI is not yet set up
        // in this process.
        if (TextUtils.isEmpty(MBIConstant.DIR.MEMORY_DIR)) {
            // Same file and key that init reads, so the kept referrer is printed at the next init.
            context.getSharedPreferences("mbi", Context.MODE_PRIVATE).edit().putString(KEY_REFERRER, referrer).commit();
        } else {
            print(context, referrer);
        }
    }

    public static void print(Context context, String referrer) {
        try {
            MBILogManager.printAdwordsLog(context, referrer);
        } catch (Exception e) {
            MBILog.getInstance().e(e);
        }
    }
}
