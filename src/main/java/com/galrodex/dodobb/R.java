package com.galrodex.dodobb;

public final class R {

    public static final class color {
        public static final int dodlibTranslucent = 0x7f0a0007;
    }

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

    public static final class id {
        public static final int appIcon = 0x7f0c0016;
        public static final int description = 0x7f0c001c;
        public static final int notificationLayout = 0x7f0c0015;
        public static final int pb_loading = 0x7f0c0007;
        public static final int progress_bar = 0x7f0c001b;
        public static final int progress_bar_frame = 0x7f0c001a;
        public static final int progress_text = 0x7f0c0017;
        public static final int time_remaining = 0x7f0c0019;
        public static final int title = 0x7f0c0018;
    }

    public static final class layout {
        public static final int dodlib_waiting_progress = 0x7f040002;
        public static final int status_bar_ongoing_event_progress_bar = 0x7f040004;
    }

    public static final class string {
        public static final int app_name = 0x7f07001f;
        public static final int kilobytes_per_second = 0x7f070005;
        public static final int notification_download_complete = 0x7f070006;
        public static final int notification_download_failed = 0x7f070007;
        public static final int state_completed = 0x7f070008;
        public static final int state_connecting = 0x7f070009;
        public static final int state_downloading = 0x7f07000a;
        public static final int state_failed = 0x7f07000b;
        public static final int state_failed_cancelled = 0x7f07000c;
        public static final int state_failed_fetching_url = 0x7f07000d;
        public static final int state_failed_sdcard_full = 0x7f07000e;
        public static final int state_failed_unlicensed = 0x7f07000f;
        public static final int state_fetching_url = 0x7f070010;
        public static final int state_idle = 0x7f070011;
        public static final int state_paused_by_request = 0x7f070012;
        public static final int state_paused_network_setup_failure = 0x7f070013;
        public static final int state_paused_network_unavailable = 0x7f070014;
        public static final int state_paused_roaming = 0x7f070015;
        public static final int state_paused_sdcard_unavailable = 0x7f070016;
        public static final int state_paused_wifi_disabled = 0x7f070017;
        public static final int state_paused_wifi_unavailable = 0x7f070018;
        public static final int state_unknown = 0x7f070019;
        public static final int time_remaining = 0x7f07001a;
        public static final int time_remaining_notification = 0x7f07001b;
    }

    public static final class style {
        public static final int ButtonBackground = 0x7f090006;
        public static final int DodLibCustomDialog = 0x7f09000d;
        public static final int NotificationText = 0x7f090002;
        public static final int NotificationTextSecondary = 0x7f090000;
        public static final int NotificationTextShadow = 0x7f09000e;
        public static final int NotificationTitle = 0x7f090003;
        public static final int dodlibSmallLoadingProgressStyle = 0x7f090011;
    }
}
