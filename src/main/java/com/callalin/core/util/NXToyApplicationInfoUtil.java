package com.callalin.core.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Reads the SDK's IDs from the application's meta-data in the app's manifest.
 */
public class NXToyApplicationInfoUtil {

    private static final String SERVICE_ID_KEY = "com.callalin.core.ServiceID";
    private static final String CLIENT_ID_KEY = "com.callalin.core.ClientID";

    public String getServiceID(Context context) {
        return getMetaData(context, SERVICE_ID_KEY);
    }

    public String getClientID(Context context) {
        return getMetaData(context, CLIENT_ID_KEY);
    }

    /**
     * The value as a string (a numeric android:value arrives as an Integer), or null where the key
     * or the application's meta-data is absent.
     */
    private String getMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            Object value = metaData == null ? null : metaData.get(key);
            return value == null ? null : value.toString();
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
