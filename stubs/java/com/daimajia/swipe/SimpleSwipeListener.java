/*
 * Stand-in for the swipe library's SimpleSwipeListener (com.daimajia.swipe).
 * Working replacement: SwipeLayout calls onOpen when its bottom view is fully shown and
 * onClose when it is hidden again; both do nothing unless overridden.
 */
package com.daimajia.swipe;

public class SimpleSwipeListener {

    public void onOpen(SwipeLayout layout) {
    }

    public void onClose(SwipeLayout layout) {
    }
}
