/*
 * Stand-in for the app's API server, which can't be had here. It answers every path the app
 * calls (POST of form fields, JSON of model.Result back) from state it really keeps: users and
 * sessions, SMS codes (printed in its log, as a gateway would send them), follows, collections,
 * plays, dings, shares, comments with replies, letters, actions, applications, feedback and
 * uploads. It also serves the images (drawn plain shapes), short audio streams (WAV tones) and
 * uploaded files that its answers name. The seed comes from seed.json beside it.
 *
 * Start: java apiserver.ApiServer [port] [seed file]
 */
package apiserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

public class ApiServer {

    static final long SESSION_MILLIS = 7L * 24 * 3600 * 1000;
    static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    private final String seedPath;
    private final List<String> log = new CopyOnWriteArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private HttpServer http;

    // state, rebuilt from the seed by reset()
    private Map<Long, UserRec> users;
    private Map<Long, RadioRec> radios;
    private List<JSONObject> categories;
    private Map<String, Session> sessions;
    private Map<String, String> smsCodes;
    private Set<List<Long>> follows;
    private Set<List<Long>> collections;
    private List<CommentRec> comments;
    private List<LetterRec> letters;
    private List<ActionRec> actions;
    private List<String> feedback;
    private List<Map<String, String>> applications;
    private List<byte[]> uploads;
    private long nextId;

    static class UserRec {
        long id;
        String name;
        String phone;
        String password;
        String avatar;
        String description = "";
        String binding;
        int vip;
        int point;
    }

    static class RadioRec {
        long id;
        long userId;
        long categoryId;
        String title;
        String summary;
        String content;
        String image;
        String date;
        int seconds;
        int plays;
        int dings;
        int shares;
    }

    static class Session {
        long userId;
        long expires;
    }

    static class CommentRec {
        long id;
        long radioId;
        long userId;
        long parentId;
        String content;
        long time;
    }

    static class LetterRec {
        long id;
        long from;
        long to;
        String content;
        long time;
        boolean read;
    }

    static class ActionRec {
        long id;
        long userId;
        String avatar;
    }

    /**
     * A refusal: its status and message go back as the answer.
     */
    static class Refusal extends RuntimeException {
        final int status;

        Refusal(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    public ApiServer(String seedPath) throws IOException {
        this.seedPath = seedPath;
        reset();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        ApiServer server = new ApiServer(args.length > 1 ? args[1] : "stubs/java/apiserver/seed.json");
        server.start(port);
        System.out.println("API stand-in listening on port " + server.port());
    }

    /**
     * Starts serving on the port, or on a free one for 0; returns the port.
     */
    public int start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(port), 0);
        http.createContext("/", this::handle);
        http.start();
        return port();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /**
     * Everything the stand-in has printed, oldest first; SMS codes among it.
     */
    public List<String> log() {
        return log;
    }

    /**
     * Forgets all state and loads the seed again.
     */
    public synchronized void reset() throws IOException {
        log.clear();
        users = new LinkedHashMap<>();
        radios = new LinkedHashMap<>();
        categories = new ArrayList<>();
        sessions = new HashMap<>();
        smsCodes = new HashMap<>();
        follows = new HashSet<>();
        collections = new HashSet<>();
        comments = new ArrayList<>();
        letters = new ArrayList<>();
        actions = new ArrayList<>();
        feedback = new ArrayList<>();
        applications = new ArrayList<>();
        uploads = new ArrayList<>();
        nextId = 1000;
        JSONObject seed = JSON.parseObject(new String(Files.readAllBytes(Paths.get(seedPath)), StandardCharsets.UTF_8));
        for (Object o : seed.getJSONArray("users")) {
            JSONObject u = (JSONObject) o;
            UserRec user = new UserRec();
            user.id = u.getLongValue("userId");
            user.name = u.getString("name");
            user.phone = u.getString("phone");
            user.password = md5(u.getString("password"));
            user.vip = u.getIntValue("vip");
            user.point = u.getIntValue("point");
            user.description = u.getString("description");
            user.avatar = "image/avatar-" + user.id + ".png";
            users.put(user.id, user);
        }
        for (Object o : seed.getJSONArray("categories")) {
            JSONObject c = (JSONObject) o;
            c.put("image", "image/category-" + c.getLongValue("categoryId") + ".png");
            categories.add(c);
        }
        for (Object o : seed.getJSONArray("radios")) {
            JSONObject r = (JSONObject) o;
            RadioRec radio = new RadioRec();
            radio.id = r.getLongValue("radioId");
            radio.userId = r.getLongValue("userId");
            radio.categoryId = r.getLongValue("categoryId");
            radio.title = r.getString("title");
            radio.summary = r.getString("summary");
            radio.content = r.getString("content");
            radio.seconds = r.getIntValue("seconds");
            radio.plays = r.getIntValue("plays");
            radio.image = "image/radio-" + radio.id + ".png";
            radio.date = format(new Date(System.currentTimeMillis() - 86400000L * (10 - radio.id)));
            radios.put(radio.id, radio);
        }
    }

