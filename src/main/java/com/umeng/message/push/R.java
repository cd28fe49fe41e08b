package com.umeng.message.push;

public final class R {
    private R() {
    }

    public final static class id {
        private id() {
        }

        public final static int upush_notification_banner = 2131363344;
    }

    public final static class layout {
        private layout() {
        }

        public final static int upush_notification_banner_layout = 2131558724;
    }

    public final static class string {
        private string() {
        }

        public final static int app_name = 2131755112;
    }
}
