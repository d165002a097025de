/*
 * A content entry held as a map from string keys to decoded values, which is also its own binding
 * dictionary under root key "item". Typed getters read fixed key paths such as
 * video.watched.progress, stepping into nested values through the MapBindable get. Text getters
 * return null for a missing or non-String value, numeric ones parse the value's text, and id and
 * type fall back to "". The Map methods that take Object keys accept only String keys and forward
 * to String overloads, which call the HashMap implementation directly.
 */
package tv.accedo.one.core.model.content;

import binding.MapBindable;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;

import kotlinx.serialization.KSerializer;

import kotlinx.serialization.Serializable;

@Serializable(with = ContentItemKSerializer.class)
public final class ContentItem extends HashMap<String, Object> implements MapBindable {
    public static final Companion Companion = new Companion(null);
    public static final String SUBTYPE_GENERIC = "GENERIC";
    public static final String SUBTYPE_LIVE_CHANNEL = "LIVE_CHANNEL";
    public static final String SUBTYPE_LIVE_PROGRAM = "LIVE_PROGRAM";
    public static final String SUBTYPE_TV_SHOW = "TV_SHOW";
    public static final String SUBTYPE_TV_SHOW_EPISODE = "TV_SHOW_EPISODE";
    public static final String SUBTYPE_TV_SHOW_SEASON = "TV_SHOW_SEASON";
    public static final String SUBTYPE_VIDEO = "VIDEO";
    public static final String TYPE_COLLECTION = "COLLECTION";
    public static final String TYPE_ITEM = "ITEM";
    /**
     * Subtypes that make isLive true; also exposed through the companion.
     */
    private static final Set<String> LIVE_SUBTYPES = SetsKt.setOf(SUBTYPE_LIVE_CHANNEL, SUBTYPE_LIVE_PROGRAM);
    private final String rootKey = "item";
    /**
     * The dictionary is the map itself, so binding lookups see every later put or remove without a
     * copy.
     */
    private final ContentItem dictionary = this;

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final KSerializer<ContentItem> serializer() {
            return ContentItemSerializer.INSTANCE;
        }

