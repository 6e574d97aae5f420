/*
 * Stand-in for the push SDK's TagAliasCallback (cn.jpush.android.api).
 * Plain stand-in (push): the answer to JPushInterface.setAlias.
 */
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int code, String alias, Set<String> tags);
}
