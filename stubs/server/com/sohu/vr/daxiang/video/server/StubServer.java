/*
 * get() makes the single instance. reset(), run when it starts and by tests, reads seed.json with
 * {server} replaced by url() into a fresh State, then applies the server.* system properties to
 * the online config. Each request goes through the synchronized dispatch, which decodes the path,
 * merges query and form parameters and routes on the path. Answers are drawn from State's content
 * map of "type:id" refs and from the per-user maps that likes, collections and message counts
 * fill. Lists come a page of PERPAGE at a time from offset, and files support byte ranges at a
 * throttled rate.
 */
package com.sohu.vr.daxiang.video.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/**
 * The stand-in for the app's content and user backend, which can't be had: an okhttp
 * MockWebServer on 127.0.0.1 (a free port, one per JVM) that answers the app's calls from the seed
 * data in stubs/server/seed.json and from its own in-memory state, and serves placeholder images
 * under /img/NAME.png, a placeholder media file under /media/ and patch files under /patch/NAME.
 * Answers carry the app's envelope
 * {"result_code":"0","result_msg":"","isEncrypt":0,"data":...}; a failure carries its own code.
 */
public class StubServer {

    /** Read relative to the project root, Maven's working directory. */
    private static final String SEED_FILE = "stubs/server/seed.json";

    /** Served as any /apk/NAME.apk; made by build/aar.sh. */
    private static final String APK_FILE = "target/resources.ap_";

    private static final int PERPAGE = 10;

    /** The size of the placeholder media file that stands for every seed video: 512 KB. */
    private static final int MEDIA_SIZE = 512 * 1024;

    /** Kept so that the level set below stays in force: one line per request otherwise. */
    private static final Logger MOCK_LOGGER = Logger.getLogger(MockWebServer.class.getName());

    private static StubServer instance;

    private final MockWebServer server = new MockWebServer();

    private State state;

    /**
     * Users, their tokens and per-user maps, rebuilt from the seed by reset().
     */
    static class State {
        final JsonObject seed;
        /** "type:id" (0 video, 1 web page, 2 set, 3 tag, 4 series) to the content object */
        final Map<String, JsonObject> content = new HashMap<>();
        /** phone to {phone, password, token, usrInfo} */
        final Map<String, JsonObject> users = new LinkedHashMap<>();
        /** token to phone */
        final Map<String, String> tokens = new HashMap<>();
        /** phone to the last verification code sent to it */
        final Map<String, String> codes = new HashMap<>();
        /** Seeded, so that the same steps get the same codes again in the next run. */
        final Random random = new Random(1001);
        /** usrId + "/" + name to that user's map (collections, history, likes...) */
        final Map<String, Map<String, JsonObject>> userMaps = new HashMap<>();
        /** /report/video: {objectId, reason, contact, usrId}, in the order they came */
        final List<JsonObject> reports = new ArrayList<>();
        /** the event log rows uploaded, in order, and the newest timestamp uploaded */
        final List<JsonObject> events = new ArrayList<>();
        long eventTimestamp;

        State(JsonObject seed) {
            this.seed = seed;
            for (JsonElement e : seed.getAsJsonArray("users")) {
                JsonObject user = e.getAsJsonObject();
                users.put(str(user, "phone"), user);
                if (user.has("token")) {
                    tokens.put(str(user, "token"), str(user, "phone"));
                }
            }
            JsonObject owner = seed.getAsJsonArray("users").get(0).getAsJsonObject().getAsJsonObject("usrInfo");
            for (JsonElement e : seed.getAsJsonArray("videos")) {
                JsonObject video = e.getAsJsonObject();
                if (!video.has("user")) {
                    video.add("user", owner);
                }
                content.put("0:" + str(video.getAsJsonObject("video"), "id"), video);
            }
            for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("webPages").entrySet()) {
                content.put("1:" + e.getKey(), e.getValue().getAsJsonObject());
            }
            for (JsonElement e : seed.getAsJsonArray("tags")) {
                content.put("3:" + str(e.getAsJsonObject(), "name"), e.getAsJsonObject());
            }
            for (String kind : new String[]{"sets", "series"}) {
                for (JsonElement e : seed.getAsJsonArray(kind)) {
                    JsonObject set = e.getAsJsonObject();
                    JsonArray videoList = new JsonArray();
                    for (String id : str(set, "videoIds").split(",")) {
                        videoList.add(content.get("0:" + id));
                    }
                    set.add("videoList", videoList);
                    content.put(set.get("type").getAsInt() + ":" + str(set, "id"), set);
                }
            }
        }

        /** The user entry ({phone, password, token, usrInfo}) for a token, or null. */
        JsonObject userByToken(String token) {
            String phone = token == null ? null : tokens.get(token);
            return phone == null ? null : users.get(phone);
        }

