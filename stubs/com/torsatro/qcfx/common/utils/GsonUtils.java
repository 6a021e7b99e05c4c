/*
 * Stand-in for the aggregator framework that loads channel plug-ins into a game: its JSON helper,
 * handing on to Gson.
 */
package com.torsatro.qcfx.common.utils;

import com.google.gson.Gson;

public class GsonUtils {

    public static String toJson(Object object) {
        return new Gson().toJson(object);
    }
}
