/*
 * Holds one address a video can be played from.
 */
package com.milavia.mango.video.entity;

public class PlayInfo {
    public String url;
}
