/*
 * Base for stats reports: a subclass calls the protected add*Tag methods in turn, and each reads a
 * device, system or preference value and passes it to addExtraData. That method stores the value
 * as a string extra on the shared mIntent and appends its key to mKeys. The subclass then sets the
 * intent's action and target, attaches mKeys, and sends it through startService. Package-private
 * getters wrap the platform reads, and a class in the same package may override them.
 */
package com.cynelor.stats;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.cynelor.preferences.TouchTypePreferences;
import com.cynelor.util.EnvironmentInfoUtil;
import com.zenrilia.service.LogUtil;
import com.zenrilia.service.util.StringUtil;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import org.json.JSONArray;

/**
 * Base class for stats job, containing common fetching routines.
 */
public abstract class StatsSenderJob {

    private static String TAG = "StatsSenderJob";
    
    /**
     * Accumulates every extra of one report; nothing here clears it, so each add method only adds
     * to it.
     */
    protected Intent mIntent;
    /**
     * Keys in the order they were added; a key added twice appears twice here, while the intent
     * keeps only the last value for it.
     */
    protected ArrayList<String> mKeys;

    public StatsSenderJob() {
        mIntent = new Intent();
        mKeys = new ArrayList<String>();
    }

    /**
     * Send data to heroditus.
     * 
     * @param context The application context.
     */
    public abstract void reportToHeroditus(Context context);

    /**
     * Add the tags from the "heroditus_tags" array resource, if present.
     * 
     * @param context The application context.
     */
    protected void addHeroditusTags(Context context) {
        int identifier = getHeroditusTagId(context);
        // getIdentifier returns 0 when no array resource of that name exists, so the tag is
        // skipped.
        if (identifier != 0) {
            String[] heroditusTags = context.getResources().getStringArray(identifier);
            // The whole array goes out as one JSON string, e.g. entries a and b become ["a","b"].
            addExtraData("heroditus_tags", new JSONArray(Arrays.asList(heroditusTags)).toString());
        }
    }

    /**
     * Tag stats with the current time.
     */
    protected void addTimestampTag() {
        addExtraData("timestamp", getCurrentTime());
    }

    /**
     * Add environment tags to job.
     * 
     * @param context The application context.
     */
    protected void addEnvironmentTags(Context context) {
        addExtraData("version_name", EnvironmentInfoUtil.getPackageInfo(context).versionName);
        addExtraData("package_name", EnvironmentInfoUtil.getPackageInfo(context).packageName);
        addExtraData("android_version", Build.VERSION.RELEASE);
        addExtraData("fingerprint", Build.FINGERPRINT);
        addExtraData("model", Build.MODEL);
        addExtraData("hard_keyboard", getHasHardKeyboard(context));
        addExtraData("screen_resolution", getScreenResolution(context));
        addExtraData("screen_density", getScreenDensity(context));
        addExtraData("cpus", Integer.toString(Runtime.getRuntime().availableProcessors()));
        addExtraData("arch", Build.CPU_ABI);
        addExtraData("pref_locale_language", getLocaleLanguage(context));
        addExtraData("pref_locale_country", getLocaleCountry(context));
        addExtraData("ime", getIme(context));
    }

    /**
     * Add operator tags to job.
     * 
     * @param context The application context.
     */
    protected void addOperatorTags(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        // Operator name and country are read only when the SIM is ready; otherwise both keys are
        // left out entirely rather than sent empty.
        if (telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY) {
            addExtraData("operator_name", telephonyManager.getSimOperatorName());
            addExtraData("operator_country", telephonyManager.getSimCountryIso());
        } else {
            LogUtil.w(TAG, "SIM state not ready, omitting operator tags");
        }

    }

    /**
     * Add referral tag to job.
     * 
     * @param context The application context.
     */
    protected void addReferralTag(Context context) {
        TouchTypePreferences preferences = TouchTypePreferences.getInstance(context);
        addExtraData("android_market_referral_data", getReferralData(preferences));
    }

