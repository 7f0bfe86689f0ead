// Stand-in for the app's REST backend (com.xy.txsy.api.Api) and its OSS bucket, in memory on 127.0.0.1; used by the tests and the start class.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.imsdk.v2.V2TIMManager;
import java.io.*;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.*;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartReader;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/**
 * An in-memory HTTP backend on a MockWebServer: routes are matched by verb and path segments, and
 * each handler reads and changes members, media, moments and orders stored as Gson objects. A
 * member record holds its relation maps (likes, looks, blacklist, unlocked, chats) keyed by the
 * other member's id with a millisecond time as value. All of that state is touched only under this
 * instance's lock, which handle and every public method that reads or changes it take. Members are
 * never removed; a log-off only sets a cancelled flag, which the member helpers filter on.
 */
public final class BackendStub {
    /**
     * Millisecond spans, used both for the seed's relative times and for windows such as "online
     * within 10 minutes" or "new within 7 days".
     */
    private static final long MINUTE = 60_000L, HOUR = 60 * MINUTE, DAY = 24 * HOUR;
    /**
     * Gender codes; 0 means not yet chosen, which is what newMember gives and which keeps a member
     * out of others().
     */
    private static final int MAN = 1, WOMAN = 2;
    /**
     * chatRecord answers these ids before looking them up, so they need no record in members.
     */
    private static final Set<String> SERVICE_IDS = Set.of("txService001", "txAssistant001", "txSystem001");   // the IM's service accounts

    /**
     * MockWebServer logs every request through java.util.logging at INFO; raising this logger to
     * WARNING keeps test output quiet.
     */
    private static final Logger SERVER_LOG = Logger.getLogger(MockWebServer.class.getName());
    static { SERVER_LOG.setLevel(Level.WARNING); }

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final MockWebServer server = new MockWebServer();
    /**
     * One source for SMS codes, tokens, media ids and all other hex values.
     */
    private final SecureRandom random = new SecureRandom();
    /**
     * The zone fixes birthdays, the daily counters' reset and the timestamps in order ids and
     * cash-out records.
     */
    private final ZoneId zone = ZoneId.systemDefault();
    private final JsonObject seed;
    /**
     * Numeric caps read by handlers: lookPerDay, freeChatPerDay, vipWechatPerDay and cashOutMin
     * (in the smallest currency unit).
     */
    private final JsonObject limits;
    private final String bucket;
    /**
     * Set by start once the port is known; it ends in "/" and prefixes every media, banner and
     * invite URL, so it must be set before load runs.
     */
    private String base;

    /**
     * Keyed by memberId in insertion order, so byPhone and withdrawCancel return the earliest
     * matching member.
     */
    private final Map<String, JsonObject> members = new LinkedHashMap<>();
    private final Map<String, String> tokens = new HashMap<>();           // token -> memberId (old tokens stay: "logged in elsewhere")
    /**
     * The third slot is "" until login consumes the code and sets it to "used", so a code works
     * once; a new sendCode replaces the entry and resets it.
     */
    private final Map<String, String[]> smsCodes = new HashMap<>();       // phone -> {code, expiry millis, used}
    private final Map<String, JsonObject> media = new HashMap<>();        // mediaLibraryId -> media
    /**
     * Keys are relative to the bucket, e.g. "images/20001/x.jpg"; seed pictures, banners, uploads
     * and face-auth photos all land here and are served back by handle.
     */
    private final Map<String, byte[]> objects = new HashMap<>();          // OSS object key -> bytes
    /**
     * Security tokens from stsConfig; nothing expires them, putObject only checks membership.
     */
    private final Set<String> stsTokens = new HashSet<>();
    /**
     * Kept newest first: load sorts it and publishMoment inserts at the front; deleted moments
     * stay with deleted=true.
     */
    private final List<JsonObject> moments = new ArrayList<>();
    /**
     * Insertion order makes orders(memberId) list the oldest order first.
     */
    private final Map<String, JsonObject> orders = new LinkedHashMap<>();
    private final List<JsonObject> reports = new ArrayList<>();
    /**
     * Filled once by routes(); handle tries them in this order and takes the first match.
     */
    private final List<Route> routes = new ArrayList<>();
    /**
     * These two are concurrent because the dispatcher updates and reads them before it enters the
     * synchronized handle.
     */
    private final Map<String, Integer> arrivals = new ConcurrentHashMap<>();
    private final Map<String, CountDownLatch> holds = new ConcurrentHashMap<>();
    /**
     * seq numbers media, album items and moments ("D" + seq) from one counter, so no two of them
     * share a number; new registrations take ids from 20001 upward.
     */
    private int seq = 1, nextMemberId = 20001;

    // ---------------------------------------------------------------- public API

    /** Starts the stand-in on 127.0.0.1 at a free port, seeded from seed.json. */
    public static BackendStub start() {
        try {
            // The constructor registers routes; seeding waits until the server has a port, because
            // media URLs embed base.
            BackendStub b = new BackendStub(loadSeed());
            // Counting and holding happen in dispatch, outside the instance lock, so a held
            // request waits without blocking other requests.
            b.server.setDispatcher(new Dispatcher() {
                @Override public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                    String path = request.getRequestUrl().encodedPath();
                    // Counted before any route matching, so requests that end in a 404 or an error
                    // are counted too.
                    b.arrivals.merge(path, 1, Integer::sum);
                    for (Map.Entry<String, CountDownLatch> h : b.holds.entrySet()) {
                        // The await result is ignored: after 10 seconds without release the
                        // request goes on to handle anyway; each matching prefix is waited on in
                        // turn.
                        if (path.startsWith(h.getKey())) h.getValue().await(10, TimeUnit.SECONDS);
                    }
                    return b.handle(request);
                }
            });
            // Port 0 lets the system pick a free port; binding to loopback keeps the stub local.
            b.server.start(InetAddress.getByName("127.0.0.1"), 0);
            // Under the lock because requests may already arrive; base is assigned first since
            // load's addMedia builds URLs from it.
            synchronized (b) {
                b.base = "http://127.0.0.1:" + b.server.getPort() + "/";
                b.load();
            }
            System.out.println("[backend] stand-in listening at " + b.base);
            return b;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String baseUrl() { return base; }

    /** How many requests to this path have reached the stand-in, answered or not yet. */
    public int arrivals(String path) { return arrivals.getOrDefault(path, 0); }

    /** Requests to paths starting so wait (at most 10 s) until the returned release runs: a test leaves a screen meanwhile. */
    public Runnable hold(String pathPrefix) {
        CountDownLatch latch = new CountDownLatch(1);
        holds.put(pathPrefix, latch);
        // remove(key, value) drops only this latch, so a newer hold on the same prefix stays in
        // place; countDown frees every request waiting on it.
        return () -> { holds.remove(pathPrefix, latch); latch.countDown(); };
    }

    /**
     * Null when no code was ever requested; a used or expired code is still returned.
     */
    public synchronized String smsCode(String phone) { String[] c = smsCodes.get(phone); return c == null ? null : c[0]; }

    public synchronized void setVip(String memberId, boolean vip) {
        // need throws IllegalArgumentException for an unknown id, unlike the request path, which
        // answers with an error code.
        JsonObject m = need(memberId);
        // true adds 30 days through grantVip, extending an active membership; false zeroes all
        // five VIP fields, year flag included.
        if (vip) grantVip(m, 30, false);
        else for (String k : List.of("vipFlag", "vipTime", "vipExpirationTime", "vipYearFlag", "vipYearTime")) m.addProperty(k, 0);
    }

    /** What the payment provider's callback would do: the order is paid and its product is granted. */
    public synchronized void markOrderPaid(String orderId) {
        JsonObject o = orders.get(orderId);
        if (o == null) throw new IllegalArgumentException("no order " + orderId);
        // A second call for a paid order does nothing, so the grant and the invite reward happen
        // once.
        if (i(o, "isPay") == 1) return;
        o.addProperty("isPay", 1);
        o.addProperty("payTime", now());
        // product returns null for an unknown type; the helpers read null as zeros, so days is 0
        // and such an order grants a coupon.
        JsonObject m = need(s(o, "memberId")), p = product(i(o, "productType"));
        m.addProperty("isPay", true);
        // Example: vipValidPeriod 30 plus vipValidPeriodPresented 7 grants 37 days without the
        // year flag; a period of 365 or more also sets the year flag.
        int days = i(p, "vipValidPeriod") + i(p, "vipValidPeriodPresented");
        if (days > 0) grantVip(m, days, i(p, "vipValidPeriod") >= 365);
        else m.addProperty("unlockCoupons", i(m, "unlockCoupons") + 1);
        // invitedBy is "" when absent, and members.get("") finds nothing.
        JsonObject inviter = members.get(s(m, "invitedBy"));
        if (inviter != null && days > 0) {
            // Half the list price, rounded down (2999 gives 1499), whatever amount the order
            // charged; it is credited to the inviter's balance and total and recorded on the
            // invitee.
            int reward = i(p, "price") / 2;
            inviter.addProperty("money", i(inviter, "money") + reward);
            inviter.addProperty("sumMoney", i(inviter, "sumMoney") + reward);
            m.addProperty("inviteReward", i(m, "inviteReward") + reward);
        }
    }

    /** A member's stored record (a copy), for assertions. */
    public synchronized JsonObject member(String memberId) { JsonObject m = members.get(memberId); return m == null ? null : m.deepCopy(); }

    /**
     * Only live members match; a cancelled member's phone has moved to cancelledPhone anyway.
     */
    public synchronized String memberIdByPhone(String phone) { JsonObject m = byPhone(phone); return m == null ? null : id(m); }

    /** Logs a member in as the SMS login would and returns its LoginInfo (token, memberId, tencentIMUserSig, tencentIMSDKAppId). */
    public synchronized JsonObject signIn(String memberId) { return loginInfo(need(memberId)); }

    /** The orders a member has placed, oldest first (copies). */
    public synchronized List<JsonObject> orders(String memberId) {
        // Filters the insertion-ordered map, hence oldest first.
        return orders.values().stream().filter(o -> memberId.equals(s(o, "memberId"))).map(JsonObject::deepCopy).collect(Collectors.toList());
    }

    /** A member's moments, newest first, deleted ones included (copies). */
    public synchronized List<JsonObject> moments(String memberId) {
        // Follows the order of the moments list, which is newest first.
        return moments.stream().filter(mo -> memberId.equals(s(mo, "memberId"))).map(JsonObject::deepCopy).collect(Collectors.toList());
    }

    /** Reports of members and moments, oldest first (copies). */
    public synchronized List<JsonObject> reports() { return reports.stream().map(JsonObject::deepCopy).collect(Collectors.toList()); }

    /** An object stored in the bucket (uploads land here), or null. */
    public synchronized byte[] object(String key) { return objects.get(key); }

    public void shutdown() {
        // Not synchronized; requests still in flight may be cut off.
        try { server.shutdown(); } catch (IOException e) { throw new UncheckedIOException(e); }
    }

    // ---------------------------------------------------------------- seed

    private BackendStub(JsonObject seed) {
        this.seed = seed;
        this.limits = seed.getAsJsonObject("limits");
        this.bucket = s(seed, "bucket");
        // Handlers read seed at request time, so routes can be registered before any member
        // exists.
        routes();
    }

    private static JsonObject loadSeed() throws IOException {
        // The classpath copy wins; otherwise the path is taken relative to the working directory,
        // and a missing file ends in UncheckedIOException from start.
        InputStream in = BackendStub.class.getResourceAsStream("/seed.json");
        if (in == null) in = Files.newInputStream(Paths.get("stubs/backend/seed.json"));
        try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) { return JsonParser.parseReader(r).getAsJsonObject(); }
    }

