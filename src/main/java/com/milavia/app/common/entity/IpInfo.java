/*
 * Gson target for location data about an IP address, with place names from country down to county,
 * the network provider and the address. isChina is a boxed Boolean, so it is null when the field
 * is absent.
 */
package com.milavia.app.common.entity;

import com.google.gson.annotations.SerializedName;

public class IpInfo {
    @SerializedName("country")
    public String country;
    @SerializedName("province")
    public String province;
    @SerializedName("city")
    public String city;
    @SerializedName("county")
    public String county;
    @SerializedName("isp")
    public String isp;
    @SerializedName("area")
    public String area;
    @SerializedName("ip")
    public String ip;
    @SerializedName("isChina")
    public Boolean isChina;

}
