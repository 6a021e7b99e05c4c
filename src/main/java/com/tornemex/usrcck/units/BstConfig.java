/*
 * Reads the settings JSON from assets once per instance. Missing keys give an empty string or
 * false, and text that fails to parse becomes an empty object, so every getter still answers.
 */
package com.tornemex.usrcck.units;

import android.content.Context;

import com.tornemex.usrcck.Contants;
import com.tornemex.usrcck.type.Orientation;
import com.tornemex.usrcck.util.AssetsUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The SDK's settings, read from the {@code bst_channel.json} asset.
 */
public class BstConfig {

    private final JSONObject config;

    public BstConfig(Context context) {
        config = read(context);
    }

    private static JSONObject read(Context context) {
        try {
            // The asset name is built from the SDK name, so bst gives bst_channel.json.
            return new JSONObject(AssetsUtils.readAssetsString(context, Contants.getSDKName() + "_channel.json"));
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    /** The base of relative page URLs. */
    public String getBstDomain() {
        return config.optString("bst_domain");
    }

    /**
     * Static, and reads the asset again on every call instead of using an instance.
     */
    public static Orientation getIsLandscape(Context context) {
        return read(context).optBoolean("is_landscape") ? Orientation.Landscape : Orientation.Portrait;
    }
}
