/*
 * Listener that receives a clicked item together with its list position.
 */
package com.milavia.mango.video.listener;

public interface OnItemClickListener<T> {
    void onItemClick(T item, int position);
}
