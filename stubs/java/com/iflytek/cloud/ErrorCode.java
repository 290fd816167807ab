// Plain stand-in for the iFlytek speech SDK (com.iflytek.cloud, not on Maven Central): result codes.
package com.iflytek.cloud;

public class ErrorCode {
    public static final int SUCCESS = 0;
    /** This build has no speech recognition engine. */
    public static final int ERROR_ENGINE_NOT_AVAILABLE = 20999;
}
