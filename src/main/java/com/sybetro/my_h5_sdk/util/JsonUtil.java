/*
 * Reads Gson fields with "" or 0 for absent keys; a key present with JSON null still makes getAs*
 * throw.
 */
package com.sybetro.my_h5_sdk.util;

import com.google.gson.JsonObject;

public class JsonUtil {

    public static String getJsonString(JsonObject obj, String key){
        return obj.has(key) ? obj.get(key).getAsString() : "";
    }

    public static int getJsonInt(JsonObject obj, String key){
        return obj.has(key) ? obj.get(key).getAsInt() : 0;
    }
}
