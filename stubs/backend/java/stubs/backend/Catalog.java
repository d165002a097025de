// Stand-in for the app's backend, for running and testing the app on this machine; not the real service.
package stubs.backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * The catalogue (items, collections, channels and their schedules), search, paging, pages and
 * playback descriptors.
 *
 * data/catalog.json holds items in a short form that is expanded here into what the app reads:
 * {id, subtype, title, description, [releaseDate, genres, premium, duration (s), number, children, programs]}.
 * "type" follows from the subtype (TV_SHOW, TV_SHOW_SEASON and GENERIC are COLLECTIONs); images,
 * video.playback, refs, and the show/season/episode links (tvShow, tvShowSeason, season, episode,
 * show.seasonCount, season.episodeCount) are derived from the ids and the children lists.
 */
final class Catalog {
    private static final Set<String> COLLECTION_SUBTYPES = Set.of("TV_SHOW", "TV_SHOW_SEASON", "GENERIC");
    private static final Set<String> PLAYABLE = Set.of("VIDEO", "TV_SHOW_EPISODE", "LIVE_CHANNEL");
    private static final Set<String> SEARCHABLE = Set.of("VIDEO", "TV_SHOW", "TV_SHOW_EPISODE", "LIVE_CHANNEL");

    private final StubBackend backend;
    private final Map<String, ObjectNode> items = new LinkedHashMap<>();
    private final Map<String, List<String>> children = new HashMap<>();
    private final Map<String, String> parents = new HashMap<>();
    private final Map<String, JsonNode> programs = new HashMap<>();

    Catalog(StubBackend backend) {
        this.backend = backend;
        String base = backend.baseUrl();
        for (JsonNode src : backend.data("catalog").path("items")) {
            String id = src.path("id").asText();
            String subtype = src.path("subtype").asText("GENERIC");
            ObjectNode item = StubBackend.JSON.createObjectNode();
            item.put("id", id);
            item.put("type", COLLECTION_SUBTYPES.contains(subtype) ? "COLLECTION" : "ITEM");
            item.put("subtype", subtype);
            for (String key : List.of("title", "description", "releaseDate", "genres")) {
                if (src.has(key)) item.set(key, src.get(key));
            }
            item.put("premium", src.path("premium").asBoolean(false));
            ObjectNode images = item.putObject("images");
            images.putObject("thumbnail")
                    .put("landscape", base + "images/" + id + "/landscape.png")
                    .put("portrait", base + "images/" + id + "/portrait.png");
            images.putObject("still").put("wide", base + "images/" + id + "/wide.png");
            if (PLAYABLE.contains(subtype)) {
                item.putObject("video")
                        .put("duration", src.path("duration").asInt(0))
                        .put("playback", base + "playback/" + id);
                ObjectNode refs = item.putObject("refs").put("share", base + "share/" + id);
                if (!subtype.equals("LIVE_CHANNEL")) refs.put("next", base + "catalog/collection/" + id + "/next");
            }
            if (src.has("number")) item.put("_number", src.get("number").asInt());
            if (src.has("programs")) programs.put(id, src.get("programs"));
            List<String> kids = new ArrayList<>();
            src.path("children").forEach(c -> kids.add(c.asText()));
            children.put(id, kids);
            items.put(id, item);
        }
        // Links that follow from the tree: show -> seasons -> episodes.
        for (ObjectNode item : items.values()) {
            String id = item.get("id").asText();
            for (String kid : children.get(id)) {
                if (!items.containsKey(kid)) throw new IllegalStateException("catalog: " + id + " lists unknown child " + kid);
                if (!item.get("subtype").asText().equals("GENERIC")) parents.put(kid, id);
            }
        }
        for (ObjectNode item : items.values()) {
            String id = item.get("id").asText();
            int number = item.path("_number").asInt(0);
            switch (item.get("subtype").asText()) {
                case "TV_SHOW" -> item.putObject("show").put("seasonCount", children.get(id).size());
                case "TV_SHOW_SEASON" -> {
                    item.putObject("season").put("number", number).put("episodeCount", children.get(id).size());
                    link(item, "tvShow", parents.get(id));
                }
                case "TV_SHOW_EPISODE" -> {
                    String season = parents.get(id);
                    item.putObject("episode").put("number", number);
                    if (season != null) {
                        int seasonNumber = items.get(season).path("_number").asInt(0);
                        item.putObject("season").put("number", seasonNumber);
                        link(item, "tvShowSeason", season).putObject("season").put("number", seasonNumber);
                        link(item, "tvShow", parents.get(season));
                    }
                }
                default -> { }
            }
        }
        items.values().forEach(i -> i.remove("_number"));
    }

