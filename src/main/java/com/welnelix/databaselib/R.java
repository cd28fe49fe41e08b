package com.welnelix.databaselib;

public final class R {
    private R() {
    }

    public final static class string {
        public static final int app_name = 2131755112;
        private string() {
        }
    }
}
