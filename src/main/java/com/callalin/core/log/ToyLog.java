package com.callalin.core.log;

import android.util.Log;

import com.callalin.core.log.model.NXToyStackTraceInfo;
import com.callalin.core.log.util.NXToyLogUtil;

public class ToyLog {

    private static final String TAG = "ToyLog";

    /**
     * Logs the message and its key/value pairs, with personal data masked, under the tag "ToyLog",
     * naming the method that called this one.
     */
    public static void d(String message, Object... args) {
        print(message, args);
    }

    // NXToyLogUtil.extractStackTrace reads the frame five above Thread.getStackTrace: here
    // extractStackTrace, makeLine, print and d stand between them and the caller of d, so keep
    // exactly these two steps between d and extractStackTrace.
    private static void print(String message, Object... args) {
        Log.d(TAG, makeLine(message, args));
    }

    private static String makeLine(String message, Object... args) {
        NXToyStackTraceInfo info = NXToyLogUtil.extractStackTrace();
        return "[" + info.getClassName() + "." + info.getMethodName() + ":" + info.getLineNumber() + "] "
                + NXToyLogUtil.parseVarargs(message, args);
    }
}
