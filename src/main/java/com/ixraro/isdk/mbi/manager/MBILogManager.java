/*
 * Turns each BI event into a record string through the matching LogUtils builder, and writes it
 * with LogUtils.printLogLine to a new file named after the time and a counter. The uploader in
 * MBIServiceManager sends and deletes these files later. Each public method is one event type, and
 * all of them end in print.
 */
package com.ixraro.isdk.mbi.manager;

import android.content.Context;

import com.ixraro.isdk.mbi.util.LogUtils;

import java.io.UnsupportedEncodingException;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Writes each BI record, built by the LogUtils getter of the same name, to a file of its own in
 * the log folders that MBIServiceManager.init set.
 */
public class MBILogManager {

    /**
     * Process-wide counter that keeps file names apart when two records are printed in the same
     * millisecond.
     */
    private static final AtomicInteger sequence = new AtomicInteger();

    public static void print(Context context, String content) {
        // A record printed at millisecond 1000 as the third of the process goes to "1000_3.log";
        // incrementAndGet makes the name unique across threads.
        LogUtils.printLogLine(context, content, System.currentTimeMillis() + "_" + sequence.incrementAndGet() + ".log");
    }

    public static void printAdwordsLog(Context context, String referrer) throws UnsupportedEncodingException {
        // The UnsupportedEncodingException from building the referrer record reaches the caller;
        // InstallReferrerReceiver.print catches it.
        print(context, LogUtils.getAdwordsContent(context, referrer));
    }

    public static void printGetTokenLog(Context context) {
        print(context, LogUtils.getTokenContent(context));
    }

    public static void printGameEventLog(Context context, String eventCode) {
        print(context, LogUtils.getGameEventContent(context, eventCode));
    }

    public static void printBannerOpenLog(Context context, String platform, String uid, String bannerId,
            String isForced, String canClick) {
        print(context, LogUtils.getOpenBannerContent(context, platform, uid, bannerId, isForced, canClick));
    }

    public static void printBannerClickLog(Context context, String platform, String uid, String bannerId) {
        print(context, LogUtils.getClickBannerContent(context, platform, uid, bannerId));
    }

    public static void printBindLog(Context context, String platform, String uid, String isSuccess, String oid,
            String name) {
        print(context, LogUtils.getBindContent(context, platform, uid, isSuccess, oid, name));
    }

    public static void printUnBindLog(Context context, String platform, String uid, String isSuccess, String oid) {
        print(context, LogUtils.getUnBindContent(context, platform, uid, isSuccess, oid));
    }

    public static void printSwitchLog(Context context, String platform, String uid, String isSuccess) {
        print(context, LogUtils.getSwitchContent(context, platform, uid, isSuccess));
    }

    public static void printInvitationButLog(Context context, String uid) {
        print(context, LogUtils.getInvitationButContent(context, uid));
    }

    public static void printInvitationLog(Context context, String reqId, int num, String uid) {
        // The invitation count is passed as an int; LogUtils builds the record text from it.
        print(context, LogUtils.getInvitationContent(context, reqId, num, uid));
    }

    public static void printRechargeButLog(Context context, int result, float amount, String uid) {
        // The result code and amount are passed on as numbers; how they are formatted is up to
        // LogUtils.getRechargeButContent.
        print(context, LogUtils.getRechargeButContent(context, result, amount, uid));
    }
}
