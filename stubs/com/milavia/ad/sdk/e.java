package com.milavia.ad.sdk;

/**
 * Stand-in for the mediation ad SDK (an ad service that isn't served): the show listener.
 * a clicked, b shown (sid, network tag), c error, d closed (sid, network tag), e finished or
 * skipped.
 */
public interface e {
    void a(String sid);

    void b(String sid, String adn);

    void c(String sid);

    void d(String sid, String adn);

    void e(String sid);
}