    private void print(String line) {
        log.add(line);
        System.out.println("[api] " + line);
    }

    // region HTTP

    private synchronized void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().substring(1);
            String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
            if ("GET".equals(exchange.getRequestMethod())) {
                serveFile(exchange, path);
                return;
            }
            Map<String, String> form = parseForm(readAll(exchange.getRequestBody()));
            JSONObject result = new JSONObject();
            try {
                answer(path, form, base, result);
                result.put("status", 1);
            } catch (Refusal refusal) {
                result.clear();
                result.put("status", refusal.status);
                result.put("message", refusal.getMessage());
            } catch (RuntimeException e) {
                result.clear();
                result.put("status", 0);
                result.put("message", "请求有误: " + e);
            }
            send(exchange, 200, "application/json; charset=utf-8", JSON.toJSONString(result).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private void serveFile(HttpExchange exchange, String path) throws IOException {
        String name = path.substring(path.lastIndexOf('/') + 1);
        if (path.startsWith("image/") && name.endsWith(".png")) {
            send(exchange, 200, "image/png", drawImage(name));
        } else if (path.startsWith("radio/") && name.endsWith(".wav") && radios.containsKey(number(name))) {
            send(exchange, 200, "audio/wav", tone(radios.get(number(name))));
        } else if (path.startsWith("upload/") && name.endsWith(".jpg") && number(name) < uploads.size()) {
            send(exchange, 200, "image/jpeg", uploads.get((int) number(name)));
        } else {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    private static long number(String name) {
        try {
            return Long.parseLong(name.substring(0, name.indexOf('.')));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    static Map<String, String> parseForm(byte[] body) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(body, StandardCharsets.US_ASCII).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    /**
     * A 240x240 PNG: a plain shape in a colour taken from the name, so each image tells apart.
     */
    static byte[] drawImage(String name) throws IOException {
        BufferedImage image = new BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        float hue = (name.hashCode() & 0xffff) / 65536f;
        g.setColor(Color.getHSBColor(hue, 0.45f, 0.95f));
        g.fillRect(0, 0, 240, 240);
        g.setColor(Color.getHSBColor(hue, 0.8f, 0.7f));
        if (name.startsWith("avatar")) {
            g.fillOval(60, 40, 120, 120);
            g.fillOval(30, 170, 180, 140);
        } else {
            g.fillOval(50, 50, 140, 140);
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /**
     * The radio's stream: a mono 8 kHz 16-bit WAV tone of its length, pitched by its id.
     */
    static byte[] tone(RadioRec radio) {
        int rate = 8000;
        int samples = rate * radio.seconds;
        java.nio.ByteBuffer wav = java.nio.ByteBuffer.allocate(44 + samples * 2).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + samples * 2)
                .put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(rate).putInt(rate * 2).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(samples * 2);
        double frequency = 220 + 55 * (radio.id % 8);
        for (int i = 0; i < samples; i++) {
            wav.putShort((short) (8000 * Math.sin(2 * Math.PI * frequency * i / rate)));
        }
        return wav.array();
    }

    // endregion

    // region API

    private void answer(String path, Map<String, String> form, String base, JSONObject result) {
        UserRec caller = caller(form);
        long viewer = caller == null ? 0 : caller.id;
        int page = intParam(form, "page", 0);
        int size = intParam(form, "size", 10);
        switch (path) {
            case "auth/sms": {
                String phone = required(form, "phone");
                String code = String.format("%06d", random.nextInt(1000000));
                smsCodes.put(phone, code);
                print("SMS to " + phone + ": 验证码 " + code);
                break;
            }
            case "auth/register": {
                String phone = required(form, "phone");
                checkCode(phone, form.get("code"));
                if (userByPhone(phone) != null) {
                    throw new Refusal(0, "该手机号已注册");
                }
                UserRec user = new UserRec();
                user.id = nextId++;
                user.phone = phone;
                user.name = "用户" + phone.substring(Math.max(0, phone.length() - 4));
                user.password = required(form, "password");
                users.put(user.id, user);
                openSession(user, result);
                break;
            }
            case "auth/login": {
                UserRec user = userByPhone(required(form, "username"));
                if (user == null || !user.password.equals(form.get("password"))) {
                    throw new Refusal(0, "用户名或密码错误");
                }
                openSession(user, result);
                break;
            }
            case "auth/resetpassword": {
                String phone = required(form, "phone");
                UserRec user = userByPhone(phone);
                if (user == null) {
                    throw new Refusal(0, "该手机号未注册");
                }
                checkCode(phone, form.get("code"));
                user.password = required(form, "password");
                openSession(user, result);
                break;
            }
            case "auth/refreshtoken":
                // The old token stays good until it expires: requests may still be under way.
                openSession(loggedIn(caller), result);
                break;
            case "auth/sign": {
                String binding = required(form, "type") + ":" + required(form, "id");
                UserRec user = null;
                for (UserRec u : users.values()) {
                    if (binding.equals(u.binding)) {
                        user = u;
                    }
                }
                if (user == null) {
                    user = new UserRec();
                    user.id = nextId++;
                    user.binding = binding;
                    user.name = form.get("name");
                    user.avatar = form.get("avatar");
                    users.put(user.id, user);
                }
                openSession(user, result);
                break;
            }
            case "fm/myinfo": {
                JSONObject me = user(loggedIn(caller), viewer, base);
                me.put("phone", caller.phone);
                result.put("data", me);
                break;
            }
            case "fm/userupdate": {
                UserRec me = loggedIn(caller);
                me.name = required(form, "name");
                me.description = form.containsKey("description") ? form.get("description") : me.description;
                me.avatar = form.containsKey("avatar") ? form.get("avatar") : me.avatar;
                break;
            }
            case "fm/userinfo":
                result.put("data", user(userParam(form), viewer, base));
                break;
            case "fm/home":
            case "fm/hotanchor": {
                List<UserRec> anchors = where(users.values(), u -> u.vip == 1);
                if (path.equals("fm/hotanchor")) {
                    anchors.sort(Comparator.comparingInt((UserRec u) -> -playsOf(u)));
                }
                JSONArray data = array(page(anchors, page, size), u -> user(u, viewer, base));
                for (Object o : data) {
                    ((JSONObject) o).put("radios", radios(radiosOf(((JSONObject) o).getLongValue("userId")), viewer, base));
                }
                result.put("data", data);
                break;
            }
            case "fm/categorylist":
                result.put("data", urls(page(categories, page, size), base));
                break;
            case "fm/hotlist": {
                List<RadioRec> list = new ArrayList<>(radios.values());
                list.sort(Comparator.comparingInt((RadioRec r) -> -r.plays));
                result.put("data", radios(page(list, page, size), viewer, base));
                break;
            }
            case "fm/sortwordslist": {
                long category = Long.parseLong(required(form, "categoryId"));
                result.put("data", radios(page(where(radios.values(), r -> r.categoryId == category), page, size), viewer, base));
                break;
            }
            case "fm/anchorsearch": {
                String keyword = required(form, "keyword").trim();
                List<UserRec> list = where(users.values(), u -> u.name != null && u.name.contains(keyword));
                result.put("data", array(page(list, page, size), u -> user(u, viewer, base)));
                break;
            }
            case "fm/search": {
                String keyword = required(form, "keyword").trim();
                List<RadioRec> list = where(radios.values(), r -> r.title.contains(keyword) || r.summary.contains(keyword));
                result.put("data", radios(page(list, page, size), viewer, base));
                break;
            }
            case "fm/detail": {
                RadioRec radio = radioParam(form);
                JSONObject o = radio(radio, viewer, base);
                o.put("content", radio.content);
                result.put("data", o);
                break;
            }
            case "fm/userlist":
                result.put("data", radios(page(radiosOf(userParam(form).id), page, size), viewer, base));
                break;
            case "fm/play":
                radioParam(form).plays++;
                break;
            case "fm/share": {
                RadioRec radio = radioParam(form);
                radio.shares++;
                print("share of radio " + radio.id + " to platform " + form.get("type"));
                if (caller != null) {
                    act(caller, users.get(radio.userId));
                }
                break;
            }
            case "fm/praise": {
                RadioRec radio = radioParam(form);
                loggedIn(caller);
                radio.dings++;
                act(caller, users.get(radio.userId));
                break;
            }
            case "fm/subscribe":
            case "fm/unsubscribe": {
                RadioRec radio = radioParam(form);
                List<Long> key = pair(loggedIn(caller).id, radio.id);
                if (path.equals("fm/subscribe")) {
                    if (!collections.add(key)) {
                        throw new Refusal(0, "已经收藏过了");
                    }
                    act(caller, users.get(radio.userId));
                } else if (!collections.remove(key)) {
                    throw new Refusal(0, "还没有收藏");
                }
                break;
            }
            case "fm/collectlist": {
                long me = loggedIn(caller).id;
                List<RadioRec> list = where(radios.values(), r -> collections.contains(pair(me, r.id)));
                result.put("data", radios(page(list, page, size), viewer, base));
                break;
            }
            case "fm/userfollow":
            case "fm/unuserfollow": {
                UserRec other = userParam(form);
                List<Long> key = pair(loggedIn(caller).id, other.id);
                if (other.id == caller.id) {
                    throw new Refusal(0, "不能关注自己");
                }
                if (path.equals("fm/userfollow")) {
                    if (!follows.add(key)) {
                        throw new Refusal(0, "已经关注过了");
                    }
                    act(caller, other);
                } else if (!follows.remove(key)) {
                    throw new Refusal(0, "还没有关注");
                }
                break;
            }
            case "fm/userfollowers":
            case "fm/userfollowings": {
                long userId = userParam(form).id;
                boolean followed = path.equals("fm/userfollowers");
                List<UserRec> list = where(users.values(), u -> follows.contains(followed ? pair(userId, u.id) : pair(u.id, userId)));
                result.put("data", array(page(list, page, size), u -> user(u, viewer, base)));
                break;
            }
            case "fm/commentlist": {
                long radioId = radioParam(form).id;
                result.put("data", comments(where(comments, c -> c.radioId == radioId), page, size, false, base));
                break;
            }
            case "fm/addcomment": {
                RadioRec radio = radioParam(form);
                CommentRec comment = new CommentRec();
                comment.userId = loggedIn(caller).id;
                comment.radioId = radio.id;
                comment.content = required(form, "content");
                if (form.containsKey("replyId")) {
                    CommentRec parent = comment(Long.parseLong(form.get("replyId")));
                    if (parent.radioId != radio.id) {
                        throw new Refusal(0, "回复的评论不属于该作品");
                    }
                    comment.parentId = parent.id;
                }
                comment.id = nextId++;
                comment.time = System.currentTimeMillis();
                comments.add(comment);
                act(caller, users.get(radio.userId));
                break;
            }
            case "fm/mycommentlist":
            case "fm/myreplycommentlist": {
                long me = loggedIn(caller).id;
                boolean mine = path.equals("fm/mycommentlist");
                List<CommentRec> list = where(comments, c -> mine ? c.userId == me : received(c, me));
                result.put("data", comments(list, page, size, true, base));
                break;
            }
            case "fm/gettimecommentcount": {
                long me = loggedIn(caller).id;
                long after = form.containsKey("date") ? parse(form.get("date")) : 0;
                result.put("count", where(comments, c -> received(c, me) && c.time >= after).size());
                break;
            }
            case "fm/userletterlist": {
                long me = loggedIn(caller).id;
                Map<Long, JSONObject> conversations = new LinkedHashMap<>();
                for (LetterRec letter : newestFirst(letters)) {
                    long other = letter.from == me ? letter.to : letter.from;
                    if (letter.from != me && letter.to != me) {
                        continue;
                    }
                    JSONObject o = conversations.get(other);
                    if (o == null) {
                        UserRec u = users.get(other);
                        o = new JSONObject();
                        o.put("id", letter.id);
                        o.put("userId", other);
                        o.put("name", u.name);
                        o.put("avatar", url(u.avatar, base));
                        o.put("content", letter.content);
                        o.put("date", format(new Date(letter.time)));
                        o.put("isread", 1);
                        conversations.put(other, o);
                    }
                    if (letter.to == me && !letter.read) {
                        o.put("isread", 0);
                    }
                }
                result.put("data", page(new ArrayList<>(conversations.values()), page, size));
                break;
            }
            case "fm/letterlist": {
                long me = loggedIn(caller).id;
                long other = userParam(form).id;
                List<LetterRec> list = where(newestFirst(letters), l -> (l.from == me && l.to == other) || (l.from == other && l.to == me));
                JSONArray data = new JSONArray();
                for (LetterRec letter : page(list, page, size)) {
                    UserRec from = users.get(letter.from);
                    JSONObject o = new JSONObject();
                    o.put("id", letter.id);
                    o.put("content", letter.content);
                    o.put("date", format(new Date(letter.time)));
                    o.put("action", letter.from == me ? 1 : 0);
                    o.put("isread", letter.read ? 1 : 0);
                    o.put("userId", from.id);
                    o.put("name", from.name);
                    o.put("avatar", url(from.avatar, base));
                    data.add(o);
                    if (letter.to == me) {
                        letter.read = true;
                    }
                }
                result.put("data", data);
                break;
            }
            case "fm/sendletter": {
                LetterRec letter = new LetterRec();
                letter.from = loggedIn(caller).id;
                letter.to = userParam(form).id;
                letter.content = required(form, "content");
                letter.id = nextId++;
                letter.time = System.currentTimeMillis();
                letters.add(letter);
                break;
            }
            case "fm/unreadletters": {
                long me = loggedIn(caller).id;
                result.put("count", where(letters, l -> l.to == me && !l.read).size());
                break;
            }
            case "fm/useractionlist": {
                long me = loggedIn(caller).id;
                List<ActionRec> list = where(newestFirst(actions), a -> a.userId == me);
                JSONArray data = new JSONArray();
                for (ActionRec action : page(list, page, size)) {
                    JSONObject o = new JSONObject();
                    o.put("actionId", action.id);
                    o.put("avatar", url(action.avatar, base));
                    data.add(o);
                }
                result.put("data", data);
                break;
            }
            case "help/feedback":
                feedback.add(required(form, "content"));
                print("feedback from user " + viewer + ": " + form.get("content"));
                break;
            case "help/upload": {
                loggedIn(caller);
                byte[] file = Base64.getMimeDecoder().decode(required(form, "file"));
                if (file.length < 2 || (file[0] & 0xff) != 0xFF || (file[1] & 0xff) != 0xD8) {
                    throw new Refusal(0, "不是JPEG图片");
                }
                uploads.add(file);
                result.put("data", base + "upload/" + (uploads.size() - 1) + ".jpg");
                break;
            }
            case "fm/ApplyAnthor": {
                loggedIn(caller);
                Map<String, String> application = new LinkedHashMap<>();
                for (String field : new String[]{"realname", "phone", "qq", "address", "wordsintroduce", "selfIntroduce"}) {
                    application.put(field, required(form, field));
                }
                application.put("userId", "" + caller.id);
                applications.add(application);
                print("application: " + application);
                break;
            }
            default:
                throw new Refusal(404, "未知的接口 " + path);
        }
    }

    private UserRec caller(Map<String, String> form) {
        Session session = sessions.get(form.get("token"));
        if (session == null) {
            return null;
        }
        if (session.expires < System.currentTimeMillis()) {
            sessions.remove(form.get("token"));
            return null;
        }
        return users.get(session.userId);
    }

    private static UserRec loggedIn(UserRec caller) {
        if (caller == null) {
            throw new Refusal(2, "请先登录");
        }
        return caller;
    }

    private void openSession(UserRec user, JSONObject result) {
        String token = UUID.randomUUID().toString().replace("-", "");
        Session session = new Session();
        session.userId = user.id;
        session.expires = System.currentTimeMillis() + SESSION_MILLIS;
        sessions.put(token, session);
        result.put("token", token);
        result.put("userId", user.id);
        result.put("timeStamp", session.expires);
    }

    private void checkCode(String phone, String code) {
        if (code == null || !code.equals(smsCodes.get(phone))) {
            throw new Refusal(0, "验证码错误");
        }
        smsCodes.remove(phone);
    }

    private UserRec userByPhone(String phone) {
        for (UserRec u : users.values()) {
            if (phone.equals(u.phone)) {
                return u;
            }
        }
        return null;
    }

    private UserRec userParam(Map<String, String> form) {
        UserRec user = users.get(Long.parseLong(required(form, "userId")));
        if (user == null) {
            throw new Refusal(0, "用户不存在");
        }
        return user;
    }

    private RadioRec radioParam(Map<String, String> form) {
        RadioRec radio = radios.get(Long.parseLong(required(form, "radioId")));
        if (radio == null) {
            throw new Refusal(0, "作品不存在");
        }
        return radio;
    }

    private CommentRec comment(long id) {
        for (CommentRec c : comments) {
            if (c.id == id) {
                return c;
            }
        }
        throw new Refusal(0, "评论不存在");
    }

    /**
     * A comment the user received: on one of the user's radios, or a reply to the user's comment,
     * by someone else.
     */
    private boolean received(CommentRec c, long me) {
        if (c.userId == me) {
            return false;
        }
        return radios.get(c.radioId).userId == me || (c.parentId != 0 && comment(c.parentId).userId == me);
    }

    private void act(UserRec caller, UserRec target) {
        ActionRec action = new ActionRec();
        action.id = nextId++;
        action.userId = caller.id;
        action.avatar = target.avatar;
        actions.add(action);
    }

    private static String required(Map<String, String> form, String name) {
        String value = form.get(name);
        if (value == null || value.isEmpty()) {
            throw new Refusal(0, "缺少参数 " + name);
        }
        return value;
    }

    private static int intParam(Map<String, String> form, String name, int otherwise) {
        return form.containsKey(name) ? Integer.parseInt(form.get(name)) : otherwise;
    }

    private static List<Long> pair(long a, long b) {
        List<Long> pair = new ArrayList<>();
        pair.add(a);
        pair.add(b);
        return pair;
    }

    static <T> List<T> page(List<T> list, int page, int size) {
        int from = Math.min(list.size(), page * size);
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + size)));
    }

    private static <T> List<T> newestFirst(List<T> list) {
        List<T> copy = new ArrayList<>(list);
        Collections.reverse(copy);
        return copy;
    }

    private List<RadioRec> radiosOf(long userId) {
        return where(radios.values(), r -> r.userId == userId);
    }

    private static <T> List<T> where(Collection<T> all, Predicate<T> condition) {
        return all.stream().filter(condition).collect(Collectors.toList());
    }

    private int playsOf(UserRec user) {
        int plays = 0;
        for (RadioRec r : radiosOf(user.id)) {
            plays += r.plays;
        }
        return plays;
    }

    // endregion

    // region JSON

    private static String url(String path, String base) {
        return path == null || path.startsWith("http") ? path : base + path;
    }

    private static JSONArray urls(List<JSONObject> list, String base) {
        return array(list, o -> {
            JSONObject copy = new JSONObject(o);
            copy.put("image", url(o.getString("image"), base));
            return copy;
        });
    }

    private JSONObject user(UserRec u, long viewer, String base) {
        JSONObject o = new JSONObject();
        o.put("userId", u.id);
        o.put("name", u.name);
        o.put("vip", u.vip);
        o.put("point", u.point);
        o.put("avatar", url(u.avatar, base));
        o.put("description", u.description == null ? "" : u.description);
        int ownComments = 0;
        int reviews = 0;
        for (CommentRec c : comments) {
            ownComments += c.userId == u.id ? 1 : 0;
            reviews += radios.get(c.radioId).userId == u.id ? 1 : 0;
        }
        int dings = 0;
        for (RadioRec r : radiosOf(u.id)) {
            dings += r.dings;
        }
        int following = 0;
        int fans = 0;
        for (List<Long> f : follows) {
            following += f.get(0) == u.id ? 1 : 0;
            fans += f.get(1) == u.id ? 1 : 0;
        }
        o.put("comments", ownComments);
        o.put("reviewcount", reviews);
        o.put("playings", playsOf(u));
        o.put("ding", dings);
        o.put("followers", following);
        o.put("followings", fans);
        o.put("attention", fans);
        o.put("fmcount", radiosOf(u.id).size());
        o.put("isFollowing", follows.contains(pair(viewer, u.id)) ? 1 : 0);
        return o;
    }

    private JSONObject radio(RadioRec r, long viewer, String base) {
        UserRec author = users.get(r.userId);
        JSONObject o = new JSONObject();
        o.put("radioId", r.id);
        o.put("title", r.title);
        o.put("summary", r.summary);
        o.put("image", url(r.image, base));
        o.put("radio", base + "radio/" + r.id + ".wav");
        o.put("public_date", r.date);
        o.put("username", author.name);
        o.put("user", user(author, viewer, base));
        o.put("playingCount", r.plays);
        o.put("dingCount", r.dings);
        o.put("shareCount", r.shares);
        o.put("commentCount", where(comments, c -> c.radioId == r.id).size());
        o.put("collectionCount", where(collections, c -> c.get(1) == r.id).size());
        o.put("collect", collections.contains(pair(viewer, r.id)) ? 1 : 0);
        return o;
    }

    private JSONArray radios(List<RadioRec> list, long viewer, String base) {
        return array(list, r -> radio(r, viewer, base));
    }

    private static <T> JSONArray array(List<T> list, Function<T, JSONObject> render) {
        JSONArray data = new JSONArray();
        for (T item : list) {
            data.add(render.apply(item));
        }
        return data;
    }

    private JSONObject comment(CommentRec c, boolean withRadio, String base) {
        UserRec author = users.get(c.userId);
        JSONObject user = new JSONObject();
        user.put("userId", author.id);
        user.put("name", author.name);
        user.put("avatar", url(author.avatar, base));
        JSONObject o = new JSONObject();
        o.put("commentId", c.id);
        o.put("content", c.content);
        o.put("commentDate", format(new Date(c.time)));
        o.put("user", user);
        if (c.parentId != 0) {
            o.put("parent", comment(comment(c.parentId), false, base));
        }
        if (withRadio) {
            RadioRec r = radios.get(c.radioId);
            JSONObject radio = new JSONObject();
            radio.put("radioId", r.id);
            radio.put("title", r.title);
            radio.put("image", url(r.image, base));
            o.put("radio", radio);
        }
        return o;
    }

    private JSONArray comments(List<CommentRec> list, int page, int size, boolean withRadio, String base) {
        return array(page(newestFirst(list), page, size), c -> comment(c, withRadio, base));
    }

    static String format(Date date) {
        return new SimpleDateFormat(DATE_FORMAT).format(date);
    }

    private static long parse(String date) {
        try {
            return new SimpleDateFormat(DATE_FORMAT).parse(date).getTime();
        } catch (ParseException e) {
            throw new Refusal(0, "日期格式有误");
        }
    }

    static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // endregion
}
