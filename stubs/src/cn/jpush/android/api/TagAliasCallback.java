/*
 * Stand-in for the JPush SDK, which no registry serves: records the calls it is given.
 */
package cn.jpush.android.api;

import java.util.Set;

/**
 * Told the result of setAliasAndTags; 0 means success.
 */
public interface TagAliasCallback {

    void gotResult(int responseCode, String alias, Set<String> tags);
}
