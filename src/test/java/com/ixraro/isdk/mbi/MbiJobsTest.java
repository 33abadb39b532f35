/*
 * Checks the BI records the SDK writes, read either from the local log folders or from what the
 * upload server received. Tests that read the folders first call MBIServiceManager's onDestroy so
 * records stay on disk, then read them through stored. Tests about uploads leave the service
 * running and poll through uploaded. Fields are joined by SEPARATOR, so each check looks for a
 * value, or a run of adjacent values, between separators.
 */
package com.ixraro.isdk.mbi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.ixraro.ht.activity.GameJobs;
import com.ixraro.host.Host;
import com.ixraro.isdk.mbi.constant.MBIConstant;
import com.ixraro.isdk.mbi.manager.MBIServiceManager;
import com.ixraro.isdk.mbi.receiver.InstallReferrerReceiver;
import com.ixraro.isdk.mbi.util.LogUtils;
import com.ixraro.isdk.mbi.util.SystemUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The BI records that initSDK and the jobs write, and their upload.
 */
@RunWith(RobolectricTestRunner.class)
public class MbiJobsTest extends GameJobs {

    /**
     * Putting it on both sides of a value keeps, say, "2001" from matching inside a longer field.
     */
    private static final char SEPARATOR = '\1';

    /** The records in the log folders, with uploads stopped so that none leaves them. */
    private static List<String> stored() throws Exception {
        MBIServiceManager.getInstance().onDestroy();
        List<String> records = new ArrayList<>();
        for (String dir : new String[] { MBIConstant.DIR.MEMORY_CMBI_GAME_LOG_DIR, MBIConstant.DIR.SDCARD_CMBI_GAME_LOG_DIR }) {
            // A null directory constant, or a path that listFiles cannot list, adds nothing
            // instead of failing.
            File[] files = dir == null ? null : new File(dir).listFiles();
            for (File file : files == null ? new File[0] : files) {
                records.add(new String(Files.readAllBytes(file.toPath()), "UTF-8"));
            }
        }
        return records;
    }

    private static long count(List<String> records, String code) {
        // Counts file texts, not single records, in which the code is immediately followed by a
        // v1.71 field; the same code with another next field is not counted.
        return records.stream().filter(r -> r.contains(SEPARATOR + code + SEPARATOR + "v1.71")).count();
    }

    @Test
    public void gameEventRecordHasItsCodeAndTheCommonFields() throws Exception {
        MBIServiceManager.getInstance().onDestroy();
        activity.printGameBILog("2001");
        String record = stored().stream().filter(r -> r.contains(SEPARATOR + "2001" + SEPARATOR)).findFirst().get();
        assertTrue(record.contains(SEPARATOR + "loh-app-key" + SEPARATOR + SystemUtils.getDeviceId(activity) + SEPARATOR
                + "2001" + SEPARATOR));
        // Under the common header line each field is in its column.
        List<String> header = Arrays.asList(LogUtils.getSDKStartFirstLine().split(String.valueOf(SEPARATOR)));
        // Columns are found by name in the header line, so indexOf gives -1 for a missing name and
        // fields[-1] throws. String.split also drops trailing empty fields, so a column after the
        // last non-empty value is out of range.
        String[] fields = record.split(String.valueOf(SEPARATOR));
        assertEquals(SystemUtils.getDeviceId(activity), fields[header.indexOf("uuid")]);
        assertEquals("2001", fields[header.indexOf("code")]);
    }

    /** How many of this device's records with the code reached the upload server, once that stops changing. */
    private long uploaded(String code) throws InterruptedException {
        // Polls at most 10 times, 2.5 seconds apart, and returns once a non-zero count repeats on
        // consecutive polls. For example, counts 0, 1, 2, 2 return 2 on the fourth poll. If the
        // count never settles, the last count is returned after about 25 seconds, which is 0 when
        // nothing arrived.
        String device = SystemUtils.getDeviceId(activity);
        long seen = -1;
        for (int i = 0; i < 10; i++) {
            List<String> records;
            synchronized (server) {
                records = new ArrayList<>(server.records);
            }
            long now = records.stream().filter(r -> r.contains(device) && r.contains(SEPARATOR + code + SEPARATOR)).count();
            if (now > 0 && now == seen) {
                return now;
            }
            seen = now;
            Thread.sleep(2500);
        }
        return seen;
    }

