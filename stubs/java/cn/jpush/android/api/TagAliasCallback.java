// Plain stand-in for the JPush client (cn.jpush.android.api, not on Maven Central): answer to setAliasAndTags.
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int responseCode, String alias, Set<String> tags);
}
