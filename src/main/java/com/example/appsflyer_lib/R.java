package com.example.appsflyer_lib;

public final class R {
    public static final class style {
        public static final int AppTheme = 2131230851;
        public static final int AppBaseTheme = 2131230724;
    }

    public static final class string {
        public static final int app_name = 2131034163;
    }

    public static final class drawable {
        public static final int ic_launcher = 2130837618;
    }
}
