/*
 * Permission check asked before ad loads and shows; NONE refuses both and is the default.
 */
package com.milavia.app.ad;

public interface AdGate {
    AdGate NONE = new AdGate() {
        @Override
        public boolean isPreloadAllowed() {
            return false;
        }

        @Override
        public boolean isShowAllowed() {
            return false;
        }
    };

    boolean isPreloadAllowed();

    boolean isShowAllowed();
}
