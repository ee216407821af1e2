/*
 * Checks through Robolectric's ShadowLog that one ToyLog.d call writes exactly one line under the
 * tag ToyLog, prefixed with the caller's simple class name, method and line, and that password,
 * email and phone values are masked.
 */
package com.callalin.core.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ToyLogTest {

    @Test
    public void debugLineNamesTheCallerAndMasksPersonalData() {
        // Clearing earlier log items lets the size check expect exactly one entry.
        ShadowLog.clear();

        // The line capture and the ToyLog.d call must stay on one source line, because the prefix
        // must name the line where d was called.
        int line = new Throwable().getStackTrace()[0].getLineNumber(); ToyLog.d("login", "pw", "secret", "id", "someone@mail.com", "PhoneNumber", "01012345678");

        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("ToyLog");
        assertEquals(1, logs.size());
        String msg = logs.get(0).msg;
        assertTrue(msg, msg.startsWith("[ToyLogTest.debugLineNamesTheCallerAndMasksPersonalData:" + line + "] "));
        assertTrue(msg, msg.contains("message=login"));
        assertTrue(msg, msg.contains("pw=hidden"));
        assertTrue(msg, msg.contains("@mail.com"));
        assertFalse(msg, msg.contains("secret") || msg.contains("someone") || msg.contains("01012345678"));
    }
}
