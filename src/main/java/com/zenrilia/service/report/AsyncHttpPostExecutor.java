/*
 * Posts reports as url-encoded forms on a background thread, one at a time. A failed post is
 * logged and dropped.
 */
package com.zenrilia.service.report;

import com.zenrilia.service.LogUtil;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.NameValuePair;

public abstract class AsyncHttpPostExecutor<T> {

    private static final String TAG = "AsyncHttpPostExecutor";

    /**
     * One worker thread is shared by every instance of every subclass. Posts from all reporters
     * therefore run one after another, in the order handle was called, and waiting tasks queue
     * without a bound.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    private final String mUrl;

    protected AsyncHttpPostExecutor(String url) {
        mUrl = url;
    }

    /** Turns a report into the fields of the form that is posted. */
    protected abstract List<NameValuePair> asNameValuePairList(T report);

    /** Queues the report to be posted. */
    public void handle(final T report) {
        // The fields are built here, on the caller's thread, so the report is read when it is
        // handed in rather than later on the worker. If asNameValuePairList throws, the exception
        // reaches the caller and nothing is queued.
        final List<NameValuePair> fields = asNameValuePairList(report);
        EXECUTOR.execute(new Runnable() {
            public void run() {
                post(fields);
            }
        });
    }

    private void post(List<NameValuePair> fields) {
        try {
            // Builds name=value pairs joined by '&', with each side URL-encoded as UTF-8. A null
            // value is sent as the text "null" through String.valueOf. For example, fields a="x y"
            // and b="1" give a=x+y&b=1.
            StringBuilder body = new StringBuilder();
            for (NameValuePair field : fields) {
                if (body.length() > 0) {
                    body.append('&');
                }
                body.append(URLEncoder.encode(field.getName(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(field.getValue()), "UTF-8"));
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(mUrl).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = connection.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            // Reading the response code waits for the server's reply. An error status such as 500
            // is still logged on this line and does not go to the catch.
            LogUtil.i(TAG, "Report posted: HTTP " + connection.getResponseCode());
            connection.disconnect();
        } catch (Exception e) {
            // Any failure in encoding, connecting, writing or reading the reply ends up here. The
            // report is not retried.
            LogUtil.w(TAG, "Report not posted: " + e);
        }
    }
}
