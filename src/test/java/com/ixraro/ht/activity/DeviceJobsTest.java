/*
 * Tests device-facing calls on UnityPlayerActivity and ISDKPlatform: the server list, the rate
 * dialog, the runtime permission flow, a QR scan, the media scanner refresh and the clipboard.
 * Robolectric shadows expose what the code started, broadcast, requested or copied. Dialog buttons
 * are pressed with Host.press, and messages to the game are read from UnityPlayer.messages.
 */
package com.ixraro.ht.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.client.j2se.MatrixToImageWriter;
import com.google.zxing.qrcode.QRCodeWriter;
import com.ixraro.host.Host;
import com.ixraro.isdk.core.callback.PermissionCallback;
import com.ixraro.isdk.game.ISDKPlatform;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The server list, the rate dialog, runtime permissions, the scan, the gallery refresh and the clipboard.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceJobsTest extends GameJobs {

    @Test
    public void serverListIsTheServersAnswerAndARefusalAnError() {
        // The version "1.0" gets the server list, and the second entry's name is checked. The
        // empty version "" is refused, and the game receives an OnCallbackException naming the
        // missing app_version.
        activity.ReqGatewayInfo("1.0");
        Host.settle();
        assertEquals("Server 2", answer().getAsJsonArray("servers").get(1).getAsJsonObject().get("name").getAsString());
        activity.ReqGatewayInfo("");
        Host.settle();
        assertTrue(lastMessage(), lastMessage().contains("OnCallbackException") && lastMessage().contains("missing app_version"));
    }

    @Test
    public void rateYesOpensTheStorePageAndEachAnswerIsCounted() {
        ISDKPlatform platform = ISDKPlatform.getInstance();
        activity.gotoRatewithDialog();
        Host.press(AlertDialog.BUTTON_POSITIVE);
        // Only the positive button starts an activity, and it is the store page for the package
        // com.ixraro.loh.
        assertEquals("market://details?id=com.ixraro.loh", shadowOf(activity).getNextStartedActivity().getDataString());
        activity.gotoRatewithDialog();
        Host.press(AlertDialog.BUTTON_NEGATIVE);
        assertNull(shadowOf(activity).getNextStartedActivity());
        activity.gotoRatewithDialog();
        Host.press(AlertDialog.BUTTON_NEGATIVE);
        // One yes and two no answers give counts of 1 and 2. Each Robolectric test starts with
        // empty preferences, so the counts begin at zero.
        assertEquals(1, platform.getRateTimes(activity, ISDKPlatform.PROTOCOL_KEY_RATEOK));
        assertEquals(2, platform.getRateTimes(activity, ISDKPlatform.PROTOCOL_KEY_RATECANCEL));
    }

    @Test
    public void permissionsGrantedSucceedAndADenialAsksAgainThroughTheSettings() {
        List<String> results = new ArrayList<>();
        PermissionCallback callback = new PermissionCallback() {
            @Override
            public void success() {
                results.add("success");
            }

            @Override
            public void error() {
                results.add("error");
            }
        };
        ISDKPlatform platform = ISDKPlatform.getInstance();
        String[] camera = { Manifest.permission.CAMERA };
        platform.initPermissionManager(activity, "Camera", "The scan needs the camera.", "Quit", "Settings");
        platform.requestPermission(camera, callback);
        // The permission request goes out with request code 2, so the denial below is handed back
        // with that same code.
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
        // The calling activity hands on the player's denial; the dialog's left button gives up.
        platform.onRequestPermissionsResult(2, camera, new int[] { PackageManager.PERMISSION_DENIED });
        Host.press(AlertDialog.BUTTON_NEGATIVE);
        assertEquals("[error]", results.toString());
        // Its right button opens the app's settings; on return the permission is checked again.
        platform.requestPermission(camera, callback);
        platform.onRequestPermissionsResult(2, camera, new int[] { PackageManager.PERMISSION_DENIED });
        Host.press(AlertDialog.BUTTON_POSITIVE);
        // The settings screen is started for a result with request code 3. After the camera
        // permission is granted, receiving that result re-checks it and adds "success".
        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        assertEquals(3, settings.requestCode);
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        shadowOf(activity).receiveResult(settings.intent, 0, null);
        assertEquals("[error, success]", results.toString());
        // The permission is now granted, so a new request succeeds right away, with no dialog and
        // no settle.
        platform.requestPermission(camera, callback);
        assertEquals("[error, success, success]", results.toString());
    }

    @Test
    public void scanSendsTheCodeInThePictureAndNothingWithoutOne() throws Exception {
        // A 200x200 PNG holding a QR code for "player-77" is used as the camera frame for the scan
        // screen.
        File code = File.createTempFile("code", ".png");
        MatrixToImageWriter.writeToPath(new QRCodeWriter().encode("player-77", BarcodeFormat.QR_CODE, 200, 200), "png",
                code.toPath());
        withScreen(() -> activity.TakePhoto("qr"), "frame=" + code);
        // Game messages are tab-separated: the call, the target object, the method and the
        // payload.
        assertEquals("UnitySendMessage\tCamera\tGetString\tplayer-77", lastMessage());
        // Clearing the messages lets the next assertion see only what the second scan sent.
        UnityPlayer.messages.clear();
        // The app icon holds no QR code, so the scan sends nothing to the game.
        withScreen(() -> activity.TakePhoto("qr"), "frame=src/main/res/drawable/app_icon.png");
        assertTrue(UnityPlayer.messages.isEmpty());
    }

    @Test
    public void refreshPhotosAsksTheMediaScannerForTheFile() {
        activity.RefreshPhotos("/sdcard/DCIM/shot.png");
        Intent scan = shadowOf(activity.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals("file:///sdcard/DCIM/shot.png", scan.getDataString());
    }

    @Test
    public void copyTextPutsThePlayerIdClipOnTheClipboard() {
        activity.CopyTextToClipboard("10001");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip carries the label "playerId" and its first item is the text given.
        assertEquals("playerId", clipboard.getPrimaryClip().getDescription().getLabel());
        assertEquals("10001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