    private ObjectNode link(ObjectNode item, String field, String targetId) {
        ObjectNode target = targetId == null ? null : items.get(targetId);
        ObjectNode ref = item.putObject(field);
        ref.put("id", targetId == null ? "" : targetId);
        ref.put("title", target == null ? "" : target.path("title").asText());
        return ref;
    }

    ObjectNode item(String id) {
        ObjectNode item = items.get(id);
        if (item == null) throw Http.notFound("Item '" + id + "'");
        return item;
    }

    boolean isPremium(String id) {
        return item(id).path("premium").asBoolean(false);
    }

    /** GET catalog/item/{id}: {"data": item}. */
    ObjectNode itemResponse(String id) {
        ObjectNode out = StubBackend.JSON.createObjectNode();
        out.set("data", item(id).deepCopy());
        return out;
    }

    /**
     * A PaginatedResponse over a list: {collection, data, pageInfo{hasMore, page, pageSize, total}}.
     * page is 1-based; pageSize defaults to the S3 config's apiConfiguration.pageSize and is capped
     * at 100. With a signed-in user each video carries that user's video.watched.
     */
    ObjectNode paged(ObjectNode collection, List<ObjectNode> all, Http h, Accounts.User user) {
        int pageSize = Math.max(1, Math.min(100, h.intParam("pageSize", backend.defaultPageSize())));
        int page = Math.max(1, h.intParam("page", 1));
        long from = (long) (page - 1) * pageSize;
        ObjectNode out = StubBackend.JSON.createObjectNode();
        out.set("collection", collection);
        ArrayNode data = out.putArray("data");
        for (long i = from; i < Math.min(all.size(), from + pageSize); i++) {
            ObjectNode copy = all.get((int) i).deepCopy();
            if (user != null && copy.has("video")) {
                ((ObjectNode) copy.get("video")).set("watched", backend.accounts.watched(user, copy.get("id").asText()));
            }
            data.add(copy);
        }
        out.putObject("pageInfo")
                .put("hasMore", from + pageSize < all.size())
                .put("page", page)
                .put("pageSize", pageSize)
                .put("total", all.size());
        return out;
    }

    private List<ObjectNode> childrenOf(String id) {
        List<ObjectNode> out = new ArrayList<>();
        for (String kid : children.getOrDefault(id, List.of())) out.add(items.get(kid));
        return out;
    }

    private static ObjectNode virtualCollection(String id, String title) {
        ObjectNode c = StubBackend.JSON.createObjectNode();
        c.put("id", id).put("type", "COLLECTION").put("subtype", "GENERIC").put("title", title);
        return c;
    }

    /** GET catalog/collection/{id}: the collection's children, paged. */
    ObjectNode collection(String id, Http h, Accounts.User user) {
        ObjectNode c = item(id);
        if (!c.get("type").asText().equals("COLLECTION")) throw Http.notFound("Collection '" + id + "'");
        return paged(c.deepCopy(), childrenOf(id), h, user);
    }

    /**
     * GET catalog/collection/{itemId}/next: what plays after an item. For an episode, the one
     * episode that follows it in its season or the later seasons of the show (the app binge-watches
     * a single next item); for any other video, the videos that follow it in catalogue order,
     * wrapping round (the app offers several as up-next recommendations).
     */
    ObjectNode next(String id, Http h, Accounts.User user) {
        ObjectNode item = item(id);
        List<ObjectNode> next = new ArrayList<>();
        String season = parents.get(id);
        if (item.get("subtype").asText().equals("TV_SHOW_EPISODE") && season != null) {
            String show = parents.get(season);
            List<String> seasons = show == null ? List.of(season) : children.get(show);
            boolean after = false;
            for (String s : seasons.subList(seasons.indexOf(season), seasons.size())) {
                for (ObjectNode ep : childrenOf(s)) {
                    if (after && next.isEmpty()) next.add(ep);
                    if (ep.get("id").asText().equals(id)) after = true;
                }
                after = true;
            }
        } else {
            List<ObjectNode> videos = new ArrayList<>();
            for (ObjectNode i : items.values()) if (i.get("subtype").asText().equals("VIDEO")) videos.add(i);
            int at = videos.indexOf(item);
            for (int k = 1; k < videos.size(); k++) next.add(videos.get((Math.max(at, 0) + k) % videos.size()));
        }
        return paged(virtualCollection(id + "-next", "Up next"), next, h, user);
    }