        public final Set<String> getLIVE_SUBTYPES() {
            return ContentItem.LIVE_SUBTYPES;
        }
    }

    /**
     * Creates an empty item; entries are then added through the inherited HashMap put methods.
     */
    public ContentItem() {
    }

    /**
     * Non-String keys give false without a lookup, since the map is typed to String keys.
     */
    @Override
    public final boolean containsKey(Object key) {
        if (key instanceof String) {
            return containsKey((String) key);
        }
        return false;
    }

    /**
     * Forwards to getEntries, which returns the HashMap's own live entry view.
     */
    @Override
    public final Set<Map.Entry<String, Object>> entrySet() {
        return getEntries();
    }

    @Override
    public final Object get(Object key) {
        if (key instanceof String) {
            return get((String) key);
        }
        return null;
    }

    /**
     * Steps one level into obj by key through the MapBindable default. The nested getters chain
     * one call per path level, e.g. video, then watched, then progress.
     */
    public Object get(Object obj, String key) {
        return MapBindable.DefaultImpls.get(this, obj, key);
    }

    public final String getDescription() {
        Object value = getDictionary().get("description");
        if (value instanceof String) {
            return (String) value;
        }
        return null;
    }

    @Override
    public ContentItem getDictionary() {
        return this.dictionary;
    }

    /**
     * Parses the text of episode.number, so 3 and "3" both give 3. Text that is not a whole
     * number, such as "3.0", makes Integer.parseInt throw NumberFormatException. The same holds
     * for every Integer getter below.
     */
    public final Integer getEpisodeNumber() {
        String text;
        Object value = get(getDictionary().get("episode"), "number");
        if (value == null || (text = value.toString()) == null) {
            return null;
        }
        return Integer.valueOf(Integer.parseInt(text));
    }

    /**
     * A missing or non-String id gives "" rather than null, so callers always get text.
     */
    public final String getId() {
        Object value = getDictionary().get("id");
        String text = value instanceof String ? (String) value : null;
        return text == null ? "" : text;
    }

    /**
     * Non-String keys get the default back without a lookup.
     */
    @Override
    public final Object getOrDefault(Object key, Object defaultValue) {
        if (key instanceof String) {
            return getOrDefault((String) key, defaultValue);
        }
        return defaultValue;
    }

    /**
     * Reads video.watched.progress and builds a Progress from it. Each field accepts only its
     * exact boxed type: a percentage stored as the string "40" gives 0 here, while
     * getVideoWatchedProgressPercentage parses it to 40.
     */
    public final PlaybackDescriptor.Watched.Progress getProgress() {
        Object value = get(get(getDictionary().get("video"), "watched"), "progress");
        PlaybackDescriptor.Watched.Progress progress;
        if (value != null) {
            Object percentage = get(value, "percentage");
            Integer percentageValue = percentage instanceof Integer ? (Integer) percentage : null;
            Object seconds = get(value, "seconds");
            Integer secondsValue = seconds instanceof Integer ? (Integer) seconds : null;
            Object finished = get(value, "finished");
            Boolean finishedValue = finished instanceof Boolean ? (Boolean) finished : null;
            progress = new PlaybackDescriptor.Watched.Progress(percentageValue != null ? percentageValue.intValue() : 0, secondsValue != null ? secondsValue.intValue() : 0, finishedValue != null ? finishedValue.booleanValue() : false);
        } else {
            // The defaults for all three fields when there is no
            // progress object.
            progress = new PlaybackDescriptor.Watched.Progress(0, 0, false);
        }
        return progress;
    }

    public final String getRefsNext() {
        Object value = get(getDictionary().get("refs"), "next");
        if (value instanceof String) {
            return (String) value;
        }
        return null;
    }

    public final String getRefsShare() {
        Object value = get(getDictionary().get("refs"), "share");
        if (value instanceof String) {
            return (String) value;
        }
        return null;
    }

    @Override
    public String getRootKey() {
        return this.rootKey;
    }

    /**
     * The schedule times are returned as stored text; no date parsing happens here.
     */
    public final String getScheduleEndsAt() {
        Object value = get(getDictionary().get("schedule"), "endsAt");
        if (value instanceof String) {
            return (String) value;
        }
        return null;
    }

    public final String getScheduleStartsAt() {
        Object value = get(getDictionary().get("schedule"), "startsAt");
        if (value instanceof String) {
            return (String) value;
        }
        return null;
    }

    public final Integer getSeasonEpisodeCount() {
        String text;
        Object value = get(getDictionary().get("season"), "episodeCount");
        if (value == null || (text = value.toString()) == null) {
            return null;
        }
        return Integer.valueOf(Integer.parseInt(text));
    }

    public final Integer getSeasonNumber() {
        String text;
        Object value = get(getDictionary().get("season"), "number");
        if (value == null || (text = value.toString()) == null) {
            return null;
        }
        return Integer.valueOf(Integer.parseInt(text));
    }

    public final Integer getShowSeasonCount() {
        String text;
        Object value = get(getDictionary().get("show"), "seasonCount");
        if (value == null || (text = value.toString()) == null) {
            return null;
        }
        return Integer.valueOf(Integer.parseInt(text));
    }

    /**
     * Must call super.size(): size() forwards here, so calling size() would recurse without end.
     * getKeys, getValues, getEntries and the String overloads below keep the same rule for their
     * HashMap methods.
     */
    public int getSize() {
        return super.size();
    }

    /**
     * Read by isLive; values other than String give null.
     */
    public final String getSubtype() {
        Object value = getDictionary().get("subtype");
        if (value instanceof String) {
            return (String) value;
        }
        return null;
    }

    public final String getTitle() {
        Object value = getDictionary().get("title");
        if (value instanceof String) {
            return (String) value;
        }
        return null;
    }

    public final String getTvShowId() {
        Object value = get(getDictionary().get("tvShow"), "id");
        if (value instanceof String) {
            return (String) value;
        }
        return null;
    }

    public final Integer getTvShowSeasonSeasonNumber() {
        String text;
        Object value = get(get(getDictionary().get("tvShowSeason"), "season"), "number");
        if (value == null || (text = value.toString()) == null) {
            return null;
        }
        return Integer.valueOf(Integer.parseInt(text));
    }

    public final String getTvShowTitle() {
        Object value = get(getDictionary().get("tvShow"), "title");
        if (value instanceof String) {
            return (String) value;
        }
        return null;
    }

    /**
     * Same fallback as getId: a missing or non-String type gives "", so comparisons with TYPE_ITEM
     * or TYPE_COLLECTION need no null check.
     */
    public final String getType() {
        Object value = getDictionary().get("type");
        String text = value instanceof String ? (String) value : null;
        return text == null ? "" : text;
    }

    public final Integer getVideoDuration() {
        String text;
        Object value = get(getDictionary().get("video"), "duration");
        if (value == null || (text = value.toString()) == null) {
            return null;
        }
        return Integer.valueOf(Integer.parseInt(text));
    }

    public final String getVideoPlayback() {
        Object value = get(getDictionary().get("video"), "playback");
        if (value instanceof String) {
            return (String) value;
        }
        return null;
    }

    /**
     * video.watched.date is returned as stored text, with no date parsing.
     */
    public final String getVideoWatchedDate() {
        Object value = get(get(getDictionary().get("video"), "watched"), "date");
        if (value instanceof String) {
            return (String) value;
        }
        return null;
    }

    public final Integer getVideoWatchedProgressPercentage() {
        String text;
        Object value = get(get(get(getDictionary().get("video"), "watched"), "progress"), "percentage");
        if (value == null || (text = value.toString()) == null) {
            return null;
        }
        return Integer.valueOf(Integer.parseInt(text));
    }

    /**
     * Unlike the Integer getters, returns the value's text unparsed, so 90 gives "90" and a
     * non-numeric value is passed on instead of throwing.
     */
    public final String getVideoWatchedProgressSeconds() {
        Object value = get(get(get(getDictionary().get("video"), "watched"), "progress"), "seconds");
        if (value != null) {
            return value.toString();
        }
        return null;
    }

    @Override
    public final Set<String> keySet() {
        return getKeys();
    }

    /**
     * True only for LIVE_CHANNEL or LIVE_PROGRAM. A missing or non-String subtype is null and
     * gives false.
     */
    public final boolean isLive() {
        return CollectionsKt.contains(LIVE_SUBTYPES, getSubtype());
    }

    /**
     * Non-String keys remove nothing and return null.
     */
    @Override
    public final Object remove(Object key) {
        if (key instanceof String) {
            return remove((String) key);
        }
        return null;
    }

    @Override
    public final int size() {
        return getSize();
    }

    @Override
    public final Collection<Object> values() {
        return getValues();
    }

    public Set<String> getKeys() {
        return super.keySet();
    }

    public Collection<Object> getValues() {
        return super.values();
    }

    public boolean containsKey(String key) {
        return super.containsKey(key);
    }

    public Object get(String key) {
        return super.get(key);
    }

    public Object getOrDefault(String key, Object defaultValue) {
        return super.getOrDefault(key, defaultValue);
    }

    public Object remove(String key) {
        return super.remove(key);
    }

    public boolean remove(String key, Object value) {
        return super.remove(key, value);
    }

    public Set<Map.Entry<String, Object>> getEntries() {
        return super.entrySet();
    }

    /**
     * Returns false without touching the map when the key is not a String or the value is null. An
     * entry whose value is null therefore cannot be removed through this overload.
     */
    @Override
    public final boolean remove(Object key, Object value) {
        if ((key instanceof String) && value != null) {
            return remove((String) key, value);
        }
        return false;
    }

    /**
     * putAll copies the entries into this map, so later puts or removes on contentMap do not
     * change the item.
     */
    public ContentItem(Map<String, ? extends Object> contentMap) {
        Intrinsics.checkNotNullParameter(contentMap, "contentMap");
        putAll(contentMap);
    }
}
