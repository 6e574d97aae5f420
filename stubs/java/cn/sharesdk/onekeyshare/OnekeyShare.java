/*
 * Stand-in for the sharing SDK's one-key share panel (cn.sharesdk.onekeyshare).
 * Plain stand-in (sharing): keeps the text the caller sets; show() opens nothing and calls
 * nothing outside, it only records this instance as the last one shown (getLastShown) so the
 * shared text can be looked at.
 */
package cn.sharesdk.onekeyshare;

import android.content.Context;

import cn.sharesdk.framework.PlatformActionListener;

public class OnekeyShare {

    private static OnekeyShare lastShown;

    private String text;

    public void disableSSOWhenAuthorize() {
    }

    public void setTitle(String title) {
    }

    public void setTitleUrl(String titleUrl) {
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setImageUrl(String imageUrl) {
    }

    public void setUrl(String url) {
    }

    public void setComment(String comment) {
    }

    public void setSite(String site) {
    }

    public void setSiteUrl(String siteUrl) {
    }

    public void setCallback(PlatformActionListener callback) {
    }

    public String getText() {
        return text;
    }

    public void show(Context context) {
        lastShown = this;
    }

    /** The last instance whose show() was called (null before any). */
    public static OnekeyShare getLastShown() {
        return lastShown;
    }
}
