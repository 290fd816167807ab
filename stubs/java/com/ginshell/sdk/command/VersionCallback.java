// Plain stand-in for the Ginshell Bong bracelet SDK (not on Maven Central): answer to readVersion.
package com.ginshell.sdk.command;

public interface VersionCallback extends com.ginshell.sdk.ResultCallback {
    void onReadVersion(String version);
}
