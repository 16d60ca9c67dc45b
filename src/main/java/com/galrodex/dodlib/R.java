package com.galrodex.dodlib;

public final class R {
    public static final class drawable {
        public static final int dodlib_loopin_loading_1 = 0x7f020007;
        public static final int dodlib_loopin_loading_11 = 0x7f020008;
        public static final int dodlib_loopin_loading_3 = 0x7f020009;
        public static final int dodlib_loopin_loading_5 = 0x7f02000a;
        public static final int dodlib_loopin_loading_7 = 0x7f02000b;
        public static final int dodlib_loopin_loading_9 = 0x7f02000c;
        public static final int dodlib_refresh_loading = 0x7f02000d;
        public static final int notify_panel_notification_icon_bg = 0x7f02000e;
    }
    public static final class layout {
        public static final int dodlib_waiting_progress = 0x7f040002;
    }
    public static final class string {
        public static final int app_name = 0x7f07001f;
    }
    public static final class color {
        public static final int dodlibTranslucent = 0x7f0a0007;
    }
    public static final class id {
        public static final int pb_loading = 0x7f0c0007;
        public static final int title = 0x7f0c0018;
    }
    public static final class style {
        public static final int DodLibCustomDialog = 0x7f09000d;
        public static final int dodlibSmallLoadingProgressStyle = 0x7f090011;
    }
}
