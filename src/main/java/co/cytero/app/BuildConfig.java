package co.cytero.app;

import co.cytero.ApplicationConfig;
import co.cytero.ApplicationSettings;

public final class BuildConfig {
  public static final String APPLICATION_ID = "com.goalcast.goalcast";

  public static final String BUILD_TYPE = "release";

  public static final boolean DEBUG = false;

  public static final String FLAVOR = "google";

  public static final int VERSION_CODE = 20000146;

  public static final String VERSION_NAME = "4.111.1";

  public static final Boolean API_CONFIG_URL_BUNDLED = false;
  public static final java.util.Map<String, String> X_APPLICATION_IDS = java.util.Collections.singletonMap("X-Application-Id", APPLICATION_ID);

  public static final ApplicationConfig CONFIG = new ApplicationConfig(APPLICATION_ID, VERSION_NAME, VERSION_CODE, "goalcast", "https://api.platform.example/", "https://search.video.example", "https://app.customer.example", "https://play.google.com/store/apps/details?id=com.goalcast.goalcast", "YOUR_CAST_APP_ID", true, "", "YOUR_API_KEY", "", new ApplicationSettings(true, true, true, true, false, false, false, false, true, false, false, 3600, ApplicationSettings.Appearance.Cytero, false, true));
}
