/*
 * One entry of the channel list, with its id and display name.
 */
package com.milavia.mango.video.entity;

public class ChannelInfo {
    public String id;
    public String name;
}
