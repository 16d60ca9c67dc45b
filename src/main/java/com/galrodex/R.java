package com.galrodex;

public final class R {
    public static final class drawable {
        public static final int dodlib_loopin_loading_1 = 2130837511;
        public static final int dodlib_loopin_loading_11 = 2130837512;
        public static final int dodlib_loopin_loading_3 = 2130837513;
        public static final int dodlib_loopin_loading_5 = 2130837514;
        public static final int dodlib_loopin_loading_7 = 2130837515;
        public static final int dodlib_loopin_loading_9 = 2130837516;
        public static final int dodlib_refresh_loading = 2130837517;
    }

    public static final class layout {
        public static final int dodlib_waiting_progress = 2130968578;
    }

    public static final class id {
        public static final int pb_loading = 2131492871;
    }

    public static final class string {
        public static final int app_name = 2131165215;
    }

    public static final class color {
        public static final int dodlibTranslucent = 2131361799;
    }

    public static final class style {
        public static final int DodLibCustomDialog = 2131296269;
        public static final int dodlibSmallLoadingProgressStyle = 2131296273;
    }
}
