/*
 * Builds structured log data from the calling code. extractStackTrace reports the calling frame's
 * simple class name, method name and line number. parseVarargs turns a message plus alternating
 * name/value arguments into an insertion-ordered map. It hides or masks values by key name or by
 * content. A Bundle or Map value is flattened through convertBundleToMap and
 * maskPersonalDataInMap, and stored as the string form of the masked copy.
 */
package com.callalin.core.log.util;

import android.os.Bundle;

import com.callalin.core.log.model.NXToyStackTraceInfo;
import com.callalin.core.requestpostman.result.NXClassInfo;
import com.callalin.core.util.NXStringUtil;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class NXToyLogUtil {

    public static NXToyStackTraceInfo extractStackTrace() {

        // Index 5 is a fixed stack depth, so the reported frame is only the real caller when this
        // is reached through the same number of wrapper calls; a different call depth reports a
        // different method.
        StackTraceElement elem = Thread.currentThread().getStackTrace()[5];
        int lineNumber = elem.getLineNumber();
        String className = elem.getClassName();
        String methodName = elem.getMethodName();
        // Strips the package, e.g. "com.a.Foo" becomes "Foo"; with no dot, lastIndexOf gives -1
        // and the whole name is kept.
        className = className.substring(className.lastIndexOf(".") + 1);

        // The line number is passed as text, so a negative value from getLineNumber (line unknown)
        // is kept as written.
        return new NXToyStackTraceInfo(className, methodName, "" + lineNumber);
    }

    public static Map<String, Object> parseVarargs(String message, Object... args) {

        Map<String, Object> logMap;

        // Only the first argument is checked for null, so a null first argument drops every pair
        // and the map holds just the message.
        if (args == null || args.length == 0 || args[0] == null) {

            logMap = new LinkedHashMap<>();

            logMap.put("message", message);

            return logMap;
        }

        // An odd count gets a trailing null, e.g. ("a", 1, "b") becomes ("a", 1, "b", null), so
        // "b" maps to null and args[index + 1] stays in range.
        if (args.length % 2 != 0) {
            final Object[] temp = new Object[args.length + 1];
            System.arraycopy(args, 0, temp, 0, args.length);
            temp[args.length] = null;
            args = temp;
        }

        logMap = new LinkedHashMap<>();

        // "message" goes in first; a pair also named "message" replaces its value but keeps the
        // first position, because LinkedHashMap keeps insertion order on re-put.
        logMap.put("message", message);

        for (int index = 0; index < args.length; index += 2) {
            Object nameObject = args[index];

            // A pair with a null name is skipped entirely, value included.
            if (nameObject == null) {
                continue;
            }

            String name;
            if (nameObject instanceof String) {
                name = (String)nameObject;
            } else {
                name = nameObject.toString();
            }

            Object valueObject = args[index + 1];

            if (valueObject == null) {
                logMap.put(name, null);
                continue;
            }

            // Matched by exact, case-insensitive key name; these keys never go through the type
            // checks below.
            if (name.equalsIgnoreCase("pw")) {
                logMap.put(name, "hidden");

            } else if (name.equalsIgnoreCase("PhoneNumber")) {
                // A phone number that is not a String cannot be masked, so it is hidden whole.
                if (!(valueObject instanceof String)) {
                    logMap.put(name, "hidden");
                } else {
                    logMap.put(name, NXStringUtil.getMaskedPhoneNumber((String)valueObject));
                }
            } else if (valueObject.getClass().isPrimitive() ||
                    valueObject instanceof Byte ||
                    valueObject instanceof Short ||
                    valueObject instanceof Integer ||
                    valueObject instanceof Long ||
                    valueObject instanceof Float ||
                    valueObject instanceof Double ||
                    valueObject instanceof Character ||
                    valueObject instanceof String ||
                    valueObject instanceof Boolean ||
                    valueObject instanceof Void) {

                // Any String value that passes the email check is masked, whatever its key is
                // named.
                if (valueObject instanceof String && NXStringUtil.isValidEmail((String)valueObject)) {
                    logMap.put(name, NXStringUtil.getMaskedEmail((String)valueObject));
                } else {
                    logMap.put(name, valueObject);
                }
            } else if (valueObject instanceof NXClassInfo) {
                // NXClassInfo stays a nested map object, unlike Bundle and Map values, which are
                // stored as strings.
                Map<String, Object> classInfoMap = new LinkedHashMap<>(((NXClassInfo)valueObject).toMap());
                logMap.put(name, classInfoMap);

            } else if (valueObject instanceof Bundle) {
                Bundle bundle = (Bundle)valueObject;
                logMap.put(name, maskPersonalDataInMap(convertBundleToMap(bundle)).toString());

            } else if (valueObject instanceof Map) {
                logMap.put(name, maskPersonalDataInMap((Map)valueObject).toString());

            } else {
                // Any other object is logged through its own toString.
                logMap.put(name, valueObject.toString());
            }
        }

        return logMap;
    }

    /**
     * Copies every key and its value in keySet order, so the Bundle can go through the same
     * masking as a Map.
     */
    private static Map<String, Object> convertBundleToMap(Bundle bundle) {

        Map<String, Object> bundleMap = new LinkedHashMap<>();
        for (String key : bundle.keySet()) {
            bundleMap.put(key, bundle.get(key));
        }

        return bundleMap;
    }

    /**
     * Returns a new map and leaves the input unchanged. Nested maps are masked recursively and
     * stored as strings. String values are masked by case-insensitive substring match on the key,
     * e.g. "userEmail" gets an email mask, and "accessToken" or "password" become "hidden".
     * Non-String values are copied as they are.
     */
    private static Map<String, Object> maskPersonalDataInMap(Map<String, Object> map) {

        Map<String, Object> maskingMap = new LinkedHashMap<>();

        Iterator iterator = map.keySet().iterator();
        String key;
        while (iterator.hasNext()) {
            key = (String)iterator.next();
            Object value = map.get(key);

            if (value instanceof Map) {
                maskingMap.put(key, maskPersonalDataInMap((Map)value).toString());

            } else if (value instanceof String) {

                // Email is tested first, so a key such as "emailPw" gets the email mask rather
                // than "hidden".
                if (Pattern.compile(Pattern.quote("email"), Pattern.CASE_INSENSITIVE).matcher(key).find()) {
                    maskingMap.put(key, NXStringUtil.getMaskedEmail((String)value));

                } else if (Pattern.compile(Pattern.quote("pw"), Pattern.CASE_INSENSITIVE).matcher(key).find()
                        || Pattern.compile(Pattern.quote("token"), Pattern.CASE_INSENSITIVE).matcher(key).find()
                        || Pattern.compile(Pattern.quote("pass"), Pattern.CASE_INSENSITIVE).matcher(key).find()) {

                    maskingMap.put(key, "hidden");

                } else {
                    maskingMap.put(key, value);
                }

            } else {
                maskingMap.put(key, value);
            }
        }

        return maskingMap;
    }
}
