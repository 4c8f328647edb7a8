/*
 * Where language packs and their configuration live on external storage.
 */
package com.zenrilia.service;

import com.google.inject.ImplementedBy;

import java.io.File;
import java.io.IOException;

/**
 * Guice binds this to ExternalStorageImpl unless another binding is given; FluencyServiceImpl gets
 * it by injection.
 */
@ImplementedBy(ExternalStorageImpl.class)
public interface ExternalStorage {

    File getDirectory();

    File getTempDirectory();

    boolean isAvailable();

    boolean isDownloaded(String languagePackID);

    /**
     * FluencyServiceImpl passes the "user" folder under getDirectory; if this returns false, the
     * bundled packs are installed.
     */
    boolean hasLanguagePacks(File userModelDir);

    /**
     * The configuration is the text of a JSON array of pack objects, which FluencyServiceImpl
     * parses.
     */
    String readConfiguration() throws IOException;

    void saveConfiguration(String languages) throws IOException;
}
