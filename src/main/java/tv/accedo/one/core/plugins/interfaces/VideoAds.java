/*
 * Declares the contract a video advertising component implements, together with the data it
 * exchanges. A VideoAdsFactory creates an instance from a Context and a uid. The instance takes a
 * VideoPlayer and an S3Config through init, receives a MediaMetadata describing the content
 * through requestAds, and exposes a View plus loaded and playing flags. AdListener, registered
 * through addListener, declares callbacks for AdEvent values and ad position updates.
 * MediaMetadata is an immutable value class whose default-argument constructor and copy helper are
 * driven by bit masks.
 */
package tv.accedo.one.core.plugins.interfaces;

import android.content.Context;
import android.view.View;

import java.util.List;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import tv.accedo.one.core.model.config.S3Config;
import tv.accedo.one.core.model.content.Advertisement;
import tv.accedo.one.core.model.content.ContentItem;

public interface VideoAds {
    /**
     * The values passed to AdListener.onAdEvent. The POD and AD values form start/complete pairs,
     * and AD_SKIPPED is the fifth value.
     */
    enum AdEvent {
        AD_POD_START,
        AD_POD_COMPLETE,
        AD_START,
        AD_COMPLETE,
        AD_SKIPPED
    }

    /**
     * Holds no instance state, only a static Companion with no members. An instance is passed as
     * the adInfo argument of AdListener.onAdEvent.
     */
    final class VideoAdsHolder {
        /**
         * Created once, when the class loads, through the marker constructor with a null marker,
         * which that constructor ignores.
         */
        public static final VideoAdsHolder.Companion Companion = new VideoAdsHolder.Companion(null);

        public static final class Companion {

            public Companion() {
            }

            /**
             * Delegates to the no-argument constructor; the marker only gives this constructor a
             * distinct signature.
             */
            public Companion(DefaultConstructorMarker marker) {
                this();
            }
        }
    }

    /**
     * Creates a VideoAds for a Context and a uid string; both parameters and the result are
     * annotated non-null.
     */
    public interface VideoAdsFactory {
        @org.jetbrains.annotations.NotNull()
        tv.accedo.one.core.plugins.interfaces.VideoAds create(@org.jetbrains.annotations.NotNull()
                                                              android.content.Context context, @org.jetbrains.annotations.NotNull()
                                                              java.lang.String uid);
    }

    /**
     * Immutable description of the content that requestAds receives. Every field is final and set
     * only by a constructor.
     */
    final class MediaMetadata {
        @org.jetbrains.annotations.NotNull()
        public final java.lang.String videoId;
        @org.jetbrains.annotations.NotNull()
        public final java.lang.String videoTitle;
        @org.jetbrains.annotations.NotNull()
        public final java.lang.String adId;
        /**
         * duration is an int while progress is a long, and this class gives neither a unit.
         */
        public final int duration;
        @org.jetbrains.annotations.NotNull()
        public final java.lang.String rating;
        @org.jetbrains.annotations.NotNull()
        public final java.util.List<java.lang.String> genres;
        @org.jetbrains.annotations.NotNull()
        public final java.util.List<java.lang.Long> cuePoints;
        public final long progress;
        @org.jetbrains.annotations.NotNull()
        public final tv.accedo.one.core.model.content.ContentItem contentItem;
        @org.jetbrains.annotations.NotNull()
        public final java.util.List<tv.accedo.one.core.model.content.Advertisement> advertisements;

        /**
         * Stores every argument by reference, without copying or validating any of them.
         */
        public MediaMetadata(@org.jetbrains.annotations.NotNull()
                             java.lang.String videoId, @org.jetbrains.annotations.NotNull()
                             java.lang.String videoTitle, @org.jetbrains.annotations.NotNull()
                             java.lang.String adId, int duration, @org.jetbrains.annotations.NotNull()
        java.lang.String rating, @org.jetbrains.annotations.NotNull()
        java.util.List<java.lang.String> genres, @org.jetbrains.annotations.NotNull()
        java.util.List<java.lang.Long> cuePoints, long progress, @org.jetbrains.annotations.NotNull()
        tv.accedo.one.core.model.content.ContentItem contentItem, @org.jetbrains.annotations.NotNull()
        java.util.List<? extends tv.accedo.one.core.model.content.Advertisement> advertisements) {
            this.videoId = videoId;
            this.videoTitle = videoTitle;
            this.adId = adId;
            this.duration = duration;
            this.rating = rating;
            this.genres = genres;
            this.cuePoints = cuePoints;
            this.progress = progress;
            this.contentItem = contentItem;
            // An unchecked cast from List<? extends Advertisement> to List<Advertisement>. It
            // changes only the static type; no element is checked or copied.
            this.advertisements = (java.util.List<tv.accedo.one.core.model.content.Advertisement>) advertisements;
        }

