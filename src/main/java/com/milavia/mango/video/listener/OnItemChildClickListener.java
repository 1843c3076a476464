/*
 * Listener that receives an item and its list position on a child click.
 */
package com.milavia.mango.video.listener;

public interface OnItemChildClickListener<T> {
    void onItemChildClick(T item, int position);
}
