package tv.accedo.one.core.plugins.interfaces;

import android.app.Activity;
import android.app.Application;

import consent.ConsentAware;

import java.util.List;
import java.util.Map;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import tv.accedo.one.core.model.config.AnalyticsConfig;
import tv.accedo.one.core.model.config.S3Config;
import tv.accedo.one.core.model.content.ContentItem;

/**
 * Analytics plugin interface.
 *
 * All methods are by default opaque (do nothing)
 */
public interface AnalyticsPlugin extends ConsentAware {
  /**
   * Plugin factory.
   */
  interface Factory {
    /**
     * The factory receives the analytics config to build a configured plugin.
     */
    AnalyticsPlugin create(Application application, AnalyticsConfig config);
  }

  /**
   * Method that tracks through analytics plugin.
   */
  void track(String event, Map<String, String> properties, Map<String, String> propertiesOverrides, Map<String, String> eventNameOverrides);

  /**
   * Method that tracks through analytics plugin with more data.
   */
  void track(Activity activity, VideoPlayer player, List<? extends VideoAds> videoAds, ContentItem content, S3Config s3Config);

  /**
   * Method that tracks custom events through analytics plugin.
   */
  void trackCustomEvent(String event, Map<String, String> properties, Map<String, String> propertiesOverrides, Map<String, String> eventNameOverrides);

  /**
   * The default implementation only rejects a null throwable and records nothing.
   */
  void crash(Throwable throwable);

  /**
   * Method to flush analytics plugin. Flushing means to immediately send all data downstream.
   */
  void flush();

  /**
   * A list of mandatory event names supported by the current analytics plugin.
   */
  List<String> getMandatoryEvents();

  /**
   * This is read alongside the ConsentAware setter below.
   */
  ConsentManagementPlugin.ConsentState getConsentState();

  @Override
  void setConsentState(ConsentManagementPlugin.ConsentState consentState);

  public static final class AnalyticsPluginDefaults {
    /**
     * Default for tracking with a player instance.
     */
    public static void trackWithPlayer(AnalyticsPlugin analyticsPlugin, Activity activity, VideoPlayer videoPlayer, List<? extends VideoAds> videoAds, ContentItem contentItem, S3Config s3Config) {
      // Only s3Config is required here; activity, player, ads and content may all be null. Nothing
      // is tracked.
      Intrinsics.checkNotNullParameter(s3Config, "s3Config");
    }

    /**
     * This rejects null arguments and then drops the event, so a plugin that doesn't override it
     * silently ignores custom events.
     */
    public static void trackCustomEvent(AnalyticsPlugin analyticsPlugin, String event, Map<String, String> properties, Map<String, String> propertiesOverrides, Map<String, String> eventNameOverrides) {
      Intrinsics.checkNotNullParameter(event, "event");
      Intrinsics.checkNotNullParameter(properties, "properties");
      Intrinsics.checkNotNullParameter(propertiesOverrides, "propertiesOverrides");
      Intrinsics.checkNotNullParameter(eventNameOverrides, "eventNameOverrides");
    }

    public static void crash(AnalyticsPlugin analyticsPlugin, Throwable throwable) {
      Intrinsics.checkNotNullParameter(throwable, "throwable");
    }

    /**
     * Flushing by default does nothing.
     */
    public static void flush(AnalyticsPlugin analyticsPlugin) {
    }

    public static List<String> getMandatoryEvents(AnalyticsPlugin analyticsPlugin) {
      // An empty list means the plugin declares no mandatory events.
      return CollectionsKt.emptyList();
    }
  }
}
