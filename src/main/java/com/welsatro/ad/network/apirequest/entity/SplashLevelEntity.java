package com.welsatro.ad.network.apirequest.entity;

/**
 * The plan SplashAdManager chose to show.
 */
public class SplashLevelEntity {
    public String putSource;
    public PreLoadEntity.PlanInfo.SelfData selfData;
    public PreLoadEntity.PlanInfo planInfo;
}
