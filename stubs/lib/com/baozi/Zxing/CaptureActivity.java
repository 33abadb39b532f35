package com.baozi.Zxing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.client.j2se.BufferedImageLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * Stand-in for the scanner library's capture screen; the camera is a device, so its frame is the
 * picture at the path of the host's value "frame". A code found in it (zxing decodes it) ends
 * the screen with result code 300 and its text as "result"; no code, or no picture, ends it
 * without one.
 */
public class CaptureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String frame = getIntent().getStringExtra("frame");
        setResult(RESULT_CANCELED);
        try {
            if (frame != null) {
                BufferedImageLuminanceSource source = new BufferedImageLuminanceSource(ImageIO.read(new File(frame)));
                String result = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
                setResult(300, new Intent().putExtra("result", result));
            }
        } catch (IOException | NotFoundException | RuntimeException e) {
            // No picture, or no code in it: the scan ends without a result.
        }
        finish();
    }
}
