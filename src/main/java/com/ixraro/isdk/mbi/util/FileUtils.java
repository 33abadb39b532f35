package com.ixraro.isdk.mbi.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Files of the BI logs.
 */
public class FileUtils {

    public static boolean isExistDir(String path) {
        // False for null, for a missing path and for a plain file.
        return path != null && new File(path).isDirectory();
    }

    /**
     * Makes both log folders; the external one only where external storage is mounted.
     */
    public static void createMemoryAndSDCardDir(Context context, String memoryDir, String sdcardDir) {
        if (memoryDir != null) {
            // mkdirs also makes missing parents, e.g. files/mbi before files/mbi/<logName>.
            new File(memoryDir).mkdirs();
        }
        // Mount state is checked again here, as it can change after the path was chosen.
        if (sdcardDir != null && SDCardUtils.isAvailable()) {
            new File(sdcardDir).mkdirs();
        }
    }

    /**
     * Writes the text to the file, replacing what it held.
     */
    public static void write(File file, String str) throws IOException {
        // try-with-resources closes the stream even when the write fails.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(str.getBytes(StandardCharsets.UTF_8));
        }
    }
}
