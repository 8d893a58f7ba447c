/*
 * Callback for an async result: a response string plus a file flag.
 */
package bg.e8888.teaser.android;

public interface AsyncResponse {
    void processFinish(String response, boolean isFile);
}