    @Test
    public void initWritesTheStartRecordEachTimeAndTheActivationOnce() throws Exception {
        activity.initSDK(0);
        Host.settle();
        // uploaded counts every matching record of this device in server.records, not only those
        // sent after this call.
        assertEquals(2, uploaded("1003"));
        assertEquals(1, uploaded("1001"));
    }

    @Test
    public void referrerRecordHasItsParsedFieldsAndDefaults() throws Exception {
        MBIServiceManager.getInstance().onDestroy();
        new InstallReferrerReceiver().onReceive(activity,
                new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "net=src&CID=7"));
        String record = stored().stream().filter(r -> r.contains(SEPARATOR + "1000" + SEPARATOR)).findFirst().get();
        // The record must hold search and the CID value 7 in adjacent fields, then five -1 fields
        // for values the referrer does not give.
        assertTrue(record.contains(SEPARATOR + "search" + SEPARATOR + "7" + SEPARATOR + "-1" + SEPARATOR + "-1"
                + SEPARATOR + "-1" + SEPARATOR + "-1" + SEPARATOR + "-1" + SEPARATOR));
    }

    @Test
    public void aRecordReachesTheUploadServerOnce() throws Exception {
        activity.printGameBILog("2002");
        assertEquals(1, uploaded("2002"));
    }

    @Test
    public void eachBannerIsShownAndLoggedAndThePlayersAnswerReachesTheGame() throws Exception {
        MBIServiceManager.getInstance().onDestroy();
        activity.showBanner();
        Host.settle();
        // press returns false when no dialog shows that button; that value is ignored here, so a
        // missed press shows only in the answer asserts.
        Host.press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("click", answer().get("action").getAsString());
        assertEquals("https://example.com/winter", shadowOf(activity).getNextStartedActivity().getDataString());
        // The latest dialog is now the second banner's, whose positive button is hidden, so only
        // the negative press can answer it.
        assertEquals(View.GONE, ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).getVisibility());
        Host.press(AlertDialog.BUTTON_NEGATIVE);
        assertEquals("{\"id\":\"b2\",\"action\":\"close\"}", answer().toString());
        List<String> records = stored();
        // b1: its open record (not forced, clickable) and its click; b2: its open record only.
        assertEquals(1, records.stream().filter(r -> r.contains(SEPARATOR + "b1" + SEPARATOR + "0" + SEPARATOR + "1" + SEPARATOR)).count());
        assertEquals(2, records.stream().filter(r -> r.contains(SEPARATOR + "b1" + SEPARATOR)).count());
        assertEquals(1, records.stream().filter(r -> r.contains(SEPARATOR + "b2" + SEPARATOR + "1" + SEPARATOR + "0" + SEPARATOR)).count());
        assertEquals(1, count(records, "1012"));
    }

    @Test
    public void bindWritesItsRecord() throws Exception {
        MBIServiceManager.getInstance().onDestroy();
        String uid = token();
        withScreen(() -> activity.bindFaceBookAccount(uid), "id=fb-mbi", "name=Ann");
        // The id and name given to the sign-in screen must follow the uid, 1 and facebook in
        // adjacent fields of one 1008 record.
        assertEquals(1, stored().stream().filter(r -> r.contains(SEPARATOR + "1008" + SEPARATOR)
                && r.contains(uid + SEPARATOR + "1" + SEPARATOR + "facebook" + SEPARATOR + "fb-mbi" + SEPARATOR + "Ann")).count());
    }
}
