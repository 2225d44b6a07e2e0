/*
 * Callback that receives the index of the tab item that was clicked.
 */
package com.syvero.interact.listener;

public interface OnTabItemClickListener {
    void clickPosition(int position);
}
