/*
 * Stand-in for the account SDK's server (com.welvaren; the real server can't be had).
 * A small HTTP server on loopback (com.sun.net.httpserver) for one client (clientId, clientKey) at the
 * address the app's meta-data com.welvaren.site names. It answers the paths the SDK's init and login
 * call: the game config (game_op_conf, game_ct_conf), guest login by device, auto login by token,
 * account login and register (and register binding the guest), password recovery and change, email
 * codes and email binding, account deletion, the login limit check, push tokens, the smart event
 * config, the captcha switch and a captcha page. Every request carries the common parameters signed
 * with the client key (md5 of client_id, device_id, time and the key); a bad sign is refused. Names
 * and passwords come encoded (3 characters, then Base64 of the value and 3 characters). Accounts,
 * tokens and codes live in memory; replies use the envelope {"status":1|0,"code","msg","data"}.
 * The game config switches can be set with -Dwelvaren.<key>=yes|no.
 * The extension paths (images, translation, real name, HF games, customer service) are in
 * WelvarenExtensionPaths.
 * The pay paths are in WelvarenPayPaths.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class WelvarenServer {
    /** One account. Guest accounts (userType TMP) have no password. */
    public static class Account {
        public String suid;
        public String username;
        public String password;
        public String userType;
        public String email = "";
        public boolean played = false;
    }

    private final int port;
    private final String clientId;
    private final String clientKey;
    private HttpServer server;
    private final SecureRandom random = new SecureRandom();
    private final AtomicInteger suidCounter = new AtomicInteger(100000);

    /** game_op_conf switches: "yes"/"no" (open_privacy_guide, open_checked_guide, ...). */
    public final Map<String, String> gameConfig = new ConcurrentHashMap<>();
    /** username -> account. */
    public final Map<String, Account> accounts = new ConcurrentHashMap<>();
    /** device id -> the guest account's username. */
    public final Map<String, String> guests = new ConcurrentHashMap<>();
    /** access token -> username. */
    public final Map<String, String> tokens = new ConcurrentHashMap<>();
    /** email -> the code last mailed to it. */
    public final Map<String, String> mailedCodes = new ConcurrentHashMap<>();
    /** captcha validate -> its seccode, until a login uses it. */
    public final Map<String, String> captchas = new ConcurrentHashMap<>();
    /** suids the login limit check answers "limit" for. */
    public final Set<String> limited = ConcurrentHashMap.newKeySet();
    /** firebase push tokens received. */
    public final Set<String> pushTokens = ConcurrentHashMap.newKeySet();
    /** When set, graphics_show answers "yes" and guest login needs a solved captcha. */
    public volatile boolean captchaRequired = false;
    /** Paths asked, in order. */
    public final java.util.List<String> requests = java.util.Collections.synchronizedList(new java.util.ArrayList<String>());
    /** The extension paths (images, translation, real name, HF games, customer service). */
    public final WelvarenExtensionPaths extension = new WelvarenExtensionPaths(this);
    /** The pay paths (pay config, orders, channels, card and coin pay, order check). */
    public final WelvarenPayPaths pay = new WelvarenPayPaths(this);

    public WelvarenServer(int port, String clientId, String clientKey) {
        this.port = port;
        this.clientId = clientId;
        this.clientKey = clientKey;
        gameConfig.put("open_praise_guide", "yes");
        gameConfig.put("open_mock_guide", "yes");
        gameConfig.put("open_privacy_guide", "no");
        gameConfig.put("open_checked_guide", "yes");
        gameConfig.put("open_google_login", "yes");
        gameConfig.put("open_apple_login", "no");
        gameConfig.put("open_twitter_login", "no");
        gameConfig.put("open_vk_login", "yes");
        gameConfig.put("fb_app_id", clientId + "-fb");
        gameConfig.put("open_hw_login", "no");
        gameConfig.put("open_gl_cs_model", "no");
        gameConfig.put("open_firebase_push", "no");
        // a run may switch them: -Dwelvaren.open_gl_cs_model=yes
        for (String key : gameConfig.keySet()) {
            gameConfig.put(key, System.getProperty("welvaren." + key, gameConfig.get(key)));
        }
    }

    /** Starts listening on loopback and gives the base address, ending with "/" (port 0 takes a free one). */
    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "WelvarenServer");
            t.setDaemon(true);
            return t;
        }));
        server.createContext("/", this::handle);
        server.start();
        return baseUrl();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    String clientId() {
        return clientId;
    }

    String clientKey() {
        return clientKey;
    }

    Account accountByToken(String token) {
        String username = tokens.get(token);
        return username == null ? null : accounts.get(username);
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        // a path asked with a double slash ("//sdk/...") parses as an authority: it stays part of the path
        String path = (ex.getRequestURI().getRawAuthority() == null ? "" : "/" + ex.getRequestURI().getRawAuthority())
                + ex.getRequestURI().getPath();
        requests.add(path);
        try {
            if (extension.handleUnsigned(ex, path)) {
                return;
            }
            if (pay.handleUnsigned(ex, path)) {
                return;
            }
            Map<String, String> req = params(ex);
            if ("/captcha/show/index".equals(path)) {
                captchaPage(ex);
                return;
            }
            if (!signOk(req)) {
                fail(ex, "100", "sign error", null);
                return;
            }
            switch (path) {
                case "/setting/game/game_op_conf": gameConfig(ex); return;
                case "/setting/game/game_ct_conf": ctConfig(ex); return;
                case "/user/entry/direct_login": guestLogin(ex, req); return;
                case "/service/user/auto_login": autoLogin(ex); return;
                case "/user/entryglo/login": accountLogin(ex, req); return;
                case "/user/google/login_with_token": thirdLogin(ex, "google", userOf(req.get("id_token"))); return;
                case "/user/fb/login_with_token": thirdLogin(ex, "facebook", userOf(req.get("fb_access_token"))); return;
                case "/user/vk/get_authorization_param": vkAuthorizationParam(ex); return;
                case "/user/vk/sdk_login": thirdLogin(ex, "vk", req.getOrDefault("access_token", "").isEmpty() ? "" : req.get("vk_uid")); return;
                case "/user/entryglo/register": register(ex, req); return;
                case "/user/password/get_back_by_mail_result": findPassword(ex, req); return;
                case "/user/password/new_change_password": changePassword(ex, req); return;
                case "/user/util/send_verify_code": sendCode(ex, req); return;
                case "/user/util/bind_email": bindEmail(ex, req); return;
                case "/user/util/cancel_user": cancelUser(ex, req); return;
                case "/api/user/check_user_pay": limitCheck(ex, req); return;
                case "/sdk/push/push_token": pushToken(ex, req); return;
                case "/pay/util/rbi_ecc": ok(ex, new JsonArray()); return;
                case "/user/util/graphics_show": ok(ex, captchaRequired ? "yes" : "no"); return;
                default:
                    if (extension.handle(ex, path, req)) {
                        return;
                    }
                    if (pay.handle(ex, path, req)) {
                        return;
                    }
                    reply(ex, 404, "application/json", "{\"status\":0,\"code\":\"404\",\"msg\":\"no such path\"}");
            }
        } catch (RuntimeException e) {
            reply(ex, 400, "application/json", "{\"status\":0,\"code\":\"400\",\"msg\":\"bad request\"}");
        }
    }

    // ---- handlers ----

    private void gameConfig(HttpExchange ex) throws IOException {
        JsonObject data = new JsonObject();
        for (Map.Entry<String, String> e : gameConfig.entrySet()) {
            data.addProperty(e.getKey(), e.getValue());
        }
        data.addProperty("re_p_url", baseUrl() + "m/help/replenish");
        data.addProperty("web_p_url", baseUrl() + "pay/web");
        ok(ex, data);
    }

    private void ctConfig(HttpExchange ex) throws IOException {
        JsonObject data = new JsonObject();
        data.addProperty("google_web_client_id", clientId + ".web.client");
        data.addProperty("google_android_client_id", clientId + ".android.client");
        ok(ex, data);
    }

    private void guestLogin(HttpExchange ex, Map<String, String> req) throws IOException {
        String deviceId = req.getOrDefault("device_id", "");
        if (deviceId.isEmpty()) {
            fail(ex, "1010", "no device id", null);
            return;
        }
        if (captchaRequired) {
            String seccode = captchas.remove(req.getOrDefault("verify_id", ""));
            if (seccode == null || !seccode.equals(req.get("verify_data"))) {
                fail(ex, "1011", "captcha not passed", null);
                return;
            }
        }
        String username = guests.get(deviceId);
        Account account = username == null ? null : accounts.get(username);
        if (account != null && !"TMP".equals(account.userType)) {
            // the guest was bound to an account: that account logs in with its password
            JsonObject extra = new JsonObject();
            extra.addProperty("oauth_token", newToken(account));
            fail(ex, "2002", "This guest account is bound to " + account.username, extra);
            return;
        }
        if (account == null) {
            account = newAccount("g" + suidCounter.get() + "@tmp", null, "TMP");
            guests.put(deviceId, account.username);
        }
        login(ex, account);
    }

    private void autoLogin(HttpExchange ex) throws IOException {
        Account account = byToken(ex);
        if (account == null) {
            fail(ex, "1002", "Login expired, please log in again", null);
            return;
        }
        login(ex, account);
    }

    private void accountLogin(HttpExchange ex, Map<String, String> req) throws IOException {
        String username = decode(req.get("user_name"));
        String password = decode(req.get("user_pwd"));
        Account account = accounts.get(username);
        if (account == null || account.password == null) {
            fail(ex, "1002", "The account does not exist", null);
        } else if (!account.password.equals(password)) {
            fail(ex, "1001", "The password is incorrect", null);
        } else {
            login(ex, account);
        }
    }

    /**
     * A third-party login: the sign-in stand-ins' tokens name their user before their nonce (Google's
     * id token "client.user.nonce", Facebook's "user.nonce"; VK sends the user with its token). The user's
     * account ("user@service") is made at the first login.
     */
    private void thirdLogin(HttpExchange ex, String service, String thirdUser) throws IOException {
        if (thirdUser == null || thirdUser.isEmpty()) {
            fail(ex, "1012", "The " + service + " token is not valid", null);
            return;
        }
        Account account = accounts.get(thirdUser + "@" + service);
        login(ex, account != null ? account : newAccount(thirdUser + "@" + service, null, "THIRD"));
    }

    /** The user a token names: the part before its last dot (the nonce); "" when it names none. */
    private static String userOf(String token) {
        int nonce = token == null ? -1 : token.lastIndexOf('.');
        return nonce < 0 ? "" : token.substring(token.lastIndexOf('.', nonce - 1) + 1, nonce);
    }

    /** VK's PKCE parameters for the sign-in that follows. */
    private void vkAuthorizationParam(HttpExchange ex) throws IOException {
        JsonObject data = new JsonObject();
        data.addProperty("code_challenge", newToken16() + newToken16());
        data.addProperty("code_challenge_method", "S256");
        ok(ex, data.toString()); // the client parses this reply's data as a string of JSON
    }

    private void register(HttpExchange ex, Map<String, String> req) throws IOException {
        String username = decode(req.get("user_name"));
        String password = decode(req.get("user_pwd"));
        if (!username.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            fail(ex, "1005", "Please use an email address as account", null);
        } else if (password.length() < 6) {
            fail(ex, "1006", "The password needs 6 characters or more", null);
        } else if (!password.equals(decode(req.get("confirm_user_pwd")))) {
            fail(ex, "1004", "The two passwords differ", null);
        } else if (accounts.containsKey(username)) {
            fail(ex, "1003", "The account already exists", null);
        } else if (req.containsKey("tmp_user_name")) {
            Account guest = accounts.get(req.get("tmp_user_name"));
            if (guest == null || !"TMP".equals(guest.userType)) {
                fail(ex, "1007", "No guest account to bind", null);
                return;
            }
            accounts.remove(guest.username);
            for (Map.Entry<String, String> e : guests.entrySet()) {
                if (e.getValue().equals(guest.username)) {
                    e.setValue(username);
                }
            }
            tokens.values().removeIf(guest.username::equals);
            guest.username = username;
            guest.password = password;
            guest.userType = "NORMAL";
            guest.email = username;
            accounts.put(username, guest);
            login(ex, guest);
        } else {
            Account account = newAccount(username, password, "NORMAL");
            account.email = username;
            login(ex, account);
        }
    }

    private void findPassword(HttpExchange ex, Map<String, String> req) throws IOException {
        String email = req.getOrDefault("email", "");
        Account account = accounts.get(email);
        if (account == null || account.password == null) {
            fail(ex, "1002", "No account uses this email", null);
            return;
        }
        mail(email);
        ok(ex, "A code was mailed to " + email);
    }

    private void changePassword(HttpExchange ex, Map<String, String> req) throws IOException {
        String username = decode(req.get("user_name"));
        String password = decode(req.get("user_pwd"));
        Account account = accounts.get(username);
        String code = mailedCodes.get(username);
        if (account == null) {
            fail(ex, "1002", "The account does not exist", null);
        } else if (code == null || !code.equals(req.get("verify_code"))) {
            fail(ex, "1008", "The code is wrong", null);
        } else if (password.length() < 6 || !password.equals(decode(req.get("confirm_user_pwd")))) {
            fail(ex, "1004", "The two passwords differ or are too short", null);
        } else {
            mailedCodes.remove(username);
            account.password = password;
            tokens.values().removeIf(username::equals);
            ok(ex, "The password was changed");
        }
    }

    private void sendCode(HttpExchange ex, Map<String, String> req) throws IOException {
        String email = decode(req.get("user_name"));
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            fail(ex, "1005", "Not an email address", null);
            return;
        }
        mail(email);
        ok(ex, "A code was mailed to " + email);
    }

    private void bindEmail(HttpExchange ex, Map<String, String> req) throws IOException {
        Account account = byToken(ex);
        String email = decode(req.get("user_name"));
        String code = mailedCodes.get(email);
        if (account == null) {
            fail(ex, "1002", "Please log in first", null);
        } else if (code == null || !code.equals(req.get("verify_code"))) {
            fail(ex, "1008", "The code is wrong", null);
        } else {
            mailedCodes.remove(email);
            account.email = email;
            ok(ex, "The email is bound");
        }
    }

    private void cancelUser(HttpExchange ex, Map<String, String> req) throws IOException {
        String username = tokens.get(req.getOrDefault("authorizationCode", ""));
        Account account = username == null ? null : accounts.get(username);
        if (account == null) {
            fail(ex, "1002", "Please log in first", null);
        } else if (account.password != null && !account.password.equals(decode(req.get("user_pwd")))) {
            fail(ex, "1001", "The password is incorrect", null);
        } else {
            accounts.remove(account.username);
            guests.values().removeIf(account.username::equals);
            tokens.values().removeIf(account.username::equals);
            ok(ex, "The account was deleted");
        }
    }

    private void limitCheck(HttpExchange ex, Map<String, String> req) throws IOException {
        String suid = req.getOrDefault("suid", "");
        JsonObject data = new JsonObject();
        data.addProperty("uid", suid);
        data.addProperty("limit_status", limited.contains(suid) ? "limit" : "normal");
        data.addProperty("msg", limited.contains(suid) ? "This account is limited after a refund" : "");
        ok(ex, data);
    }

    private void pushToken(HttpExchange ex, Map<String, String> req) throws IOException {
        String token = req.getOrDefault("firebase_token", "");
        if (token.isEmpty()) {
            fail(ex, "1009", "no token", null);
            return;
        }
        pushTokens.add(token);
        ok(ex, "ok");
    }

    /** The captcha: a page whose button solves it; the solution is kept until a login uses it. */
    private void captchaPage(HttpExchange ex) throws IOException {
        String validate = newToken16();
        String seccode = newToken16();
        captchas.put(validate, seccode);
        String html = "<html><body onload=\"fnCaptcha.loaded()\">"
                + "<button id=\"solve\" onclick=\"fnCaptcha.verifySucc(0,'" + validate + "','" + seccode + "','1','{}')\">"
                + "I am not a robot</button>"
                + "<button onclick=\"fnCaptcha.cancel()\">Cancel</button></body></html>";
        reply(ex, 200, "text/html", html);
    }

    // ---- rules ----

    /** md5(client_id + device_id + time + clientKey), the client's common-parameter sign. */
    private boolean signOk(Map<String, String> req) {
        String sign = NSdkServer.md5(req.getOrDefault("client_id", "") + req.getOrDefault("device_id", "")
                + req.getOrDefault("time", "") + clientKey);
        return clientId.equals(req.get("client_id")) && sign.equals(req.get("sign"));
    }

    private Account newAccount(String username, String password, String userType) {
        Account account = new Account();
        account.suid = String.valueOf(suidCounter.incrementAndGet());
        account.username = username;
        account.password = password;
        account.userType = userType;
        accounts.put(username, account);
        return account;
    }

    private Account byToken(HttpExchange ex) {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        if (auth == null || !auth.startsWith("OAuth ")) {
            return null;
        }
        String username = tokens.get(auth.substring(6).trim());
        return username == null ? null : accounts.get(username);
    }

    private String newToken(Account account) {
        String token = newToken16() + newToken16();
        tokens.put(token, account.username);
        return token;
    }

    /** A login reply: the account with a fresh token and the signs the game checks. */
    private void login(HttpExchange ex, Account account) throws IOException {
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        JsonObject data = new JsonObject();
        data.addProperty("suid", account.suid);
        data.addProperty("username", account.username);
        data.addProperty("access_token", newToken(account));
        data.addProperty("userType", account.userType);
        data.addProperty("is_tmp_account", "TMP".equals(account.userType) ? "1" : "0");
        data.addProperty("is_new_game_user", account.played ? "0" : "1");
        data.addProperty("timestamp", timestamp);
        data.addProperty("suidSignStr", NSdkServer.md5(account.suid + timestamp + clientKey));
        data.addProperty("signStr", NSdkServer.md5(account.username + timestamp + clientKey));
        data.addProperty("mail_status", account.email.isEmpty() ? "0" : "1");
        data.addProperty("rns_status", "0");
        account.played = true;
        ok(ex, data);
    }

    /** Mails a new code: the mailbox is outside, so the mail shows on standard output. */
    private void mail(String email) {
        String code = newCode();
        mailedCodes.put(email, code);
        System.out.println("(mail to " + email + ": your code is " + code + ")");
    }

    String newCode() {
        return String.format("%06d", random.nextInt(1000000));
    }

    private String newToken16() {
        byte[] b = new byte[8];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x & 0xFF));
        }
        return sb.toString();
    }

    /** The value of "3 characters + Base64(value + 3 characters)"; "" when it is not in that form. */
    static String decode(String encoded) {
        if (encoded == null || encoded.length() <= 3) {
            return "";
        }
        try {
            String plain = new String(Base64.getMimeDecoder().decode(encoded.substring(3)), StandardCharsets.UTF_8);
            return plain.length() < 3 ? "" : plain.substring(0, plain.length() - 3);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }

    // ---- helpers ----

    void ok(HttpExchange ex, Object data) throws IOException {
        JsonObject r = new JsonObject();
        r.addProperty("status", 1);
        r.addProperty("code", "0");
        r.addProperty("msg", "ok");
        if (data instanceof JsonObject) {
            r.add("data", (JsonObject) data);
        } else if (data instanceof JsonArray) {
            r.add("data", (JsonArray) data);
        } else {
            r.addProperty("data", String.valueOf(data));
        }
        reply(ex, 200, "application/json", r.toString());
    }

    void fail(HttpExchange ex, String code, String msg, JsonObject extra) throws IOException {
        JsonObject r = extra == null ? new JsonObject() : extra;
        r.addProperty("status", 0);
        r.addProperty("code", code);
        r.addProperty("msg", msg);
        reply(ex, 200, "application/json", r.toString());
    }

    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> params = new HashMap<>();
        parseQuery(ex.getRequestURI().getRawQuery(), params);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type == null || type.startsWith("application/x-www-form-urlencoded")) {
            parseQuery(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
        } else if (type.startsWith("multipart/form-data") && type.contains("boundary=")) {
            parseMultipart(ex.getRequestBody().readAllBytes(), type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), params);
        }
        return params;
    }

    /** Each part by its name; a file part's bytes as an ISO-8859-1 string (byte for byte). */
    private static void parseMultipart(byte[] body, String boundary, Map<String, String> into) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(part);
            if (head < 0 || !name.find() || name.start() > head) {
                continue;
            }
            String value = part.substring(head + 4);
            if (value.endsWith("\r\n")) {
                value = value.substring(0, value.length() - 2);
            }
            boolean isFile = part.substring(0, head).contains("filename=");
            into.put(name.group(1), isFile ? value
                    : new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        }
    }

    private static void parseQuery(String query, Map<String, String> into) throws IOException {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            into.put(key, value);
        }
    }

    static void reply(HttpExchange ex, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
