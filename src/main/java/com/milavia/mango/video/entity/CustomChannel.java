package com.milavia.mango.video.entity;

import androidx.fragment.app.Fragment;

/** A tab the host app adds to the channel tabs with a fragment of its own. */
public class CustomChannel {
    public String name;
    public Class<? extends Fragment> fragmentClazz;

    public CustomChannel(String name, Class<? extends Fragment> fragmentClazz) {
        this.name = name;
        this.fragmentClazz = fragmentClazz;
    }
}
