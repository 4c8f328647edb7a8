/*
 * The prediction service: it keeps the language packs on external storage and the predictor that
 * loads them. The first time storage holds no pack, it installs the packs bundled in the app's
 * assets and writes languagePacks.json. It then loads every downloaded pack that the configuration
 * lists, and groups them by the layout they type with.
 */
package com.zenrilia.service;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.json.JSONArray;
import org.json.JSONException;

import roboguice.application.RoboApplication;

@Singleton
public class FluencyServiceImpl {

    private static final String TAG = "FluencyServiceImpl";
    private static final String BUNDLED_PACKS = "languagePacks";
    private static final String WORDS = "words.txt";

    @Inject
    private ExternalStorage mStorage;
    @Inject
    private RoboApplication mApplication;

    private final Predictor mPredictor = new Predictor();
    private final Map<Layout, Set<LanguagePack>> mLayoutMap = new LinkedHashMap<Layout, Set<LanguagePack>>();

    /**
     * Loads the language packs once.
     *
     * @return whether the predictor is ready; false while storage is unavailable
     */
    public synchronized boolean load() {
        if (mPredictor.isReady()) {
            return true;
        }
        if (!mStorage.isAvailable()) {
            LogUtil.w(TAG, "External storage unavailable, language packs not loaded");
            return false;
        }
        try {
            if (!mStorage.hasLanguagePacks(getUserModelDirectory())) {
                installBundledPacks();
            }
            JSONArray packs = new JSONArray(mStorage.readConfiguration());
            for (int i = 0; i < packs.length(); i++) {
                LanguagePack pack = new LanguagePack(packs.getJSONObject(i));
                Layout layout = Layout.forName(pack.getDefaultLayoutName());
                if (layout == null || !mStorage.isDownloaded(pack.getId())) {
                    LogUtil.w(TAG, "Skipping language pack " + pack);
                    continue;
                }
                mPredictor.addWords(FileUtils.readLines(new File(new File(mStorage.getDirectory(), pack.getId()), WORDS), "UTF-8"));
                if (!mLayoutMap.containsKey(layout)) {
                    mLayoutMap.put(layout, new LinkedHashSet<LanguagePack>());
                }
                mLayoutMap.get(layout).add(pack);
            }
            mPredictor.setReady(true);
        } catch (IOException | JSONException e) {
            LogUtil.e(TAG, "Could not load language packs: " + e);
        }
        return mPredictor.isReady();
    }

    /** Copies each bundled pack into its folder, marks it downloaded and saves the configuration. */
    private void installBundledPacks() throws IOException, JSONException {
        String configuration = readAsset(BUNDLED_PACKS + ".json");
        JSONArray packs = new JSONArray(configuration);
        for (int i = 0; i < packs.length(); i++) {
            String id = packs.getJSONObject(i).getString("id");
            File folder = new File(mStorage.getDirectory(), id);
            FileUtils.writeStringToFile(new File(folder, WORDS), readAsset(BUNDLED_PACKS + "/" + id + "/" + WORDS), "UTF-8");
            FileUtils.writeStringToFile(new File(folder, ".config"), packs.getJSONObject(i).toString(), "UTF-8");
        }
        mStorage.saveConfiguration(configuration);
    }

    private String readAsset(String name) throws IOException {
        InputStream in = mApplication.getAssets().open(name);
        try {
            return IOUtils.toString(in, "UTF-8");
        } finally {
            in.close();
        }
    }

    private File getUserModelDirectory() {
        return new File(mStorage.getDirectory(), "user");
    }

    public Predictor getPredictor() {
        return mPredictor;
    }

    /** The loaded packs grouped by layout, in the order the configuration lists them. */
    public Map<Layout, Set<LanguagePack>> getLayoutMap() {
        return mLayoutMap;
    }
}
