/*
 * Keeps an app's common settings and device identifiers in a SharedPreferences file named
 * "NPACommon", or "NPACommon.<serviceID>" when a service ID is found. One instance, from
 * getInstance, holds the file. initialize must run before any preference getter or setter, because
 * the preference field stays null until then. Each setter writes one key and saves it with a
 * synchronous commit. androidID, deviceModel and os live only in memory and are set again on each
 * initialize.
 */
package com.callalin.core.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;

import com.google.gson.reflect.TypeToken;
import com.callalin.core.log.ToyLog;
import com.callalin.core.preference.model.NXToyMaintenanceEnterToyResultInfo;
import com.callalin.core.util.NXJsonUtil;
import com.callalin.core.util.NXStringUtil;
import com.callalin.core.util.NXToyApplicationInfoUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public class NXToyCommonPreferenceController {

    /**
     * Null until initialize assigns it; every preference accessor dereferences it.
     */
    private SharedPreferences preference;
    /**
     * In-memory only; none of these three fields is written to the preference file.
     */
    private String androidID;
    private String deviceModel;
    private String os;
    private String NAME = "NPACommon";

    /**
     * The holder class is initialized on the first getInstance call, and JVM class initialization
     * creates the instance exactly once.
     */
    private static class Singleton {
        private static final NXToyCommonPreferenceController instance = new NXToyCommonPreferenceController();
    }

    public static NXToyCommonPreferenceController getInstance() {
        return Singleton.instance;
    }

    /**
     * Order matters: the preference file must be opened before the uuid, country and locale checks
     * read from it.
     */
    public void initialize(Context context) {

        final NXToyApplicationInfoUtil contextUtil = new NXToyApplicationInfoUtil();
        String serviceID = contextUtil.getServiceID(context);
        // Apps with different service IDs get separate files, so their stored values do not mix.
        preference = context.getSharedPreferences(serviceID != null ? NAME + "." + serviceID : NAME, Context.MODE_PRIVATE);

        androidID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

        String uuid = preference.getString("uuid", "");

        // Generates and saves a random UUID when the stored value (default empty) is rejected by
        // NXStringUtil.isNotNull; an existing uuid survives re-initialization.
        if (!NXStringUtil.isNotNull(uuid)) {
            setUUID(uuid = UUID.randomUUID().toString());
        }

        ToyLog.d("Set uuid : \n" + uuid);

        // Country and locale fall back to the device defaults only when empty, so values stored
        // earlier are kept.
        if (this.getCountry().equals("")) {
            this.setCountry(Locale.getDefault().getCountry());
        }

        ToyLog.d("Set default country : \n" + this.getCountry());

        if (this.getLocale().equals("")) {
            this.setLocale(Locale.getDefault().toString());
        }

        ToyLog.d("Set default locale : \n" + this.getLocale());

        // Unlike uuid, uuid2 is overwritten with the Android ID on every initialize.
        this.setUUID2(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));

        deviceModel = Build.MODEL;
        os = "A";

        String clientId = contextUtil.getClientID(context);
        // The client ID is rewritten on every initialize from the application info.
        this.setClientID(clientId);
    }

    public String getAndroidID() {
        return androidID;
    }

    /**
     * Locks on the class object, the same lock getUUID holds.
     */
    private SharedPreferences.Editor getEditor() {

        synchronized (NXToyCommonPreferenceController.class) {

            return preference.edit();
        }
    }

    public void removeAll() {
        // Clears every key, including uuid, so the next getUUID call generates a new one.
        getEditor().clear().commit();
    }

    public String getCustomerService() {
        return preference.getString("customerService", "");
    }

    public void setCustomerService(String customerService) {
        getEditor().putString("customerService", customerService).commit();
    }

    public String getCountry() {
        return preference.getString("country", "");
    }

    public void setCountry(String country) {
        getEditor().putString("country", country).commit();
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }

    @Deprecated
    public String getLanguage() {
        return preference.getString("language", "");
    }

    @Deprecated
    public void setLanguage(String language) {
        getEditor().putString("language", language).commit();
    }

    public String getLocale() {
        return preference.getString("locale", "");
    }

    public void setLocale(String locale) {
        getEditor().putString("locale", locale).commit();
    }

    public String getClientID() {
        return preference.getString("client_id", "");
    }

    public void setClientID(String client_id) {
        getEditor().putString("client_id", client_id).commit();
    }

    public boolean getIsTermsOfAgree() {
        return preference.getBoolean("isTermsOfAgree", false);
    }

    public void setIsTermsOfAgree(boolean b) {
        getEditor().putBoolean("isTermsOfAgree", b).commit();
    }

    public String getSaveTerms() {
        return preference.getString("saveTerms", "");
    }

    public void setSaveTerms(String termsJson) {
        getEditor().putString("saveTerms", termsJson).commit();
    }

    /**
     * One key per serial number, e.g. sn 12 uses "banner_12".
     */
    public String getNotShowDateForBanner(int sn) {
        return preference.getString("banner_" + sn, "");
    }

    public void setNotShowDateForBanner(int sn, String yyyyMMdd) {
        getEditor().putString("banner_" + sn, yyyyMMdd).commit();
    }

    public String getNotShowDateForShowToday(int sn) {
        return preference.getString("showtoday_" + sn, "");
    }

    public void setNotShowDateForShowToday(int sn, String yyyyMMdd) {
        getEditor().putString("showtoday_" + sn, yyyyMMdd).commit();
    }

    /**
     * Read, generate and save happen under one class lock, so two concurrent callers cannot store
     * different ids; the nested lock taken in getEditor is reentrant.
     */
    public String getUUID() {
        synchronized (NXToyCommonPreferenceController.class) {
            String uuid = preference.getString("uuid", "");
            if (!NXStringUtil.isNotNull(uuid)) {
                ToyLog.d("UUID not exist. get uuid from storage.");
                uuid = UUID.randomUUID().toString();
                ToyLog.d("MakeUUID : \n " + uuid);
                setUUID(uuid);
            }
            return uuid;
        }
    }

    public void setUUID(String uuid) {
        getEditor().putString("uuid", uuid).commit();
    }

    public String getUUID2() {
        return preference.getString("uuid2", "");
    }

    public void setUUID2(String uuid) {
        getEditor().putString("uuid2", uuid).commit();
    }

    public int getPushAgree() {
        return preference.getInt("pushAgree", 0);
    }

    public void setPushAgree(int pushAgree) {
        getEditor().putInt("pushAgree", pushAgree).commit();
    }

    public String getServiceTitle() {
        return preference.getString("serviceTitle", "");
    }

    public void setServiceTitle(String serviceTitle) {
        getEditor().putString("serviceTitle", serviceTitle).commit();
    }

    public String getLoginUIType() {
        return preference.getString("loginUIType", "");
    }

    public void setLoginUIType(String loginUIType) {
        getEditor().putString("loginUIType", loginUIType).commit();
    }

    /**
     * -1 means no value was stored, matching what setNxkATL writes for an empty input.
     */
    public int getNxkATL() {
        return preference.getInt("nxkATL", -1);
    }

    /**
     * Non-numeric text makes Integer.parseInt throw NumberFormatException before anything is
     * written.
     */
    public void setNxkATL(String nxkATL) {
        if (NXStringUtil.isNotNull(nxkATL)) {
            getEditor().putInt("nxkATL", Integer.parseInt(nxkATL)).commit();
        } else {
            getEditor().putInt("nxkATL", -1).commit();
        }
    }

    public String getServiceClientId() {
        String clientId = preference.getString("serviceClientId", "");
        clientId = clientId == null ? "" : clientId;
        return clientId;
    }

    /**
     * A null client ID is ignored, so the previous value stays.
     */
    public void setServiceClientId(String clientId) {
        if (clientId != null) {
            getEditor().putString("serviceClientId", clientId).commit();
        }
    }

    public String getUseMemberships() {
        return preference.getString("useMemberships", "");
    }

    public void setUseMemberships(String useMemberships) {
        getEditor().putString("useMemberships", useMemberships).commit();
    }

    public String getEndingBanner() {
        return preference.getString("endingBanner", "");
    }

    public void setEndingBanner(String endingbanner) {
        getEditor().putString("endingBanner", endingbanner).commit();
    }

    public String getAdditionalTermsAgree() {
        return preference.getString("additionalTermsAgree", "");
    }

    public void setAdditionalTermsAgree(String additionalTermsAgree) {
        getEditor().putString("additionalTermsAgree", additionalTermsAgree).commit();
    }

    /**
     * Stored per language, e.g. lang "en" uses key "basePlate_en".
     */
    public void setBasePlate(String lang, String basePlate) {
        getEditor().putString("basePlate_" + lang, basePlate).commit();
    }

    public String getBasePlate(String lang) {
        return preference.getString("basePlate_" + lang, "");
    }

    public String getInitCountryFlag() {
        return preference.getString("userCountry", "");
    }

    public void setInitCountryFlag(String country) {
        getEditor().putString("userCountry", country).commit();
    }

    public long getPhoneNumberSaveTime() {
        return preference.getLong("phoneNumberSaveTime", 0);
    }

    public void setPhoneNumberSaveTime(long date) {
        getEditor().putLong("phoneNumberSaveTime", date).commit();
    }

    public String getAdvertisingId() {
        return preference.getString("advertisingId", "");
    }

    public void setAdvertisingId(String advertisingId) {
        getEditor().putString("advertisingId", advertisingId).commit();
    }

    public boolean getIsDebugMode() {
        return preference.getBoolean("isDebugMode", false);
    }

    public void setIsDebugMode(boolean b) {
        getEditor().putBoolean("isDebugMode", b).commit();
    }

    public boolean getUseGCID() {
        return preference.getBoolean("useGcid", false);
    }

    public void setUseGCID(boolean b) {
        getEditor().putBoolean("useGcid", b).commit();
    }

    /**
     * The default "[]" parses to an empty list in getDefaultLoginTypeList, which sends it to the
     * fallback.
     */
    public String getOptionUseMemberships() {
        return preference.getString("optionUseMemberships", "[]");
    }

    public void setOptionUseMemberships(String useMemberships) {
        getEditor().putString("optionUseMemberships", useMemberships).commit();
    }

    public int getGoogleSignInInsteadOfGcidLogin() {
        return preference.getInt("googleSignInInsteadOfGcidLogin", 0);
    }

    public void setGoogleSignInInsteadOfGcidLogin(int googleSignInInsteadOfGcidLogin) {
        getEditor().putInt("googleSignInInsteadOfGcidLogin", googleSignInInsteadOfGcidLogin).commit();
    }

    public int getUseNgsm() {
        return preference.getInt("useNgsm", 0);
    }

    public void setUseNgsm(int skipNgsm) {
        getEditor().putInt("useNgsm", skipNgsm).commit();
    }

    /**
     * Prefers the optionUseMemberships list. When that parses to null or empty, it parses
     * useMemberships instead. The result can still be null or empty when neither key yields items.
     */
    public List<Integer> getDefaultLoginTypeList() {

        String optionStrUseMembership = getOptionUseMemberships();
        ToyLog.d("Option Membership : \n" + optionStrUseMembership);
        Type type = new TypeToken<ArrayList<Integer>>() {}.getType();
        List<Integer> useMembershipList = NXJsonUtil.fromObject(optionStrUseMembership, type);
        ToyLog.d("Use Membership List : \n" + useMembershipList);

        if (useMembershipList == null || useMembershipList.size() < 1) {
            String strUseMemberships = getUseMemberships();
            if (NXStringUtil.isNotNull(strUseMemberships)) {
                useMembershipList = NXJsonUtil.fromObject(strUseMemberships, type);
            }
        }
        return useMembershipList;
    }

    public String getPushPolicies() {
        return preference.getString("nxpPushPolicies", "");
    }

    public void setPushPolicies(String policyJsonStr) {
        getEditor().putString("nxpPushPolicies", policyJsonStr).commit();
    }

    public int getTermsApiVer() {
        return preference.getInt("termsApiVer", 1);
    }

    public void setTermsApiVer(int termsApiVer) {
        getEditor().putInt("termsApiVer", termsApiVer).commit();
    }

    public int getPolicyApiVer() {
        return preference.getInt("policyApiVer", 1);
    }

    public void setPolicyApiVer(int policyApiVer) {
        getEditor().putInt("policyApiVer", policyApiVer).commit();
    }

    /**
     * The account number is appended with no separator, e.g. npsn 42 uses "hasPhoneNumberFlag42".
     * An unset account reads as true.
     */
    public boolean getHasPhoneNumberFlag(long npsn) {
        return preference.getBoolean("hasPhoneNumberFlag" + npsn, true);
    }

    public void setHasPhoneNumberFlag(long npsn, boolean hasPhoneNumberFlag) {
        getEditor().putBoolean("hasPhoneNumberFlag" + npsn, hasPhoneNumberFlag).commit();
    }

    public int getAppVersionCode() {
        return preference.getInt("appVersionCode", -1);
    }

    public void setAppVersionCode(int appVersionCode) {
        getEditor().putInt("appVersionCode", appVersionCode).commit();
    }

    public String getAppId() {
        return preference.getString("appId", "");
    }

    public void setAppId(String appId) {
        getEditor().putString("appId", appId).commit();
    }

    public boolean getIsInitializedHasPhoneNumberFlag() {
        return preference.getBoolean("isInitializedHasPhoneNumberFlag", false);
    }

    public void setIsInitializedHasPhoneNumberFlag() {
        getEditor().putBoolean("isInitializedHasPhoneNumberFlag", true).commit();
    }

    /**
     * Removes every key starting with "hasPhoneNumberFlag", one commit per key, through edit()
     * directly rather than getEditor.
     */
    public void removeHasPhoneNumberFlag() {

        final Map<String, ?> preferenceAll = this.preference.getAll();
        for (Map.Entry<String, ?> entryMap : preferenceAll.entrySet()) {
            String key = entryMap.getKey();
            if ((key == null || key.isEmpty()) || !key.startsWith("hasPhoneNumberFlag")) {
                continue;
            }
            this.preference.edit().remove(key).commit();
        }
    }

    /**
     * MNC and MCC default to the string "0", not an empty string.
     */
    public String getMNC() {
        return preference.getString("mnc", "0");
    }

    public void setMNC(String mnc) {
        getEditor().putString("mnc", mnc).commit();
    }

    public String getMCC() {
        return preference.getString("mcc", "0");
    }

    public void setMCC(String mcc) {
        getEditor().putString("mcc", mcc).commit();
    }

    /**
     * When nothing is stored, "{}" is parsed, giving an object with default fields.
     */
    public NXToyMaintenanceEnterToyResultInfo getMaintenanceEnterToyResultInfo() {
        return NXJsonUtil.fromObject(preference.getString("NXToyMaintenanceEnterToyResultInfo", "{}"), NXToyMaintenanceEnterToyResultInfo.class);
    }

    public void setMaintenanceEnterToyResultInfo(NXToyMaintenanceEnterToyResultInfo maintenanceEnterToyResultInfo) {
        getEditor().putString("NXToyMaintenanceEnterToyResultInfo", NXJsonUtil.toJsonString(maintenanceEnterToyResultInfo)).commit();
    }

    public void removeMaintenanceEnterToyResultInfo() {
        getEditor().remove("NXToyMaintenanceEnterToyResultInfo").commit();
    }

    public boolean useTPA() {
        // Defaults to true when the key was never written.
        return preference.getBoolean("useTPA", true);
    }

    public void setUseTPA(boolean useTPA) {
        getEditor().putBoolean("useTPA", useTPA).commit();
    }

    public String getCarrierName() {
        return preference.getString("carrierName", "");
    }

    public void setCarrierName(String carrierName) {
        getEditor().putString("carrierName", carrierName).commit();
    }

    /**
     * Once initialized, this returns JSON of every stored key. The in-memory androidID,
     * deviceModel and os are only shown when there is no preference file yet.
     */
    @Override
    public String toString() {
        final Map<String, Object> commonPreferenceInfo = new LinkedHashMap<>();
        commonPreferenceInfo.put("androidID", androidID);
        commonPreferenceInfo.put("deviceModel", deviceModel);
        commonPreferenceInfo.put("os", os);

        return (preference != null && preference.getAll() != null) ? NXJsonUtil.toJsonString(preference.getAll()) : NXJsonUtil.toJsonString(commonPreferenceInfo);
    }

    public SharedPreferences getPreference() {
        return preference;
    }
}
