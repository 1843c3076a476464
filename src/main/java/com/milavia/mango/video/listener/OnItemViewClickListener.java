/*
 * Listener given the clicked view, its item's data and the position.
 */
package com.milavia.mango.video.listener;

import android.view.View;

public interface OnItemViewClickListener<T> {
    void onItemViewClick(View view, T data, int position);
}