        // Default-argument constructor: set bits of mask replace the matching argument with its default
        public MediaMetadata(java.lang.String videoId, java.lang.String videoTitle, java.lang.String adId,
                             int duration, java.lang.String rating, java.util.List<java.lang.String> genres,
                             java.util.List<java.lang.Long> cuePoints, long progress,
                             tv.accedo.one.core.model.content.ContentItem contentItem,
                             java.util.List<? extends tv.accedo.one.core.model.content.Advertisement> advertisements,
                             int mask, DefaultConstructorMarker marker) {
            // Only six bits have defaults: 1, 2 and 4 set videoId, videoTitle and adId to an empty
            // string, 0x40 sets cuePoints to an empty list, 0x80 sets progress to 0, and 0x200
            // sets advertisements to an empty list. Bits 8, 0x10, 0x20 and 0x100 are ignored, so
            // duration, rating, genres and contentItem are always taken as passed. Example: mask
            // 0x281 gives videoId "", progress 0 and no advertisements, and keeps every other
            // argument.
            this((mask & 1) != 0 ? "" : videoId, (mask & 2) != 0 ? "" : videoTitle, (mask & 4) != 0 ? "" : adId,
                    duration, rating, genres,
                    (mask & 0x40) != 0 ? CollectionsKt.<java.lang.Long>emptyList() : cuePoints,
                    (mask & 0x80) != 0 ? 0L : progress, contentItem,
                    (mask & 0x200) != 0 ? CollectionsKt.<tv.accedo.one.core.model.content.Advertisement>emptyList() : advertisements);
        }

        // Copy with default arguments: set bits of mask keep the value of the given instance
        public static tv.accedo.one.core.plugins.interfaces.VideoAds.MediaMetadata copy$default(
                tv.accedo.one.core.plugins.interfaces.VideoAds.MediaMetadata metadata, java.lang.String videoId,
                java.lang.String videoTitle, java.lang.String adId, int duration, java.lang.String rating,
                java.util.List<java.lang.String> genres, java.util.List<java.lang.Long> cuePoints, long progress,
                tv.accedo.one.core.model.content.ContentItem contentItem,
                java.util.List<? extends tv.accedo.one.core.model.content.Advertisement> advertisements, int mask,
                java.lang.Object marker) {
            // Unlike the constructor, every parameter has a bit here, in parameter order from 1
            // (videoId) to 0x200 (advertisements), and a set bit keeps the old value. Example:
            // mask 0x37F sets every bit except 0x80, so copy$default(m, …, 5000L, …, 0x37F, null)
            // returns m with only progress changed to 5000. The marker argument is never read.
            return metadata.copy((mask & 1) != 0 ? metadata.videoId : videoId,
                    (mask & 2) != 0 ? metadata.videoTitle : videoTitle,
                    (mask & 4) != 0 ? metadata.adId : adId,
                    (mask & 8) != 0 ? metadata.duration : duration,
                    (mask & 0x10) != 0 ? metadata.rating : rating,
                    (mask & 0x20) != 0 ? metadata.genres : genres,
                    (mask & 0x40) != 0 ? metadata.cuePoints : cuePoints,
                    (mask & 0x80) != 0 ? metadata.progress : progress,
                    (mask & 0x100) != 0 ? metadata.contentItem : contentItem,
                    (mask & 0x200) != 0 ? metadata.advertisements : advertisements);
        }

