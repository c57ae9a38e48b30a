/*
 * A plain stand-in of the game's server for runs and tests on loopback. Every request gets the
 * envelope {"resultCode":0,"msg":"success","obj":<obj>}, obj read from <data>/<path>.json
 * (data folder: system property gameserver.data, default stubs/server/data; no file: obj null).
 * "${server}" in an obj becomes the base URL. It keeps only the state the app's jobs see change:
 * the current user (tourist, WeChat or phone login, logout), the code last sent to each phone
 * number and whether the user signed in today.
 */
package gameserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

public final class GameServer {

    /** One request as received: method, path (normalised, no query) and all its parameters. */
    public static final class Received {
        public final String method;
        public final String path;
        public final Map<String, Object> params;

        Received(String method, String path, Map<String, Object> params) {
            this.method = method;
            this.path = path;
            this.params = params;
        }

        @Override
        public String toString() {
            return method + " " + path + " " + params;
        }
    }

    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final String APK_PATH = "download/app.apk";
    private static final byte[] APK = {'P', 'K', 3, 4, 20, 0, 0, 0};
    private static final Random RANDOM = new Random();
    // Posted login fields (WeChat authorisation, phone) that fit a user field under another name.
    private static final Map<String, String> ALIAS = new HashMap<>();

    static {
        ALIAS.put("name", "nickname");
        ALIAS.put("iconurl", "headurl");
        ALIAS.put("openid", "weixinId");
        ALIAS.put("phone", "account");
    }

    private static MockWebServer server;
    private static String base;
    private static final Map<String, String> answers = new HashMap<>();
    private static final Map<String, String> fails = new HashMap<>();
    private static final List<Received> received = new ArrayList<>();
    // The verification code last sent to each phone number.
    private static final Map<String, String> codes = new HashMap<>();
    private static JsonObject user;
    private static boolean signed;

    private GameServer() {
    }

    /** Starts on 127.0.0.1 (port: system property gameserver.port, 0 = any) with a clean state. */
    public static synchronized String start() throws IOException {
        if (server == null) {
            reset();
            MockWebServer s = new MockWebServer();
            s.setDispatcher(new Dispatcher() {
                @Override
                public MockResponse dispatch(RecordedRequest request) {
                    return GameServer.dispatch(request);
                }
            });
            s.start(InetAddress.getByName("127.0.0.1"), Integer.getInteger("gameserver.port", 0));
            server = s;
            base = "http://127.0.0.1:" + s.getPort() + "/";
        }
        return base;
    }

    public static void stop() throws IOException {
        MockWebServer s;
        synchronized (GameServer.class) {
            s = server;
            server = null;
        }
        if (s != null) {
            s.shutdown();
        }
        reset();
    }

    /** Forgets the overrides, the requests received, the codes sent, the user and the sign-in. */
    public static synchronized void reset() {
        answers.clear();
        fails.clear();
        received.clear();
        codes.clear();
        user = null;
        signed = false;
    }

    /** From now on path answers obj (JSON text) instead of its file. */
    public static synchronized void answer(String path, String objJson) {
        fails.remove(key(path));
        answers.put(key(path), objJson);
    }

    /** From now on path answers resultCode code with msg and obj null. */
    public static synchronized void fail(String path, int code, String msg) {
        fails.put(key(path), failure(code, msg));
    }

    /** The verification code last sent to phone, as the text message brings it; null if none was sent. */
    public static synchronized String sentCode(String phone) {
        return codes.get(phone);
    }

    private static String failure(int code, String msg) {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("resultCode", code);
        envelope.addProperty("msg", msg);
        envelope.add("obj", null);
        return GSON.toJson(envelope);
    }

    /** The last request received for path, waiting up to 10 s for one; null if none came. */
    public static Received request(String path) {
        String key = key(path);
        long end = System.currentTimeMillis() + 10_000;
        do {
            synchronized (GameServer.class) {
                for (int i = received.size() - 1; i >= 0; i--) {
                    if (received.get(i).path.equals(key)) {
                        return received.get(i);
                    }
                }
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return null;
            }
        } while (System.currentTimeMillis() < end);
        return null;
    }

    /** All requests received since the start or the last reset. */
    public static synchronized List<Received> requests() {
        return new ArrayList<>(received);
    }

