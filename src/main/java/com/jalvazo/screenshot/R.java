package com.jalvazo.screenshot;

public final class R {
    public static final class string {
        public static final int app_name = 2131755044;
        public static final int str_shareing = 2131755440;

        private string() {
        }
    }

    private R() {
    }
}