    private void load() {
        long now = now();
        // Seed-only shorthand converted below; every other key is copied verbatim over newMember's
        // defaults, so the seed can set gender, nickName, money and so on.
        Set<String> special = Set.of("avatar", "album", "vipDays", "birthday", "registeredDaysAgo", "activeMinutesAgo", "likes", "looks", "invites");
        for (JsonElement e : seed.getAsJsonArray("members")) {
            JsonObject sm = e.getAsJsonObject(), m = newMember(s(sm, "memberId"), s(sm, "phone"));
            sm.entrySet().stream().filter(en -> !special.contains(en.getKey())).forEach(en -> m.add(en.getKey(), en.getValue().deepCopy()));
            // A "yyyy-MM-dd" date becomes local midnight in epoch milliseconds.
            m.addProperty("birthday", LocalDate.parse(s(sm, "birthday")).atStartOfDay(zone).toInstant().toEpochMilli());
            // Relative seed times, e.g. registeredDaysAgo 3 gives now minus 3 × 86 400 000 ms; DAY
            // is a long, so the product cannot overflow int.
            m.addProperty("registrationTime", now - i(sm, "registeredDaysAgo") * DAY);
            m.addProperty("actionTime", now - i(sm, "activeMinutesAgo") * MINUTE);
            m.addProperty("loginFirstTime", l(m, "registrationTime"));
            JsonObject avatar = seedMedia(id(m), s(sm, "avatar"));
            m.addProperty("avatarId", s(avatar, "mediaLibraryId"));
            m.addProperty("avatarUrl", s(avatar, "pictureUrl"));
            // Registers the member with V2TIMManager under the same id, name and avatar; it must
            // follow the avatar step because it reads avatarUrl.
            V2TIMManager.getInstance().importAccount(id(m), s(m, "nickName"), s(m, "avatarUrl"));
            for (JsonElement a : sm.getAsJsonArray("album")) addAlbumItem(m, seedMedia(id(m), a.getAsString()), 0);
            // vipDays of 365 or more also sets the year flag.
            if (i(sm, "vipDays") > 0) grantVip(m, i(sm, "vipDays"), i(sm, "vipDays") >= 365);
            members.put(id(m), m);
        }
        // A second pass, because likes, looks and invites name other members who must all exist
        // first; an id missing from the seed's members fails here.
        for (JsonElement e : seed.getAsJsonArray("members")) {
            JsonObject sm = e.getAsJsonObject(), m = members.get(s(sm, "memberId"));
            // Each seeded like is one hour old and raises the target's newLikes.
            for (JsonElement x : arr(sm, "likes")) { m.getAsJsonObject("likes").addProperty(x.getAsString(), now - HOUR); bump(members.get(x.getAsString()), "newLikes"); }
            for (JsonElement x : arr(sm, "looks")) {
                // Each seeded look is two hours old, counts once in lookCounts and raises the
                // target's newLooks.
                m.getAsJsonObject("looks").addProperty(x.getAsString(), now - 2 * HOUR);
                bump(m.getAsJsonObject("lookCounts"), x.getAsString());
                bump(members.get(x.getAsString()), "newLooks");
            }
            for (JsonElement x : arr(sm, "invites")) {
                // The invitee carries the link and its reward; the inviter's own money and
                // sumMoney come straight from its seed entry.
                JsonObject inv = x.getAsJsonObject(), invitee = members.get(s(inv, "memberId"));
                invitee.addProperty("invitedBy", id(m));
                invitee.addProperty("invitedTime", now - i(inv, "daysAgo") * DAY);
                invitee.addProperty("inviteReward", i(inv, "sumMoney"));
            }
        }
        for (JsonElement e : seed.getAsJsonArray("moments")) {
            JsonObject sm = e.getAsJsonObject(), author = members.get(s(sm, "memberId"));
            JsonArray ids = new JsonArray();
            // Moment pictures become media owned by the author, each with its own generated
            // picture.
            for (JsonElement p : sm.getAsJsonArray("pictures")) ids.add(s(seedMedia(id(author), p.getAsString()), "mediaLibraryId"));
            // A moment takes its author's position and city.
            JsonObject mo = newMoment(author, s(sm, "content"), ids, d(author, "longitude"), d(author, "latitude"), s(author, "cityName"));
            mo.addProperty("createTime", now - i(sm, "hoursAgo") * HOUR);
            // Seeded moments are marked examined so other members can see them; new ones start at
            // 0 and only their author sees them.
            mo.addProperty("examine", 1);
            moments.add(mo);
            for (JsonElement x : arr(sm, "likedBy")) mo.getAsJsonObject("likes").addProperty(x.getAsString(), now - HOUR);
        }
        // Newest first, the order publishMoment and the listings then keep.
        moments.sort(Comparator.comparingLong((JsonObject mo) -> l(mo, "createTime")).reversed());
        // Banner images are stored under their own key so handle can serve them.
        for (JsonElement e : seed.getAsJsonArray("banners")) { objects.put(s(e.getAsJsonObject(), "img"), seedPicture(720, 200)); }
    }

    /**
     * Each media item gets a fresh 360×360 picture stored under its key.
     */
    private JsonObject seedMedia(String owner, String key) { objects.put(key, seedPicture(360, 360)); return addMedia(owner, key, 0, null); }

    // A seed picture (PNG): one solid disc on white, each in its own colour so that the pictures tell apart
    private int seedPictures;
    /**
     * Successive pictures step the hue by the golden ratio fraction (0, 0.618, 0.236, 0.854, …),
     * so no two share a colour and authFace's sameImage can tell them apart.
     */
    private byte[] seedPicture(int width, int height) {
        java.awt.image.BufferedImage picture = new java.awt.image.BufferedImage(width, height, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = picture.createGraphics();
        g.setColor(java.awt.Color.WHITE);
        g.fillRect(0, 0, width, height);
        g.setColor(java.awt.Color.getHSBColor(seedPictures++ * 0.618034f % 1f, 0.55f, 0.9f));
        // The disc spans four fifths of the shorter side: 360×360 gives d 288 at offset 36, a
        // 720×200 banner gives d 160 at (280, 20).
        int d = Math.min(width, height) * 4 / 5;
        g.fillOval((width - d) / 2, (height - d) / 2, d, d);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try { javax.imageio.ImageIO.write(picture, "png", out); } catch (IOException e) { throw new UncheckedIOException(e); }
        return out.toByteArray();
    }

    /**
     * Starts a member with every field the handlers and the JSON shapes read: strings "", numbers
     * 0, relation maps as empty objects, album and cash-outs as empty arrays.
     */
    private JsonObject newMember(String memberId, String phone) {
        JsonObject m = new JsonObject();
        m.addProperty("memberId", memberId);
        m.addProperty("phone", phone);
        for (String k : List.of("nickName", "cityName", "avatarId", "avatarUrl", "wechatId", "selfIntroduction", "jobAuthLogId")) m.addProperty(k, "");
        for (String k : List.of("gender", "birthday", "occupationId", "stature", "weight", "realAuthStatus", "jobAuthStatus", "godCertification",
                "vipFlag", "vipTime", "vipExpirationTime", "vipYearFlag", "vipYearTime", "albumVipFlag", "thresholdFlag", "forbiddenLoginFlag",
                "forbiddenTalkFlag", "forbiddenTalkExpirationTime", "loginFirstTime", "latitude", "longitude", "unlockCoupons", "money",
                "sumMoney", "inviteReward", "newLikes", "newLooks")) m.addProperty(k, 0);
        m.addProperty("registrationTime", now());
        m.addProperty("actionTime", now());
        m.addProperty("autoAccost", true);
        m.addProperty("isPay", false);
        m.addProperty("cancelled", false);
        // Relation maps hold other memberId → millisecond time; daily is replaced on first use
        // each day by daily().
        for (String k : List.of("likes", "looks", "lookCounts", "blacklist", "unlocked", "chats", "daily")) m.add(k, new JsonObject());
        for (String k : List.of("album", "cashOuts")) m.add(k, new JsonArray());
        m.add("reply", obj("delayTime", 0, "content", 0, "wechat", false));
        return m;
    }

    // ---------------------------------------------------------------- routes

    private void routes() {
        // open routes need no token; on routes require a valid x-access-token and give the handler
        // the caller as c.me. A "{…}" segment matches anything and is captured in order into
        // c.vars.
        open("GET", "web/VerifyCode", this::sendCode);
        open("POST", "web/login", this::login);
        open("GET", "web/getSwitch", c -> seed.get("thresholdSwitch"));
        open("GET", "web/getImConfig", c -> seed.get("imConfig"));
        open("GET", "api/index/getTopTabConfig", c -> seed.get("topTabs"));
        open("GET", "web/jobList", c -> seed.get("occupations"));
        open("GET", "web/pro/ProList", this::productList);
        open("GET", "web/banners", this::banners);
        on("GET", "web/productOrder/getConfig", c -> obj("canUseAlipay", seed.get("canUseAlipay")));
        // Clears the member's current token too, so any other token still in the map is rejected
        // as signed in elsewhere.
        on("POST", "web/logout", c -> { tokens.remove(c.token); c.me.addProperty("token", ""); return null; });
        on("POST", "web/member/cancel", this::cancelAccount);

        on("GET", "web/member/getMemberInfo", c -> userInfo(c.me, c.me));
        on("GET", "web/member/getMemberById/{id}", this::memberById);
        on("POST", "web/member/saveMember", this::saveMember);
        on("POST", "web/member/updateLocation", this::updateLocation);
        on("GET", "web/member/getMemberList", this::memberList);
        on("GET", "web/member/likedList", this::likedList);
        on("GET", "web/member/wechatRecord", this::wechatRecord);
        on("GET", "web/member/getHomeCount", c -> obj("lookMe", likers(c.me, "looks").count(), "likeMe", likers(c.me, "likes").count(),
                "like", c.me.getAsJsonObject("likes").size()));
        on("GET", "web/member/getUnReadCount", c -> obj("count", i(c.me, "newLooks")));
        on("PUT", "web/member/clearUnRead", c -> { c.me.addProperty("newLooks", 0); return null; });
        on("GET", "web/member/getLikedNum", c -> obj("num", i(c.me, "newLikes")));
        on("PUT", "web/member/clearLikedNum", c -> { c.me.addProperty("newLikes", 0); return null; });
        on("POST", "web/member/like/{id}", this::likeMember);
        // Reports today's distinct profile views, the daily cap and whether this member was
        // already viewed today; memberById fills that list.
        on("GET", "web/member/chkLookCount/{id}", c -> obj("count", looked(c.me).size(), "max", i(limits, "lookPerDay"),
                "looked", looked(c.me).contains(c.var(0))));
        on("PUT", "web/member/addBlack", this::blacklist);
        // 1 when the id is on my blacklist, else 0.
        on("GET", "web/member/chkBlacks/{id}", c -> obj("hasBeenAdded", c.me.getAsJsonObject("blacklist").has(c.var(0)) ? 1 : 0));
        on("GET", "web/member/chatRecord/{id}", this::chatRecord);
        // Marks the conversation as started, which chatRecord then treats as open from either
        // side.
        on("POST", "web/member/saveChatRecord/{id}", c -> { other(c.me, c.var(0)); c.me.getAsJsonObject("chats").addProperty(c.var(0), now()); return null; });
        on("POST", "web/member/reportMember", this::reportMember);
        on("GET", "web/member/checkCoupon/{id}", this::checkCoupon);
        on("POST", "web/member/unlockWechat/{id}", this::unlockWechat);
        on("GET", "web/member/wechatStatus", this::wechatStatus);
        // Flips the flag and returns the new value.
        on("PUT", "web/member/setAutoChat", c -> { c.me.addProperty("autoAccost", !b(c.me, "autoAccost")); return obj("autoAccost", b(c.me, "autoAccost")); });
        on("GET", "web/member/getAutoReplySetting", c -> c.me.get("reply"));
        on("PUT", "web/member/setAutoReply", this::setAutoReply);
        on("POST", "web/member/submitJob", this::submitJob);

        on("GET", "web/photo/genOssSTSConfig", this::stsConfig);
        on("POST", "api/media/reportMediaLibrarys", this::reportMediaLibraries);
        on("POST", "web/moments/reportMomentsImage", c -> momentMedia(c.me, c.obj()));
        // Each entry's ossFilePath must already be uploaded; one missing file fails the whole
        // request.
        on("POST", "web/moments/reportMomentsImages", c -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : arr(c.obj(), "dynamicLibraries")) out.add(momentMedia(c.me, e.getAsJsonObject()));
            return out;
        });
        on("POST", "web/moments/reportMomentsVideo", this::momentVideo);
        on("POST", "web/authFace", this::authFace);
        on("PUT", "web/member/updatePhotoStatus/{status}", this::albumVipFlag);
        on("POST", "web/member/saveAlbums", this::saveAlbums);
        on("POST", "web/member/deleteAlbums", this::deleteAlbums);

