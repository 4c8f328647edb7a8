/*
 * Resolves the application's files directory on external storage and reports whether that storage
 * is mounted. It treats a language pack as downloaded when its folder holds a ".config" marker. It
 * also reads and writes the languagePacks.json configuration in that directory. readConfiguration
 * and saveConfiguration are synchronized on this singleton, so a read and a write never
 * interleave. A read failure is sent as a stack-trace report through an asynchronous HTTP post
 * executor and then rethrown.
 */
package com.zenrilia.service;

import android.os.Environment;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.cynelor.util.EnvironmentInfoUtil;
import com.zenrilia.service.report.AsyncHttpPostExecutor;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import roboguice.application.RoboApplication;

/**
 * Default implementation of {@link ExternalStorage}.
 */
@Singleton
public class ExternalStorageImpl implements ExternalStorage
{
    /** Log tag */
    private static final String TAG = ExternalStorage.class.getSimpleName();
        
    /** Configuration filename <br>
     * The file is located under the the directory returned by
     * {@link #getDirectory()}. */
    private final String configFilename = "languagePacks.json";
    
    /** Application-specific */
    @Inject
    protected RoboApplication application;
    
    /** Dispatcher for asynchronous error reports */
    private final AsyncErrorsDispatcher asyncErrorsDispatcher = new AsyncErrorsDispatcher();

    @Override
    public File getDirectory()
    {
        // For package com.x this gives <external root>/Android/data/com.x/files. The injected
        // application must be set before any call.
        return new File(Environment.getExternalStorageDirectory(), "Android/data/"+ application.getPackageName() +"/files");
    }
    
    @Override
    public File getTempDirectory()
    {
        // Only builds the path; the tmp folder is not created here.
        return new File(getDirectory(), "tmp");
    }
  
    @Override
    public boolean isAvailable()
    {
        String state = Environment.getExternalStorageState();
        // Only full read-write mounting counts, so MEDIA_MOUNTED_READ_ONLY yields false.
        return Environment.MEDIA_MOUNTED.equals(state);
    }
    
    @Override
    public boolean isDownloaded(String languagePackID)
    {
        // The marker file alone decides the answer; other contents of the folder are not checked.
        File file = new File(new File(getDirectory(), languagePackID), ".config");
        return file.exists();
    }
    
    /** Check if there are any downloaded language packs */
    @Override
    public boolean hasLanguagePacks(File userModelDir)
    {
        // listFiles returns null when the directory is missing or unreadable, and the method then
        // returns false.
        File[] languagePacksFiles = getDirectory().listFiles();
        if (languagePacksFiles != null)
        {
            for (File file : languagePacksFiles)
            {
                // Make sure filename doesn't match user model
                if (file.isDirectory() && !file.getPath().contentEquals(userModelDir.getPath()))
                {
                    if (new File(file, ".config").exists())
                    {
                        return true;
                    }
                    
                }
            }
        }
        return false;
    }

    
    /** Working with languages (configuration file) */
    
    @Override
    public synchronized String readConfiguration()
            throws IOException
    {
        // Opening happens before the try, so a missing file throws without sending a report. The
        // platform default charset is used.
        InputStreamReader reader = new InputStreamReader(FileUtils.openInputStream(getConfigFile()));
           
        try
        {            
            // Load into memory
            return IOUtils.toString(reader);       
        }
        catch (IOException ioe)
        {
            // Dispatch exception
            Writer result = new StringWriter();
            PrintWriter printWriter = new PrintWriter(result);
            ioe.printStackTrace(printWriter);
     
            String stacktrace = result.toString();
            // The report is queued asynchronously, and the exception is still rethrown to the
            // caller.
            asyncErrorsDispatcher.handle(stacktrace);
            
            // Rethrow
            throw ioe;
        }
        finally
        {
            // Close streams
            IOUtils.closeQuietly(reader);
        }
    }
    
    @Override
    public synchronized void saveConfiguration(String languages)
    throws IOException
    {
        File configFile = getConfigFile();
        
        // Make sure file is writable
        if (configFile.exists() && !configFile.canWrite())
        {
            LogUtil.e(TAG, "Languages configuration file is read-only in "+ configFile.getAbsolutePath());
            
            // Attempt to delete file, otherwise move it out of the way
            if (!FileUtils.deleteQuietly(configFile))
            {
                LogUtil.e(TAG, "Could not delete read-only file "+ configFile.getAbsolutePath());
                
                // Move it to temp (if possible)
                try
                {
                    // The moved copy is named languagePacks.json followed by the current
                    // milliseconds, so repeated moves don't collide.
                    FileUtils.moveFile(configFile, new File(getTempDirectory(),
                            configFile.getName() + System.currentTimeMillis()));
                    LogUtil.i(TAG, "Moved "+ configFile.getAbsolutePath() +" to "+ getTempDirectory().getAbsolutePath());
                }
                catch (Exception fe)
                {
                    LogUtil.e(TAG, "Could not move read-only file "+ configFile.getAbsolutePath());
                }
            }
        }
               
        // openOutputStream creates missing parent folders and replaces any existing content; it
        // throws IOException if the file cannot be written.
        OutputStreamWriter writer = new OutputStreamWriter(FileUtils.openOutputStream(configFile));
        try
        {
            writer.write(languages);
        }
        finally
        {
            // Close stream
            IOUtils.closeQuietly(writer);
        }
    }
    
    /**
     * Get configuration file.
     * 
     * @return the configFile
     */
    private File getConfigFile()
    {
        return new File(getDirectory(), configFilename);
    }
    
    /**
     * Turns a stack trace string into the form fields of the error report.
     */
    final class AsyncErrorsDispatcher extends AsyncHttpPostExecutor<String>
    {
        private AsyncErrorsDispatcher()
        {
            super("http://errors.example/report/incoming");
        }
        
        @Override
        protected List<NameValuePair> asNameValuePairList(String stacktrace)
        {
            List<NameValuePair> nvps = new ArrayList<NameValuePair>();
            
            nvps.add(new BasicNameValuePair("package_name", EnvironmentInfoUtil.getPackageName(application)));
            nvps.add(new BasicNameValuePair("package_version", EnvironmentInfoUtil.getVersionInfo(application)));
            nvps.add(new BasicNameValuePair("phone_model", EnvironmentInfoUtil.getModelInfo()));
            nvps.add(new BasicNameValuePair("android_version", EnvironmentInfoUtil.getAndroidVersion()));
            nvps.add(new BasicNameValuePair("stacktrace", stacktrace));
            // Repeats the same version info already sent as package_version, under a second field
            // name.
            nvps.add(new BasicNameValuePair("swiftkey_version", EnvironmentInfoUtil.getVersionInfo(application)));
            
            return nvps;
        }
    }
}
