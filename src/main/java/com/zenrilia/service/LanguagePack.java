/*
 * A language pack as languagePacks.json describes it: an id that names its folder on external
 * storage, a display name, a language code, the layout it types with and its writing direction.
 */
package com.zenrilia.service;

import org.json.JSONException;
import org.json.JSONObject;

public final class LanguagePack {

    private final String mId;
    private final String mName;
    private final String mLanguage;
    private final String mDefaultLayoutName;
    private final boolean mRightToLeft;

    public LanguagePack(JSONObject config) throws JSONException {
        mId = config.getString("id");
        mName = config.getString("name");
        mLanguage = config.getString("language");
        mDefaultLayoutName = config.getString("layout");
        mRightToLeft = config.optBoolean("rtl", false);
    }

    public String getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public String getLanguage() {
        return mLanguage;
    }

    public String getDefaultLayoutName() {
        return mDefaultLayoutName;
    }

    public boolean isRightToLeft() {
        return mRightToLeft;
    }

    @Override
    public String toString() {
        return mId;
    }
}
