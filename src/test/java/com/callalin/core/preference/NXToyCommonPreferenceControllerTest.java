/*
 * Tests the singleton NXToyCommonPreferenceController, which setUp initializes against the
 * application before each test. The preference file is named "NPACommon", with "." and the
 * manifest ServiceID appended when one is set; the manifest also supplies the ClientID.
 * Initialization creates and logs a 36-character UUID that survives re-initialization but not
 * removeAll, and it keeps values already stored. Other tests cover the fallback between membership
 * lists, the phone number flags and the maintenance notice stored as JSON.
 */
package com.callalin.core.preference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;
import android.provider.Settings;

import com.callalin.core.preference.model.NXToyMaintenanceEnterToyResultInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class NXToyCommonPreferenceControllerTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The instance is shared, so each test re-initializes it in setUp against the current
     * application.
     */
    private final NXToyCommonPreferenceController controller = NXToyCommonPreferenceController.getInstance();

    @Before
    public void setUp() {
        controller.initialize(context);
    }

    @Test
    public void initializeReadsManifestIdsAndKeepsStoredValues() {
        Bundle metaData = new Bundle();
        // An int ServiceID checks that numeric meta-data is turned into text, giving the file name
        // "NPACommon.1234".
        metaData.putInt("com.callalin.core.ServiceID", 1234);
        metaData.putString("com.callalin.core.ClientID", "client-7");
        // The meta-data has to be set before initialize, which reads it through getApplicationInfo
        // with GET_META_DATA.
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName())
                .applicationInfo.metaData = metaData;
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "android-9");
        // Values are committed to the service-specific file first, so the test can check that
        // initialize keeps them rather than overwriting them.
        context.getSharedPreferences("NPACommon.1234", Context.MODE_PRIVATE).edit()
                .putString("country", "KR").putString("locale", "ko_KR").commit();
        // Clearing the log makes the first ToyLog entry the one written while this initialize sets
        // the UUID.
        ShadowLog.clear();

        controller.initialize(context);

        assertSame(context.getSharedPreferences("NPACommon.1234", Context.MODE_PRIVATE), controller.getPreference());
        assertEquals("client-7", controller.getClientID());
        String uuid = controller.getUUID();
        // 36 is the length of a UUID in its usual text form.
        assertEquals(36, uuid.length());
        assertTrue(ShadowLog.getLogsForTag("ToyLog").get(0).msg.contains("Set uuid : \n" + uuid));
        // A second initialize must reuse the stored UUID instead of creating a new one.
        controller.initialize(context);
        assertEquals(uuid, controller.getUUID());
        assertEquals("KR", controller.getCountry());
        assertEquals("ko_KR", controller.getLocale());
        assertEquals("android-9", controller.getUUID2());
    }

    @Test
    public void removeAllMakesNewUuid() {
        // Without ServiceID meta-data the name falls back to plain "NPACommon".
        assertSame(context.getSharedPreferences("NPACommon", Context.MODE_PRIVATE), controller.getPreference());
        String uuid = controller.getUUID();

        controller.removeAll();

        assertNotEquals(uuid, controller.getUUID());
    }

    @Test
    public void defaultLoginTypeListPrefersOptionList() {
        controller.setOptionUseMemberships("[1,2]");
        controller.setUseMemberships("[3]");
        assertEquals(Arrays.asList(1, 2), controller.getDefaultLoginTypeList());

        // An empty option list counts as absent, so the plain membership list is used.
        controller.setOptionUseMemberships("[]");
        assertEquals(Collections.singletonList(3), controller.getDefaultLoginTypeList());

        controller.setOptionUseMemberships("not json");
        // Text that is not JSON, and a JSON object where a list is expected, both fail to parse,
        // and NXJsonUtil.fromObject turns that into null.
        controller.setUseMemberships("{\"a\":1}");
        assertNull(controller.getDefaultLoginTypeList());
    }

    @Test
    public void removeHasPhoneNumberFlagKeepsInitializedFlag() {
        controller.setHasPhoneNumberFlag(1L, false);
        controller.setHasPhoneNumberFlag(2L, false);
        controller.setIsInitializedHasPhoneNumberFlag();

        controller.removeHasPhoneNumberFlag();

        // After removal each per-user flag reads as true, the value for an absent flag, while the
        // initialized flag stays set.
        assertTrue(controller.getHasPhoneNumberFlag(1L));
        assertTrue(controller.getHasPhoneNumberFlag(2L));
        assertTrue(controller.getIsInitializedHasPhoneNumberFlag());
    }

    @Test
    public void maintenanceNoticeIsStoredAndRemoved() {
        NXToyMaintenanceEnterToyResultInfo info = new NXToyMaintenanceEnterToyResultInfo();
        info.setTitle("Maintenance");
        info.setMessage("Back soon");
        info.setStartDate("2026-12-17 10:00");
        info.setEndDate("2026-12-17 12:00");

        controller.setMaintenanceEnterToyResultInfo(info);

        // The class does not override equals, so the stored copy is compared through toMap.
        assertEquals(info.toMap(), controller.getMaintenanceEnterToyResultInfo().toMap());
        controller.removeMaintenanceEnterToyResultInfo();
        // After removal the getter returns an empty object rather than null.
        assertNull(controller.getMaintenanceEnterToyResultInfo().getTitle());
        // The notice is stored under a key equal to the class's simple name.
        assertFalse(controller.getPreference().contains("NXToyMaintenanceEnterToyResultInfo"));
    }
}