    /**
     * Add IMEI tag to job, falling back to an Android ID if not obtainable.
     * 
     * @param context The application context.
     */
    protected void addImeiTag(Context context) {
        // Prefers the SHA-1 hash of the IMEI as device_id. A null or empty IMEI, a missing SHA-1
        // provider or a denied READ_PHONE_STATE permission all fall back to the Android ID, and if
        // that is also unusable no device_id key is added.
        try {
            String imei = getImei(context);
            if (!TextUtils.isEmpty(imei)) {
                String imeiHash = getImeiHash(imei);
                addExtraData("device_id", imeiHash);
            }
            else {
                addAndroidIdTag(context);
            }
        } catch (NoSuchAlgorithmException ex) {
            LogUtil.w(TAG, "SHA-1 algorithm not found for hashing IMEI");
            addAndroidIdTag(context);
        } catch (SecurityException ex) {
            LogUtil.w(TAG, "Denied READ_PHONE_STATE permission to read IMEI");
            addAndroidIdTag(context);
        }
    }
    
    @SuppressLint("NewApi")
    private void addAndroidIdTag(Context context) {
        // Below FROYO no Android ID is read, so the report carries no device_id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            String androidId = getAndroidId(context);
            // Ignore empty IDs and this fixed value.
            if (!TextUtils.isEmpty(androidId)
                    && !androidId.equalsIgnoreCase("9774d56d682e549c")) {
                addExtraData("device_id", androidId);
            }
        }
    }

    /**
     * Add an extra piece of data to be sent.
     * 
     * @param key A label describing this stat.
     * @param text The data to attach.
     */
    protected void addExtraData(String key, String text) {
        // Every value becomes a String extra; a null text is stored as null and its key is still
        // recorded.
        mIntent.putExtra(key, text);
        mKeys.add(key);
    }

    private String getHasHardKeyboard(Context context) {
        String result = "";

        int keyboard = context.getResources().getConfiguration().keyboard;
        // Only 12-key and QWERTY hardware keyboards get a label; no keyboard, undefined or any
        // other value gives an empty string.
        switch (keyboard) {
            case Configuration.KEYBOARD_12KEY:
                result = "12key";
                break;
            case Configuration.KEYBOARD_QWERTY:
                result = "qwerty";
                break;
            default:
                break;
        }

        return result;
    }

    private String getScreenResolution(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
        // Width comes first, e.g. 480 by 800 pixels gives "480x800".
        return String.valueOf(dm.widthPixels) + "x" + String.valueOf(dm.heightPixels);
    }

    private String getScreenDensity(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
        // densityDpi as a decimal string, e.g. "240".
        return Integer.toString(dm.densityDpi);
    }

    /**
     * Both subclasses send through this method; it only forwards the intent to the context.
     */
    void startService(Context context, Intent intent) {
        context.startService(intent);
    }

    int getHeroditusTagId(Context context) {
        return context.getResources().getIdentifier("heroditus_tags", "array",
                context.getPackageName());
    }

    String getCurrentTime() {
        Date date = new Date();
        // Milliseconds since the epoch as a decimal string.
        return Long.toString(date.getTime());
    }

    String getLocaleLanguage(Context context) {
        return context.getResources().getConfiguration().locale.getLanguage();
    }

    String getLocaleCountry(Context context) {
        return context.getResources().getConfiguration().locale.getCountry();
    }

    String getIme(Context context) {
        // Reads the default input method setting from secure settings; the raw string is sent
        // unchanged.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);
    }

    /**
     * Reads the device IMEI.
     * 
     * @param context For accessing hardware identifier.
     * @return the device IMEI, possibly null.
     * @throws SecurityException If the permission READ_PHONE_STATE was denied.
     */
    String getImei(Context context) throws SecurityException {
        return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
    }

    /**
     * Hashes the IMEI's bytes, taken in the platform default charset, with SHA-1; the 20-byte
     * digest is then formatted by StringUtil.digestToString.
     */
    String getImeiHash(String imei) throws NoSuchAlgorithmException {
        MessageDigest digester = MessageDigest.getInstance("SHA-1");
        digester.update(imei.getBytes());
        return StringUtil.digestToString(digester.digest());
    }

    String getAndroidId(Context context) { 
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    String getReferralData(TouchTypePreferences preferences) {
        String referral = preferences.getReferralData();
        // A missing referral becomes an empty string, so the key is always sent with a non-null
        // value.
        if (referral == null) {
            referral = "";
        }
        return referral;
    }

}
