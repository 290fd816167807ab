/*
 * Stateless: a single static pass over org.json objects.
 */
package com.elbevik.app.sst.common.util;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Reads the text out of an iFlytek dictation (IAT) result: the first candidate word ("cw"[0]."w")
 * of every segment in "ws", joined. A result that cannot be read gives what was read so far.
 */
public class IflytekJsonParser {

    public static String parseIatResult(String json) {
        StringBuilder text = new StringBuilder();
        try {
            JSONObject result = new JSONObject(new JSONTokener(json));
            // Example: {"ws":[{"cw":[{"w":"你"}]},{"cw":[{"w":"好"}]}]} gives 你好, and a segment with
            // an empty cw adds nothing.
            JSONArray words = result.getJSONArray("ws");
            for (int i = 0; i < words.length(); i++) {
                JSONArray candidates = words.getJSONObject(i).getJSONArray("cw");
                if (candidates.length() > 0) {
                    text.append(candidates.getJSONObject(0).getString("w"));
                }
            }
        } catch (Exception e) {
            // Any failure, such as a missing key or text that is not JSON, is only logged; input
            // that is not JSON at all yields an empty string.
            e.printStackTrace();
        }
        return text.toString();
    }
}
