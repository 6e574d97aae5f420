/*
 * Stand-in for the sharing SDK's PlatformActionListener (cn.sharesdk.framework).
 * Plain stand-in (sharing): the outcome callbacks of a share.
 */
package cn.sharesdk.framework;

import java.util.HashMap;

public interface PlatformActionListener {

    void onComplete(Platform platform, int action, HashMap<String, Object> res);

    void onError(Platform platform, int action, Throwable throwable);

    void onCancel(Platform platform, int action);
}