    /**
     * GET search?q=: items whose title or description contains every word of the query, ignoring
     * case; title matches first. An empty query finds nothing.
     */
    ObjectNode search(Http h, Accounts.User user) {
        String q = h.query.getOrDefault("q", "").trim().toLowerCase(Locale.ROOT);
        List<ObjectNode> titleHits = new ArrayList<>();
        List<ObjectNode> otherHits = new ArrayList<>();
        String[] words = q.isEmpty() ? new String[0] : q.split("\\s+");
        for (ObjectNode i : items.values()) {
            if (words.length == 0 || !SEARCHABLE.contains(i.get("subtype").asText())) continue;
            String title = i.path("title").asText().toLowerCase(Locale.ROOT);
            String text = title + " " + i.path("description").asText().toLowerCase(Locale.ROOT);
            boolean all = true;
            boolean inTitle = true;
            for (String w : words) {
                all &= text.contains(w);
                inTitle &= title.contains(w);
            }
            if (all) (inTitle ? titleHits : otherHits).add(i);
        }
        titleHits.addAll(otherHits);
        return paged(virtualCollection("search", "Search results for \"" + h.query.getOrDefault("q", "").trim() + "\""), titleHits, h, user);
    }

    /** GET catalog/channels. */
    ObjectNode channels(Http h) {
        List<ObjectNode> list = new ArrayList<>();
        for (ObjectNode i : items.values()) if (i.get("subtype").asText().equals("LIVE_CHANNEL")) list.add(i);
        return paged(virtualCollection("channels", "Channels"), list, h, null);
    }

    /**
     * GET catalog/channels/{id}/schedule: the channel's programme list ([title, minutes] pairs)
     * repeated from 00:00 UTC today until 24:00, paged.
     */
    ObjectNode schedule(String channelId, Http h) {
        ObjectNode channel = item(channelId);
        JsonNode list = programs.get(channelId);
        if (list == null || list.size() == 0) throw Http.notFound("Schedule of '" + channelId + "'");
        Instant start = LocalDate.now(backend.clock.withZone(ZoneOffset.UTC)).atStartOfDay(ZoneOffset.UTC).toInstant();
        Instant end = start.plusSeconds(24 * 3600);
        List<ObjectNode> out = new ArrayList<>();
        for (int n = 0; start.isBefore(end); n++) {
            JsonNode p = list.get(n % list.size());
            Instant stop = start.plusSeconds(60L * Math.max(1, p.get(1).asInt()));
            ObjectNode prog = StubBackend.JSON.createObjectNode();
            prog.put("id", channelId + "-" + start.getEpochSecond());
            prog.put("type", "ITEM").put("subtype", "LIVE_PROGRAM").put("title", p.get(0).asText());
            prog.putObject("channel").put("id", channelId).put("title", channel.path("title").asText());
            prog.putObject("schedule")
                    .put("startsAt", Accounts.EXPIRATION.format(start))
                    .put("endsAt", Accounts.EXPIRATION.format(stop));
            out.add(prog);
            start = stop;
        }
        return paged(virtualCollection(channelId + "-schedule", channel.path("title").asText()), out, h, null);
    }

