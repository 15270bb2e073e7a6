/*
 * Receives a request's URL, status code, error, response body and headers.
 */
package app.analytics;

import java.util.Map;

public interface ResponseCallback {
    void onResponse(String url, int responseCode, Throwable error, byte[] responseBody, Map headers);
}
