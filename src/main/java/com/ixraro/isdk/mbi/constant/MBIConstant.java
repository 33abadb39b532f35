package com.ixraro.isdk.mbi.constant;

/**
 * MBI settings, filled by MBIServiceManager.init.
 */
public class MBIConstant {

    /**
     * Null until MBIServiceManager.init; sent as app_key with every uploaded record.
     */
    public static String APP_KEY;

    /**
     * Where the BI log files go: the app's files folder and the external storage folder.
     */
    public static class DIR {
        /**
         * Both external paths stay null when external storage is not available.
         */
        public static String SDCARD_DIR;
        public static String SDCARD_CMBI_GAME_LOG_DIR;
        public static String MEMORY_DIR;
        public static String MEMORY_CMBI_GAME_LOG_DIR;
    }
}