    /**
     * GET playback/{id}: the PlaybackDescriptor. Streams point back at this server (media/...);
     * refs lead to the progress endpoints; markers.end is where the credits start (duration - 30 s),
     * markers.fullyWatched 95 % of the duration.
     */
    ObjectNode playback(String id, Accounts.User user) {
        ObjectNode item = item(id);
        if (!item.has("video")) throw Http.notFound("Video '" + id + "'");
        String base = backend.baseUrl();
        boolean live = item.get("subtype").asText().equals("LIVE_CHANNEL");
        int duration = item.path("video").path("duration").asInt(0);
        ObjectNode out = StubBackend.JSON.createObjectNode();
        ObjectNode info = out.putObject("playbackInfo");
        info.putArray("videoStreams").addObject()
                .put("url", base + "media/" + id + "/master.m3u8")
                .put("streamType", "HLS")
                .put("containerType", "HLS_M3U8")
                .put("resolution", "ADAPTIVE")
                .put("label", "Auto")
                .put("live", live)
                .putObject("playerFeatures").put("trickPlay", !live);
        info.putArray("audioTracks").addObject().put("languageCode", "en").put("label", "English");
        info.putArray("subtitles").addObject()
                .put("url", base + "media/" + id + "/en.vtt").put("type", "WEBVTT")
                .put("languageCode", "en").put("label", "English").put("kind", "subtitles");
        info.putArray("advertisements");
        ObjectNode refs = out.putObject("refs");
        refs.put("self", base + "playback/" + id);
        refs.put("next", live ? "" : base + "catalog/collection/" + id + "/next");
        refs.put("beacon", base + "playback/" + id + "/beacon");
        refs.put("interrupt", base + "playback/" + id + "/interrupt");
        refs.put("resume", base + "playback/" + id + "/resume");
        out.set("watched", backend.accounts.watched(user, id));
        out.putObject("markers").put("end", Math.max(0, duration - 30)).put("fullyWatched", fullyWatched(duration));
        ObjectNode beacon = out.putObject("events").putObject("content.playback.progress");
        // The app resolves the event's top-level strings only, so the position travels in the url.
        beacon.put("url", base + "playback/" + id + "/progress?position={{player.position}}");
        beacon.put("method", "POST");
        beacon.putObject("body").put("itemId", id);
        return out;
    }

    static int fullyWatched(int duration) {
        return duration * 95 / 100;
    }

    // ---- pages ---------------------------------------------------------------------------------

    /**
     * GET page/{id}: {"pageComponent": pages[id], "templates": the templates it uses}. Templates are
     * referenced by id (see StubBackend's header for the format); only those reachable from the page
     * are sent.
     */
    ObjectNode page(String id) {
        JsonNode pages = backend.data("pages");
        JsonNode component = pages.path("pages").get(id);
        if (component == null) throw Http.notFound("Page '" + id + "'");
        JsonNode all = pages.path("templates");
        Map<String, Set<String>> used = new LinkedHashMap<>();
        for (String kind : List.of("pageTemplates", "containerTemplates", "itemTemplates")) used.put(kind, new HashSet<>());
        collectRefs(component, used);
        // Templates can name other templates (a container template's grid names item templates).
        boolean grew = true;
        while (grew) {
            int before = used.values().stream().mapToInt(Set::size).sum();
            for (String kind : used.keySet()) {
                for (String ref : List.copyOf(used.get(kind))) {
                    JsonNode t = all.path(kind).get(ref);
                    if (t == null) throw new IllegalStateException("page " + id + ": no " + kind + " '" + ref + "'");
                    collectRefs(t, used);
                }
            }
            grew = used.values().stream().mapToInt(Set::size).sum() > before;
        }
        ObjectNode out = StubBackend.JSON.createObjectNode();
        out.set("pageComponent", component.deepCopy());
        ObjectNode templates = out.putObject("templates");
        used.forEach((kind, ids) -> {
            ObjectNode section = templates.putObject(kind);
            all.path(kind).fields().forEachRemaining(e -> {
                if (ids.contains(e.getKey())) section.set(e.getKey(), e.getValue().deepCopy());
            });
        });
        return out;
    }

    private static void collectRefs(JsonNode node, Map<String, Set<String>> used) {
        if (node.isObject()) {
            for (Iterator<Map.Entry<String, JsonNode>> it = node.fields(); it.hasNext(); ) {
                Map.Entry<String, JsonNode> e = it.next();
                JsonNode v = e.getValue();
                switch (e.getKey()) {
                    case "containerTemplate", "emptyFeedTemplate" -> { if (v.isTextual()) used.get("containerTemplates").add(v.asText()); }
                    case "itemTemplate" -> { if (v.isTextual()) used.get("itemTemplates").add(v.asText()); }
                    case "pageTemplates" -> v.path("template").forEach(t -> { if (t.isTextual()) used.get("pageTemplates").add(t.asText()); });
                    default -> { }
                }
                collectRefs(v, used);
            }
        } else if (node.isArray()) {
            node.forEach(c -> collectRefs(c, used));
        }
    }
}
