/*
 * Gives the SDK name that BstConfig puts before _channel.json to find the settings asset, giving
 * bst_channel.json.
 */
package com.tornemex.usrcck;

public class Contants {

    /** Prefix of the SDK's settings asset, {@code <name>_channel.json}. */
    public static String getSDKName() {
        return "bst";
    }
}
