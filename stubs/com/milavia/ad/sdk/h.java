package com.milavia.ad.sdk;

/**
 * Stand-in for the mediation ad SDK: an ad request (sid and the size in dp). Java builds it with
 * new h.a_2(), Kotlin with h.a().
 */
public class h {
    private final String sid;
    private final int widthDp;
    private final int heightDp;

    private h(a_2 builder) {
        sid = builder.sid;
        widthDp = builder.widthDp;
        heightDp = builder.heightDp;
    }

    public String getSid() {
        return sid;
    }

    public int getWidthDp() {
        return widthDp;
    }

    public int getHeightDp() {
        return heightDp;
    }

    public static a_2 a() {
        return new a_2();
    }

    public static class a_2 {
        private String sid;
        private int widthDp;
        private int heightDp;

        public a_2 d(String sid) {
            this.sid = sid;
            return this;
        }

        public a_2 c(int widthDp) {
            this.widthDp = widthDp;
            return this;
        }

        public a_2 b(int heightDp) {
            this.heightDp = heightDp;
            return this;
        }

        public h a() {
            return new h(this);
        }
    }
}
