package com.milavia.ad.sdk;

/**
 * Stand-in for the mediation ad SDK: the show listener that ignores every event.
 */
public class j implements e {
    @Override
    public void a(String sid) {
    }

    @Override
    public void b(String sid, String adn) {
    }

    @Override
    public void c(String sid) {
    }

    @Override
    public void d(String sid, String adn) {
    }

    @Override
    public void e(String sid) {
    }
}
