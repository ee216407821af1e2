/*
 * Exercises NXToyLogUtil.parseVarargs, which these tests expect to return a map with the message
 * under "message" plus the key/value pairs from the varargs, with result objects expanded and
 * personal values masked.
 */
package com.callalin.core.log.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.callalin.core.preference.model.NXToyMaintenanceEnterToyResultInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class NXToyLogUtilTest {

    @Test
    public void oddCountAndNullFirstArgument() {
        // Keys a and b with a single value between them: the test expects three entries, a=1, and
        // b kept with a null value rather than dropped.
        Map<String, Object> odd = NXToyLogUtil.parseVarargs("m", "a", 1, "b");
        assertEquals(3, odd.size());
        assertEquals(1, odd.get("a"));
        assertTrue(odd.containsKey("b"));
        assertNull(odd.get("b"));

        // A null first key is expected to stop the parsing, so even the valid pair a=1 that
        // follows is absent.
        assertEquals(Collections.singletonMap("message", "m"), NXToyLogUtil.parseVarargs("m", null, "a", 1));
    }

    @Test
    public void classInfoIsLoggedAsNestedMap() {
        NXToyMaintenanceEnterToyResultInfo info = new NXToyMaintenanceEnterToyResultInfo();
        info.setTitle("Maintenance");

        // An NXClassInfo value is expected to be replaced by its toMap result, so fields never set
        // appear with null values.
        Object logged = NXToyLogUtil.parseVarargs("m", "info", info).get("info");

        Map<String, Object> expected = new LinkedHashMap<>();
        expected.put("title", "Maintenance");
        expected.put("message", null);
        expected.put("startDate", null);
        expected.put("endDate", null);
        assertEquals(expected, logged);
    }

    @Test
    public void bundleAndMapMaskPersonalKeys() {
        Bundle bundle = new Bundle();
        bundle.putString("userEmail", "someone@mail.com");
        bundle.putString("pw", "p1");
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("accessToken", "t1");
        map.put("passCode", "p2");
        map.put("name", "kim");

        // The Bundle and the Map are both expected to be logged as strings, with values of
        // password- and token-like keys replaced by "hidden".
        Map<String, Object> logMap = NXToyLogUtil.parseVarargs("m", "bundle", bundle, "map", map);

        String loggedBundle = (String) logMap.get("bundle");
        // Only contains checks here, since the order of a Bundle's keys is not fixed, while the
        // LinkedHashMap below keeps insertion order and can be matched exactly.
        assertTrue(loggedBundle, loggedBundle.contains("@mail.com") && !loggedBundle.contains("someone"));
        assertTrue(loggedBundle, loggedBundle.contains("pw=hidden"));
        assertEquals("{accessToken=hidden, passCode=hidden, name=kim}", logMap.get("map"));
    }
}
