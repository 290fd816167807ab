// Plain stand-in for the Ginshell Bong bracelet SDK (not on Maven Central): outcome of a command sent to the bracelet.
package com.ginshell.sdk;

public interface ResultCallback {
    void finished();

    void onError(Throwable t);
}
