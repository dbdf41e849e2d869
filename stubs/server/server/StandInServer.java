package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Random;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the app's own back-end. Answers the JSON POSTs of the app by URL path (hosts are
 * ignored) from an in-memory store loaded from stubs/server/seed.json (or -Dkid.server.seed).
 * Responses follow BaseResponse: flag (0 = success), msg, point, data.
 * Most paths are rows of ROUTES: "op collection filters sort extra"; "@name" rows are handlers.
 * Also stands in for QiNiu's upload server: the form upload on "/" and the block upload (mkblk, bput,
 * mkfile), with the token that it issues.
 */
public class StandInServer {
    private static final long DAY = 24L * 3600 * 1000;
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final Pattern TERM = Pattern.compile("(\\w+)(?:([=~<>])(.+))?");

    // Ops: list (paged by page/pageSize), one (first item), field (one field of the first item),
    // view (count a field up, then the item), del, save (collection idField subObject stampField renames).
    // Filter terms: f (item f == request f), f=r, f~r (equal or item 0), f>r / f<r (range bound,
    // skipped when the request value is 0), r may be $u (current user) or #const.
    // Sort: >f descending, <f ascending, comma separated; "-" = none.
    private static final String[][] ROUTES = {
        {"/app/family/appVote_joinVoteAjax.jspx", "save votes recId - createdTime userId=$u"},
        {"/kid4/app/adv/list", "@ads"},
        {"/kid4/app/param/get", "field params key - value"},
        {"/kid4/app/param/upd", "save params key - - -"},
        {"/kid4/bonusPoint/addScore", "@addScore"},
        {"/kid4/bonusPoint/login", "@mallLogin"},
        {"/kid4/bonusPoint/summary", "@points"},
        {"/kid4/bus/getPos", "one buses platformId,busBatch >busId -"}, // the batch's latest report
        {"/kid4/class/getClassInfo", "one classes classId - -"},
        {"/kid4/class/joinApply", "@joinApply"},
        {"/kid4/class/joinListByUser", "list joinApplies userId=$u >createdTime -"},
        {"/kid4/huanXin/huanXinChatGroup/relative", "list chatUsers classId >type -"},
        {"/kid4/huanXin/huanXinChatGroupMembers", "list chatUsers classId,type=#0 - -"},
        {"/kid4/huanxin/user/repair", "ok"},
        {"/kid4/relatives/bindChildtoPlatform", "@bindChild"},
        {"/kid4/relatives/login", "@login"},
        {"/kid4/relatives/resetPasswd", "@resetPasswd"},
        {"/kid4/relatives/sendCode", "@sendCode"},
        {"/kid4/relatives/setDefaultChildFamily", "@setDefaultChild"},
        {"/kid4/relatives/updPasswd", "@updPasswd"},
        {"/kid4/school/baby/addBabyInfo", "@addBaby"},
        {"/kid4/school/baby/delBabyInfo", "@delBaby"},
        {"/kid4/school/baby/delFollow", "del follows recId"},
        {"/kid4/school/baby/followList", "@followIndex"},
        {"/kid4/school/baby/getAlbumListOfType", "@babyAlbums"},
        {"/kid4/school/baby/getAlbumPhotoList", "list babyMedia albumId,mediaType >mediaDate -"},
        {"/kid4/school/baby/getBabyInfo", "@babyInfo"},
        {"/kid4/school/baby/getBabyList", "@babyList"},
        {"/kid4/school/baby/invatation/delete", "@inviteDelete"},
        {"/kid4/school/baby/invatation/list", "list invitations invateeId=$u >invateTime -"},
        {"/kid4/school/baby/invatation/response", "@inviteResponse"},
        {"/kid4/school/baby/invatation/send", "@inviteSend"},
        {"/kid4/school/baby/updateBabyInfo", "@updateBaby"},
        {"/kid4/school/baby/uploadMedia", "@uploadMedia"},
        {"/kid4/school/class/activity/activityDetail", "one activities activityId - -"},
        {"/kid4/school/class/activity/allActivity", "list activities platformId,classId~classId >publicTime -"},
        {"/kid4/school/class/activity/applyActivity", "@applyActivity"},
        {"/kid4/school/class/activity/deleteReply", "del activityReplies replyId"},
        {"/kid4/school/class/activity/getReplyList", "list activityReplies activityId,replyType=#2 >createdTime -"},
        {"/kid4/school/class/activity/saveReply", "@saveReply"},
        {"/kid4/school/class/circle/del", "@circleDel"},
        {"/kid4/school/class/circle/detail", "list circles articleId - -"},
        {"/kid4/school/class/circle/msg", "@circleMsg"},
        {"/kid4/school/class/circle/praiseAndReply", "@praiseAndReply"},
        {"/kid4/school/class/circle/shareClassCircle", "@share"},
        {"/kid4/school/class/classRank", "@classRank"},
        {"/kid4/school/class/convertCircle2Story", "@circle2Story"},
        {"/kid4/school/class/family/saveArticle", "@saveArticle"},
        {"/kid4/school/class/familyIndex", "@familyIndex"},
        {"/kid4/school/class/getAlbumList", "@classAlbums"},
        {"/kid4/school/class/getAlbumPhotoList", "list classPhotos albumId >createdTime -"},
        {"/kid4/school/class/getCircleListofUser", "list circles classId,editorId=queryId,createdTime>dateStart,createdTime<dateEnd >createdTime -"},
        {"/kid4/school/class/getPhotoList", "@classPhotos"},
        {"/kid4/school/class/history/albumList", "list classAlbums classId,dateEnd>startTime,dateStart<endTime >dateEnd -"},
        {"/kid4/school/class/history/albumPhoto", "list classPhotos albumId >createdTime -"},
        {"/kid4/school/class/history/circle", "list circles classId,createdTime>startTime,createdTime<endTime >createdTime -"},
        {"/kid4/school/class/history/scoreInfo", "list scores childIdPlatform,createdDate>startTime,createdDate<endTime >createdDate -"},
        {"/kid4/school/class/listScoreInfo", "list scores childIdPlatform,createdDate>startTime,createdDate<endTime >createdDate -"},
        {"/kid4/school/class/record/markRecord", "save records recordId - createdTime userId=$u"},
        {"/kid4/school/class/record/recordList", "list records userId=$u,recordType >createdTime -"},
        {"/kid4/school/class/record/unMarkRecord", "@unMarkRecord"},
        {"/kid4/school/course/getCourseSchedulePlatformWeek", "one courseWeeks classId,dateStart>dateStart,dateStart<dateEnd - -"},
        {"/kid4/school/duty/delAccompanyRelatives", "del accompanyRelatives recId"},
        {"/kid4/school/duty/delCare", "del cares careId"},
        {"/kid4/school/duty/delDutyOffApply", "del offApplies applyId"},
        {"/kid4/school/duty/delMedicine", "del medicines medicineId"},
        {"/kid4/school/duty/getDutyInspection", "@inspection"},
        {"/kid4/school/duty/getDutyOff", "@dutyOff"},
        {"/kid4/school/duty/listAccompanyRelatives", "list accompanyRelatives childIdPlatform <recId -"},
        {"/kid4/school/duty/listDutyOffApply", "list offApplies childIdPlatform >createdTime -"},
        {"/kid4/school/duty/listCare", "list cares childIdPlatform >careDate -"},
        {"/kid4/school/duty/listMedicine", "list medicines childIdPlatform >takeDate -"},
        {"/kid4/school/duty/newCare", "save cares careId - createdDatetime createdBy=relativesId"},
        {"/kid4/school/duty/newMedicine", "save medicines medicineId - createdDatetime createdBy=relativesId"},
        {"/kid4/school/duty/newDutyOffApply", "save offApplies applyId - createdTime offDateStart=dateStart,offDateEnd=dateEnd,createdBy=relativesId"},
        {"/kid4/school/duty/saveAccompanyRelatives", "save accompanyRelatives recId accompanyRelatives - -"},
        {"/kid4/school/health/delHealthInfo", "del healthInfos healthId"},
        {"/kid4/school/health/delHealthPlatform", "del healthPlatforms healthId"},
        {"/kid4/school/health/getHealthInfoLast", "@healthLast"},
        {"/kid4/school/health/getHealthPlatform", "one healthPlatforms healthId - -"},
        {"/kid4/school/health/getHealthPlatformLast", "one healthPlatforms childIdFamily >diagnoseDate -"},
        {"/kid4/school/health/listHealthInfo", "list healthInfos childId=childIdFamily >createdDate -"},
        {"/kid4/school/health/listHealthPlatformIndex", "list healthPlatforms childIdFamily >diagnoseDate -"},
        {"/kid4/school/health/listHeightRef", "list heightRefs gender <monthAge -"},
        {"/kid4/school/health/listWeightRef", "list weightRefs gender <monthAge -"},
        {"/kid4/school/health/saveHealthInfo", "save healthInfos healthId healthFamily - createdBy=$u"},
        {"/kid4/school/health/saveHealthPlatform", "save healthPlatforms healthId healthPlatformItem createdDate createdBy=$u"},
        {"/kid4/school/health/updHealthInfoSelfName", "@selfItemName"},
        {"/kid4/school/healthIndex/getKnowledges", "list knowledges - >knowId -"},
        {"/kid4/school/healthIndex/knowledgeClick", "view knowledges knowId - clickCount"},
        {"/kid4/school/index/getPlatformInformDetail", "view informs infoId - browse"},
        {"/kid4/school/index/getPlatformInforms", "@informs"},
        {"/kid4/school/meal/getMealSchedulePlatform", "list meals classId,mealDate>dateStart,mealDate<dateEnd <mealDate -"},
        {"/kid4/school/semester/getSemesterException", "list semesterExceptions platformId,specDate>dateStart,specDate<dateEnd <specDate -"},
        {"/kid4/school/story/delStory", "del stories storyId"},
        {"/kid4/school/story/delStoryComment", "del storyComments commentId"},
        {"/kid4/school/story/getChildPeriod", "@childPeriods"},
        {"/kid4/school/story/getOldStoryList", "list stories childId=childIdFamily,storyDatetime>startTime,storyDatetime<endTime >storyDatetime -"},
        {"/kid4/school/story/getStoryList", "list stories childId=childIdFamily >storyDatetime -"},
        {"/kid4/school/story/saveStory", "@saveStory"},
        {"/kid4/school/story/saveStoryComment", "save storyComments commentId - createdDatetime createdBy=$u"},
        {"/kid4/school/story/shareStory", "@share"},
        {"/kid4/school/story/summary", "@storySummary"},
        {"/kid4/system/inform", "list systemInforms - >creatTime -"},
        {"/kid4/teacher/class/getScoreMonth", "field scores scoreId - scoreText"},
        {"/kid4/teacher/class/getScoreSemester", "field scores scoreId - scoreText"},
        {"/kid4/teacher/class/getScoreWeek", "one scores scoreId - -"},
        {"/kid4/user/bindPushService", "save devices userId - - -"},
        {"/kid4/user/getUserInfo", "one users userId=$u - -"},
        {"/kid4/user/saveUserInfo", "@saveUserInfo"},
        {"/kid4/user/signIdn", "@signIn"},
        {"/kid4/user/signIdn/summary", "@signSummary"},
    };
    private static final Map<String, String> ROUTE_MAP = new HashMap<>();
    static {
        for (String[] r : ROUTES) ROUTE_MAP.put(r[0], r[1]);
    }

