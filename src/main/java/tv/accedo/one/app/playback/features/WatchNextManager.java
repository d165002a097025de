package tv.accedo.one.app.playback.features;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.media.tv.TvContract;
import android.net.Uri;

import app.config.ActivityExtensions;

import logging.Logger;

import playback.PlaybackTimeUtils;

import tv.accedo.one.core.databinding.BindingContext;
import tv.accedo.one.core.model.config.S3Config;
import tv.accedo.one.core.model.config.WatchNext;
import tv.accedo.one.core.model.content.ContentItem;

/**
 * This app's programs in Android TV's Watch Next row (TvContract.WatchNextPrograms), keyed by the
 * item id as internal provider id. On devices without the row it does nothing.
 */
public final class WatchNextManager {
    public static final WatchNextManager instance = new WatchNextManager();

    private WatchNextManager() {
    }

    /**
     * Whether a position of position ms (of duration ms, 0 when unknown) counts as started and not
     * yet over.
     */
    public boolean isStarted(int position, int duration) {
        return position > 0 && (duration <= 0 || position < duration);
    }

    /**
     * Removes the program of itemId, if the row holds one.
     */
    public void remove(Context context, String itemId) {
        if (!ActivityExtensions.supportsWatchNext(context)) {
            return;
        }
        try {
            Long id = find(context, itemId);
            if (id != null) {
                context.getContentResolver().delete(TvContract.buildWatchNextProgramUri(id), null, null);
            }
        } catch (RuntimeException e) {
            Logger.error(e, "Removing " + itemId + " from Watch Next failed.");
        }
    }

    /**
     * Adds the item bound in bindingContext to the row, or updates its program, as the enabled Watch
     * Next configuration of s3Config describes it: watchNextType 0 (continue watching, at position of
     * duration ms) or 1 (the next episode).
     */
    public void addOrUpdate(Context context, BindingContext bindingContext, S3Config s3Config, int duration, int position, int watchNextType) {
        if (!ActivityExtensions.supportsWatchNext(context)) {
            return;
        }
        WatchNext.Properties properties = null;
        for (WatchNext watchNext : s3Config.getFeatures().getWatchNext()) {
            if (watchNext.getEnabled()) {
                properties = watchNext.getProperties();
                break;
            }
        }
        if (properties == null) {
            return;
        }
        String itemId = bindingContext.resolve(properties.getItemId());
        boolean episode = ContentItem.SUBTYPE_TV_SHOW_EPISODE.equals(bindingContext.resolve(properties.getSubType()));
        ContentValues values = new ContentValues();
        values.put(TvContract.WatchNextPrograms.COLUMN_INTERNAL_PROVIDER_ID, itemId);
        values.put(TvContract.WatchNextPrograms.COLUMN_WATCH_NEXT_TYPE, watchNextType);
        values.put(TvContract.WatchNextPrograms.COLUMN_TYPE, episode ? TvContract.PreviewPrograms.TYPE_TV_EPISODE : TvContract.PreviewPrograms.TYPE_MOVIE);
        if (episode) {
            values.put(TvContract.WatchNextPrograms.COLUMN_TITLE, bindingContext.resolve(properties.getSeriesName()));
            values.put(TvContract.WatchNextPrograms.COLUMN_EPISODE_TITLE, bindingContext.resolve(properties.getTitle()));
            values.put(TvContract.WatchNextPrograms.COLUMN_SEASON_DISPLAY_NUMBER, bindingContext.resolve(properties.getSeasonNumber()));
            values.put(TvContract.WatchNextPrograms.COLUMN_SEASON_TITLE, bindingContext.resolve(properties.getSeasonTitle()));
        } else {
            values.put(TvContract.WatchNextPrograms.COLUMN_TITLE, bindingContext.resolve(properties.getTitle()));
        }
        values.put(TvContract.WatchNextPrograms.COLUMN_SHORT_DESCRIPTION, bindingContext.resolve(properties.getDescription()));
        values.put(TvContract.WatchNextPrograms.COLUMN_POSTER_ART_URI, PlaybackTimeUtils.imageUrl(bindingContext, properties.getPosterImage()));
        values.put(TvContract.WatchNextPrograms.COLUMN_RELEASE_DATE, bindingContext.resolve(properties.getReleaseDate()));
        if (duration > 0 && duration != Integer.MAX_VALUE) {
            values.put(TvContract.WatchNextPrograms.COLUMN_DURATION_MILLIS, duration);
        }
        values.put(TvContract.WatchNextPrograms.COLUMN_LAST_PLAYBACK_POSITION_MILLIS, position);
        values.put(TvContract.WatchNextPrograms.COLUMN_LAST_ENGAGEMENT_TIME_UTC_MILLIS, System.currentTimeMillis());
        // The deep link that plays the item: "<scheme>:/playback/<type>/<id>".
        values.put(TvContract.WatchNextPrograms.COLUMN_INTENT_URI, context.getString(com.goalcast.goalcast.R.string.deeplink_appscheme)
                + ":/playback/" + bindingContext.resolve("{{item.type | downcase}}") + "/" + itemId);
        try {
            Long id = find(context, itemId);
            if (id != null) {
                context.getContentResolver().update(TvContract.buildWatchNextProgramUri(id), values, null, null);
            } else {
                context.getContentResolver().insert(TvContract.WatchNextPrograms.CONTENT_URI, values);
            }
        } catch (RuntimeException e) {
            Logger.error(e, "Adding " + itemId + " to Watch Next failed.");
        }
    }

    /** The row id of this app's program for itemId, or null. */
    private Long find(Context context, String itemId) {
        String[] projection = {TvContract.WatchNextPrograms._ID, TvContract.WatchNextPrograms.COLUMN_INTERNAL_PROVIDER_ID};
        Uri uri = TvContract.WatchNextPrograms.CONTENT_URI;
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            while (cursor != null && cursor.moveToNext()) {
                if (itemId.equals(cursor.getString(1))) {
                    return cursor.getLong(0);
                }
            }
        }
        return null;
    }
}
