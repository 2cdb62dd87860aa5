/*
 * Looks up layout and view ids by name in the context's own package, returning 0 when no resource
 * of that name and type exists.
 */
package com.sybetro.my_h5_sdk.util;

import android.content.Context;

/**
 * 按名字取资源id
 */
public class ResourceUtil {

    public static int getLayoutId(Context context, String name){
        return getIdentifier(context, name, "layout");
    }

    public static int getId(Context context, String name){
        return getIdentifier(context, name, "id");
    }

    private static int getIdentifier(Context context, String name, String type){
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