    private final HttpServer http;
    private final JsonObject db;
    private long nextId = 900000;
    private long sessionUserId; // user of the last login, for requests that carry no user
    private long weeks; // the seed's dates are moved by this many weeks
    private final Random random = new Random();

    private StandInServer(HttpServer http, JsonObject db) {
        this.http = http;
        this.db = db;
    }

    public static StandInServer start(int port) throws IOException {
        String seedPath = System.getProperty("kid.server.seed", "stubs/server/seed.json");
        JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(seedPath)), StandardCharsets.UTF_8)).getAsJsonObject();
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        // The seed's dates move by whole weeks so that its week (config.seedWeek, a Monday) is the current one.
        LocalDate seedWeek = LocalDate.parse(seed.getAsJsonObject().getAsJsonObject("config").get("seedWeek").getAsString());
        long weeks = ChronoUnit.WEEKS.between(seedWeek, LocalDate.now().with(DayOfWeek.MONDAY));
        final StandInServer server = new StandInServer(http, (JsonObject) dates(seed, weeks));
        server.weeks = weeks;
        // a baby's albums are the months its media were taken in (albumId yyyyMM), after the move
        for (JsonObject m : server.all("babyMedia")) m.addProperty("albumId", Long.parseLong(new SimpleDateFormat("yyyyMM").format(num(m.get("mediaDate")))));
        http.createContext("/", server::handle);
        http.start();
        return server;
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** A seed date "yyyy-MM-dd[ HH:mm]" as this server holds it (moved to the current week): epoch millis. */
    public long moved(String seedDate) {
        return dates(new JsonPrimitive("@" + seedDate), weeks).getAsLong();
    }

    /** Adds an item (JSON, dates as epoch millis) to a collection of the store, as if the seed held it. */
    public void add(String collection, String json) {
        synchronized (db) {
            coll(collection).add(JsonParser.parseString(json));
        }
    }

    public static void main(String[] args) throws IOException {
        StandInServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
        System.out.println("stand-in server at " + s.url());
        System.out.println("upload token (-Dkid.qiniu.token): " + s.token());
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] out;
        int status = 200;
        try (InputStream in = ex.getRequestBody()) {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[8192];
            for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
            if (path.equals("/")) { // QiNiu's form upload
                upload(ex, buf.toByteArray());
                return;
            }
            if (path.matches("/(mkblk|bput|mkfile)/.+")) { // QiNiu's block upload
                block(ex, path.split("/"), buf.toByteArray());
                return;
            }
            String body = buf.toString("UTF-8").trim();
            JsonObject req = body.startsWith("{") ? JsonParser.parseString(body).getAsJsonObject() : new JsonObject();
            String spec = ROUTE_MAP.get(path);
            JsonObject rsp;
            if (spec == null) {
                status = 404;
                rsp = fail(404, "unknown path " + path);
            } else {
                synchronized (db) {
                    rsp = dispatch(spec, req);
                }
            }
            out = GSON.toJson(rsp).getBytes(StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            status = 500;
            out = GSON.toJson(fail(500, String.valueOf(e))).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private JsonObject dispatch(String spec, JsonObject req) {
        long uid = userId(req);
        if (spec.equals("ok")) return ok(null);
        if (spec.startsWith("@")) return special(spec.substring(1), req, uid);
        String[] p = (spec + " - - - -").split(" ");
        String op = p[0], coll = p[1], filters = p[2], sort = p[3], extra = p[4];
        switch (op) {
            case "list": {
                List<JsonObject> items = select(coll, filters, sort, req, uid);
                JsonArray data = new JsonArray();
                for (JsonObject it : page(items, req)) data.add(out(coll, it, req, uid));
                return ok(data);
            }
            case "one": {
                List<JsonObject> items = select(coll, filters, sort, req, uid);
                return ok(items.isEmpty() ? null : out(coll, items.get(0), req, uid));
            }
            case "field": {
                List<JsonObject> items = select(coll, filters, sort, req, uid);
                return ok(items.isEmpty() ? null : items.get(0).get(extra));
            }
            case "view": {
                List<JsonObject> items = select(coll, filters, sort, req, uid);
                if (items.isEmpty()) return fail(1, "数据不存在");
                items.get(0).addProperty(extra, num(items.get(0).get(extra)) + 1);
                return ok(out(coll, items.get(0), req, uid));
            }
            case "del": {
                if (blank(req.get(filters))) return fail(1, "缺少" + filters);
                int n = remove(coll, filters, req, uid);
                return n > 0 ? ok(null) : fail(1, "数据不存在");
            }
            case "save":
                return ok(save(coll, p[2], p[3], p[4], p[5], req, uid));
            default:
                throw new IllegalStateException("bad route " + spec);
        }
    }

    // ---------------------------------------------------------------- QiNiu upload

    private final byte[] upSecret = randomBytes(20);
    /**
     * The key pair is random for each run, so only tokens signed by this instance pass, whereas
     * QiNiu checks tokens that the account holder signs with a fixed key pair.
     */
    private final String upAccessKey = b64(randomBytes(15));
    private final String upToken = issueToken();
    private final Map<String, byte[]> upFiles = new HashMap<>(); // stored files by key
    private final Map<String, ByteArrayOutputStream> upBlocks = new HashMap<>(); // blocks being uploaded by ctx

    /** The upload token this server issued (the app takes it as -Dkid.qiniu.token). */
    public String token() {
        return upToken;
    }

    /** QiNiu's form: accessKey:sign:policy, sign = HMAC-SHA1 of the encoded policy with the secret. */
    private String issueToken() {
        String policy = b64(GSON.toJson(obj("scope", "mybaby", "deadline", now() / 1000 + 365L * 24 * 3600)).getBytes(StandardCharsets.UTF_8));
        return upAccessKey + ":" + sign(policy) + ":" + policy;
    }

    private boolean issued(String token) {
        String[] p = String.valueOf(token).split(":");
        // Only the access key and the signature are compared, and the policy's deadline and scope
        // are never read here, whereas QiNiu refuses a token past its deadline.
        return p.length == 3 && p[0].equals(upAccessKey) && p[1].equals(sign(p[2]));
    }

    /** Multipart POST with the fields token, key and file: keeps the file under its key, answers key and hash. */
    private void upload(HttpExchange ex, byte[] body) throws IOException {
        Map<String, String> fields = new HashMap<>();
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")));
        for (String part : b.find() ? new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote("--" + b.group(1))) : new String[0]) {
            Matcher m = Pattern.compile("(?s)name=\"([^\"]*)\".*?\r\n\r\n(.*)\r\n\\z").matcher(part);
            if (m.find()) fields.put(m.group(1), m.group(2));
        }
        int status = 200;
        JsonObject rsp;
        if (!issued(fields.get("token"))) {
            status = 401;
            rsp = obj("error", "bad token");
        } else if (fields.get("file") == null) {
            status = 400;
            rsp = obj("error", "file is empty");
        } else {
            String key = fields.containsKey("key") ? new String(fields.get("key").getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8) : null;
            rsp = keep(key, fields.get("file").getBytes(StandardCharsets.ISO_8859_1));
        }
        reply(ex, status, rsp);
    }

    /** Keeps the file under its key (its hash when none); QiNiu's answer: key and hash. */
    private JsonObject keep(String key, byte[] data) {
        String hash = etag(data);
        synchronized (upFiles) {
            // All uploads share this one map whatever the policy's scope, whereas QiNiu keeps each
            // file in the bucket that the scope names.
            upFiles.put(key == null ? hash : key, data);
        }
        return obj("key", key == null ? hash : key, "hash", hash);
    }

    /**
     * Authorization "UpToken <token>". mkblk/{blockSize} starts a block with the first chunk, bput/{ctx}/{offset}
     * adds the next, both answer ctx and crc32; mkfile/{size}/key/{base64 key}/... joins the body's ctx list.
     */
    private void block(HttpExchange ex, String[] p, byte[] body) throws IOException {
        String auth = String.valueOf(ex.getRequestHeaders().getFirst("Authorization"));
        if (!auth.startsWith("UpToken ") || !issued(auth.substring(8))) {
            reply(ex, 401, obj("error", "bad token"));
            return;
        }
        ByteArrayOutputStream block = new ByteArrayOutputStream();
        if (p[1].equals("mkfile")) {
            List<String> ctxs = Arrays.asList(new String(body, StandardCharsets.UTF_8).split(","));
            synchronized (upBlocks) {
                for (String ctx : ctxs) if (upBlocks.containsKey(ctx)) upBlocks.get(ctx).writeTo(block);
                if (!upBlocks.keySet().containsAll(ctxs) || block.size() != Long.parseLong(p[2])) {
                    reply(ex, 701, obj("error", "bad ctx or size"));
                    return;
                }
                upBlocks.keySet().removeAll(ctxs);
            }
            String key = null;
            // Only the key segment of the path is read, whereas QiNiu's mkfile also takes segments
            // such as mimeType and fname.
            for (int i = 3; i + 1 < p.length; i += 2) if (p[i].equals("key")) key = new String(Base64.getUrlDecoder().decode(p[i + 1]), StandardCharsets.UTF_8);
            reply(ex, 200, keep(key, block.toByteArray()));
            return;
        }
        // The block size in the mkblk path is not read here, so a block is neither checked against
        // it nor held to QiNiu's 4 MB block limit.
        String ctx = p[1].equals("mkblk") ? Long.toHexString(random.nextLong()) : p[2];
        synchronized (upBlocks) {
            if (p[1].equals("mkblk")) upBlocks.put(ctx, block);
            block = upBlocks.get(ctx);
            if (block == null || p[1].equals("bput") && Long.parseLong(p[3]) != block.size()) {
                reply(ex, 701, obj("error", "bad ctx or offset"));
                return;
            }
            block.write(body);
        }
        CRC32 crc = new CRC32();
        crc.update(body);
        reply(ex, 200, obj("ctx", ctx, "checksum", b64(sha1(body)), "crc32", crc.getValue(), "offset", block.size(), "host", url()));
    }

    private void reply(HttpExchange ex, int status, JsonObject rsp) throws IOException {
        byte[] out = GSON.toJson(rsp).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.getResponseHeaders().set("X-Reqid", Long.toHexString(random.nextLong())); // the SDK counts a reply with it as QiNiu's
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** QiNiu's etag: 0x16 and the SHA-1 of a file of one 4 MB block, else 0x96 and the SHA-1 of its blocks' SHA-1s. */
    private static String etag(byte[] data) {
        int size = 4 << 20;
        ByteArrayOutputStream sums = new ByteArrayOutputStream();
        for (int i = 0; i == 0 || i < data.length; i += size) sums.writeBytes(sha1(Arrays.copyOfRange(data, i, Math.min(data.length, i + size))));
        ByteArrayOutputStream tag = new ByteArrayOutputStream();
        tag.write(data.length <= size ? 0x16 : 0x96);
        tag.writeBytes(data.length <= size ? sums.toByteArray() : sha1(sums.toByteArray()));
        return b64(tag.toByteArray());
    }

    private static byte[] sha1(byte[] data) {
        try {
            return MessageDigest.getInstance("SHA-1").digest(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private String sign(String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(upSecret, "HmacSHA1"));
            return b64(mac.doFinal(data.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] randomBytes(int n) {
        byte[] b = new byte[n];
        new SecureRandom().nextBytes(b);
        return b;
    }

    private static String b64(byte[] b) {
        return Base64.getUrlEncoder().encodeToString(b);
    }

    // ---------------------------------------------------------------- store helpers

    private JsonArray coll(String name) {
        if (!db.has(name)) db.add(name, new JsonArray());
        return db.getAsJsonArray(name);
    }

    private List<JsonObject> all(String name) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : coll(name)) list.add(e.getAsJsonObject());
        return list;
    }

    private JsonObject find(String name, String field, Object value) {
        JsonElement v = value instanceof JsonElement ? (JsonElement) value : GSON.toJsonTree(value);
        for (JsonObject it : all(name)) if (eq(it.get(field), v)) return it;
        return null;
    }

    private List<JsonObject> findAll(String name, String field, Object value) {
        JsonElement v = value instanceof JsonElement ? (JsonElement) value : GSON.toJsonTree(value);
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject it : all(name)) if (eq(it.get(field), v)) list.add(it);
        return list;
    }

    private List<JsonObject> select(String name, String filters, String sort, JsonObject req, long uid) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject it : all(name)) if (match(it, filters, req, uid)) list.add(it);
        sort(list, sort);
        return list;
    }

    private boolean match(JsonObject it, String filters, JsonObject req, long uid) {
        if (filters.equals("-")) return true;
        for (String t : filters.split(",")) {
            Matcher m = TERM.matcher(t);
            if (!m.matches()) throw new IllegalStateException("bad filter " + t);
            String f = m.group(1), op = m.group(2) == null ? "=" : m.group(2), r = m.group(3) == null ? f : m.group(3);
            JsonElement rv = r.startsWith("#") ? new JsonPrimitive(r.substring(1)) : r.equals("$u") ? new JsonPrimitive(uid) : req.get(r);
            JsonElement iv = it.get(f);
            if (rv == null || rv.isJsonNull()) continue;
            switch (op) {
                case "=": if (!eq(iv, rv)) return false; break;
                case "~": if (!eq(iv, rv) && num(iv) != 0) return false; break;
                case ">": if (num(rv) != 0 && num(iv) < num(rv)) return false; break;
                case "<": if (num(rv) != 0 && num(iv) > num(rv)) return false; break;
            }
        }
        return true;
    }

    private int remove(String name, String filters, JsonObject req, long uid) {
        int n = 0;
        for (Iterator<JsonElement> i = coll(name).iterator(); i.hasNext(); ) {
            if (match(i.next().getAsJsonObject(), filters, req, uid)) {
                i.remove();
                n++;
            }
        }
        return n;
    }

    private static void sort(List<JsonObject> list, String sort) {
        if (sort.equals("-")) return;
        Comparator<JsonObject> c = null;
        for (String k : sort.split(",")) {
            final String f = k.substring(1);
            Comparator<JsonObject> ck = (a, b) -> compare(a.get(f), b.get(f));
            if (k.charAt(0) == '>') ck = ck.reversed();
            c = c == null ? ck : c.thenComparing(ck);
        }
        list.sort(c);
    }

    private static List<JsonObject> page(List<JsonObject> list, JsonObject req) {
        int size = (int) num(req.get("pageSize"));
        if (size <= 0) return list;
        int from = (int) Math.min(list.size(), num(req.get("page")) * size);
        return list.subList(from, Math.min(list.size(), from + size));
    }

    /** Adds the request (or its sub object) to a collection, or merges it into the stored item with the same id. */
    private JsonElement save(String name, String idField, String sub, String stamp, String renames, JsonObject req, long uid) {
        JsonObject src = sub.equals("-") ? req : req.getAsJsonObject(sub);
        if (src == null) src = new JsonObject();
        JsonObject it = src.deepCopy();
        it.remove("token");
        it.remove("version");
        if (!renames.equals("-")) {
            for (String r : renames.split(",")) {
                String[] kv = r.split("=");
                JsonElement v = kv[1].equals("$u") ? new JsonPrimitive(uid) : src.has(kv[1]) ? src.get(kv[1]) : req.get(kv[1]);
                if (v != null) it.add(kv[0], v);
            }
        }
        JsonElement id = it.get(idField);
        JsonObject old = blank(id) ? null : find(name, idField, id);
        if (old != null) {
            for (Entry<String, JsonElement> e : it.entrySet()) old.add(e.getKey(), e.getValue());
            return id;
        }
        if (blank(id)) it.add(idField, id = newId(idField));
        if (!stamp.equals("-") && num(it.get(stamp)) == 0) it.addProperty(stamp, now());
        coll(name).add(it);
        return id;
    }

    private JsonPrimitive newId(String idField) {
        long id = ++nextId;
        return idField.equals("storyId") || idField.equals("articleId") ? new JsonPrimitive(String.valueOf(id)) : new JsonPrimitive(id);
    }

    /** A copy of a stored item as the screens read it. */
    private JsonObject out(String coll, JsonObject stored, JsonObject req, long uid) {
        JsonObject it = stored.deepCopy();
        switch (coll) {
            case "circles":
                // A post nobody praised carries no praise list.
                if (it.has("praiseList") && it.getAsJsonArray("praiseList").size() == 0) it.remove("praiseList");
                break;
            case "users":
                it.remove("passwd");
                it.remove("signDays");
                break;
            case "activities": {
                long id = num(it.get("activityId"));
                long applied = 0;
                boolean apply = false;
                long child = num(req.has("childId") ? req.get("childId") : req.get("childIdPlatform"));
                for (JsonObject a : findAll("activityApplies", "activityId", id)) {
                    applied += num(a.get("applyPerple"));
                    apply |= num(a.get("childIdPlatform")) == child;
                }
                int comments = 0;
                for (JsonObject r : findAll("activityReplies", "activityId", id)) if (num(r.get("replyType")) == 2) comments++;
                it.addProperty("countApply", applied);
                it.addProperty("apply", apply);
                it.addProperty("countComment", String.valueOf(comments));
                break;
            }
            case "classAlbums": {
                int photos = 0, videos = 0;
                for (JsonObject ph : findAll("classPhotos", "albumId", it.get("albumId"))) {
                    if ("P".equals(str(ph.get("mediaType")))) photos++; else videos++;
                    if (blank(it.get("coverImageUrl"))) it.add("coverImageUrl", ph.get("photoUrl"));
                }
                it.addProperty("photoCount", photos);
                it.addProperty("videoCount", videos);
                break;
            }
            case "stories": {
                JsonArray comments = new JsonArray();
                List<JsonObject> list = findAll("storyComments", "storyId", it.get("storyId"));
                sort(list, "<createdDatetime");
                for (JsonObject c : list) {
                    JsonObject cc = c.deepCopy();
                    cc.addProperty("creatorName", relationName(num(c.get("createdBy")), num(it.get("childId"))));
                    comments.add(cc);
                }
                it.add("commentList", comments);
                it.addProperty("commentCount", comments.size());
                it.addProperty("imagesCount", it.has("imageList") ? it.getAsJsonArray("imageList").size() : 0);
                JsonObject creator = find("users", "userId", it.get("createdBy"));
                it.addProperty("creatorName", relationName(num(it.get("createdBy")), num(it.get("childId"))));
                if (creator != null) it.add("creatorPortraitUrl", creator.get("portraitUrl"));
                break;
            }
        }
        return it;
    }

    // ---------------------------------------------------------------- users and babies

    private long userId(JsonObject req) {
        long id = num(req.get("userId"));
        if (id != 0 && find("users", "userId", id) != null) return id;
        for (String f : new String[]{"token", "userName"}) {
            JsonObject u = blank(req.get(f)) ? null : find("users", f, req.get(f));
            if (u != null) return num(u.get("userId"));
        }
        return sessionUserId;
    }

    private JsonObject user(long uid) {
        return find("users", "userId", uid);
    }

    private JsonObject follow(long uid, long childIdFamily) {
        for (JsonObject f : findAll("follows", "relativesId", uid)) if (num(f.get("childIdFamily")) == childIdFamily) return f;
        return null;
    }

    private String relationName(long uid, long childIdFamily) {
        JsonObject f = follow(uid, childIdFamily);
        if (f != null && !blank(f.get("relationsName"))) return str(f.get("relationsName"));
        JsonObject u = user(uid);
        return u == null ? "" : str(u.get("nickName"));
    }

    /** BabyInfo list of a relative. */
    private JsonArray babyList(long uid) {
        JsonArray list = new JsonArray();
        for (JsonObject f : findAll("follows", "relativesId", uid)) {
            JsonObject b = find("babies", "childIdFamily", f.get("childIdFamily"));
            if (b == null) continue;
            JsonObject o = b.deepCopy();
            o.add("birthDay", b.get("birthday"));
            o.add("relativesRole", f.get("relativesRole"));
            o.addProperty("day", (now() - num(b.get("birthday"))) / DAY);
            o.addProperty("recordCount", findAll("stories", "childId", b.get("childIdFamily")).size());
            JsonObject ci = classInfo(b);
            o.add("className", ci == null ? null : ci.get("className"));
            list.add(o);
        }
        return list;
    }

    /** CurrentClass.ClassInfo of a baby, null when it is in no class. */
    private JsonObject classInfo(JsonObject baby) {
        JsonObject pc = find("platformChildren", "childIdPlatform", baby.get("childIdPlatform"));
        if (num(baby.get("childIdPlatform")) == 0 || pc == null) return null;
        JsonObject c = find("classes", "classId", pc.get("classId"));
        if (c == null) return null;
        JsonObject ci = copy(new JsonObject(), c, "classId", "className", "status", "semesterDateStart", "semesterDateEnd",
                "schoolBusStatus", "busSn", "busBatch", "chatStatus", "platformId", "platformName");
        ci.addProperty("count", findAll("platformChildren", "classId", c.get("classId")).size());
        ci.add("childIdPlatform", pc.get("childIdPlatform"));
        ci.add("childIdFamily", baby.get("childIdFamily"));
        return ci;
    }

    private JsonArray followsOf(long childIdFamily) {
        JsonArray list = new JsonArray();
        for (JsonObject f : findAll("follows", "childIdFamily", childIdFamily)) {
            JsonObject o = f.deepCopy();
            JsonObject u = user(num(f.get("relativesId")));
            if (u != null) copy(o, u, "portraitUrl", "mobile").add("relativesNickname", u.get("nickName"));
            list.add(o);
        }
        return list;
    }

    /** The UserInfo of a user: account, babies, the current baby, its relatives and its class. */
    private JsonObject userView(long uid) {
        JsonObject u = user(uid);
        JsonObject v = out("users", u, new JsonObject(), uid);
        v.addProperty("relativesId", uid);
        JsonArray babies = babyList(uid);
        v.add("babies", babies);
        JsonArray invitations = new JsonArray();
        for (JsonObject i : findAll("invitations", "invateeId", uid)) if (num(i.get("isAccept")) == 0) invitations.add(i.deepCopy());
        v.add("invitations", invitations);
        v.addProperty("unReaderInvitationsCount", invitations.size());
        JsonArray school = new JsonArray();
        for (JsonObject pc : findAll("platformChildren", "parentMobile", u.get("mobile")))
            if (num(pc.get("childIdFamily")) == 0) school.add(pc.deepCopy());
        v.add("schoolBabies", school);
        v.addProperty("vipLevel", level(num(u.get("validatePoint")))[0]);
        JsonObject cur = null;
        for (JsonElement b : babies) if (num(b.getAsJsonObject().get("childIdFamily")) == num(u.get("childIdFamilyCurrent"))) cur = b.getAsJsonObject();
        if (cur == null && babies.size() > 0) cur = babies.get(0).getAsJsonObject();
        u.addProperty("childIdFamilyCurrent", cur == null ? 0 : num(cur.get("childIdFamily")));
        v.add("childIdFamilyCurrent", u.get("childIdFamilyCurrent"));
        if (cur == null) return v;
        JsonObject f = follow(uid, num(cur.get("childIdFamily")));
        for (String[] k : new String[][]{{"childNameFamilyCurrent", "childName"}, {"childPortraitUrlFamilyCurrent", "portraitUrl"},
                {"childBirthday", "birthday"}, {"childGender", "gender"}}) v.add(k[0], cur.get(k[1]));
        v.add("childFamilyRelationsName", f.get("relationsName"));
        v.add("childFamilyRelationsRole", f.get("relativesRole"));
        v.addProperty("managerRole", num(f.get("relativesRole")) == 0);
        v.add("platUser", f.get("platUser"));
        v.add("follows", followsOf(num(cur.get("childIdFamily"))));
        JsonObject ci = classInfo(cur);
        v.add("childClass", ci);
        v.addProperty("childIdPlatformCurrent", ci == null ? 0 : num(ci.get("childIdPlatform")));
        for (String k : new String[]{"classId", "className", "platformId", "platformName", "semesterDateStart", "semesterDateEnd",
                "status", "busSn", "busBatch"}) v.add(k, ci == null ? null : ci.get(k));
        JsonObject c = ci == null ? null : find("classes", "classId", ci.get("classId"));
        v.addProperty("alreadyGraduate", c != null && c.has("graduated") && c.get("graduated").getAsBoolean());
        return v;
    }

    /** {level, points to the next level} from the level thresholds of the config. */
    private long[] level(long points) {
        JsonArray levels = db.getAsJsonObject("config").getAsJsonArray("levels");
        int lv = 0;
        while (lv < levels.size() && num(levels.get(lv)) <= points) lv++;
        return new long[]{lv, lv < levels.size() ? num(levels.get(lv)) - points : 0};
    }

    private JsonObject switchClass(long uid, boolean result) {
        return obj("childFamily", userView(uid), "result", result);
    }

    /** Adds a relative to a baby. */
    private void addFollow(long uid, long childIdFamily, String relation, int role, long invitorId) {
        coll("follows").add(obj("recId", newId("recId"), "relativesId", uid, "childIdFamily", childIdFamily, "relationsName", relation,
                "relativesRole", role, "invitorId", invitorId, "visitedCount", 0, "lastTime", now(), "platUser", false));
    }

    // ---------------------------------------------------------------- handlers

    private JsonObject special(String name, JsonObject req, long uid) {
        JsonObject u = user(uid);
        JsonObject cfg = db.getAsJsonObject("config");
        if (u == null && !name.equals("login") && !name.equals("sendCode") && !name.equals("resetPasswd"))
            return fail(1005, "登录已失效，请重新登录");
        switch (name) {
            case "sendCode": {
                // The text message goes to the server's log: the SMS gateway is not rebuilt here.
                JsonObject found = find("users", "userName", req.get("userName"));
                if (found == null) return fail(1, "该手机号未注册");
                String code = String.format("%06d", random.nextInt(1000000));
                found.addProperty("smsCode", code);
                System.out.println("SMS to " + str(req.get("userName")) + ": " + code);
                return ok(null);
            }
            case "resetPasswd": {
                JsonObject found = find("users", "userName", req.get("userName"));
                if (found == null || blank(found.get("smsCode")) || !str(found.get("smsCode")).equals(str(req.get("code"))))
                    return fail(1, "验证码错误");
                found.remove("smsCode");
                found.addProperty("passwd", str(req.get("passwdNew")));
                return ok(null);
            }
            case "login": {
                JsonObject found = find("users", "userName", req.get("userName"));
                if (found == null || !md5(str(req.get("passwd"))).equals(md5(str(found.get("passwd")))))
                    return fail(1, "用户名或密码错误");
                long id = num(found.get("userId"));
                sessionUserId = id;
                found.addProperty("token", Long.toHexString(random.nextLong()));
                for (JsonObject f : findAll("follows", "relativesId", id)) {
                    f.addProperty("visitedCount", num(f.get("visitedCount")) + 1);
                    f.addProperty("lastTime", now());
                }
                return ok(userView(id));
            }
            case "updPasswd": {
                if (!md5(str(req.get("passwdOld"))).equals(md5(str(u.get("passwd"))))) return fail(1, "原密码错误");
                if (!blank(req.get("userNameNew"))) {
                    if (!str(req.get("userNameOld")).equals(str(u.get("userName")))) return fail(1, "旧账号错误");
                    if (find("users", "userName", req.get("userNameNew")) != null) return fail(1, "该账号已存在");
                    u.add("userName", req.get("userNameNew"));
                }
                u.addProperty("passwd", md5(str(req.get("passwdNew"))));
                return ok(null);
            }
            case "saveUserInfo":
                for (String f : new String[]{"nickName", "portraitUrl", "mobile"}) if (!blank(req.get(f))) u.add(f, req.get(f));
                return ok(null);
            case "signIn": {
                long today = dayStart(now());
                JsonArray days = u.has("signDays") ? u.getAsJsonArray("signDays") : new JsonArray();
                u.add("signDays", days);
                for (JsonElement d : days) if (num(d) == today) return ok(null, "今天已经签到过了", 0);
                days.add(today);
                long point = num(cfg.get("signPoint"));
                u.addProperty("validatePoint", num(u.get("validatePoint")) + point);
                return ok(null, "签到成功", point);
            }
            case "signSummary": {
                JsonArray data = new JsonArray();
                if (u.has("signDays")) for (JsonElement d : u.getAsJsonArray("signDays")) if (num(d) >= num(req.get("starTime"))) data.add(d);
                return ok(data);
            }
            case "points": {
                long p = num(u.get("validatePoint"));
                long[] lv = level(p);
                int below = 0, others = 0;
                for (JsonObject o : all("users")) {
                    if (num(o.get("userId")) == uid) continue;
                    others++;
                    if (num(o.get("validatePoint")) < p) below++;
                }
                return ok(obj("validatePoint", p, "vipLevel", lv[0], "nextLevePoint", lv[1], "rank", others == 0 ? 1d : (double) below / others));
            }
            case "addScore": {
                // a bonus type pays once a day
                String key = str(req.get("bonusType")) + "@" + dayStart(now());
                JsonArray done = u.has("bonusDone") ? u.getAsJsonArray("bonusDone") : new JsonArray();
                u.add("bonusDone", done);
                long point = num(cfg.getAsJsonObject("bonus").get(str(req.get("bonusType"))));
                if (point == 0 || done.contains(new JsonPrimitive(key))) return ok(null);
                done.add(key);
                u.addProperty("validatePoint", num(u.get("validatePoint")) + point);
                return ok(null, "分享成功", point);
            }
            case "ads": {
                JsonObject d = new JsonObject();
                for (String pos : new String[]{"beginAD", "windowAD", "bannerAD"}) d.add(pos, new JsonArray());
                for (JsonObject a : all("ads")) {
                    if (num(a.get("dateStart")) > now() || num(a.get("dateEnd")) < now()) continue;
                    d.getAsJsonArray(str(a.get("position"))).add(copy(new JsonObject(), a, "id", "medias"));
                }
                return ok(d);
            }
            case "mallLogin":
                return ok(new JsonPrimitive(str(cfg.get("mallUrl")) + "?uid=" + uid + "&credits=" + num(u.get("validatePoint"))));
            case "babyList":
                return ok(babyList(num(req.get("relativesId")) != 0 ? num(req.get("relativesId")) : uid));
            case "babyInfo": {
                JsonObject b = find("babies", "childIdFamily", req.get("childIdFamily"));
                if (b == null) return fail(1, "宝宝不存在");
                JsonObject d = b.deepCopy();
                d.addProperty("relationsName", relationName(uid, num(b.get("childIdFamily"))));
                return ok(d);
            }
            case "addBaby": {
                JsonObject b = copy(new JsonObject(), req, "childName", "birthday", "gender", "portraitUrl", "coverUrl");
                long id = newId("childIdFamily").getAsLong();
                JsonElement pcId = req.has("childIdPlatform") ? req.get("childIdPlatform") : req.get("childIdPlatfrom");
                b.addProperty("childIdFamily", id);
                b.addProperty("childIdPlatform", num(pcId));
                b.addProperty("invitationCode", Long.toString(id, 36).toUpperCase());
                b.addProperty("createdBy", uid);
                coll("babies").add(b);
                JsonObject pc = num(pcId) == 0 ? null : find("platformChildren", "childIdPlatform", pcId);
                if (pc != null) pc.addProperty("childIdFamily", id);
                addFollow(uid, id, str(req.get("relationsName")), 0, uid);
                if (num(u.get("childIdFamilyCurrent")) == 0 || pc != null) u.addProperty("childIdFamilyCurrent", id);
                return ok(obj("childId", id, "invitationCode", b.get("invitationCode"), "userInfo", userView(uid)));
            }
            case "updateBaby": {
                JsonObject b = find("babies", "childIdFamily", req.get("childIdFamily"));
                if (b == null) return fail(1, "宝宝不存在");
                for (String f : new String[]{"childName", "birthday", "gender", "portraitUrl"}) if (!blank(req.get(f))) b.add(f, req.get(f));
                JsonObject f = follow(uid, num(b.get("childIdFamily")));
                if (f != null && !blank(req.get("relationsName"))) f.add("relationsName", req.get("relationsName"));
                return ok(obj("childId", b.get("childIdFamily"), "invitationCode", b.get("invitationCode"), "userInfo", userView(uid)));
            }
            case "delBaby": {
                long id = num(req.get("childIdFamily"));
                JsonObject f = follow(uid, id);
                if (f == null) return fail(1, "宝宝不存在");
                coll("follows").remove(f);
                if (findAll("follows", "childIdFamily", id).isEmpty()) {
                    coll("babies").remove(find("babies", "childIdFamily", id));
                    for (JsonObject pc : findAll("platformChildren", "childIdFamily", id)) pc.addProperty("childIdFamily", 0);
                }
                if (num(u.get("childIdFamilyCurrent")) == id) u.addProperty("childIdFamilyCurrent", 0);
                return ok(switchClass(uid, true));
            }
            case "setDefaultChild": {
                if (follow(uid, num(req.get("childIdFamily"))) == null) return fail(1, "宝宝不存在");
                u.add("childIdFamilyCurrent", req.get("childIdFamily"));
                return ok(switchClass(uid, true));
            }
            case "bindChild": {
                JsonObject b = find("babies", "childIdFamily", req.get("childIdFamily"));
                JsonObject pc = find("platformChildren", "childIdPlatform", req.get("childIdPlatform"));
                if (b == null || pc == null) return fail(1, "宝宝不存在");
                b.add("childIdPlatform", pc.get("childIdPlatform"));
                pc.add("childIdFamily", b.get("childIdFamily"));
                u.add("childIdFamilyCurrent", b.get("childIdFamily"));
                return ok(userView(uid));
            }
            case "followIndex":
                return ok(followIndex(num(req.get("childIdFamily"))));
            case "inviteSend": {
                long child = num(req.get("childIdFamily"));
                JsonObject invitee = find("users", "mobile", req.get("mobile"));
                JsonObject d = new JsonObject();
                d.addProperty("isNew", invitee == null);
                if (invitee == null) {
                    // a random six-digit password, returned for the app to show the new relative
                    String pwd = String.format("%06d", new SecureRandom().nextInt(1000000));
                    invitee = obj("userId", newId("userId"), "userName", req.get("mobile"), "mobile", req.get("mobile"),
                            "nickName", req.get("relationName"), "passwd", md5(pwd), "validatePoint", 0);
                    coll("users").add(invitee);
                    d.addProperty("passwd", pwd);
                }
                long inviteeId = num(invitee.get("userId"));
                if (follow(inviteeId, child) != null) return fail(1, "该亲友已关注宝宝");
                for (JsonObject i : findAll("invitations", "invateeId", inviteeId)) // a new invitation replaces a pending one
                    if (num(i.get("childIdFamily")) == child && num(i.get("isAccept")) == 0) coll("invitations").remove(i);
                coll("invitations").add(copy(obj("invateId", newId("invateId"), "invateeId", inviteeId, "invateeRelationName", req.get("relationName"),
                        "invatorId", uid, "invatorRelationName", req.get("invitorRelationName"), "childIdFamily", child, "invateTime", now(),
                        "isAccept", 0), req, "childHeadUrl", "childName"));
                d.addProperty("shareUrl", str(cfg.get("shareUrl")) + "?mobile=" + str(req.get("mobile")));
                return ok(d);
            }
            case "inviteDelete": {
                for (JsonObject i : findAll("invitations", "invateeId", req.get("inviteeId")))
                    if (num(i.get("childIdFamily")) == num(req.get("childIdFamily")) && num(i.get("isAccept")) == 0) coll("invitations").remove(i);
                return ok(followIndex(num(req.get("childIdFamily"))));
            }
            case "inviteResponse": {
                JsonObject inv = find("invitations", "invateId", req.get("invateId"));
                if (inv == null || num(inv.get("invateeId")) != uid) return fail(1, "邀请不存在");
                inv.add("isAccept", req.get("status"));
                long child = num(inv.get("childIdFamily"));
                if (num(req.get("status")) == 1 && follow(uid, child) == null) {
                    addFollow(uid, child, str(inv.get("invateeRelationName")), 1, num(inv.get("invatorId")));
                    if (num(u.get("childIdFamilyCurrent")) == 0 || req.has("needChild") && req.get("needChild").getAsBoolean())
                        u.addProperty("childIdFamilyCurrent", child);
                }
                return ok(switchClass(uid, num(req.get("status")) == 1));
            }
            case "babyAlbums": {
                Map<Long, Map<Long, JsonObject>> years = new TreeMap<>(Collections.reverseOrder());
                List<JsonObject> media = findAll("babyMedia", "childIdFamily", req.get("childIdFamily"));
                sort(media, ">mediaDate");
                for (JsonObject m : media) {
                    if (!str(m.get("mediaType")).equals(str(req.get("mediaType")))) continue;
                    long albumId = num(m.get("albumId"));
                    JsonObject a = years.computeIfAbsent(albumId / 100, k -> new TreeMap<>(Collections.reverseOrder()))
                            .computeIfAbsent(albumId, k -> new JsonObject());
                    if (a.size() == 0) {
                        Calendar c = Calendar.getInstance();
                        c.clear();
                        c.set((int) (albumId / 100), (int) (albumId % 100) - 1, 1);
                        long start = c.getTimeInMillis();
                        c.add(Calendar.MONTH, 1);
                        copy(a, obj("albumId", albumId, "albumName", (albumId % 100) + "月", "year", albumId / 100, "month", albumId % 100,
                                "coverUrl", m.get("mediaThumbailUrl"), "dateStart", start, "dateEnd", c.getTimeInMillis() - 1, "mediaType", m.get("mediaType")),
                                "albumId", "albumName", "year", "month", "coverUrl", "dateStart", "dateEnd", "mediaType");
                    }
                    a.addProperty("mediaCount", num(a.get("mediaCount")) + 1);
                }
                JsonArray data = new JsonArray();
                for (Entry<Long, Map<Long, JsonObject>> y : years.entrySet())
                    data.add(obj("year", y.getKey(), "albumList", GSON.toJsonTree(y.getValue().values())));
                return ok(data);
            }
            case "uploadMedia":
                for (JsonElement e : req.getAsJsonArray("mediaList"))
                    addMedia(e.getAsJsonObject(), num(req.get("childIdFamily")), str(req.get("mediaType")), null);
                return ok(null);
            case "storySummary": {
                int p = 0, v = 0;
                for (JsonObject m : findAll("babyMedia", "childIdFamily", req.get("childIdFamily"))) {
                    if ("P".equals(str(m.get("mediaType")))) p++; else v++;
                }
                return ok(obj("storyNumber", findAll("stories", "childId", req.get("childIdFamily")).size(), "pictureNumber", p, "videoNumber", v));
            }
            case "childPeriods": {
                JsonObject b = find("babies", "childIdFamily", req.get("childIdFamily"));
                JsonArray data = new JsonArray();
                if (b == null) return ok(data);
                Calendar c = Calendar.getInstance();
                c.setTimeInMillis(num(b.get("birthday")));
                List<JsonObject> stories = findAll("stories", "childId", b.get("childIdFamily"));
                for (int age = 0; c.getTimeInMillis() <= now(); age++) {
                    JsonObject p = new JsonObject();
                    p.addProperty("periodName", age + "岁");
                    p.addProperty("startTime", c.getTimeInMillis());
                    c.add(Calendar.YEAR, 1);
                    p.addProperty("endTime", c.getTimeInMillis() - 1);
                    int n = 0;
                    for (JsonObject s : stories) {
                        long t = num(s.get("storyDatetime"));
                        if (t >= num(p.get("startTime")) && t <= num(p.get("endTime"))) n++;
                    }
                    p.addProperty("storyCount", n);
                    data.add(p);
                }
                JsonArray desc = new JsonArray();
                for (int i = data.size() - 1; i >= 0; i--) desc.add(data.get(i));
                return ok(desc);
            }
            case "saveStory": {
                JsonElement id = save("stories", "storyId", "-", "createdDatetime", "createdBy=$u,childId=childIdFamily", req, uid);
                JsonObject s = find("stories", "storyId", id);
                s.remove("childIdFamily");
                s.remove("userId");
                if (num(s.get("storyDatetime")) == 0) s.add("storyDatetime", s.get("createdDatetime"));
                if (s.has("imageList")) for (JsonElement e : s.getAsJsonArray("imageList")) {
                    JsonObject img = e.getAsJsonObject();
                    img.add("storyId", id);
                    if (blank(img.get("imageId"))) img.addProperty("imageId", newId("storyId").getAsString());
                    JsonObject m = obj("mediaThumbailUrl", img.get("imageThumbailUrl"), "mediaOriginalUrl", img.get("imageOriginalUrl"), "mediaDate", s.get("storyDatetime"));
                    addMedia(m, num(s.get("childId")), blank(img.get("mediaType")) ? "P" : str(img.get("mediaType")), id);
                }
                return ok(id);
            }
            case "share": {
                String key = req.has("storyId") ? "storyId" : "articleId";
                return ok(obj("url", str(cfg.get("shareUrl")) + "?" + key + "=" + str(req.get(key)),
                        "bonusType", key.equals("storyId") ? "shareStory" : "shareClassCircle"));
            }
            case "familyIndex": {
                // Once a class's posts are used up, the feed goes on with the child's former classes (newest first), each
                // from its first page; the app asks for the next pages of the last block it got.
                JsonArray data = new JsonArray();
                JsonObject pc = find("platformChildren", "childIdPlatform", req.get("childIdPlatform"));
                JsonArray former = pc != null && pc.has("formerClasses") ? pc.getAsJsonArray("formerClasses") : new JsonArray();
                int next = 0;
                for (int i = 0; i < former.size(); i++) if (eq(former.get(i).getAsJsonObject().get("classId"), req.get("classId"))) next = i + 1;
                for (JsonObject q = req; blocks(data, "circles", "createdTime", "circleList", q, uid) && next < former.size(); ) {
                    q = copy(former.get(next++).getAsJsonObject().deepCopy(), req, "platformId", "childIdPlatform", "pageSize");
                    q.addProperty("page", 0);
                }
                return ok(data);
            }
            case "informs": {
                JsonArray data = new JsonArray();
                blocks(data, "informs", "datePublic", "informList", req, uid);
                return ok(data);
            }
            case "saveArticle": {
                JsonPrimitive id = newId("articleId");
                JsonArray photos = new JsonArray();
                if (req.has("photoList") && req.get("photoList").isJsonArray()) for (JsonElement e : req.getAsJsonArray("photoList"))
                    photos.add(copy(new JsonObject(), e.getAsJsonObject(), "imageThumbailUrl", "imageOriginalUrl", "imageOriginalType"));
                JsonObject a = copy(obj("articleId", id, "msgId", id, "msgType", "classcircle", "articleContent", req.get("content"),
                        "childId", req.get("childIdPlatform"), "editorId", uid, "nickName", u.get("nickName"), "headImgUrl", u.get("portraitUrl"),
                        "photoList", photos, "imageCount", photos.size(), "createdTime", now(), "replyList", new JsonArray(), "praiseList", new JsonArray(),
                        "isToStory", num(req.get("saveMode")) == 1 ? 1 : 0, "topStatus", 0, "isAdmin", 0),
                        req, "classId", "platformId", "editorName", "articlePlace", "voiceUrl", "voiceTime", "childName");
                coll("circles").add(a);
                if (num(req.get("saveMode")) == 1) circleToStory(a, num(req.get("childIdFamily")), uid);
                return ok(null);
            }
            case "circle2Story": {
                JsonObject a = find("circles", "articleId", req.get("articleId"));
                if (a == null) return fail(1, "数据不存在");
                circleToStory(a, num(req.get("childIdFamily")), uid);
                a.addProperty("isToStory", 1);
                return ok(null);
            }
            case "circleDel": {
                JsonObject a = find("circles", "articleId", req.get("articleId"));
                if (a != null) {
                    if (num(a.get("editorId")) != uid) return fail(1, "只能删除自己发布的内容");
                    coll("circles").remove(a);
                    return ok(null);
                }
                for (JsonObject c : all("circles")) {
                    JsonArray replies = c.getAsJsonArray("replyList");
                    for (int i = 0; replies != null && i < replies.size(); i++) {
                        JsonObject r = replies.get(i).getAsJsonObject();
                        if (eq(r.get("articleId"), req.get("articleId"))) {
                            if (num(r.get("editorId")) != uid) return fail(1, "只能删除自己的评论");
                            replies.remove(i);
                            return ok(null);
                        }
                    }
                }
                return fail(1, "数据不存在");
            }
            case "praiseAndReply": {
                JsonObject a = find("circles", "articleId", req.get("rootId"));
                if (a == null) return fail(1, "数据不存在");
                if (num(req.get("type")) == 1) {
                    JsonArray praises = a.has("praiseList") ? a.getAsJsonArray("praiseList") : new JsonArray();
                    a.add("praiseList", praises);
                    for (int i = 0; i < praises.size(); i++) {
                        if (num(praises.get(i).getAsJsonObject().get("editorId")) == uid) {
                            praises.remove(i); // praise again = take it back
                            return ok(null);
                        }
                    }
                    praises.add(obj("editorId", uid, "nickName", u.get("nickName")));
                    return ok(null);
                }
                JsonObject r = copy(obj("articleId", newId("articleId"), "articleContent", req.get("content"), "editorId", uid, "nickName", u.get("nickName"),
                        "childId", req.get("childIdPlatform"), "createdTime", now()), req, "parentId", "parentName", "rootId");
                JsonArray replies = a.has("replyList") ? a.getAsJsonArray("replyList") : new JsonArray();
                a.add("replyList", replies);
                replies.add(r);
                return ok(r.get("articleId"));
            }
            case "circleMsg": {
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject a : select("circles", "classId,editorId=$u", ">createdTime", req, uid)) {
                    JsonArray l = a.getAsJsonArray(num(req.get("type")) == 1 ? "praiseList" : "replyList");
                    boolean others = false;
                    for (int i = 0; l != null && i < l.size(); i++) others |= num(l.get(i).getAsJsonObject().get("editorId")) != uid;
                    if (others) list.add(a);
                }
                JsonArray data = new JsonArray();
                for (JsonObject a : page(list, req)) data.add(a.deepCopy());
                return ok(data);
            }
            case "classRank": {
                Map<Long, JsonObject> parents = new HashMap<>();
                for (JsonObject pc : findAll("platformChildren", "classId", req.get("classId"))) {
                    if (num(pc.get("childIdFamily")) == 0) continue;
                    for (JsonObject f : findAll("follows", "childIdFamily", pc.get("childIdFamily"))) {
                        JsonObject p = user(num(f.get("relativesId")));
                        if (p != null) parents.put(num(p.get("userId")), p);
                    }
                }
                List<JsonObject> list = new ArrayList<>(parents.values());
                sort(list, ">validatePoint");
                JsonArray data = new JsonArray();
                for (JsonObject p : list)
                    data.add(copy(obj("headURL", p.get("portraitUrl"), "point", p.get("validatePoint")), p, "userId", "nickName"));
                return ok(data);
            }
            case "saveReply": {
                if (num(req.get("replyType")) == 1) {
                    JsonObject r = find("activityReplies", "replyId", req.get("parentId"));
                    if (r == null) return fail(1, "数据不存在");
                    r.addProperty("countPraise", num(r.get("countPraise")) + 1);
                    return ok(null);
                }
                JsonObject r = copy(obj("replyId", newId("replyId"), "userId", uid, "editName", str(req.get("childName")) + str(req.get("relationName")),
                        "imgHeader", u.get("portraitUrl"), "countPraise", 0, "createdTime", now()),
                        req, "activityId", "replyType", "parentId", "replyContent", "childId", "childName", "relationName");
                coll("activityReplies").add(r);
                return ok(r.get("replyId"));
            }
            case "applyActivity": {
                JsonObject act = find("activities", "activityId", req.get("activityId"));
                if (act == null) return fail(1, "活动不存在");
                JsonObject view = out("activities", act, req, uid);
                if (view.get("apply").getAsBoolean()) return fail(1, "已经报过名了");
                long limit = num(act.get("totalLimitPeople"));
                if (limit > 0 && num(view.get("countApply")) + num(req.get("applyPerple")) > limit) return fail(1, "报名人数已满");
                save("activityApplies", "applyId", "-", "createdTime", "-", req, uid);
                return ok(null);
            }
            case "classAlbums": { // the class of the child when the request names none
                JsonObject q = req.deepCopy();
                JsonObject pc = find("platformChildren", "childIdPlatform", req.get("childIdPlatform"));
                if (blank(q.get("classId")) && pc != null) q.add("classId", pc.get("classId"));
                return dispatch("list classAlbums classId >dateEnd", q);
            }
            case "classPhotos": { // an end bound given as a day (its 00:00) takes in the whole day, up to the next day's start
                JsonObject q = req.deepCopy();
                long end = num(req.get("dateEnd"));
                if (end != 0 && end == dayStart(end)) q.addProperty("dateEnd", dayStart(end + DAY + DAY / 2) - 1);
                return dispatch("list classPhotos classId,createdTime>dateStart,createdTime<dateEnd >createdTime", q);
            }
            case "unMarkRecord":
                for (String id : str(req.get("recordIds")).split(","))
                    if (!id.trim().isEmpty()) coll("records").remove(find("records", "recordId", Long.parseLong(id.trim())));
                return ok(null);
            case "inspection": {
                long from = num(req.get("dateStart")), to = num(req.get("dateEnd"));
                if (to == 0) to = dayStart(from) + DAY - 1; // one day when no end is given
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject i : findAll("inspections", "childIdPlatform", req.get("childIdPlatform")))
                    if (num(i.get("inDatetime")) >= from && num(i.get("inDatetime")) <= to) list.add(i);
                sort(list, ">inDatetime");
                return ok(GSON.toJsonTree(list));
            }
            case "dutyOff": {
                JsonArray data = new JsonArray();
                long from = num(req.get("dateStart")), to = num(req.get("dateEnd"));
                for (JsonObject a : findAll("offApplies", "childIdPlatform", req.get("childIdPlatform"))) {
                    for (long d = dayStart(num(a.get("offDateStart"))); d <= num(a.get("offDateEnd")); d += DAY) {
                        Calendar c = Calendar.getInstance();
                        c.setTimeInMillis(d);
                        int wd = c.get(Calendar.DAY_OF_WEEK);
                        if (wd == Calendar.SATURDAY || wd == Calendar.SUNDAY || d < from || (to != 0 && d > to)) continue;
                        data.add(obj("offDate", d, "offType", a.get("offType")));
                    }
                }
                return ok(data);
            }
            case "healthLast": {
                List<JsonObject> list = select("healthInfos", "childId=childIdFamily", ">createdDate", req, uid);
                JsonObject b = find("babies", "childIdFamily", req.get("childIdFamily"));
                return ok(obj("healthFamily", list.isEmpty() ? null : list.get(0), "healthFamilySelfItemName", b == null ? null : b.get("selfItemName")));
            }
            case "selfItemName": {
                JsonObject b = find("babies", "childIdFamily", req.get("childIdFamily"));
                if (b == null) return fail(1, "宝宝不存在");
                b.add("selfItemName", req.get("selfItemName"));
                return ok(null);
            }
            case "joinApply":
                return joinApply(req, uid, u);
            default:
                throw new IllegalStateException("no handler " + name);
        }
    }

    private JsonObject followIndex(long childIdFamily) {
        JsonArray pending = new JsonArray();
        for (JsonObject i : findAll("invitations", "childIdFamily", childIdFamily)) {
            if (num(i.get("isAccept")) != 0) continue;
            JsonObject invitee = user(num(i.get("invateeId")));
            pending.add(copy(obj("relativesId", i.get("invateeId"), "relationsName", i.get("invateeRelationName"), "childIdFamily", i.get("childIdFamily"),
                    "invitorId", i.get("invatorId"), "lastTime", i.get("invateTime"), "relativesNickname", invitee == null ? null : invitee.get("nickName"),
                    "relativesRole", 1), // the role an invited relative gets on accepting
                    invitee, "mobile", "portraitUrl"));
        }
        return obj("followList", followsOf(childIdFamily), "unFollowList", pending);
    }

    /**
     * Adds the class posts of one class and term as one block to data (none when the page is empty), the shape of the
     * feed and notice lists; true when this page used them up.
     */
    private boolean blocks(JsonArray data, String coll, String timeField, String listField, JsonObject req, long uid) {
        String filter = "platformId,classId~classId," + timeField + ">dateStart," + timeField + "<dateEnd";
        List<JsonObject> items = select(coll, filter, ">topStatus,>" + timeField, req, uid);
        JsonArray list = new JsonArray();
        for (JsonObject it : page(items, req)) if (!(it.has("hided") && it.get("hided").getAsBoolean())) list.add(out(coll, it, req, uid));
        if (list.size() > 0) {
            JsonObject c = find("classes", "classId", req.get("classId"));
            // a class name marks the first page of a former class; the current one has none
            JsonObject pc = find("platformChildren", "childIdPlatform", req.get("childIdPlatform"));
            boolean named = c != null && pc != null && !eq(pc.get("classId"), c.get("classId")) && num(req.get("page")) == 0;
            data.add(copy(obj("className", named ? c.get("className") : null, listField, list), req, "classId", "dateStart", "dateEnd"));
        }
        return (num(req.get("page")) + 1) * num(req.get("pageSize")) >= items.size();
    }

    private void addMedia(JsonObject src, long childIdFamily, String type, JsonElement storyId) {
        long date = num(src.get("mediaDate")) != 0 ? num(src.get("mediaDate")) : now();
        coll("babyMedia").add(copy(obj("mediaId", newId("mediaId"), "childIdFamily", childIdFamily, "mediaType", type, "mediaOriginalType", type,
                "mediaDate", date, "createdDatetime", now(), "albumId", Long.parseLong(new SimpleDateFormat("yyyyMM").format(date)), "storyId", storyId),
                src, "mediaThumbailUrl", "mediaOriginalUrl"));
    }

    private void circleToStory(JsonObject a, long childIdFamily, long uid) {
        JsonArray images = new JsonArray();
        if (a.has("photoList")) for (JsonElement e : a.getAsJsonArray("photoList")) {
            JsonObject p = e.getAsJsonObject();
            images.add(copy(obj("mediaType", "P".equals(str(p.get("imageOriginalType"))) ? "P" : "V", "mediaDate", a.get("createdTime")),
                    p, "imageThumbailUrl", "imageOriginalUrl", "imageOriginalType"));
        }
        special("saveStory", copy(obj("childIdFamily", childIdFamily, "storyDesc", a.get("articleContent"), "storyDatetime", a.get("createdTime"),
                "storyPlace", a.get("articlePlace"), "publicRange", "0", "firstType", "", "imageList", images), a, "voiceUrl", "voiceTime"), uid);
    }

    private JsonObject joinApply(JsonObject req, long uid, JsonObject u) {
        JsonObject c = find("classes", "classId", req.get("classId"));
        if (c == null) return fail(1, "班级不存在");
        long childIdFamily = num(req.get("childIdFamily"));
        JsonObject pc = null;
        if (num(req.get("delegate")) == 1) {
            // same child already in the class: the user proves it with a relative's mobile
            pc = find("platformChildren", "childIdPlatform", req.get("childIdPlatform"));
            boolean known = pc != null && str(req.get("maskUserName")).equals(str(pc.get("parentMobile")));
            for (JsonObject f : pc == null ? new ArrayList<JsonObject>() : findAll("follows", "childIdFamily", pc.get("childIdFamily"))) {
                JsonObject p = user(num(f.get("relativesId")));
                known |= p != null && str(req.get("maskUserName")).equals(str(p.get("mobile")));
            }
            if (!known) return fail(1, "手机号码不正确");
            if (num(pc.get("childIdFamily")) != 0 && follow(uid, num(pc.get("childIdFamily"))) == null)
                addFollow(uid, num(pc.get("childIdFamily")), "", 1, uid);
            childIdFamily = num(pc.get("childIdFamily"));
        } else {
            String name = blank(req.get("childNamePlatform")) ? str(req.get("childName")) : str(req.get("childNamePlatform"));
            for (JsonObject o : findAll("platformChildren", "classId", c.get("classId"))) {
                if (name.equals(str(o.get("childName"))) && num(o.get("childIdFamily")) != childIdFamily) {
                    JsonArray users = followsOf(num(o.get("childIdFamily")));
                    for (JsonElement e : users) { // relatives' numbers go out masked
                        String m = str(e.getAsJsonObject().get("mobile"));
                        if (m.length() == 11) e.getAsJsonObject().addProperty("mobile", m.substring(0, 3) + "****" + m.substring(7));
                    }
                    JsonObject check = copy(o.deepCopy(), c, "platformName", "className");
                    check.add("childIdFamliy", o.get("childIdFamily"));
                    check.add("appUserList", users);
                    return ok(obj("childCheck", check));
                }
            }
            // no baby yet: a name check only; otherwise an application the class teacher answers later
            if (childIdFamily == 0) return ok(null);
            pc = obj("childName", name);
        }
        boolean joined = pc.has("childIdPlatform"); // proven same child: in the class at once
        JsonObject b = find("babies", "childIdFamily", childIdFamily);
        coll("joinApplies").add(obj("applyId", newId("applyId"), "userId", uid, "classId", c.get("classId"), "childIdFamily", childIdFamily,
                "portraitUrl", b == null ? null : b.get("portraitUrl"), "status", joined ? 1 : 0, "auditDesc", joined ? "已通过" : "", "createdTime", now(),
                "applyDesc", str(pc.get("childName")) + " 申请加入 " + str(c.get("platformName")) + str(c.get("className"))));
        return ok(joined ? obj("childClass", b == null ? null : classInfo(b)) : null);
    }

    // ---------------------------------------------------------------- values

    /** A JSON object from name, value pairs. */
    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], kv[i + 1] instanceof JsonElement ? (JsonElement) kv[i + 1] : GSON.toJsonTree(kv[i + 1]));
        return o;
    }

    /** Copies the named fields (absent ones as null). */
    private static JsonObject copy(JsonObject to, JsonObject from, String... fields) {
        for (String f : fields) to.add(f, from == null ? null : from.get(f));
        return to;
    }

    private static JsonObject ok(JsonElement data) {
        return ok(data, "", 0);
    }

    private static JsonObject ok(JsonElement data, String msg, long point) {
        JsonObject r = new JsonObject();
        r.addProperty("flag", 0);
        r.addProperty("msg", msg);
        r.addProperty("point", point);
        r.add("data", data);
        return r;
    }

    private static JsonObject fail(int flag, String msg) {
        JsonObject r = ok(null, msg, 0);
        r.addProperty("flag", flag);
        return r;
    }

    private static boolean blank(JsonElement e) {
        return e == null || e.isJsonNull() || str(e).isEmpty() || (e.isJsonPrimitive() && e.getAsJsonPrimitive().isNumber() && num(e) == 0);
    }

    private static String str(JsonElement e) {
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static long num(JsonElement e) {
        try {
            return e == null || e.isJsonNull() || !e.isJsonPrimitive() ? 0 : new BigDecimal(e.getAsString().trim()).longValue();
        } catch (NumberFormatException x) {
            return e.getAsJsonPrimitive().isBoolean() && e.getAsBoolean() ? 1 : 0;
        }
    }

    private static int compare(JsonElement a, JsonElement b) {
        try {
            return new BigDecimal(str(a).isEmpty() ? "0" : str(a)).compareTo(new BigDecimal(str(b).isEmpty() ? "0" : str(b)));
        } catch (NumberFormatException x) {
            return str(a).compareTo(str(b));
        }
    }

    private static boolean eq(JsonElement a, JsonElement b) {
        if (str(a).equals(str(b))) return true;
        try {
            return new BigDecimal(str(a)).compareTo(new BigDecimal(str(b))) == 0;
        } catch (NumberFormatException x) {
            return false;
        }
    }

    private static long now() {
        return System.currentTimeMillis();
    }

    private static long dayStart(long t) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(t);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /** Passwords are kept as lower-case md5, as the app sends them; a plain one is hashed first. */
    private static String md5(String s) {
        if (s.matches("[0-9a-fA-F]{32}")) return s.toLowerCase();
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Seed strings "@yyyy-MM-dd[ HH:mm]" become epoch millis (local time). */
    private static JsonElement dates(JsonElement e, long weeks) {
        if (e.isJsonObject()) {
            for (Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) en.setValue(dates(en.getValue(), weeks));
        } else if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) a.set(i, dates(a.get(i), weeks));
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().matches("@\\d{4}-\\d\\d-\\d\\d( \\d\\d:\\d\\d)?")) {
            String s = e.getAsString().substring(1);
            LocalDateTime t = s.length() > 10 ? LocalDateTime.parse(s.replace(' ', 'T')) : LocalDate.parse(s).atStartOfDay();
            return new JsonPrimitive(t.plusWeeks(weeks).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());
        }
        return e;
    }
}
