/*
 * Tracks seeks on a video player by listening to its state changes. State 5 marks the start of a
 * seek and records the position it began from. State 6 marks its end, records where playback
 * landed and derives a direction from the difference. The results stay in fields that callers read
 * through the getters and may also overwrite through the setters.
 */
package tv.accedo.one.core.player;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import tv.accedo.one.core.model.content.ContentItem;
import tv.accedo.one.core.plugins.interfaces.VideoPlayer;

/**
 * Provides video player seeking information.
 */
public final class VideoSeekHelper implements VideoPlayer.PlayerEventListener {
  /**
   * Queried for the current position both when a seek starts and when it ends.
   */
  private final VideoPlayer player;

  /**
   * Contains last seek initial position (before seeking).
   */
  private long lastSeekFrom;

  /**
   * Contains last seek position (after seeking).
   */
  private long lastSeekTo;

  /**
   * Contains last seek direction. Before seek, returns [SEEK_DIRECTION_UNKNOWN].
   */
  private int lastSeekDirection;

  /**
   * Will return `true` when video had at least one seek completed.
   */
  private boolean hasCompletedSeek;

  /**
   * Will return `true` when video had a seek started but not completed.
   */
  private boolean isCurrentlySeeking;

  /**
   * The direction is the sign of the seek offset: 1 for a later position, -1 for an earlier one,
   * and 0 when the positions match or before any seek has ended.
   */
  public static final int SEEK_DIRECTION_FORWARD = 1;

  public static final int SEEK_DIRECTION_BACKWARD = -1;

  public static final int SEEK_DIRECTION_UNKNOWN = 0;

  /**
   * The companion holds no members; the direction constants live on the outer class.
   */
  public static final Companion Companion = new Companion(null);

  public final VideoPlayer getPlayer() {
    return this.player;
  }

  public final long getLastSeekFrom() {
    return this.lastSeekFrom;
  }

  public final void setLastSeekFrom(long lastSeekFrom) {
    this.lastSeekFrom = lastSeekFrom;
  }

  public final long getLastSeekTo() {
    return this.lastSeekTo;
  }

  public final void setLastSeekTo(long lastSeekTo) {
    this.lastSeekTo = lastSeekTo;
  }

  public final int getLastSeekDirection() {
    return this.lastSeekDirection;
  }

  public final void setLastSeekDirection(int lastSeekDirection) {
    this.lastSeekDirection = lastSeekDirection;
  }

  public final boolean getHasCompletedSeek() {
    return this.hasCompletedSeek;
  }

  public final void setHasCompletedSeek(boolean hasCompletedSeek) {
    this.hasCompletedSeek = hasCompletedSeek;
  }

  public final boolean isCurrentlySeeking() {
    return this.isCurrentlySeeking;
  }

  public final void setCurrentlySeeking(boolean isCurrentlySeeking) {
    this.isCurrentlySeeking = isCurrentlySeeking;
  }

  /**
   * Constructor.
   *
   * @param player Video player instance.
   */
  public VideoSeekHelper(VideoPlayer player) {
    Intrinsics.checkNotNullParameter(player, "player");
    this.player = player;
  }

  @Override // tv.accedo.one.core.plugins.interfaces.VideoPlayer.PlayerEventListener
  public void onDrmSessionExpired(ContentItem contentItem, int code) {
    VideoPlayer.PlayerEventListener.DefaultImpls.onDrmSessionExpired(this, contentItem, code);
  }

  @Override // tv.accedo.one.core.plugins.interfaces.VideoPlayer.PlayerEventListener
  public void onId3DataReceived(String data) {
    VideoPlayer.PlayerEventListener.DefaultImpls.onId3DataReceived(this, data);
  }

  @Override // tv.accedo.one.core.plugins.interfaces.VideoPlayer.PlayerEventListener
  public void onPlayerError(Exception exception) {
    VideoPlayer.PlayerEventListener.DefaultImpls.onPlayerError(this, exception);
  }

  @Override // tv.accedo.one.core.plugins.interfaces.VideoPlayer.PlayerEventListener
  public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
    int direction;
    // Seeking has started
    if (playbackState == 5) {
      this.isCurrentlySeeking = true;
      // Starting a seek clears the target and the direction, so between states 5 and 6 readers see
      // 0 and SEEK_DIRECTION_UNKNOWN rather than the previous seek's values.
      this.lastSeekFrom = this.player.getCurrentPosition();
      this.lastSeekTo = 0L;
      this.lastSeekDirection = SEEK_DIRECTION_UNKNOWN;
    // Seeking has ended
    } else if (playbackState == 6) {
      // If state 6 arrives without a preceding state 5, the offset is measured from whatever
      // lastSeekFrom still holds, which starts at 0.
      this.isCurrentlySeeking = false;
      // Going from 30000 to 12000 gives an offset of -18000, which means backward.
      long seekOffset = this.player.getCurrentPosition() - this.lastSeekFrom;
      this.lastSeekTo = this.player.getCurrentPosition();

      if (seekOffset < 0) {
        direction = SEEK_DIRECTION_BACKWARD;
      } else {
        // An offset of exactly 0, such as 12000 to 12000, leaves the direction unknown, though the
        // seek still counts as completed.
        direction = seekOffset > 0 ? SEEK_DIRECTION_FORWARD : SEEK_DIRECTION_UNKNOWN;
      }
      this.lastSeekDirection = direction;
      // Nothing in this class resets this flag; once set, it stays true unless a caller clears it
      // through the setter.
      this.hasCompletedSeek = true;
    }
  }

  public static final class Companion {
    public Companion() {
    }

    public Companion(DefaultConstructorMarker defaultConstructorMarker) {
      this();
    }
  }
}