    private static MockResponse dispatch(RecordedRequest request) {
        String target = request.getPath();
        int q = target.indexOf('?');
        Map<String, Object> params = new LinkedHashMap<>();
        if (q >= 0) {
            parseForm(target.substring(q + 1), params);
        }
        String body = request.getBody().readUtf8().trim();
        if (body.startsWith("{")) {
            params.putAll(GSON.<Map<String, Object>>fromJson(body, new TypeToken<Map<String, Object>>() {}.getType()));
        } else if (!body.isEmpty()) {
            parseForm(body, params);
        }
        Received rec = new Received(request.getMethod(), key(target), params);
        synchronized (GameServer.class) {
            received.add(rec);
        }
        if (rec.path.equals(APK_PATH)) {
            return new MockResponse().setHeader("Content-Type", "application/vnd.android.package-archive")
                    .setBody(new Buffer().write(APK));
        }
        return new MockResponse().setHeader("Content-Type", "application/json; charset=utf-8")
                .setBody(envelope(rec.path, params));
    }

    private static synchronized String envelope(String path, Map<String, Object> params) {
        String fail = fails.get(path);
        if (fail != null) {
            return fail;
        }
        JsonElement obj = obj(path);
        switch (path) {
            case "login/v1/tourists":
                // The stored user's token gets the current user back; otherwise a new tourist.
                if (user == null || !String.valueOf(params.get("token")).equals(user.get("token").getAsString())) {
                    obj = user = fresh(obj, null);
                } else {
                    obj = user;
                }
                break;
            case "login/v1/logout":
                obj = user = fresh(obj("login/v1/tourists"), null);
                break;
            case "login/v1/verification":
                codes.put(String.valueOf(params.get("phone")), String.format("%04d", RANDOM.nextInt(10000)));
                break;
            case "login/v1/phone":
                // Only the code last sent to the number logs in.
                String sent = codes.get(String.valueOf(params.get("phone")));
                if (sent == null || !sent.equals(params.get("code"))) {
                    return failure(20002, "验证码错误");
                }
                // falls through: a good code logs in as WeChat does
            case "login/v1/weixin":
                obj = user = fresh(obj, params);
                break;
            case "home/data/v1/task/signV1":
                signed = true;
                if (user != null) {
                    user.addProperty("if_sign_in", 1);
                }
                break;
            case "mcn/signIn/client/select/info":
                // Today's cell (backgroundType 3) shows as signed (2) once signed in.
                if (signed && obj != null && obj.getAsJsonObject().has("signInList")) {
                    for (JsonElement day : obj.getAsJsonObject().getAsJsonArray("signInList")) {
                        if (day.getAsJsonObject().get("backgroundType").getAsInt() == 3) {
                            day.getAsJsonObject().addProperty("backgroundType", 2);
                        }
                    }
                }
                break;
            case "gameTimer/getOffLinerReward":
                // The answer is of the type asked: 1 the offer, 2 the reward.
                if (obj != null && params.get("type") != null) {
                    obj.getAsJsonObject().addProperty("type", GSON.toJsonTree(params.get("type")).getAsInt());
                }
                break;
            default:
                break;
        }
        JsonObject envelope = new JsonObject();
        envelope.addProperty("resultCode", 0);
        envelope.addProperty("msg", "success");
        envelope.add("obj", obj);
        return GSON.toJson(envelope).replace("${server}", base);
    }

    /** The user from obj with a fresh token and the posted fields that fit one of its fields. */
    private static JsonObject fresh(JsonElement obj, Map<String, Object> posted) {
        if (obj == null) {
            return null;
        }
        JsonObject u = obj.getAsJsonObject();
        if (posted != null) {
            for (Map.Entry<String, Object> e : posted.entrySet()) {
                String field = u.has(e.getKey()) ? e.getKey() : ALIAS.get(e.getKey());
                if (field != null && u.has(field)) {
                    u.add(field, GSON.toJsonTree(e.getValue()));
                }
            }
        }
        u.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
        return u;
    }

    /** The obj of path: the answer given by a run, else its file, else null. */
    private static JsonElement obj(String path) {
        String text = answers.get(path);
        if (text == null) {
            Path file = Paths.get(System.getProperty("gameserver.data", "stubs/server/data"), path + ".json");
            if (path.isEmpty() || !Files.isRegularFile(file)) {
                return null;
            }
            try {
                text = new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        JsonElement obj = JsonParser.parseString(text);
        return obj.isJsonNull() ? null : obj;
    }

    /** "/a//b?x=1" -> "a/b". */
    private static String key(String path) {
        int q = path.indexOf('?');
        return (q < 0 ? path : path.substring(0, q)).replaceAll("/{2,}", "/").replaceFirst("^/", "");
    }

    private static void parseForm(String form, Map<String, Object> into) {
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            try {
                into.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
