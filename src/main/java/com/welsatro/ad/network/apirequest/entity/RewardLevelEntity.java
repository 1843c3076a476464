package com.welsatro.ad.network.apirequest.entity;

/**
 * A reward plan ready to show, with the video it plays.
 */
public class RewardLevelEntity extends SplashLevelEntity {
    public String videoUrl;
}
