// Plain stand-in for the EZVIZ open SDK (com.videogo, not on Maven Central): holds the camera service's access token
// and user code that the app hands over; no camera service is reached from this build.
package com.videogo.openapi;

public class EzvizAPI {

    private static final EzvizAPI INSTANCE = new EzvizAPI();

    private String accessToken;
    private String userCode;

    private EzvizAPI() {
    }

    public static EzvizAPI getInstance() {
        return INSTANCE;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }
}