        Map<String, JsonObject> userMap(String usrId, String name) {
            return userMaps.computeIfAbsent(usrId + "/" + name, k -> new LinkedHashMap<>());
        }
    }

    public static synchronized StubServer get() {
        if (instance == null) {
            try {
                instance = new StubServer();
            } catch (IOException e) {
                throw new IllegalStateException("stand-in server did not start", e);
            }
        }
        return instance;
    }

    private StubServer() throws IOException {
        MOCK_LOGGER.setLevel(Level.WARNING);
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return StubServer.this.dispatch(request);
            }
        });
        // Port 0 lets the system pick a free port; url() reads it back, and reset() needs it to
        // fill {server} in the seed.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        reset();
    }

    /** "http://127.0.0.1:PORT", no trailing slash */
    public String url() {
        return "http://127.0.0.1:" + server.getPort();
    }

    /** Each seed video's media url with its duration in ms, for the MediaPlayer of the Robolectric run. */
    public synchronized Map<String, Integer> media() {
        Map<String, Integer> media = new LinkedHashMap<>();
        for (JsonElement e : state.seed.getAsJsonArray("videos")) {
            JsonObject video = e.getAsJsonObject().getAsJsonObject("video");
            media.put(str(video, "videoUrl"), video.get("videoDuration").getAsInt());
        }
        return media;
    }

    /**
     * Back to the seed data: users, tokens and per-user maps as at the start. The start's settings
     * -Dserver.bookMark=TAB (the online config's bookMark) and -Dserver.patch=true (its patch: the
     * seed's patch) change the online config, as -Dserver.newVersion=true does.
     */
    public synchronized void reset() {
        try {
            String text = new String(Files.readAllBytes(Paths.get(SEED_FILE)), StandardCharsets.UTF_8);
            state = new State(new JsonParser().parse(text.replace("{server}", url())).getAsJsonObject());
        } catch (IOException e) {
            throw new IllegalStateException("can't read " + SEED_FILE, e);
        }
        if (Boolean.getBoolean("server.newVersion")) {
            offerNewVersion();
        }
        if (System.getProperty("server.bookMark") != null) {
            setOnlineConfig("bookMark", new JsonPrimitive(System.getProperty("server.bookMark")));
        }
        if (Boolean.getBoolean("server.patch")) {
            setOnlineConfig("patch", state.seed.get("patch"));
        }
    }

    /**
     * The online config's update.android becomes the seed's newVersion, newer than the app (the
     * seed offers the app's own version), with a new timestamp. The start does this with
     * -Dserver.newVersion=true.
     */
    public synchronized void offerNewVersion() {
        JsonObject config = state.seed.getAsJsonObject("onlineConfig");
        config.getAsJsonObject("update").add("android", state.seed.get("newVersion"));
        config.addProperty("timestamp", config.get("timestamp").getAsLong() + 1);
    }

    /** The reports sent to /report/video, oldest first. */
    public synchronized List<JsonObject> reports() {
        return new ArrayList<>(state.reports);
    }

    /**
     * Sets one key of the online config and moves its timestamp on, as a changed config has a
     * newer timestamp.
     */
    public synchronized void setOnlineConfig(String key, JsonElement value) {
        JsonObject config = state.seed.getAsJsonObject("onlineConfig");
        config.add(key, value);
        config.addProperty("timestamp", Math.max(System.currentTimeMillis(), config.get("timestamp").getAsLong() + 1));
    }

    /** The event log rows uploaded since the last reset, oldest first. */
    public synchronized List<JsonObject> events() {
        return new ArrayList<>(state.events);
    }

    private synchronized MockResponse dispatch(RecordedRequest request) {
        String path = request.getPath();
        int q = path.indexOf('?');
        // Retrofit's @GET("{url}") encodes '/', so "/history/load" arrives as "/%2Fhistory%2Fload".
        path = decode(q < 0 ? path : path.substring(0, q)).replaceFirst("^/+", "/");
        Map<String, String> p = params(request);
        JsonObject seed = state.seed;

        switch (path) {
            case "/sys/onlineConfig":
                return ok(onlineConfig(p));
            case "/sys/videoConfig":
                return ok(seed.get("videoConfig"));
            case "/event/latestTimestamp": {
                JsonObject data = new JsonObject();
                data.addProperty("timestamp", state.eventTimestamp);
                return ok(data);
            }
            case "/event/upload": {
                List<String> names = new ArrayList<>();
                for (JsonElement e : new JsonParser().parse(p.get("data")).getAsJsonArray()) {
                    state.events.add(e.getAsJsonObject());
                    names.add(str(e.getAsJsonObject(), "event"));
                }
                state.eventTimestamp = Long.parseLong(p.get("timestamp"));
                System.out.println("stand-in server: events uploaded: " + String.join(", ", names));
                return ok(new JsonObject());
            }
            case "/banner/list": {
                JsonArray bannerList = new JsonArray();
                for (JsonElement e : seed.getAsJsonArray("banners")) {
                    if (String.valueOf(e.getAsJsonObject().get("position").getAsInt()).equals(p.get("position"))) {
                        bannerList.add(e);
                    }
                }
                JsonObject data = new JsonObject();
                data.add("bannerList", bannerList);
                return ok(data);
            }
            case "/feed/homepage":
                return ok(page(refs(seed.getAsJsonArray("homepage")), p, "feedStream", this::homeFeed));
            case "/v2/category": {
                JsonObject data = new JsonObject();
                data.add("categoryList", seed.get("categoryList"));
                return ok(data);
            }
            case "/page/discovery":
                return discoveryPage(p);
            case "/video/search/hotKeywords": {
                JsonObject data = new JsonObject();
                data.add("hotKeywords", seed.get("hotKeywords"));
                return ok(data);
            }
            case "/video/search/suggestion": {
                JsonArray suggestion = new JsonArray();
                for (String ref : search(p.get("keyWords"), "")) {
                    suggestion.add(str(pageFeed(ref), "title"));
                }
                JsonObject data = new JsonObject();
                data.add("suggestion", suggestion);
                return ok(data);
            }
            case "/v3/video/search":
                return ok(page(search(p.get("keyWords"), p.get("filterUserId")), p, "videoList", this::pageFeed));
            case "/page/home":
                return ok(homeV2());
            case "/v2/video/recommendPage":
                return ok(recommendPage());
            case "/page/hotTag": {
                JsonArray hotTags = seed.getAsJsonObject("hotTags").getAsJsonArray(p.get("pageTitle"));
                if (hotTags == null) {
                    return fail(404, "404", "no such page: " + p.get("pageTitle"));
                }
                return ok(page(refs(hotTags), p, "hotTags", this::pageFeed));
            }
            case "/video/tag":
                return videoTag(p);
            case "/video/set":
                return videoSet(p);
            case "/u3d/homePage":
                return ok(page(refs(seed.getAsJsonArray("homepage")), p, "feedStream", this::homeFeed));
            case "/u3d/category": {
                JsonObject data = new JsonObject();
                data.add("categoryList", seed.get("categoryList"));
                return ok(data);
            }
            case "/u3d/category/video": {
                JsonObject page = seed.getAsJsonObject("pages").getAsJsonObject(String.valueOf(p.get("pageCategory")));
                if (page == null || !page.has("content")) {
                    return fail(404, "404", "no such category: " + p.get("pageCategory"));
                }
                return ok(page(refs(page.getAsJsonArray("content")), p, "feedStream", this::pageFeed));
            }
            case "/v2/video/set":
                return videoSet(p);
            case "/history/load":
                return historyLoad(p.get("content"));
            case "/usr/myInfo": {
                JsonObject user = state.userByToken(p.get("token"));
                if (user == null) {
                    return fail(401, "401", "not logged in");
                }
                return ok(user.get("usrInfo"));
            }
            case "/sys/verificationCode":
                return verificationCode(p);
            case "/usr/register":
                return register(p);
            case "/usr/login":
            case "/usr/verifyCodelogin":
                return login(path, p);
            case "/usr/infoUpdate":
                return infoUpdate(p);
            case "/usr/logout":
                state.tokens.remove(p.get("token"));
                return ok(new JsonObject());
            case "/usr/loadVideos": {
                // the app adds the signed-in user's usrId after the one asked for: the first counts
                JsonObject data = new JsonObject();
                data.add("videoList", publishedVideos(request.getRequestUrl().queryParameter("usrId")));
                return ok(data);
            }
            case "/usr/myVideos":
                return myVideos(p);
            case "/message/mine":
            case "/message/system":
                return ok(messages(path, p));
            case "/video/info":
                return videoInfo(p);
            case "/video/status": {
                // seed "videoStatus": the videos whose status is not 0 (1 source deleted, 2 live not started)
                JsonObject statuses = seed.getAsJsonObject("videoStatus");
                JsonObject data = new JsonObject();
                data.addProperty("status", statuses.has(p.get("videoId")) ? statuses.get(p.get("videoId")).getAsInt() : 0);
                return ok(data);
            }
            case "/v2/video/recommend":
                return recommend(p);
            case "/like/add":
            case "/like/cancelAdd":
                return userMark(p, "likes", path.equals("/like/add"));
            case "/collection/add":
            case "/collection/cancelAdd":
                return userMark(p, "collections", path.equals("/collection/add"));
            case "/collection/get":
                return collections(p);
            case "/report/video": {
                JsonObject report = new JsonObject();
                for (String key : new String[]{"objectId", "reason", "contact", "usrId"}) {
                    report.addProperty(key, p.get(key));
                }
                state.reports.add(report);
                System.out.println("stand-in server: report on " + p.get("objectId") + ": " + p.get("reason"));
                return ok(new JsonObject());
            }
            default:
                if (path.startsWith("/img/")) {
                    return image(path.substring("/img/".length()));
                }
                if (path.startsWith("/media/")) {
                    return placeholderMedia(request.getHeader("Range"));
                }
                if (path.startsWith("/web/")) {
                    return webPage(path.substring("/web/".length()).replace(".html", ""));
                }
                if (path.startsWith("/apk/")) {
                    return apk(request.getHeader("Range"));
                }
                if (path.startsWith("/patch/")) {
                    return new MockResponse().setHeader("Content-Type", "application/octet-stream")
                            .setBody("patch " + path.substring("/patch/".length()));
                }
                return fail(404, "404", "no such call: " + path);
        }
    }

    /**
     * The SMS service is a stand-in: a six-digit code is kept for the phone and printed here. With
     * phoneExist 1 (code login) the phone must be registered, with 0 (register) it must not be.
     */
    private MockResponse verificationCode(Map<String, String> p) {
        String phone = p.get("phone");
        if ("1".equals(p.get("phoneExist")) && !state.users.containsKey(phone)) {
            return fail(200, "1", "该手机号未注册");
        }
        if ("0".equals(p.get("phoneExist")) && state.users.containsKey(phone)) {
            return fail(200, "1", "该手机号已注册");
        }
        // Codes come from State's Random seeded with 1001, so the same sequence of requests after
        // a reset gets the same codes. Nothing leaves the process; verificationCode(phone) is how
        // a test reads the code.
        String code = String.format("%06d", state.random.nextInt(1000000));
        state.codes.put(phone, code);
        System.out.println("stand-in server: SMS to " + phone + ": verification code " + code);
        return ok(new JsonObject());
    }

    /** The code last sent to the phone, as the SMS would show it; null if none is pending. */
    public synchronized String verificationCode(String phone) {
        return state.codes.get(phone);
    }

    /** A code is used up by the call that matches it. */
    private boolean takeCode(Map<String, String> p) {
        String code = state.codes.get(p.get("phone"));
        if (code == null || !code.equals(p.get("verifyCode"))) {
            return false;
        }
        state.codes.remove(p.get("phone"));
        return true;
    }

    /** A new user with the next id, the password given and no name yet. */
    private MockResponse register(Map<String, String> p) {
        String phone = p.get("phone");
        if (state.users.containsKey(phone)) {
            return fail(200, "1", "该手机号已注册");
        }
        if (!takeCode(p)) {
            return fail(200, "1", "验证码错误");
        }
        String id = String.valueOf(1001 + state.users.size());
        JsonObject usrInfo = new JsonObject();
        usrInfo.addProperty("id", id);
        usrInfo.addProperty("name", "");
        usrInfo.addProperty("avatarUrl", "/img/avatar_" + id + ".png");
        usrInfo.addProperty("introduce", "");
        JsonObject user = new JsonObject();
        user.addProperty("phone", phone);
        user.addProperty("password", p.get("password"));
        user.add("usrInfo", usrInfo);
        state.users.put(phone, user);
        return ok(new JsonObject());
    }

    /** A user's seed videos that are published (status 3), as VideoInfo. */
    private JsonArray publishedVideos(String usrId) {
        JsonArray videos = new JsonArray();
        for (JsonElement e : state.seed.getAsJsonArray("videos")) {
            JsonObject video = e.getAsJsonObject();
            if (str(video.getAsJsonObject("user"), "id").equals(usrId)
                    && video.getAsJsonObject("video").get("status").getAsInt() == 3) {
                videos.add(video);
            }
        }
        return videos;
    }

    /**
     * The signed-in user's uploads: the seed's "unpublished" videos of the user (bare videos, under
     * review or not approved) and the published ones.
     */
    private MockResponse myVideos(Map<String, String> p) {
        JsonObject user = state.userByToken(p.get("token"));
        if (user == null) {
            return fail(401, "401", "not logged in");
        }
        String usrId = str(user.getAsJsonObject("usrInfo"), "id");
        JsonObject unpublished = state.seed.getAsJsonObject("unpublished");
        JsonObject data = new JsonObject();
        data.add("unpublished", unpublished.has(usrId) ? unpublished.get(usrId) : new JsonArray());
        data.add("published", publishedVideos(usrId));
        return ok(data);
    }

    /**
     * Password login (/usr/login) or code login: answers the user's token, valid until logout,
     * and usrInfo.
     */
    private MockResponse login(String path, Map<String, String> p) {
        JsonObject user = state.users.get(p.get("phone"));
        if (user == null) {
            return fail(200, "1", "该手机号未注册");
        }
        if (path.equals("/usr/login") ? !str(user, "password").equals(p.get("password")) : !takeCode(p)) {
            return fail(200, "1", path.equals("/usr/login") ? "密码错误" : "验证码错误");
        }
        // The token is built from the user id alone, so every login of a user gives the same
        // token; /usr/logout drops it from tokens until the next login.
        String token = "token-" + str(user.getAsJsonObject("usrInfo"), "id");
        user.addProperty("token", token);
        state.tokens.put(token, str(user, "phone"));
        JsonObject data = new JsonObject();
        data.addProperty("token", token);
        data.add("usrInfo", user.get("usrInfo"));
        return ok(data);
    }

    /** Changes the signed-in user's name, sex, introduce or password, those that are sent. */
    private MockResponse infoUpdate(Map<String, String> p) {
        JsonObject user = state.userByToken(p.get("token"));
        if (user == null) {
            return fail(401, "401", "not logged in");
        }
        JsonObject usrInfo = user.getAsJsonObject("usrInfo");
        for (String key : new String[]{"name", "introduce"}) {
            if (p.containsKey(key)) {
                usrInfo.addProperty(key, p.get(key));
            }
        }
        if (p.containsKey("sex")) {
            usrInfo.addProperty("sex", Integer.parseInt(p.get("sex")));
        }
        if (p.containsKey("password")) {
            user.addProperty("password", p.get("password"));
        }
        return ok(usrInfo);
    }

    /**
     * The seed's online config; its newMessageCount holds the signed-in user's messages that no
     * earlier answer to that user counted (none signed out), as the app adds them to its unread
     * counts.
     */
    private JsonObject onlineConfig(Map<String, String> p) {
        JsonObject config = new JsonObject();
        for (Map.Entry<String, JsonElement> e : state.seed.getAsJsonObject("onlineConfig").entrySet()) {
            config.add(e.getKey(), e.getValue());
        }
        JsonObject user = state.userByToken(p.get("token"));
        if (user != null) {
            String usrId = str(user.getAsJsonObject("usrInfo"), "id");
            // counted keeps, per user, how many messages of each kind earlier config answers
            // reported, so a second call with no new seed messages answers 0 for both.
            JsonObject counted = state.userMap(usrId, "messages").computeIfAbsent("counted", k -> new JsonObject());
            JsonObject count = new JsonObject();
            for (String kind : new String[]{"mine", "system"}) {
                int total = messageList(kind, usrId).size();
                count.addProperty(kind, total - (counted.has(kind) ? counted.get(kind).getAsInt() : 0));
                counted.addProperty(kind, total);
            }
            count.add("timestamp", config.get("timestamp"));
            config.add("newMessageCount", count);
        }
        return config;
    }

    /** A page of the system messages, or of the signed-in user's own, newest first. */
    private JsonObject messages(String path, Map<String, String> p) {
        JsonObject user = state.userByToken(p.get("token"));
        String usrId = user == null ? null : str(user.getAsJsonObject("usrInfo"), "id");
        JsonArray list = messageList(path.equals("/message/system") ? "system" : "mine", usrId);
        List<String> refs = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            refs.add(String.valueOf(i));
        }
        return page(refs, p, "messages", ref -> list.get(Integer.parseInt(ref)).getAsJsonObject());
    }

    /** The seed's messages: "system" for everyone, "mine" by user id (none signed out). */
    private JsonArray messageList(String kind, String usrId) {
        JsonObject messages = state.seed.getAsJsonObject("messages");
        if (kind.equals("system")) {
            return messages.getAsJsonArray("system");
        }
        JsonObject mine = messages.getAsJsonObject("mine");
        return usrId != null && mine.has(usrId) ? mine.getAsJsonArray(usrId) : new JsonArray();
    }

    /**
     * A recommend page (one with "classify") answers banner, classify and hotTag at once; a normal
     * page answers banner and a page of content, sorted by sortType (1: most liked first; 0 and 2
     * keep the seed's order, newest first).
     */
    private MockResponse discoveryPage(Map<String, String> p) {
        JsonObject page = state.seed.getAsJsonObject("pages").getAsJsonObject(p.get("pageTitle"));
        if (page == null) {
            return fail(404, "404", "no such page: " + p.get("pageTitle"));
        }
        JsonObject data;
        if (page.has("classify")) {
            data = new JsonObject();
            JsonArray classify = new JsonArray();
            for (JsonElement e : page.getAsJsonArray("classify")) {
                JsonObject one = e.getAsJsonObject();
                JsonObject out = new JsonObject();
                out.add("key", one.get("key"));
                out.add("topic", one.get("topic"));
                out.add("display", one.get("display"));
                out.add("contentList", promotionFeeds(one.getAsJsonArray("contentList")));
                classify.add(out);
            }
            data.add("classify", classify);
            data.add("hotTag", promotionFeeds(page.getAsJsonArray("hotTag")));
        } else {
            List<String> refs = refs(page.getAsJsonArray("content"));
            if ("1".equals(p.get("sortType"))) {
                refs.sort((a, b) -> likeCount(b) - likeCount(a));
            }
            data = page(refs, p, "content", this::pageFeed);
        }
        data.add("banner", page.has("banner") ? page.get("banner") : new JsonArray());
        return ok(data);
    }

    /**
     * Videos, then series, whose title holds the keyword (ignoring case), as refs; with a
     * filterUserId only that user's. An empty keyword finds nothing.
     */
    private List<String> search(String keyWords, String filterUserId) {
        List<String> refs = new ArrayList<>();
        if (keyWords == null || keyWords.isEmpty()) {
            return refs;
        }
        for (JsonElement e : state.seed.getAsJsonArray("videos")) {
            JsonObject video = e.getAsJsonObject().getAsJsonObject("video");
            if (matches(str(video, "videoTitle"), keyWords) && (filterUserId == null || filterUserId.isEmpty()
                    || filterUserId.equals(str(e.getAsJsonObject().getAsJsonObject("user"), "id")))) {
                refs.add("0:" + str(video, "id"));
            }
        }
        // Series carry no user of their own: they are the first user's, as pageFeed gives them.
        String owner = str(state.seed.getAsJsonArray("users").get(0).getAsJsonObject().getAsJsonObject("usrInfo"), "id");
        for (JsonElement e : state.seed.getAsJsonArray("series")) {
            if (matches(str(e.getAsJsonObject(), "title"), keyWords) && (filterUserId == null || filterUserId.isEmpty()
                    || filterUserId.equals(owner))) {
                refs.add("4:" + str(e.getAsJsonObject(), "id"));
            }
        }
        return refs;
    }

    private static boolean matches(String title, String keyWords) {
        return title != null && title.toLowerCase().contains(keyWords.toLowerCase());
    }

    /**
     * The recommend tab of another version: the homepage banners, an album, groups (a topic, an
     * album if any, feeds) and the feeds of the day.
     */
    private JsonObject homeV2() {
        JsonObject home = state.seed.getAsJsonObject("homeV2");
        JsonArray banner = new JsonArray();
        for (JsonElement e : state.seed.getAsJsonArray("banners")) {
            if (e.getAsJsonObject().get("position").getAsInt() == 1) {
                banner.add(e);
            }
        }
        JsonArray classify = new JsonArray();
        for (JsonElement e : home.getAsJsonArray("classify")) {
            JsonObject one = e.getAsJsonObject();
            JsonObject out = new JsonObject();
            out.add("topic", one.get("topic"));
            if (one.has("album")) {
                out.add("album", pageFeed(str(one, "album")));
            }
            out.add("contentList", feeds(one.getAsJsonArray("contentList")));
            classify.add(out);
        }
        JsonObject data = new JsonObject();
        data.add("banner", banner);
        data.add("album", pageFeed(str(home, "album")));
        data.add("classify", classify);
        data.add("feed", feeds(home.getAsJsonArray("feed")));
        return data;
    }

    /**
     * The sort tab of another version: categories, hot tags (how many to preview and the tags) and
     * groups of feeds.
     */
    private JsonObject recommendPage() {
        JsonObject page = state.seed.getAsJsonObject("recommendPage");
        JsonObject hotTags = new JsonObject();
        hotTags.add("tagPreviewNum", page.getAsJsonObject("hotTags").get("tagPreviewNum"));
        JsonArray tags = new JsonArray();
        for (String ref : refs(page.getAsJsonObject("hotTags").getAsJsonArray("tags"))) {
            tags.add(state.content.get(ref));
        }
        hotTags.add("tags", tags);
        JsonArray contentItems = new JsonArray();
        for (JsonElement e : page.getAsJsonArray("contentItems")) {
            JsonObject one = e.getAsJsonObject();
            JsonObject out = new JsonObject();
            out.add("name", one.get("name"));
            out.add("topic", one.get("topic"));
            out.add("iconUrl", one.get("iconUrl"));
            out.add("contentList", feeds(one.getAsJsonArray("contentList")));
            contentItems.add(out);
        }
        JsonObject data = new JsonObject();
        data.add("category", page.get("category"));
        data.add("hotTags", hotTags);
        data.add("contentItems", contentItems);
        return data;
    }

    private JsonArray feeds(JsonArray refs) {
        JsonArray feeds = new JsonArray();
        for (String ref : refs(refs)) {
            feeds.add(pageFeed(ref));
        }
        return feeds;
    }

    /**
     * A page of the tag's videos, as Feed beans under feedStream and, for the hot tag's reader,
     * the same under videoList.
     */
    private MockResponse videoTag(Map<String, String> p) {
        JsonArray tagContent = state.seed.getAsJsonObject("tagContent").getAsJsonArray(p.get("tagName"));
        if (tagContent == null) {
            return fail(404, "404", "no such tag: " + p.get("tagName"));
        }
        JsonObject data = page(refs(tagContent), p, "feedStream", this::pageFeed);
        data.add("videoList", data.get("feedStream"));
        return ok(data);
    }

    /** The seed web page w1, w2...: a small HTML page with its title. */
    private MockResponse webPage(String id) {
        JsonObject page = state.content.get("1:" + id);
        if (page == null) {
            return new MockResponse().setResponseCode(404);
        }
        String title = str(page, "title");
        return new MockResponse().setHeader("Content-Type", "text/html; charset=utf-8")
                .setBody("<html><head><title>" + title + "</title></head><body><h1>" + title + "</h1></body></html>");
    }

    /**
     * The history entries (WatchHistoryInfo) for the [{type, contentId}] it is sent, in that
     * order: a video (0) as video, a series (4) as videoSet, whose videoSet carries its episode
     * ids as videoId; ids it doesn't know are left out.
     */
    private MockResponse historyLoad(String content) {
        JsonArray feedStream = new JsonArray();
        for (JsonElement e : new JsonParser().parse(content == null ? "[]" : content).getAsJsonArray()) {
            int type = e.getAsJsonObject().get("type").getAsInt();
            String id = str(e.getAsJsonObject(), "contentId");
            JsonObject c = state.content.get(type + ":" + id);
            if (c == null) {
                continue;
            }
            JsonObject entry = new JsonObject();
            entry.addProperty("type", type);
            if (type == 0) {
                entry.add("video", c);
            } else {
                JsonObject set = new JsonParser().parse(c.toString()).getAsJsonObject();
                set.addProperty("videoId", str(c, "videoIds"));
                JsonObject videoSet = new JsonObject();
                videoSet.add("videoSet", set);
                videoSet.add("videoList", c.get("videoList"));
                entry.add("videoSet", videoSet);
            }
            feedStream.add(entry);
        }
        JsonObject data = new JsonObject();
        data.add("feedStream", feedStream);
        return ok(data);
    }

    /**
     * A VideoInfo for the player: the seed video with the definitions of "resolution" (each
     * playing the video's url), the like count with the users' likes, and the caller's isLiked and
     * isCollected.
     */
    private MockResponse videoInfo(Map<String, String> p) {
        String ref = "0:" + p.get("videoId");
        JsonObject video = state.content.get(ref);
        if (video == null) {
            return fail(404, "404", "no such video: " + p.get("videoId"));
        }
        JsonObject info = new JsonParser().parse(video.toString()).getAsJsonObject();
        JsonArray resolution = new JsonArray();
        for (JsonElement e : state.seed.getAsJsonArray("resolution")) {
            JsonObject definition = new JsonParser().parse(e.toString()).getAsJsonObject();
            // Every definition gets the video's own url, so choosing another definition plays the
            // same media.
            definition.addProperty("playUrl", str(info.getAsJsonObject("video"), "videoUrl"));
            resolution.add(definition);
        }
        info.add("resolution", resolution);
        int likes = 0;
        for (Map.Entry<String, Map<String, JsonObject>> e : state.userMaps.entrySet()) {
            if (e.getKey().endsWith("/likes") && e.getValue().containsKey(ref)) {
                likes++;
            }
        }
        // The count is the seed's likeCount plus one per user whose likes hold the ref: a seed 45
        // and one such user answer 46.
        info.getAsJsonObject("video").addProperty("likeCount", likeCount(ref) + likes);
        info.addProperty("isLiked", userMarked(p, "likes", ref) ? 1 : 0);
        info.addProperty("isCollected", userMarked(p, "collections", ref) ? 1 : 0);
        return ok(info);
    }

    /** A VideoSetInfo: the set or series, its videos and the caller's isCollected. */
    private MockResponse videoSet(Map<String, String> p) {
        String id = p.get("setId");
        JsonObject set = state.content.containsKey("2:" + id) ? state.content.get("2:" + id) : state.content.get("4:" + id);
        if (set == null) {
            return fail(404, "404", "no such set: " + id);
        }
        JsonObject data = new JsonObject();
        data.add("videoSet", set);
        data.add("videoList", set.get("videoList"));
        data.addProperty("isCollected", userMarked(p, "collections", "4:" + id) ? 1 : 0);
        return ok(data);
    }

    /**
     * Recommendations for a video or series: the home feed's videos and series but the content
     * itself, at most six; under "content" when a type is asked for, else under "videoList".
     */
    private MockResponse recommend(Map<String, String> p) {
        JsonArray feeds = new JsonArray();
        for (String ref : refs(state.seed.getAsJsonArray("homepage"))) {
            if ((ref.startsWith("0:") || ref.startsWith("4:")) && !ref.endsWith(":" + p.get("id")) && feeds.size() < 6) {
                feeds.add(pageFeed(ref));
            }
        }
        JsonObject data = new JsonObject();
        data.add(p.containsKey("type") ? "content" : "videoList", feeds);
        return ok(data);
    }

    /**
     * Adds or removes the signed-in user's likes or collections, kept as "type:contentId"; the
     * ids and types of a removal may be comma lists.
     */
    private MockResponse userMark(Map<String, String> p, String name, boolean add) {
        JsonObject user = state.userByToken(p.get("token"));
        if (user == null) {
            return fail(401, "401", "not logged in");
        }
        Map<String, JsonObject> marks = state.userMap(str(user.getAsJsonObject("usrInfo"), "id"), name);
        String[] ids = p.get("contentId").split(",");
        String[] types = p.get("type").split(",");
        for (int i = 0; i < ids.length; i++) {
            String key = types[i] + ":" + ids[i];
            if (add) {
                JsonObject mark = new JsonObject();
                mark.addProperty("type", Integer.parseInt(types[i]));
                mark.addProperty("contentId", ids[i]);
                mark.addProperty("timestamp", System.currentTimeMillis());
                marks.put(key, mark);
            } else {
                marks.remove(key);
            }
        }
        return ok(new JsonObject());
    }

    /**
     * The signed-in user's collections of the asked type, the newest first, a page at a time:
     * {type, content} with the video (VideoInfo) or the series (VideoSet) as content.
     */
    private MockResponse collections(Map<String, String> p) {
        JsonObject user = state.userByToken(p.get("token"));
        if (user == null) {
            return fail(401, "401", "not logged in");
        }
        List<String> refs = new ArrayList<>();
        for (String key : state.userMap(str(user.getAsJsonObject("usrInfo"), "id"), "collections").keySet()) {
            if (key.startsWith(p.get("type") + ":") && state.content.containsKey(key)) {
                refs.add(0, key);
            }
        }
        return ok(page(refs, p, "collections", ref -> {
            JsonObject collection = new JsonObject();
            collection.addProperty("type", Integer.parseInt(ref.split(":")[0]));
            collection.add("content", state.content.get(ref));
            return collection;
        }));
    }

    private boolean userMarked(Map<String, String> p, String name, String key) {
        JsonObject user = state.userByToken(p.get("token"));
        return user != null && state.userMap(str(user.getAsJsonObject("usrInfo"), "id"), name).containsKey(key);
    }

    /** A feed of /feed/homepage: filterId, timestamp, type and the bean itself as content. */
    private JsonObject homeFeed(String ref) {
        JsonObject feed = new JsonObject();
        feed.addProperty("filterId", ref.replace(':', '_'));
        feed.addProperty("timestamp", timestamp(ref));
        feed.addProperty("type", Integer.parseInt(ref.split(":")[0]));
        feed.add("content", state.content.get(ref));
        return feed;
    }

    /**
     * A Feed bean as Gson reads it: video (VideoInfo) for type 0, videoSet (VideoSetV2) for 2 and
     * 4, content (the landing page) and webPage for 1; a tag (3) has its name as contentId.
     */
    private JsonObject pageFeed(String ref) {
        int type = Integer.parseInt(ref.split(":")[0]);
        String id = ref.split(":")[1];
        JsonObject c = state.content.get(ref);
        JsonObject feed = new JsonObject();
        feed.addProperty("filterId", ref.replace(':', '_'));
        feed.addProperty("timestamp", timestamp(ref));
        feed.addProperty("type", type);
        feed.addProperty("contentId", id);
        String title;
        String thumb;
        String format = null;
        switch (type) {
            case 0: {
                JsonObject video = c.getAsJsonObject("video");
                title = str(video, "videoTitle");
                thumb = str(video, "videoThumbnailUrl");
                format = str(video, "vRFormat");
                feed.add("video", c);
                break;
            }
            case 1:
                title = str(c, "title");
                thumb = str(c, "thumbnailUrl");
                feed.addProperty("content", str(c, "landingPage"));
                feed.add("webPage", c);
                break;
            case 3:
                title = str(c, "title");
                thumb = str(c, "posterUrl");
                break;
            default: {
                title = str(c, "title");
                thumb = str(c, "thumbnailUrl");
                format = str(c, "vRFormat");
                JsonObject videoSet = new JsonObject();
                videoSet.addProperty("filterId", ref.replace(':', '_'));
                videoSet.add("videoSet", c);
                videoSet.add("user", state.seed.getAsJsonArray("users").get(0).getAsJsonObject().get("usrInfo"));
                feed.add("videoSet", videoSet);
            }
        }
        feed.addProperty("title", title);
        if (format != null) {
            feed.addProperty("format", format);
        }
        feed.addProperty("showTitle", title);
        feed.addProperty("showThumb", thumb);
        feed.addProperty("showThumbVertical", thumb);
        return feed;
    }

    /** PromotionFeeds: a Feed plus describe, a time window that is always open, thumb and order. */
    private JsonArray promotionFeeds(JsonArray refs) {
        JsonArray feeds = new JsonArray();
        List<String> list = refs(refs);
        for (int i = 0; i < list.size(); i++) {
            JsonObject feed = pageFeed(list.get(i));
            JsonObject c = state.content.get(list.get(i));
            feed.addProperty("describe", c.has("video") ? str(c.getAsJsonObject("video"), "shortDescribe")
                    : c.has("describe") ? str(c, "describe") : str(feed, "title"));
            feed.addProperty("timeStart", 0L);
            feed.addProperty("timeStop", 4102444800000L);
            feed.add("thumb", feed.get("showThumb"));
            feed.addProperty("possition", i);
            feed.addProperty("order", i);
            feeds.add(feed);
        }
        return feeds;
    }

    /**
     * One page of a list: from the "offset" parameter, PERPAGE items under key, with the next
     * offset (a string) and perpage; a page shorter than perpage is the last.
     */
    private JsonObject page(List<String> refs, Map<String, String> p, String key, Function<String, JsonObject> item) {
        // With 23 refs and offset 20, items 20 to 22 are answered with offset "23"; three is fewer
        // than PERPAGE, so that page is the last.
        int offset = p.containsKey("offset") ? Integer.parseInt(p.get("offset")) : 0;
        JsonArray items = new JsonArray();
        for (int i = offset; i < refs.size() && i < offset + PERPAGE; i++) {
            items.add(item.apply(refs.get(i)));
        }
        JsonObject data = new JsonObject();
        data.add(key, items);
        data.addProperty("offset", String.valueOf(offset + items.size()));
        data.addProperty("perpage", PERPAGE);
        return data;
    }

    /** A video's upload time; a set, series, tag or web page has its own timestamp in the seed. */
    private long timestamp(String ref) {
        JsonObject c = state.content.get(ref);
        return c.has("video") ? c.getAsJsonObject("video").get("videoUploadTime").getAsLong()
                : c.has("timestamp") ? c.get("timestamp").getAsLong() : 0L;
    }

    private int likeCount(String ref) {
        JsonObject c = state.content.get(ref);
        return c.has("video") ? c.getAsJsonObject("video").get("likeCount").getAsInt() : 0;
    }

    private static List<String> refs(JsonArray array) {
        List<String> refs = new ArrayList<>();
        for (JsonElement e : array) {
            refs.add(e.getAsString());
        }
        return refs;
    }

    static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    /** Query parameters, and the form fields of a POST. */
    private static Map<String, String> params(RecordedRequest request) {
        Map<String, String> params = new HashMap<>();
        String path = request.getPath();
        int q = path.indexOf('?');
        if (q >= 0) {
            parseForm(path.substring(q + 1), params);
        }
        String type = request.getHeader("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(request.getBody().clone().readUtf8(), params);
        }
        return params;
    }

    private static void parseForm(String form, Map<String, String> params) {
        for (String pair : form.split("&")) {
            if (!pair.isEmpty()) {
                int eq = pair.indexOf('=');
                params.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
            }
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }
    }
    /**
     * The placeholder that stands for every seed video: an MP4 file type box and a free box that
     * pads it to MEDIA_SIZE (the Robolectric run tells its MediaPlayer what the media holds).
     */
    private static MockResponse placeholderMedia(String range) {
        Buffer body = new Buffer().writeInt(24).writeUtf8("ftypisom").writeInt(512).writeUtf8("isommp41")
                .writeInt(MEDIA_SIZE - 24).writeUtf8("free").write(new byte[MEDIA_SIZE - 32]);
        return ranged(body.readByteArray(), "video/mp4", range);
    }

    /**
     * A file sent at 80 KB/s, so a download takes some seconds; a Range request ("bytes=FROM-" or
     * "bytes=FROM-TO") gets that part (206), so a download learns the size from its first byte
     * and a paused one goes on where it stopped.
     */
    private static MockResponse ranged(byte[] bytes, String contentType, String range) {
        MockResponse response = new MockResponse().setHeader("Content-Type", contentType)
                .setHeader("Accept-Ranges", "bytes").throttleBody(8 * 1024, 100, TimeUnit.MILLISECONDS);
        if (range == null || !range.startsWith("bytes=")) {
            return response.setBody(new Buffer().write(bytes));
        }
        String[] ends = range.substring("bytes=".length()).split("-", -1);
        int from = Integer.parseInt(ends[0]);
        // For "bytes=100-" on the 524288-byte media, from is 100 and to is 524287, answered as 206
        // with Content-Range bytes 100-524287/524288; an end past the file is cut to its last
        // byte.
        int to = ends[1].isEmpty() ? bytes.length - 1 : (int) Math.min(Long.parseLong(ends[1]), bytes.length - 1);
        return response.setResponseCode(206).setHeader("Content-Range", "bytes " + from + "-" + to + "/" + bytes.length)
                .setBody(new Buffer().write(bytes, from, to - from + 1));
    }


    static MockResponse ok(JsonElement data) {
        return envelope(200, "0", "", data);
    }

    static MockResponse fail(int httpCode, String resultCode, String message) {
        return envelope(httpCode, resultCode, message, new JsonObject());
    }

    private static MockResponse envelope(int httpCode, String resultCode, String message, JsonElement data) {
        JsonObject body = new JsonObject();
        body.addProperty("result_code", resultCode);
        body.addProperty("result_msg", message);
        body.addProperty("isEncrypt", 0);
        body.add("data", data);
        return new MockResponse().setResponseCode(httpCode)
                .setHeader("Content-Type", "application/json; charset=utf-8")
                .setBody(body.toString());
    }

    /**
     * The new version's package: the app's own resource package that the build makes (an APK
     * without code), which the package manager can read; sent as the media file is.
     */
    private static MockResponse apk(String range) {
        try {
            return ranged(Files.readAllBytes(Paths.get(APK_FILE)), "application/vnd.android.package-archive", range);
        } catch (IOException e) {
            return fail(404, "404", "no " + APK_FILE);
        }
    }

    /** A 64x64 PNG of one colour, taken from the name, so that each picture looks its own. */
    private static MockResponse image(String name) {
        // The colour is the low 24 bits of the name's hash, so the same name always gives the same
        // picture.
        int rgb = name.hashCode() & 0xffffff;
        int size = 64;
        try {
            ByteArrayOutputStream rows = new ByteArrayOutputStream();
            try (DeflaterOutputStream deflater = new DeflaterOutputStream(rows)) {
                for (int y = 0; y < size; y++) {
                    // Each PNG row begins with filter byte 0, then 64 RGB triples; write keeps
                    // only the low byte of each shifted value.
                    deflater.write(0);
                    for (int x = 0; x < size; x++) {
                        deflater.write(rgb >> 16);
                        deflater.write(rgb >> 8);
                        deflater.write(rgb);
                    }
                }
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(png);
            out.write(new byte[]{(byte) 137, 'P', 'N', 'G', '\r', '\n', 26, '\n'});
            ByteArrayOutputStream header = new ByteArrayOutputStream();
            DataOutputStream h = new DataOutputStream(header);
            h.writeInt(size);
            h.writeInt(size);
            h.write(new byte[]{8, 2, 0, 0, 0}); // 8 bits, RGB, deflate, no filter, no interlace
            chunk(out, "IHDR", header.toByteArray());
            chunk(out, "IDAT", rows.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return new MockResponse().setHeader("Content-Type", "image/png").setBody(new Buffer().write(png.toByteArray()));
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    private static void chunk(DataOutputStream out, String type, byte[] data) throws IOException {
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        out.writeInt(data.length);
        out.write(typeBytes);
        out.write(data);
        out.writeInt((int) crc.getValue());
    }
}
