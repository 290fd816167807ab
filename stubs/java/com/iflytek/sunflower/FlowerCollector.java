// Plain stand-in for iFlytek's usage statistics (com.iflytek.sunflower, not on Maven Central): events are not sent anywhere.
package com.iflytek.sunflower;

import android.content.Context;

public class FlowerCollector {
    public static void onEvent(Context context, String eventId) {
    }
}
