/*
 * Process-wide singleton holding the AdGate; getGate substitutes AdGate.NONE for an unset or null
 * gate.
 */
package com.milavia.app.ad;

public class AdManager {
    private static AdManager INSTANCE = new AdManager();

    private AdManager() {
    }

    public static AdManager getInstance() {
        return INSTANCE;
    }

    private AdGate gate;

    public AdGate getGate() {
        return gate == null ? AdGate.NONE : gate;
    }

    public void setGate(AdGate gate) {
        this.gate = gate;
    }

}