        @org.jetbrains.annotations.NotNull()
        public final tv.accedo.one.core.plugins.interfaces.VideoAds.MediaMetadata copy(@org.jetbrains.annotations.NotNull()
                                                                                       java.lang.String videoId, @org.jetbrains.annotations.NotNull()
                                                                                       java.lang.String videoTitle, @org.jetbrains.annotations.NotNull()
                                                                                       java.lang.String adId, int duration, @org.jetbrains.annotations.NotNull()
                                                                                       java.lang.String rating, @org.jetbrains.annotations.NotNull()
                                                                                       java.util.List<java.lang.String> genres, @org.jetbrains.annotations.NotNull()
                                                                                       java.util.List<java.lang.Long> cuePoints, long progress, @org.jetbrains.annotations.NotNull()
                                                                                       tv.accedo.one.core.model.content.ContentItem contentItem, @org.jetbrains.annotations.NotNull()
                                                                                       java.util.List<? extends tv.accedo.one.core.model.content.Advertisement> advertisements) {
            // Always returns a new instance, but the lists and contentItem are shared with the
            // arguments rather than copied.
            return new MediaMetadata(videoId, videoTitle, adId, duration, rating, genres, cuePoints, progress,
                    contentItem, advertisements);
        }

        /**
         * Value equality over all ten fields, stopping at the first mismatch. contentItem and the
         * three lists rely on their own equals.
         */
        @java.lang.Override()
        public boolean equals(@org.jetbrains.annotations.Nullable()
                              java.lang.Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof MediaMetadata)) {
                return false;
            }
            MediaMetadata metadata = (MediaMetadata) other;
            if (!Intrinsics.areEqual(videoId, metadata.videoId)) {
                return false;
            }
            if (!Intrinsics.areEqual(videoTitle, metadata.videoTitle)) {
                return false;
            }
            if (!Intrinsics.areEqual(adId, metadata.adId)) {
                return false;
            }
            if (duration != metadata.duration) {
                return false;
            }
            if (!Intrinsics.areEqual(rating, metadata.rating)) {
                return false;
            }
            if (!Intrinsics.areEqual(genres, metadata.genres)) {
                return false;
            }
            if (!Intrinsics.areEqual(cuePoints, metadata.cuePoints)) {
                return false;
            }
            if (progress != metadata.progress) {
                return false;
            }
            if (!Intrinsics.areEqual(contentItem, metadata.contentItem)) {
                return false;
            }
            return Intrinsics.areEqual(advertisements, metadata.advertisements);
        }

        @java.lang.Override()
        public int hashCode() {
            int result = videoId.hashCode();
            result = result * 31 + videoTitle.hashCode();
            result = result * 31 + adId.hashCode();
            // The int duration is mixed in as its own value rather than through a hashCode call,
            // unlike progress below, which goes through Long.hashCode.
            result = result * 31 + duration;
            result = result * 31 + rating.hashCode();
            result = result * 31 + genres.hashCode();
            result = result * 31 + cuePoints.hashCode();
            result = result * 31 + Long.hashCode(progress);
            result = result * 31 + contentItem.hashCode();
            return result * 31 + advertisements.hashCode();
        }

        @java.lang.Override()
        @org.jetbrains.annotations.NotNull()
        public java.lang.String toString() {
            return "MediaMetadata(videoId=" + videoId + ", videoTitle=" + videoTitle + ", adId=" + adId
                    + ", duration=" + duration + ", rating=" + rating + ", genres=" + genres
                    + ", cuePoints=" + cuePoints + ", progress=" + progress + ", contentItem=" + contentItem
                    + ", advertisements=" + advertisements + ")";
        }
    }

    String getName();

    View getView();

    boolean isLoaded();

    boolean isPlaying();

    void addListener(AdListener listener);

    void removeListener(AdListener listener);

    /**
     * The metadata may carry the empty defaults described above for cuePoints, progress and
     * advertisements, so an implementation cannot assume they are filled.
     */
    void requestAds(MediaMetadata mediaMetadata);

    /**
     * Takes the player and the config; nothing in this interface enforces calling it before
     * requestAds.
     */
    void init(VideoPlayer videoPlayer, S3Config s3Config);

    interface AdListener {
        // Default no-op handling of ad events
        public static final class DefaultImpls {
            public DefaultImpls() {
            }

            /**
             * The body is empty, so calling this has no effect. It takes the listener and an int
             * code, not the VideoAds, AdEvent and VideoAdsHolder arguments of onAdEvent below.
             */
            public static void onAdEvent(@org.jetbrains.annotations.NotNull()
            VideoAds.AdListener $this, int eventCode) {
            }
        }

        /** An ad event of videoAds: a pod or an ad started or completed, or an ad was skipped. */
        void onAdEvent(VideoAds videoAds, AdEvent event, VideoAdsHolder adInfo);

        /** The playback position within the current ad. */
        void onAdPositionUpdate(int position);
    }
}
