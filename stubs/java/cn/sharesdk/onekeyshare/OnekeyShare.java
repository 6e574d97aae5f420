/*
 * Stand-in for the sharing SDK's one-key share panel (cn.sharesdk.onekeyshare).
 * Plain stand-in (sharing): keeps what the caller sets; show() opens nothing and calls nothing
 * outside, it only records this instance as the last one shown (getLastShown) so the share
 * content and callback can be looked at.
 */
package cn.sharesdk.onekeyshare;

import android.content.Context;

import cn.sharesdk.framework.PlatformActionListener;

public class OnekeyShare {

    private static OnekeyShare lastShown;

    private boolean ssoDisabled;
    private String title;
    private String titleUrl;
    private String text;
    private String imageUrl;
    private String url;
    private String comment;
    private String site;
    private String siteUrl;
    private PlatformActionListener callback;

    public void disableSSOWhenAuthorize() {
        ssoDisabled = true;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public void setSiteUrl(String siteUrl) {
        this.siteUrl = siteUrl;
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    public PlatformActionListener getCallback() {
        return callback;
    }

    public String getTitle() {
        return title;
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
