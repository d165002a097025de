/*
 * Declares an empty final class that holds no fields or methods.
 */
package tv.accedo.one.app.playback.features;

public final class FeatureConstants {}
