package bg.e8888.teaser.android;

public interface AsyncResponse {
    void processFinish(String vResponse, boolean isFile);
}
