package bg.e8888.teaser.android;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "bg.e8888.android";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 100;
  public static final String VERSION_NAME = "1.3.8";
  public static final String IRIS_API_URL = "https://developer.irispay.bg/";
  public static final String IRIS_PAYBYCLICK_URL = "https://paybyclick.irispay.bg/";
  public static final String IRIS_USER_HASH = "YOUR_IRIS_USER_HASH";
  public static final String SERVER_URL = "https://server.example/";
}