        on("POST", "web/moments/saveMoments", this::publishMoment);
        on("GET", "web/moments/momentsList", this::momentList);
        // Pages over moments visible to me, filtered by author.
        on("GET", "web/moments/myMoments", c -> page(momentsWhere(c.me, mo -> id(c.me).equals(s(mo, "memberId"))), c));
        on("GET", "web/moments/userMomentsList", c -> page(momentsWhere(c.me, mo -> c.q("memberId").equals(s(mo, "memberId"))), c));
        on("GET", "web/moments/momentsInfo", c -> momentInfo(visibleMoment(c.me, c.q("dynamicId")), c.me));
        on("POST", "web/moments/likeMoments", this::likeMoment);
        on("GET", "web/moments/momentsLikeList", this::momentLikes);
        on("DELETE", "web/moments/momentsDelete/{id}", this::deleteMoment);
        on("POST", "web/moments/momentsReport", this::reportMoment);

        on("POST", "web/productOrder/setOrder", this::placeOrder);
        on("GET", "web/productOrder/pay/{id}", this::wechatPay);
        on("GET", "web/productOrder/aliPay/{id}", this::aliPay);

        // The invite code in the URL is the memberId, which login reads back as inviteCode.
        on("GET", "web/member/getInviteInfo", c -> obj("sumMoney", i(c.me, "sumMoney"), "count", invitees(c.me).count(),
                "url", base + "h5/invite.html?inviteCode=" + id(c.me), "money", i(c.me, "money")));
        on("GET", "web/member/invites", this::inviteRecords);
        // Top ten live members by invite earnings, positive totals only.
        on("GET", "web/member/InviteTop", c -> toArray(live().filter(m -> i(m, "sumMoney") > 0)
                .sorted(Comparator.comparingInt((JsonObject m) -> i(m, "sumMoney")).reversed()).limit(10)
                .map(m -> obj("nickName", s(m, "nickName"), "avatar", s(m, "avatarUrl"), "sumMoney", i(m, "sumMoney")))));
        on("POST", "web/member/applyCash", this::applyCash);
        // cashOuts is kept newest first because applyCash prepends.
        on("GET", "web/member/applyRecord", c -> page(list(c.me.getAsJsonArray("cashOuts")), c));
    }

    // ---------------------------------------------------------------- login and account

    private Object sendCode(Call c) {
        // A number must be 11 digits starting with 1.
        String phone = c.q("phone");
        if (!phone.matches("1\\d{10}")) throw fail("手机号格式不正确");
        // Zero-padded to six digits, e.g. 42 becomes "000042"; valid for five minutes.
        String code = String.format("%06d", random.nextInt(1_000_000));
        smsCodes.put(phone, new String[] {code, String.valueOf(now() + 5 * MINUTE), ""});
        // Printed for manual runs; tests read it through smsCode.
        System.out.println("[backend] 短信验证码 " + phone + ": " + code);
        return null;
    }

    private Object login(Call c) {
        JsonObject body = c.obj();
        int type = i(body, "type");
        // Only type 0, the SMS code login, is served; type 1 and any other type fail.
        if (type == 1) throw fail("一键登录不可用，请使用验证码登录");
        if (type != 0) throw fail("不支持的登录方式");
        String phone = s(body, "phone"), code = s(body, "smsCode");
        String[] sent = smsCodes.get(phone);
        // An unknown, used or wrong code all get the same message; expiry is checked only after
        // that.
        if (sent == null || !sent[2].isEmpty() || !sent[0].equals(code)) throw fail("验证码错误");
        if (Long.parseLong(sent[1]) < now()) throw fail("验证码已过期，请重新获取");
        // Marked used before the ban check, so a banned member's code is spent too.
        sent[2] = "used";
        // Lookup order: a live member with this phone, then a log-off of the last 15 days, then a
        // new member.
        JsonObject m = byPhone(phone);
        if (m == null) m = withdrawCancel(phone);
        if (m == null) {
            m = newMember(String.valueOf(nextMemberId++), phone);
            members.put(id(m), m);
            // inviteCode is the inviter's memberId; an unknown or cancelled inviter links nothing.
            JsonObject inviter = members.get(s(body, "inviteCode"));
            if (inviter != null && !b(inviter, "cancelled")) {
                m.addProperty("invitedBy", id(inviter));
                m.addProperty("invitedTime", now());
            }
        }
        if (i(m, "forbiddenLoginFlag") == 1) throw fail("账号已被封禁，请联系客服");
        return loginInfo(m);
    }

    private JsonObject loginInfo(JsonObject m) {
        // A new 32-hex token per login; the member's token field points at the newest, which is
        // how call() rejects older ones.
        String token = hex(16);
        tokens.put(token, id(m));
        m.addProperty("token", token);
        // loginFirstTime is set once and never moved afterwards.
        if (l(m, "loginFirstTime") == 0) m.addProperty("loginFirstTime", now());
        m.addProperty("actionTime", now());
        // The user signature is random hex; the app id comes from the seed.
        return obj("token", token, "memberId", id(m), "tencentIMUserSig", "sig." + hex(24), "tencentIMSDKAppId", s(seed, "tencentIMSDKAppId"));
    }

    /** Logging in again within 15 days of logging off takes the log-off back. */
    private JsonObject withdrawCancel(String phone) {
        // Example: logged off 14 days ago restores the member; 16 days ago matches nothing, so
        // login creates a new member and the old one stays cancelled.
        JsonObject m = members.values().stream().filter(x -> b(x, "cancelled") && phone.equals(s(x, "cancelledPhone"))
                && now() - l(x, "cancelTime") < 15 * DAY).findFirst().orElse(null);
        if (m == null) return null;
        m.addProperty("cancelled", false);
        m.addProperty("phone", phone);
        m.addProperty("cancelledPhone", "");
        return m;
    }

    private Object cancelAccount(Call c) {
        JsonObject m = c.me;
        m.addProperty("cancelled", true);
        m.addProperty("cancelReason", s(c.obj(), "reason"));
        // The phone moves to cancelledPhone so byPhone no longer finds it and the number can
        // register anew.
        m.addProperty("cancelledPhone", s(m, "phone"));
        m.addProperty("cancelTime", now());
        m.addProperty("phone", "");
        m.addProperty("token", "");
        // Drops every token of the member, so its sessions end with "session expired" rather than
        // "signed in elsewhere".
        tokens.values().removeIf(id(m)::equals);
        return null;
    }

    // ---------------------------------------------------------------- profile

    private Object memberById(Call c) {
        // other() fails for unknown or cancelled ids.
        JsonObject other = other(c.me, c.var(0));
        // Viewing another member records a timed look, raises our per-pair count and their
        // newLooks, and adds them once to today's viewed list; viewing yourself records nothing.
        if (other != c.me) {
            c.me.getAsJsonObject("looks").addProperty(id(other), now());
            bump(c.me.getAsJsonObject("lookCounts"), id(other));
            bump(other, "newLooks");
            if (!looked(c.me).contains(id(other))) daily(c.me).getAsJsonArray("looked").add(id(other));
        }
        return userInfo(other, c.me);
    }

    private Object saveMember(Call c) {
        JsonObject m = c.me, body = c.obj();
        int gender = i(body, "gender");
        // Gender can be chosen once, from 0 to 1 or 2; sending 0 or the current value changes
        // nothing.
        if (gender > 0 && gender != i(m, "gender")) {
            if (i(m, "gender") != 0) throw fail("性别不能修改");
            if (gender != MAN && gender != WOMAN) throw fail("性别不正确");
            m.addProperty("gender", gender);
        }
        if (!s(body, "nickName").isEmpty()) m.addProperty("nickName", s(body, "nickName"));
        String avatarId = s(body, "avatarId");
        // Any avatar other than "default" must be media the member owns, else the request fails.
        if (!avatarId.isEmpty() && !avatarId.equals(s(m, "avatarId"))) {
            // "default": the app's default avatar, no picture of its own
            m.addProperty("avatarUrl", avatarId.equals("default") ? "" : s(ownMedia(m, avatarId), "pictureUrl"));
            m.addProperty("avatarId", avatarId);
        }
        int age = i(body, "age");
        // Age is stored as 1 January of the year that many years back, e.g. 25 gives a birthday
        // that age() reads as 25 for the whole current year; sending the current age leaves the
        // birthday untouched.
        if (age > 0 && age != age(m)) {
            if (age < 18) throw fail("未满18岁不能使用");
            m.addProperty("birthday", LocalDate.now(zone).minusYears(age).withDayOfYear(1).atStartOfDay(zone).toInstant().toEpochMilli());
        }
        String wechat = s(body, "wechatId");
        // A first WeChat id is taken at once; a change waits in pendingWechat, which wechatStatus
        // reports.
        if (!wechat.isEmpty() && !wechat.equals(s(m, "wechatId"))) {
            if (s(m, "wechatId").isEmpty()) m.addProperty("wechatId", wechat);
            else m.addProperty("pendingWechat", wechat);
        }
        // Present even when empty, so an empty string clears the introduction.
        if (body.has("selfIntroduction")) m.addProperty("selfIntroduction", s(body, "selfIntroduction"));
        if (i(body, "stature") > 0) m.addProperty("stature", i(body, "stature"));
        if (i(body, "weight") > 0) m.addProperty("weight", i(body, "weight"));
        if (i(body, "occupationId") > 0) {
            // The id must exist in the seed's occupations.
            if (occupation(i(body, "occupationId")) == null) throw fail("职业不存在");
            m.addProperty("occupationId", i(body, "occupationId"));
        }
        // A member without a city gets the seed's default one.
        if (s(m, "cityName").isEmpty()) m.addProperty("cityName", s(seed, "defaultCity"));
        return null;
    }

    private Object updateLocation(Call c) {
        JsonObject body = c.obj();
        c.me.addProperty("longitude", d(body, "longitude"));
        // The request names latitude "dimension".
        c.me.addProperty("latitude", d(body, "dimension"));
        if (!s(body, "cityName").isEmpty()) c.me.addProperty("cityName", s(body, "cityName"));
        return null;
    }

    private Object wechatStatus(Call c) {
        String pending = s(c.me, "pendingWechat");
        // While a change is pending it is shown as newWechat with hasApply true and examine 0.
        return obj("newWechat", pending.isEmpty() ? s(c.me, "wechatId") : pending, "hasApply", !pending.isEmpty(), "examine", pending.isEmpty() ? 1 : 0);
    }

    private Object setAutoReply(Call c) {
        JsonObject body = c.obj();
        int delay = i(body, "delayTime"), content = i(body, "content");
        // Allowed ranges: delayTime −1 to 4, content 0 to 4.
        if (delay < -1 || delay > 4 || content < 0 || content > 4) throw fail("参数错误");
        // Non-VIP members may only save delay 0 or −1, content 0 and no WeChat reply.
        if (!vip(c.me) && (delay > 0 || content > 0 || b(body, "wechat"))) throw fail("仅会员可用该功能");
        if (b(body, "wechat") && s(c.me, "wechatId").isEmpty()) throw fail("请先设置微信号");
        c.me.add("reply", obj("delayTime", i(body, "delayTime"), "content", i(body, "content"), "wechat", b(body, "wechat")));
        return null;
    }

    private Object submitJob(Call c) {
        // At least one media id; each must be the caller's own, or the request fails before any
        // field changes.
        JsonArray ids = arr(c.obj(), "list");
        if (ids.size() == 0) throw fail("至少选择一张照片");
        for (JsonElement e : ids) ownMedia(c.me, e.getAsString());
        // Status 1 with a random log id; the chosen ids are kept as jobMaterial.
        c.me.addProperty("jobAuthStatus", 1);
        c.me.addProperty("jobAuthLogId", hex(8));
        c.me.add("jobMaterial", ids.deepCopy());
        return null;
    }

    // ---------------------------------------------------------------- members, likes, looks, blacklist, chat

    private Object memberList(Call c) {
        JsonObject me = c.me;
        // Missing or unparsable query values fall back to these defaults.
        int type = c.qi("type", 2), minAge = c.qi("minAge", 0), maxAge = c.qi("maxAge", 0);
        // Empty or value-less cityNameList entries are dropped; an empty list means no city
        // filter.
        List<String> cities = c.url.queryParameterValues("cityNameList").stream().filter(x -> x != null && !x.isEmpty()).collect(Collectors.toList());
        // A viewer with no gender sees both genders; otherwise only the other one.
        Stream<JsonObject> found = others(me)
                .filter(m -> i(me, "gender") == 0 || i(m, "gender") != i(me, "gender"))
                .filter(m -> minAge <= 0 || age(m) >= minAge).filter(m -> maxAge <= 0 || age(m) <= maxAge)
                .filter(m -> c.qi("onlyRecentlyActive", 0) != 1 || now() - l(m, "actionTime") < 3 * DAY)
                .filter(m -> c.qi("onlyVip", 0) != 1 || vip(m))
                .filter(m -> c.qi("onlyRealPerson", 0) != 1 || i(m, "realAuthStatus") == 2)
                .filter(m -> c.qi("onlyGoddess", 0) != 1 || i(m, "godCertification") == 1)
                .filter(m -> cities.isEmpty() || cities.contains(s(m, "cityName")));
        // type 1 nearest first (unknown positions sort last at 99 999 999 m); type 3 newest
        // registration first; otherwise the score 2 × real-person + VIP, highest first, then most
        // recently active first, since reversed() flips the whole chain.
        Comparator<JsonObject> order = type == 1 ? Comparator.comparingDouble(m -> distance(me, m))
                : type == 3 ? Comparator.comparingLong((JsonObject m) -> l(m, "registrationTime")).reversed()
                : Comparator.comparingInt((JsonObject m) -> 2 * (i(m, "realAuthStatus") == 2 ? 1 : 0) + (vip(m) ? 1 : 0))
                        .thenComparingLong(m -> l(m, "actionTime")).reversed();
        return page(found.sorted(order).map(m -> friend(m, me)).collect(Collectors.toList()), c);
    }

    /** type 1: who looked at me, 2: who likes me, 3: whom I like. */
    private Object likedList(Call c) {
        int type = c.qi("type", 1);
        // type 3 reads my own likes map; types 1 and 2 look for members whose looks or likes name
        // me.
        return byTime(type == 3 ? related(c.me, "likes", true) : related(c.me, type == 1 ? "looks" : "likes", false), c);
    }

    /** type 1: whose WeChat I unlocked, 2: who unlocked mine. */
    private Object wechatRecord(Call c) { return byTime(related(c.me, "unlocked", c.qi("type", 1) == 1), c); }

    /** Members on one side of a relation map (likes, looks, unlocked: memberId -> time), with the relation's time as actionTime. */
    private Stream<JsonObject> related(JsonObject me, String relation, boolean mine) {
        // mine reads my own map's keys; otherwise likers finds the members whose map holds my id.
        Stream<JsonObject> found = mine ? me.getAsJsonObject(relation).keySet().stream().map(members::get).filter(m -> !b(m, "cancelled")) : likers(me, relation);
        return found.map(m -> {
            JsonObject from = mine ? me : m, to = mine ? m : me, f = friend(m, me);
            // actionTime becomes the relation's time, taken from the map of whichever side holds
            // it.
            f.addProperty("actionTime", l(from.getAsJsonObject(relation), id(to)));
            if (!mine || !relation.equals("likes")) f.addProperty("likeCount", i(m.getAsJsonObject("lookCounts"), id(me)));
            return f;
        });
    }

    private JsonObject byTime(Stream<JsonObject> items, Call c) {
        // Newest relation first, then one page.
        return page(items.sorted(Comparator.comparingLong((JsonObject f) -> l(f, "actionTime")).reversed()).collect(Collectors.toList()), c);
    }

    private Object likeMember(Call c) {
        JsonObject other = other(c.me, c.var(0)), likes = c.me.getAsJsonObject("likes");
        if (other == c.me) throw fail("不能喜欢自己");
        boolean like = !likes.has(id(other));
        // A second call removes the like; newLikes rises only on adding and is not lowered on
        // removal.
        if (like) { likes.addProperty(id(other), now()); bump(other, "newLikes"); } else likes.remove(id(other));
        return obj("isLike", like);
    }

    /** status 0 adds the member to my blacklist, 1 removes it. */
    private Object blacklist(Call c) {
        // Fails for unknown, cancelled or own ids; other status values remove.
        JsonObject body = c.obj(), other = other(c.me, s(body, "memberId")), bl = c.me.getAsJsonObject("blacklist");
        if (other == c.me) throw fail("不能拉黑自己");
        if (i(body, "status") == 0) bl.addProperty(id(other), now()); else bl.remove(id(other));
        return null;
    }

    private Object chatRecord(Call c) {
        // Service accounts may always be messaged.
        if (SERVICE_IDS.contains(c.var(0))) return obj("canChat", true, "msg", "");
        JsonObject me = c.me, other = other(me, c.var(0)), day = daily(me);
        // Free chats left today, never below 0.
        int free = Math.max(0, i(limits, "freeChatPerDay") - i(day, "chats"));
        boolean can = false;
        String msg = "";
        // Checks run in order: my blacklist, their blacklist, then free cases (VIP, women, a
        // conversation already started by either side), then the daily allowance.
        if (me.getAsJsonObject("blacklist").has(id(other))) msg = "你已将对方拉黑，请先移出黑名单";
        else if (other.getAsJsonObject("blacklist").has(id(me))) msg = "对方已将你拉黑，无法发送消息";
        else if (vip(me) || i(me, "gender") == WOMAN || me.getAsJsonObject("chats").has(id(other)) || other.getAsJsonObject("chats").has(id(me))) can = true;
        else if (free > 0) {
            can = true;
            // Spending a free chat also records the conversation, so checking the same member
            // again costs nothing; e.g. a cap of 3 with 2 used allows this one and returns
            // freeCount 0.
            day.addProperty("chats", i(day, "chats") + 1);
            me.getAsJsonObject("chats").addProperty(id(other), now());
            free--;
        } else msg = "今日免费聊天次数已用完，开通会员无限畅聊";
        // The VIP guide is shown only when the refusal is the daily-limit message.
        return obj("canChat", can, "msg", msg, "freeCount", free, "showVipGuideDialog", !can && msg.startsWith("今日"));
    }

    private Object reportMember(Call c) {
        JsonObject body = c.obj();
        // Only validates that the target is live.
        other(c.me, s(body, "memberId"));
        return report(c.me, "member", s(body, "memberId"), body);
    }

    private Object report(JsonObject me, String kind, String target, JsonObject body) {
        // Report types 1 to 5 are accepted.
        if (i(body, "type") < 1 || i(body, "type") > 5) throw fail("请选择举报类型");
        reports.add(obj("kind", kind, "from", id(me), "target", target, "type", i(body, "type"), "content", s(body, "content"),
                "images", arr(body, "images").deepCopy(), "time", now()));
        return null;
    }

    // ---------------------------------------------------------------- WeChat unlock

    private Object checkCoupon(Call c) {
        JsonObject other = other(c.me, c.var(0));
        // Readable when already unlocked, or when a coupon or today's VIP quota is left.
        boolean can = c.me.getAsJsonObject("unlocked").has(id(other)) || i(c.me, "unlockCoupons") > 0 || remainingWechat(c.me) > 0;
        return obj("canRead", can, "count", i(c.me, "unlockCoupons"));
    }

    private Object unlockWechat(Call c) {
        JsonObject me = c.me, other = other(me, c.var(0)), unlocked = me.getAsJsonObject("unlocked");
        // An empty WeChat id fails before any quota or coupon is spent.
        if (s(other, "wechatId").isEmpty()) throw fail("对方暂未填写微信号");
        if (!unlocked.has(id(other))) {
            // Today's VIP quota is spent first, then a coupon; with neither, the caller is told to
            // pay and nothing is recorded.
            if (remainingWechat(me) > 0) daily(me).addProperty("wechat", i(daily(me), "wechat") + 1);
            else if (i(me, "unlockCoupons") > 0) me.addProperty("unlockCoupons", i(me, "unlockCoupons") - 1);
            else return obj("isNeedPay", true, "weChat", "");
            // Once unlocked, later requests for this member cost nothing.
            unlocked.addProperty(id(other), now());
        }
        return obj("isNeedPay", false, "weChat", s(other, "wechatId"));
    }

    /**
     * Non-VIP members get 0; e.g. a cap of 5 with 2 used today leaves 3.
     */
    private int remainingWechat(JsonObject m) { return vip(m) ? Math.max(0, i(limits, "vipWechatPerDay") - i(daily(m), "wechat")) : 0; }

    // ---------------------------------------------------------------- uploads and album

    private Object stsConfig(Call c) {
        // Credentials are random; of them putObject checks only the security token.
        String token = hex(32);
        stsTokens.add(token);
        JsonObject cred = obj("securityToken", token, "accessKeySecret", hex(16), "accessKeyId", "STS." + hex(8),
                "expiration", Instant.ofEpochMilli(now() + HOUR).toString());
        // Upload paths are per member, e.g. "images/20001/".
        String dir = id(c.me) + "/";
        JsonObject o = obj("ossImagesFilePath", "images/" + dir, "ossVideoFilePath", "videos/" + dir, "ossDynamicImagesFilePath", "moments/images/" + dir,
                "ossDynamicVideoFilePath", "moments/videos/" + dir, "ossDynamicScreenShotFilePath", "moments/shots/" + dir, "ossBucket", bucket,
                "endpoint", base.substring(0, base.length() - 1));
        o.add("credentials", cred);
        return o;
    }

    private Object reportMediaLibraries(Call c) {
        JsonArray out = new JsonArray();
        for (JsonElement e : arr(c.obj(), "libraries")) {
            JsonObject f = e.getAsJsonObject();
            // A video's own key serves as both picture and video URL.
            boolean video = "video".equals(s(f, "mediaType"));
            // stored() fails unless the file has already been uploaded to the bucket.
            String key = stored(s(f, "ossPathName"));
            out.add(addMedia(id(c.me), key, video ? 1 : 0, video ? key : null));
        }
        return out;
    }

    private JsonObject momentMedia(JsonObject me, JsonObject file) { return addMedia(id(me), stored(s(file, "ossFilePath")), 0, null); }

    private Object momentVideo(Call c) {
        JsonObject body = c.obj();
        // The screenshot becomes the picture, the video the video URL, as media type 1.
        String video = stored(s(body.getAsJsonObject("video"), "ossFilePath")), shot = stored(s(body.getAsJsonObject("screenshot"), "ossFilePath"));
        return addMedia(id(c.me), shot, 1, video);
    }

    private Object authFace(Call c) throws IOException {
        // Expects multipart parts named photo and face.
        Map<String, byte[]> parts = c.multipart();
        byte[] photo = parts.get("photo"), face = parts.get("face");
        if (image(photo) == null || image(face) == null) throw fail("请上传本人照片和自拍");
        String prefix = base + bucket + "/";
        // The photo must match any picture the member ever registered in this bucket (album,
        // avatar or moment), compared through sameImage.
        boolean own = media.values().stream().filter(md -> id(c.me).equals(s(md, "owner")) && s(md, "pictureUrl").startsWith(prefix))
                .map(md -> objects.get(s(md, "pictureUrl").substring(prefix.length()))).anyMatch(o -> o != null && sameImage(o, photo));
        if (!own) {
            // A mismatch sets status 3 and answers data false.
            c.me.addProperty("realAuthStatus", 3);
            return false;
        }
        // On a match both files are stored under one random "auth/<memberId>/" key, the photo
        // joins the album flagged as the real-person photo, and status becomes 2.
        String key = "auth/" + id(c.me) + "/" + hex(8);
        objects.put(key + "-face.jpg", face);
        objects.put(key + ".jpg", photo);
        addAlbumItem(c.me, addMedia(id(c.me), key + ".jpg", 0, null), 1);
        c.me.addProperty("realAuthStatus", 2);
        return true;
    }

    private static java.awt.image.BufferedImage image(byte[] bytes) {
        // Null for empty input, an unreadable format or an I/O error.
        if (bytes == null || bytes.length == 0) return null;
        try { return javax.imageio.ImageIO.read(new ByteArrayInputStream(bytes)); } catch (IOException e) { return null; }
    }

    // The same picture: the same bytes, or (after re-encoding or scaling) the same shape and nearly the same 16x16 thumbnail
    private static boolean sameImage(byte[] a, byte[] b) {
        if (Arrays.equals(a, b)) return true;
        java.awt.image.BufferedImage x = image(a), y = image(b);
        if (x == null || y == null) return false;
        // Aspect ratios must agree within 0.02, e.g. 1.000 and 1.015 pass.
        if (Math.abs((double) x.getWidth() / x.getHeight() - (double) y.getWidth() / y.getHeight()) > 0.02) return false;
        int[] tx = thumb(x), ty = thumb(y);
        long diff = 0;
        // Shifts 0, 8 and 16 take the blue, green and red channels; alpha is ignored.
        for (int i = 0; i < tx.length; i++) for (int sh = 0; sh <= 16; sh += 8) diff += Math.abs((tx[i] >> sh & 255) - (ty[i] >> sh & 255));
        // Mean difference per channel over 256 pixels × 3 channels below 12, e.g. a total of 9000
        // gives 11.7 and counts as the same picture.
        return diff / (tx.length * 3.0) < 12;
    }

    private static int[] thumb(java.awt.image.BufferedImage img) {
        java.awt.image.BufferedImage t = new java.awt.image.BufferedImage(16, 16, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = t.createGraphics();
        // Bilinear scaling so re-encoded or resized copies give close thumbnails.
        g.setRenderingHint(java.awt.RenderingHints.KEY_INTERPOLATION, java.awt.RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g.drawImage(img, 0, 0, 16, 16, null);
        g.dispose();
        return t.getRGB(0, 0, 16, 16, null, 0, 16);
    }

    private Object albumVipFlag(Call c) {
        // A non-numeric status throws NumberFormatException, which call() turns into a 500 answer.
        int status = Integer.parseInt(c.var(0));
        if (status != 0 && status != 1) throw fail("参数错误");
        c.me.addProperty("albumVipFlag", status);
        return null;
    }

    private Object saveAlbums(Call c) {
        // The body is a JSON array of media ids; ids already in the album are skipped, and a
        // foreign id fails after earlier ones were added.
        for (JsonElement e : c.json().getAsJsonArray()) {
            JsonObject md = ownMedia(c.me, e.getAsString());
            boolean present = list(c.me.getAsJsonArray("album")).stream().anyMatch(a -> s(a, "mediaLibraryId").equals(s(md, "mediaLibraryId")));
            if (!present) addAlbumItem(c.me, md, 0);
        }
        return null;
    }

    private Object deleteAlbums(Call c) {
        Set<Integer> ids = new HashSet<>();
        // Ids are album item ids, not media ids.
        for (JsonElement e : c.json().getAsJsonArray()) ids.add(e.getAsInt());
        JsonArray kept = new JsonArray();
        for (JsonObject a : list(c.me.getAsJsonArray("album"))) {
            if (!ids.contains(i(a, "id"))) kept.add(a);
            else if (i(a, "realAuthenticationFlag") == 1) { c.me.addProperty("realAuthStatus", 0); c.me.addProperty("godCertification", 0); }
        }
        c.me.add("album", kept);
        return null;
    }

    private String stored(String key) {
        if (!objects.containsKey(key)) throw fail("文件未上传成功，请重试");
        return key;
    }

    private JsonObject addMedia(String owner, String key, int type, String videoKey) {
        // URLs are path style, base + bucket + "/" + key; smallUrl is the same picture.
        String url = base + bucket + "/" + key;
        JsonObject md = obj("mediaLibraryId", hex(12), "num", seq++, "owner", owner, "mediaType", type, "pictureUrl", url, "smallUrl", url,
                "videoUrl", videoKey == null ? "" : base + bucket + "/" + videoKey, "pictureAuditType", 1, "videoAuditType", 1);
        media.put(s(md, "mediaLibraryId"), md);
        return md;
    }

    private JsonObject ownMedia(JsonObject me, String mediaId) {
        JsonObject md = media.get(mediaId);
        // Unknown media and media of another member fail alike.
        if (md == null || !id(me).equals(s(md, "owner"))) throw fail("图片不存在，请重新上传");
        return md;
    }

    private void addAlbumItem(JsonObject m, JsonObject md, int realFlag) {
        JsonObject a = albumItem(md);
        // A fresh id replaces albumItem's media number, so the same media in two albums gets two
        // ids.
        a.addProperty("id", seq++);
        a.addProperty("realAuthenticationFlag", realFlag);
        m.getAsJsonArray("album").add(a);
    }

    private JsonObject albumItem(JsonObject md) {
        // The id defaults to the media's number; moment listings keep it.
        return obj("id", i(md, "num"), "mediaLibraryId", s(md, "mediaLibraryId"), "mediaType", i(md, "mediaType"), "pictureUrl", s(md, "pictureUrl"),
                "pictureAuditType", 1, "videoUrl", s(md, "videoUrl"), "videoAuditType", 1, "realAuthenticationFlag", 0, "smallUrl", s(md, "smallUrl"));
    }

    // ---------------------------------------------------------------- moments

    private Object publishMoment(Call c) {
        JsonObject me = c.me, body = c.obj();
        // Only VIP members or those with real-person status 2 may post.
        if (!vip(me) && i(me, "realAuthStatus") != 2) throw fail("完成真人认证或者会员才可以发布动态");
        JsonArray ids = arr(body, "libraryId");
        // Whitespace-only text counts as empty; text or at least one picture is needed.
        if (s(body, "content").trim().isEmpty() && ids.size() == 0) throw fail("请输入动态内容");
        for (JsonElement e : ids) ownMedia(me, e.getAsString());
        String city = s(body, "cityName").isEmpty() ? s(me, "cityName") : s(body, "cityName");
        // A missing position reads as 0, which distance() treats as unknown.
        JsonObject mo = newMoment(me, s(body, "content"), ids.deepCopy(), d(body, "longitude"), d(body, "latitude"), city);
        // At the front, keeping the list newest first; examine stays 0, so only the author sees
        // it.
        moments.add(0, mo);
        return null;
    }

    private JsonObject newMoment(JsonObject author, String content, JsonArray mediaIds, double lon, double lat, String city) {
        // likes maps liker id → time.
        JsonObject mo = obj("id", "D" + seq++, "memberId", id(author), "createTime", now(), "content", content, "cityName", city,
                "longitude", lon, "latitude", lat, "examine", 0, "official", false, "deleted", false);
        mo.add("media", mediaIds);
        mo.add("likes", new JsonObject());
        return mo;
    }

    /** type 0: latest, 1: nearby, 2: members I like. */
    private Object momentList(Call c) {
        JsonObject me = c.me;
        int type = c.qi("type", 0);
        // last is a createTime cursor: only moments strictly older are listed; a non-numeric value
        // throws NumberFormatException and answers 500.
        long last = c.url.queryParameter("last") == null ? 0 : Long.parseLong(c.q("last"));
        Predicate<JsonObject> p = mo -> last <= 0 || l(mo, "createTime") < last;
        if (type == 2) p = p.and(mo -> me.getAsJsonObject("likes").has(s(mo, "memberId")));
        List<JsonObject> list = momentsWhere(me, p);
        // Nearby sorts by distance in km; the other types keep newest first.
        if (type == 1) list.sort(Comparator.comparingDouble(f -> d(f, "distance")));
        return page(list, c);
    }

    private List<JsonObject> momentsWhere(JsonObject me, Predicate<JsonObject> p) {
        // Converts each match into the viewer's momentInfo shape.
        return moments.stream().filter(mo -> visible(me, mo)).filter(p).map(mo -> momentInfo(mo, me)).collect(Collectors.toList());
    }

    private boolean visible(JsonObject me, JsonObject mo) {
        JsonObject author = members.get(s(mo, "memberId"));
        // Own moments are seen even unexamined; others need examine 1 and no blacklist either way;
        // deleted moments and those of cancelled authors are hidden from all.
        return !b(mo, "deleted") && !b(author, "cancelled") && (author == me || (i(mo, "examine") == 1 && !blocked(me, author)));
    }

    private JsonObject visibleMoment(JsonObject me, String momentId) {
        // Unknown, deleted and hidden moments get the same error.
        return moments.stream().filter(mo -> s(mo, "id").equals(momentId) && visible(me, mo)).findFirst().orElseThrow(() -> fail("动态不存在或已删除"));
    }

    private JsonObject momentInfo(JsonObject mo, JsonObject viewer) {
        JsonObject author = members.get(s(mo, "memberId")), likes = mo.getAsJsonObject("likes");
        JsonArray lib = new JsonArray();
        // A media id absent from the map yields an item with empty fields, since the helpers read
        // null as empty.
        for (JsonElement e : mo.getAsJsonArray("media")) lib.add(albumItem(media.get(e.getAsString())));
        JsonObject o = obj("id", s(mo, "id"), "memberId", s(mo, "memberId"), "createTime", l(mo, "createTime"), "content", s(mo, "content"),
                "likeCount", likes.size(), "isLike", likes.has(id(viewer)), "cityName", s(mo, "cityName"), "distance", distance(viewer, mo) / 1000,
                "official", b(mo, "official"), "examine", i(mo, "examine"));
        o.add("mediaLibrary", lib);
        o.add("member", friend(author, viewer));
        return o;
    }

    /** type 1 likes, 0 takes the like back. */
    private Object likeMoment(Call c) {
        JsonObject body = c.obj(), mo = visibleMoment(c.me, s(body, "dynamicId")), likes = mo.getAsJsonObject("likes");
        // type 1 keeps the first like's time; any other type removes the like.
        if (i(body, "type") == 1) { if (!likes.has(id(c.me))) likes.addProperty(id(c.me), now()); } else likes.remove(id(c.me));
        return null;
    }

    /** With dynamicId: who liked that moment; without: the likes on all my moments. */
    private Object momentLikes(Call c) {
        // q returns "" when dynamicId is absent, which selects all my moments.
        String only = c.q("dynamicId");
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject mo : moments) {
            // An unknown dynamicId matches nothing and gives an empty page rather than an error.
            if (b(mo, "deleted") || (only.isEmpty() ? !id(c.me).equals(s(mo, "memberId")) : !only.equals(s(mo, "id")))) continue;
            if (!only.isEmpty() && !visible(c.me, mo)) throw fail("动态不存在或已删除");
            JsonObject info = momentInfo(mo, c.me);
            for (Map.Entry<String, JsonElement> e : mo.getAsJsonObject("likes").entrySet()) {
                JsonObject liker = members.get(e.getKey());
                if (b(liker, "cancelled")) continue;
                // Entry ids combine moment and liker, e.g. "D12-20001"; likes by cancelled members
                // are skipped.
                JsonObject it = obj("id", s(mo, "id") + "-" + e.getKey(), "createTime", e.getValue().getAsLong(), "memberId", e.getKey(), "dynamicId", s(mo, "id"));
                it.add("member", friend(liker, c.me));
                it.add("dynamic", info);
                items.add(it);
            }
        }
        // Newest like first across all moments.
        items.sort(Comparator.comparingLong((JsonObject it) -> l(it, "createTime")).reversed());
        return page(items, c);
    }

    private Object deleteMoment(Call c) {
        JsonObject mo = visibleMoment(c.me, c.var(0));
        // Deletion is soft: the moment stays with deleted=true.
        if (!id(c.me).equals(s(mo, "memberId"))) throw fail("只能删除自己的动态");
        mo.addProperty("deleted", true);
        return null;
    }

    private Object reportMoment(Call c) {
        JsonObject body = c.obj();
        // Validates only that the moment is visible to the reporter.
        visibleMoment(c.me, s(body, "dynamicId"));
        return report(c.me, "moment", s(body, "dynamicId"), body);
    }

    // ---------------------------------------------------------------- products, orders, invites, cash-out

    private Object productList(Call c) {
        JsonArray list = new JsonArray();
        int selected = 0;
        for (JsonElement e : seed.getAsJsonArray("products")) {
            JsonObject p = e.getAsJsonObject();
            // Coupon products (no VIP days) are left out of the list.
            if (i(p, "vipValidPeriod") <= 0) continue;
            // selected is the index among listed products; the last flagged one wins, 0 when none
            // is.
            if (b(p, "selected")) selected = list.size();
            list.add(productJson(p));
        }
        JsonObject o = obj("selected", selected);
        o.add("list", list);
        return o;
    }

    private JsonObject productJson(JsonObject p) {
        JsonObject o = obj("content", s(p, "productName"), "createDate", 0, "remark", "", "saleCount", 0, "status", 1, "updateDate", 0,
                "vipValidPeriodPresented", 0, "selected", false);
        // Seed fields overwrite the defaults, e.g. a seed selected true replaces false.
        p.entrySet().forEach(e -> o.add(e.getKey(), e.getValue()));
        return o;
    }

    private JsonObject product(int type) {
        // The first product with this type, or null.
        for (JsonElement e : seed.getAsJsonArray("products")) if (i(e.getAsJsonObject(), "productType") == type) return e.getAsJsonObject();
        return null;
    }

    private Object placeOrder(Call c) {
        JsonObject p = product(i(c.obj(), "productType"));
        if (p == null) throw fail("商品不存在");
        // 14 timestamp digits plus 8 hex characters.
        String orderId = LocalDateTime.now(zone).format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + hex(4);
        orders.put(orderId, obj("orderId", orderId, "memberId", id(c.me), "productType", i(p, "productType"), "productId", s(p, "virtualProductId"),
                "productName", s(p, "productName"), "amount", i(p, i(c.me, "gender") == WOMAN ? "femalePrice" : "price"), "isPay", 0,
                "createTime", now(), "channel", ""));
        return obj("orderId", orderId);
    }

    private JsonObject unpaidOrder(Call c, String channel) {
        JsonObject o = orders.get(c.var(0));
        // Unknown orders and orders of another member fail alike; only markOrderPaid sets isPay.
        if (o == null || !id(c.me).equals(s(o, "memberId"))) throw fail("订单不存在");
        if (i(o, "isPay") == 1) throw fail("订单已支付");
        o.addProperty("channel", channel);
        return o;
    }

    private Object wechatPay(Call c) {
        JsonObject o = unpaidOrder(c, "wechat");
        // The timestamp is in seconds.
        String prepay = "wx" + hex(14), nonce = hex(16), ts = String.valueOf(now() / 1000);
        o.addProperty("prepayId", prepay);
        // The signing key is fresh random hex on each call.
        String sign = md5("appid=" + s(seed, "wechatAppId") + "&noncestr=" + nonce + "&package=Sign=WXPay&partnerid=" + s(seed, "wechatPartnerId")
                + "&prepayid=" + prepay + "&timestamp=" + ts + "&key=" + hex(16)).toUpperCase();
        return obj("appid", s(seed, "wechatAppId"), "noncestr", nonce, "package", "Sign=WXPay", "partnerid", s(seed, "wechatPartnerId"),
                "prepayid", prepay, "sign", sign, "timestamp", ts);
    }

    private Object aliPay(Call c) {
        JsonObject o = unpaidOrder(c, "alipay");
        // Cents become a two-decimal amount, e.g. 2999 gives "29.99".
        String biz = gson.toJson(obj("out_trade_no", s(o, "orderId"), "total_amount", String.format("%.2f", i(o, "amount") / 100.0),
                "subject", s(o, "productName"), "product_code", "QUICK_MSECURITY_PAY"));
        // Parameters are joined without URL encoding; the sign appended below is the hex MD5 of
        // this string.
        String info = "app_id=" + s(seed, "alipayAppId") + "&biz_content=" + biz + "&charset=utf-8&method=alipay.trade.app.pay&sign_type=RSA2"
                + "&timestamp=" + LocalDateTime.now(zone).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")) + "&version=1.0";
        return info + "&sign=" + md5(info);
    }

    private void grantVip(JsonObject m, int days, boolean year) {
        // An active membership is extended from its expiry, a lapsed one starts now: 10 days left
        // plus 30 gives 40 days from now.
        long now = now(), from = vip(m) ? l(m, "vipExpirationTime") : now;
        // vipTime marks the start of the current run and is kept on extension.
        if (!vip(m)) m.addProperty("vipTime", now);
        m.addProperty("vipFlag", 1);
        m.addProperty("vipExpirationTime", from + days * DAY);
        // The year time equals the new expiry.
        if (year) { m.addProperty("vipYearFlag", 1); m.addProperty("vipYearTime", from + days * DAY); }
    }

    private Object inviteRecords(Call c) {
        // Newest invite first.
        return page(invitees(c.me).sorted(Comparator.comparingLong((JsonObject m) -> l(m, "invitedTime")).reversed())
                .map(m -> obj("nickname", s(m, "nickName"), "avatar", s(m, "avatarUrl"), "createTime", l(m, "invitedTime"), "sumMoney", i(m, "inviteReward")))
                .collect(Collectors.toList()), c);
    }

    private Object applyCash(Call c) {
        JsonObject body = c.obj(), me = c.me;
        if (s(body, "account").isEmpty() || s(body, "name").isEmpty()) throw fail("请填写支付宝账号和姓名");
        int money = i(me, "money");
        // The threshold is in cents, the message in whole yuan (cashOutMin / 100, rounded down).
        if (money < i(limits, "cashOutMin")) throw fail("满" + i(limits, "cashOutMin") / 100 + "元才可以提现");
        JsonObject rec = obj("createTime", LocalDateTime.now(zone).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")), "account", s(body, "account"),
                "name", s(body, "name"), "sumMoney", money, "status", 0);
        // The whole balance is withdrawn; the record goes first, keeping cashOuts newest first,
        // and sumMoney is left unchanged.
        JsonArray all = new JsonArray();
        all.add(rec);
        all.addAll(me.getAsJsonArray("cashOuts"));
        me.add("cashOuts", all);
        me.addProperty("money", 0);
        return null;
    }

    private Object banners(Call c) {
        // Link and image become absolute URLs on this stub.
        return toArray(list(seed.getAsJsonArray("banners")).stream()
                .map(b -> obj("name", s(b, "name"), "url", base + s(b, "url"), "img", base + bucket + "/" + s(b, "img"))));
    }

    // ---------------------------------------------------------------- JSON shapes of members

    /** RemoteFriend as seen by viewer. */
    private JsonObject friend(JsonObject m, JsonObject viewer) {
        String wechat = s(m, "wechatId");
        // Metres; unknown positions give 99 999 999.
        double metres = distance(viewer, m);
        return obj("memberId", id(m), "nickName", s(m, "nickName"), "age", age(m), "birthday", l(m, "birthday"), "cityName", s(m, "cityName"),
                "gender", i(m, "gender"), "godCertification", i(m, "godCertification"), "howFarFromMe", metres,
                "isLike", viewer.getAsJsonObject("likes").has(id(m)), "jobAuthStatus", i(m, "jobAuthStatus"),
                "occupationName", occupationName(m), "avatarUrl", s(m, "avatarUrl"), "realAuthStatus", i(m, "realAuthStatus"),
                "selfIntroduction", s(m, "selfIntroduction"), "vipFlag", vip(m) ? 1 : 0, "vipYearTime", i(m, "vipYearFlag") == 1 ? l(m, "vipYearTime") : 0,
                "weight", i(m, "weight"), "stature", i(m, "stature"), "hasWechatId", !wechat.isEmpty(),
                "maskWechatId", wechat.length() < 3 ? wechat : wechat.substring(0, 2) + "****" + wechat.substring(wechat.length() - 1),
                "photoCount", m.getAsJsonArray("album").size(), "newPeople", now() - l(m, "registrationTime") < 7 * DAY,
                "online", now() - l(m, "actionTime") < 10 * MINUTE, "likeCount", likers(m, "likes").count(), "isPay", b(m, "isPay"),
                "actionTime", l(m, "actionTime"));
    }

    /** RemoteUserInfo as seen by viewer (the member itself gets its phone and WeChat id). */
    private JsonObject userInfo(JsonObject m, JsonObject viewer) {
        JsonObject o = friend(m, viewer);
        // Same object only when a member views its own record.
        boolean self = m == viewer;
        String occupation = occupationName(m);
        o.remove("occupationName");
        for (String k : List.of("thresholdFlag", "forbiddenLoginFlag", "forbiddenTalkFlag", "occupationId", "albumVipFlag", "vipYearFlag"))
            o.addProperty(k, i(m, k));
        for (String k : List.of("forbiddenTalkExpirationTime", "loginFirstTime", "registrationTime", "vipExpirationTime", "vipTime"))
            o.addProperty(k, vip(m) || !k.startsWith("vip") ? l(m, k) : 0);
        o.addProperty("memberTime", l(m, "registrationTime"));
        o.addProperty("avatarId", s(m, "avatarId"));
        o.addProperty("jobAuthLogId", s(m, "jobAuthLogId"));
        o.addProperty("occupationFormat", occupation);
        // The phone only to the member itself; the WeChat id also to members who unlocked it.
        o.addProperty("phone", self ? s(m, "phone") : "");
        o.addProperty("wechatId", self || viewer.getAsJsonObject("unlocked").has(id(m)) ? s(m, "wechatId") : "");
        o.add("photoAlbum", m.getAsJsonArray("album").deepCopy());
        // Quota fields are filled only for the member itself.
        o.addProperty("remainingTimes", self ? remainingWechat(m) : 0);
        o.addProperty("maxWechatTimes", self && vip(m) ? i(limits, "vipWechatPerDay") : 0);
        o.addProperty("autoAccost", b(m, "autoAccost"));
        o.addProperty("huaweiSdkReport", false);
        return o;
    }

    private String occupationName(JsonObject m) { JsonObject o = occupation(i(m, "occupationId")); return o == null ? "" : s(o, "name"); }

    private JsonObject occupation(int occupationId) {
        // The first matching occupation, or null.
        for (JsonElement e : seed.getAsJsonArray("occupations")) if (i(e.getAsJsonObject(), "occupationId") == occupationId) return e.getAsJsonObject();
        return null;
    }

    // ---------------------------------------------------------------- member helpers

    private Stream<JsonObject> live() { return members.values().stream().filter(m -> !b(m, "cancelled")); }

    /** Members who registered with this member's invite code. */
    private Stream<JsonObject> invitees(JsonObject me) { return live().filter(m -> id(me).equals(s(m, "invitedBy"))); }

    /** Listable members other than me: registered, not cancelled, no blacklist either way. */
    private Stream<JsonObject> others(JsonObject me) { return live().filter(m -> m != me && i(m, "gender") != 0 && !blocked(me, m)); }

    /** Members whose relation map (likes, looks, unlocked) names me. */
    private Stream<JsonObject> likers(JsonObject me, String relation) { return live().filter(m -> m.getAsJsonObject(relation).has(id(me))); }

    private boolean blocked(JsonObject a, JsonObject b) {
        // Blocked when either side has the other on its blacklist.
        return a.getAsJsonObject("blacklist").has(id(b)) || b.getAsJsonObject("blacklist").has(id(a));
    }

    private JsonObject other(JsonObject me, String memberId) {
        JsonObject m = members.get(memberId);
        // Unknown and cancelled ids fail with different messages.
        if (m == null) throw fail("用户不存在");
        if (b(m, "cancelled")) throw fail("该用户已注销");
        return m;
    }

    private JsonObject need(String memberId) {
        JsonObject m = members.get(memberId);
        // For the public API: an exception to the test, not an error answer.
        if (m == null) throw new IllegalArgumentException("no member " + memberId);
        return m;
    }

    private JsonObject byPhone(String phone) { return live().filter(m -> phone.equals(s(m, "phone"))).findFirst().orElse(null); }

    /**
     * An expired membership keeps vipFlag 1 but reads as non-VIP.
     */
    private boolean vip(JsonObject m) { return i(m, "vipFlag") == 1 && l(m, "vipExpirationTime") > now(); }

    private int age(JsonObject m) {
        long birthday = l(m, "birthday");
        // Full years; 0 when no birthday is set.
        return birthday == 0 ? 0 : Period.between(Instant.ofEpochMilli(birthday).atZone(zone).toLocalDate(), LocalDate.now(zone)).getYears();
    }

    private JsonObject daily(JsonObject m) {
        // LocalDate.toString gives "yyyy-MM-dd".
        String today = LocalDate.now(zone).toString();
        JsonObject d = m.getAsJsonObject("daily");
        // The first access on a new local day replaces the counters, so the WeChat quota, free
        // chats and viewed list restart at zero.
        if (!today.equals(s(d, "date"))) {
            d = obj("date", today, "wechat", 0, "chats", 0);
            d.add("looked", new JsonArray());
            m.add("daily", d);
        }
        return d;
    }

    private List<String> looked(JsonObject m) {
        List<String> out = new ArrayList<>();
        for (JsonElement e : daily(m).getAsJsonArray("looked")) out.add(e.getAsString());
        return out;
    }

    /**
     * A missing key starts from 0.
     */
    private void bump(JsonObject m, String key) { m.addProperty(key, i(m, key) + 1); }

    /** Metres between two positions (members or moments), very far when either is unknown. */
    private static double distance(JsonObject a, JsonObject b) {
        double lat1 = d(a, "latitude"), lat2 = d(b, "latitude"), dLon = Math.toRadians(d(b, "longitude") - d(a, "longitude"));
        // A latitude of exactly 0 counts as unknown.
        if (lat1 == 0 || lat2 == 0) return 99_999_999;
        double h = Math.pow(Math.sin(Math.toRadians(lat2 - lat1) / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        // Haversine with a 6 371 km radius: one degree of latitude apart gives about 111 195 m.
        return 2 * 6_371_000 * Math.asin(Math.sqrt(h));
    }

    // ---------------------------------------------------------------- HTTP

    private interface Handler { Object handle(Call c) throws Exception; }

    /**
     * auth is true for routes registered through on.
     */
    private record Route(String verb, String[] parts, boolean auth, Handler handler) {}

    private static final class Fail extends RuntimeException {
        final int code;
        /**
         * Stack traces are off since these are expected answers: code 1001 for request errors, 1
         * for session errors.
         */
        Fail(int code, String message) { super(message, null, false, false); this.code = code; }
    }

    private static Fail fail(String message) { return new Fail(1001, message); }

    private final class Call {
        /**
         * Built per request and per tried route, so captured vars never leak between routes.
         */
        final RecordedRequest req;
        final HttpUrl url;
        final byte[] body;
        final List<String> vars = new ArrayList<>();
        JsonObject me;
        String token;

        Call(RecordedRequest req, byte[] body) { this.req = req; this.url = req.getRequestUrl(); this.body = body; }

        /**
         * Missing parameters read as "".
         */
        String q(String name) { String v = url.queryParameter(name); return v == null ? "" : v; }

        /**
         * Missing or unparsable values give def, e.g. "pageNo=abc" gives 1.
         */
        int qi(String name, int def) { try { return Integer.parseInt(q(name)); } catch (NumberFormatException e) { return def; } }

        String var(int index) { return vars.get(index); }

        JsonElement json() { return JsonParser.parseString(new String(body, StandardCharsets.UTF_8)); }

        /**
         * Anything but a JSON object, such as an array, reads as an empty object.
         */
        JsonObject obj() { JsonElement e = json(); return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject(); }

        Map<String, byte[]> multipart() throws IOException {
            Map<String, byte[]> parts = new HashMap<>();
            // Without a Content-Type header, String.valueOf gives "null", which does not parse, so
            // the map stays empty.
            MediaType type = MediaType.parse(String.valueOf(req.getHeader("Content-Type")));
            if (type == null || type.parameter("boundary") == null) return parts;
            try (MultipartReader reader = new MultipartReader(new Buffer().write(body), type.parameter("boundary"))) {
                for (MultipartReader.Part p; (p = reader.nextPart()) != null; ) {
                    Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(String.valueOf(p.headers().get("Content-Disposition")));
                    // Parts without a name go under ""; a later part with the same name replaces
                    // an earlier one.
                    parts.put(name.find() ? name.group(1) : "", p.body().readByteArray());
                }
            }
            return parts;
        }
    }

    private void open(String verb, String path, Handler h) { routes.add(new Route(verb, path.split("/"), false, h)); }

    private void on(String verb, String path, Handler h) { routes.add(new Route(verb, path.split("/"), true, h)); }

    /**
     * Synchronized, so requests run one at a time against the shared state.
     */
    private synchronized MockResponse handle(RecordedRequest req) {
        HttpUrl url = req.getRequestUrl();
        // Empty segments are dropped, so a trailing slash still matches.
        List<String> segs = url.pathSegments().stream().filter(x -> !x.isEmpty()).collect(Collectors.toList());
        // Read once here, because the recorded body can be consumed only once.
        byte[] body = req.getBody().readByteArray();
        for (Route r : routes) {
            // Verb and segment count must match before segments are compared.
            if (!r.verb.equals(req.getMethod()) || r.parts.length != segs.size()) continue;
            Call c = new Call(req, body);
            boolean match = true;
            for (int k = 0; k < segs.size() && match; k++) {
                if (r.parts[k].startsWith("{")) c.vars.add(segs.get(k));
                else match = r.parts[k].equals(segs.get(k));
            }
            if (match) return call(r, c);
        }
        // A leading bucket segment is stripped, so "/bucket/images/a.jpg" and "/images/a.jpg" name
        // the same object.
        String key = !segs.isEmpty() && segs.get(0).equals(bucket) ? String.join("/", segs.subList(1, segs.size())) : String.join("/", segs);
        // Any PUT that matched no route is an object upload.
        if ("PUT".equals(req.getMethod())) return putObject(req, key, body);
        if ("GET".equals(req.getMethod()) && objects.containsKey(key)) {
            // Content type by extension: ".mp4" as video, anything else as JPEG.
            return new MockResponse().setHeader("Content-Type", key.endsWith(".mp4") ? "video/mp4" : "image/jpeg").setBody(new Buffer().write(objects.get(key)));
        }
        System.out.println("[backend] 未提供的接口: " + req.getMethod() + " " + url.encodedPath());
        return new MockResponse().setResponseCode(404).setHeader("Content-Type", "application/json; charset=utf-8")
                .setBody(gson.toJson(obj("code", 404, "message", "接口不存在")));
    }

    private MockResponse call(Route r, Call c) {
        try {
            if (r.auth) {
                // A missing header becomes "null", which no token equals.
                c.token = String.valueOf(c.req.getHeader("x-access-token"));
                JsonObject m = members.get(tokens.get(c.token));
                if (m == null) throw new Fail(1, "登录已失效，请重新登录");
                // A known token that is no longer the member's current one means a later login
                // replaced it.
                if (!c.token.equals(s(m, "token"))) throw new Fail(1, "您的账号已在其他设备登录，请重新登录");
                // Every authenticated request refreshes the caller's activity time.
                m.addProperty("actionTime", now());
                c.me = m;
            }
            // Handler results are wrapped as code 0.
            return json(0, "操作成功", r.handler.handle(c));
        } catch (Fail f) {
            return json(f.code, f.getMessage(), null);
        } catch (Exception e) {
            e.printStackTrace();
            // Any other exception is printed and answered as a 500 error.
            return json(500, "服务器繁忙，请稍后重试", null);
        }
    }

    private MockResponse json(int code, String message, Object data) {
        JsonObject o = obj("code", code, "message", message);
        // Null data leaves out the data key; non-JSON results such as Boolean or String go through
        // Gson.
        if (data != null) o.add("data", data instanceof JsonElement ? (JsonElement) data : gson.toJsonTree(data));
        return new MockResponse().setHeader("Content-Type", "application/json; charset=utf-8").setBody(gson.toJson(o));
    }

    /** OSS PutObject, path style (/{bucket}/{key}) or any other path; needs a security token handed out by genOssSTSConfig. */
    private MockResponse putObject(RecordedRequest req, String key, byte[] body) {
        // Only the security token is checked, not the key or bucket.
        if (!stsTokens.contains(String.valueOf(req.getHeader("x-oss-security-token")))) {
            return new MockResponse().setResponseCode(403).setHeader("Content-Type", "application/xml").setBody(
                    "<?xml version=\"1.0\" encoding=\"UTF-8\"?><Error><Code>InvalidAccessKeyId</Code><Message>The security token you provided is invalid.</Message>"
                            + "<RequestId>" + hex(12) + "</RequestId><HostId>127.0.0.1</HostId></Error>");
        }
        objects.put(key, body);
        // The ETag is the uppercase MD5 of the body, in quotes.
        return new MockResponse().setHeader("ETag", "\"" + md5(body).toUpperCase() + "\"").setHeader("x-oss-request-id", hex(12));
    }

    // ---------------------------------------------------------------- small JSON and misc helpers

    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        // Alternating key, value pairs; an odd count throws.
        for (int k = 0; k < kv.length; k += 2) {
            Object v = kv[k + 1];
            String key = (String) kv[k];
            if (v instanceof JsonElement) o.add(key, (JsonElement) v);
            else if (v instanceof Number) o.addProperty(key, (Number) v);
            else if (v instanceof Boolean) o.addProperty(key, (Boolean) v);
            else if (v != null) o.addProperty(key, v.toString());
        }
        return o;
    }

    private static JsonArray toArray(Stream<JsonObject> s) { JsonArray a = new JsonArray(); s.forEach(a::add); return a; }

    private static List<JsonObject> list(JsonArray a) {
        List<JsonObject> out = new ArrayList<>();
        if (a != null) for (JsonElement e : a) out.add(e.getAsJsonObject());
        return out;
    }

    private static JsonObject page(List<JsonObject> all, Call c) {
        // Page and size are at least 1: pageNo 3 with size 20 skips 40 and returns items 41–60;
        // total is always the full count.
        int no = Math.max(1, c.qi("pageNo", 1)), size = Math.max(1, c.qi("pageSize", 20));
        JsonObject p = obj("pageNo", no, "pageSize", size, "total", all.size());
        p.add("list", toArray(all.stream().skip((long) (no - 1) * size).limit(size)));
        return p;
    }

    /**
     * A missing key gives a new, detached empty array.
     */
    private static JsonArray arr(JsonObject o, String k) { JsonElement e = o == null ? null : o.get(k); return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray(); }

    /**
     * Missing keys and JSON null read as ""; a number reads as its text.
     */
    private static String s(JsonObject o, String k) { JsonElement e = o == null ? null : o.get(k); return e == null || e.isJsonNull() ? "" : e.getAsString(); }

    private static long l(JsonObject o, String k) { JsonElement e = o == null ? null : o.get(k); return e == null || e.isJsonNull() ? 0 : e.getAsLong(); }

    /**
     * Truncates the long value.
     */
    private static int i(JsonObject o, String k) { return (int) l(o, k); }

    private static double d(JsonObject o, String k) { JsonElement e = o == null ? null : o.get(k); return e == null || e.isJsonNull() ? 0 : e.getAsDouble(); }

    /**
     * Missing keys and JSON null read as false.
     */
    private static boolean b(JsonObject o, String k) { JsonElement e = o == null ? null : o.get(k); return e != null && !e.isJsonNull() && e.getAsBoolean(); }

    private static String id(JsonObject m) { return s(m, "memberId"); }

    private static long now() { return System.currentTimeMillis(); }

    /**
     * Two hex characters per byte: hex(16) gives 32.
     */
    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    private static String md5(String text) { return md5(text.getBytes(StandardCharsets.UTF_8)); }

    private static String md5(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            // MD5 is supported on every Java platform; the result is 32 lowercase hex characters.
            for (byte x : MessageDigest.getInstance("MD5").digest(data)) sb.append(String.format("%02x", x));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
