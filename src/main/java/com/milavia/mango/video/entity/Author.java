/*
 * A video's author as the API sends it, Serializable along with Video.
 */
package com.milavia.mango.video.entity;

import java.io.Serializable;

public class Author implements Serializable {
    public String id;
    public String name;
    public String avatar;
    public String intro;
}
