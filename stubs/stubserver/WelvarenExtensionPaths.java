/*
 * Stand-in for the account SDK's server (com.welvaren), its extension paths: image upload (kept in
 * memory and served back by id), translation (a glossary a test fills; other text comes back
 * marked with the target language, "de: text"), the real-name SMS code, submit and check, the web
 * real-name profile page and its check, the HF mini-game list and the customer-service unread count. Part of stubserver.WelvarenServer: same address,
 * same signed common parameters, same reply envelope.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class WelvarenExtensionPaths {
    private final WelvarenServer server;
    private final AtomicInteger imageCounter = new AtomicInteger(5000);

    /** image id -> PNG bytes uploaded. */
    public final Map<String, byte[]> images = new ConcurrentHashMap<>();
    /** "target|text" -> translation. */
    public final Map<String, String> glossary = new ConcurrentHashMap<>();
    /** mobile number -> the SMS code last sent to it. */
    public final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    /** device ids whose real name is verified. */
    public final Set<String> verifiedDevices = ConcurrentHashMap.newKeySet();
    /** The HF mini-games (objects with game_id, game_link, orientation); a link "/..." is on this server. */
    public final JsonArray hfGames = new JsonArray();
    /** suids whose real-name profile page (the web flow's, at /rns/profile/<suid>) was filled in. */
    public final Set<String> profiles = ConcurrentHashMap.newKeySet();
    /** The bearer token the web flow's check asks with. */
    public volatile String profileToken = "rns-demo-token";
    /** suid -> customer-service messages not read. */
    public final Map<String, Integer> unreadMessages = new ConcurrentHashMap<>();

    private static volatile WelvarenExtensionPaths sLatest;

    WelvarenExtensionPaths(WelvarenServer server) {
        this.server = server;
        sLatest = this;
        JsonObject game = new JsonObject();
        game.addProperty("game_id", "1");
        game.addProperty("game_link", "/m/hfgame/1/index.html");
        game.addProperty("orientation", "portrait");
        hfGames.add(game);
    }

    /**
     * The game config's web real-name flow (open_rns_guide) for the users of a scope ("all"), with its profile page
     * and check on this server. For a start-command line: `stubserver.WelvarenExtensionPaths.openRealNamePages all`
     * acts on the server started last, before login.
     */
    public static void openRealNamePages(String scope) {
        WelvarenServer server = sLatest.server;
        String page = server.baseUrl() + "rns/profile/{user_id}?os={os}";
        JsonObject links = new JsonObject();
        links.addProperty("login", page);
        links.addProperty("resident", page);
        JsonObject guide = new JsonObject();
        guide.addProperty("scope", scope);
        guide.addProperty("channel", "funtap");
        guide.addProperty("token", sLatest.profileToken);
        guide.addProperty("check_link", server.baseUrl() + "rns/check/{user_id}");
        guide.add("open_links", links);
        server.gameConfig.put("open_rns_guide", guide.toString());
    }

    /** The user fills in the profile page of suid, as its form posts it (`stubserver.WelvarenExtensionPaths.fillProfile 100001`). */
    public static void fillProfile(String suid) {
        sLatest.profiles.add(suid);
    }

    /** Paths asked without the common parameters (an uploaded image, the web real-name pages). */
    boolean handleUnsigned(HttpExchange ex, String path) throws IOException {
        if (path.startsWith("/rns/profile/")) {
            String suid = path.substring("/rns/profile/".length());
            if ("POST".equals(ex.getRequestMethod())) {
                profiles.add(suid);
            }
            WelvarenServer.reply(ex, 200, "text/html", "<html><body><form method=\"post\">Full name <input name=\"name\">"
                    + " ID number <input name=\"id_no\"><button>OK</button></form></body></html>");
            return true;
        }
        if (path.startsWith("/rns/check/")) {
            boolean authorized = ("Bearer " + profileToken).equals(ex.getRequestHeaders().getFirst("Authorization"));
            JsonObject data = new JsonObject();
            data.addProperty("is_complete", profiles.contains(path.substring("/rns/check/".length())) ? 1 : 0);
            JsonObject body = new JsonObject();
            body.add("data", data);
            WelvarenServer.reply(ex, authorized ? 200 : 401, "application/json", body.toString());
            return true;
        }
        if (path.startsWith("/m/img/") && path.endsWith(".png")) {
            byte[] png = images.get(path.substring("/m/img/".length(), path.length() - 4));
            if (png == null) {
                WelvarenServer.reply(ex, 404, "text/plain", "no such image");
            } else {
                ex.getResponseHeaders().set("Content-Type", "image/png");
                ex.sendResponseHeaders(200, png.length);
                ex.getResponseBody().write(png);
                ex.close();
            }
            return true;
        }
        return false;
    }

    boolean handle(HttpExchange ex, String path, Map<String, String> req) throws IOException {
        switch (path.replaceAll("/+", "/")) {
            case "/m/sdk/game/upload_img": upload(ex, req); return true;
            case "/util/translation/googleTranslate":
            case "/psgw/translates/translate/msTranslate": translate(ex, req, false); return true;
            case "/psgw/translates/translate/msTranslateBatch": translate(ex, req, true); return true;
            case "/user/realnamesys/travellet_smscode": smsCode(ex, req); return true;
            case "/user/realnamesys/travellet_verify": realNameVerify(ex, req); return true;
            case "/user/realnamesys/verified_check": realNameCheck(ex, req); return true;
            case "/sdk/hg/game_conf": hfGameInfo(ex, req); return true;
            case "/user/util/service_info": serviceInfo(ex, req); return true;
            default: return false;
        }
    }

    private void upload(HttpExchange ex, Map<String, String> req) throws IOException {
        String file = req.get(req.getOrDefault("file_key", ""));
        byte[] png = file == null ? new byte[0] : file.getBytes(StandardCharsets.ISO_8859_1);
        boolean isPng = png.length > 8 && (png[0] & 0xFF) == 0x89 && png[1] == 'P' && png[2] == 'N' && png[3] == 'G';
        if (!isPng) {
            server.fail(ex, "3001", "The upload is not a PNG image", null);
            return;
        }
        String id = String.valueOf(imageCounter.incrementAndGet());
        images.put(id, png);
        JsonObject data = new JsonObject();
        data.addProperty("user_img_id", id);
        data.addProperty("url", server.baseUrl() + "m/img/" + id + ".png");
        data.addProperty("use_type", req.getOrDefault("use_type", ""));
        server.ok(ex, data);
    }

    /** signature = md5(source + target + content_md5 + client_id + timestamp + client key). */
    private void translate(HttpExchange ex, Map<String, String> req, boolean batch) throws IOException {
        String source = req.getOrDefault("source", "");
        String target = req.getOrDefault("target", "");
        String content = req.getOrDefault("content", "");
        String contentMd5 = NSdkServer.md5(content);
        boolean signed = false;
        for (String ts : new String[]{req.get("time"), req.get("ssjj_open_id")}) {
            signed |= ts != null && NSdkServer.md5(source + target + contentMd5 + server.clientId() + ts
                    + server.clientKey()).equals(req.get("signature"));
        }
        if (!contentMd5.equals(req.get("content_md5")) || !signed) {
            server.fail(ex, "106001", "translate signature error", null);
            return;
        }
        if (target.isEmpty() || content.isEmpty()) {
            server.fail(ex, "106002", "nothing to translate", null);
            return;
        }
        String result;
        if (batch) {
            JsonArray items = com.google.gson.JsonParser.parseString(content).getAsJsonArray();
            JsonArray out = new JsonArray();
            for (int i = 0; i < items.size(); i++) {
                JsonObject item = items.get(i).getAsJsonObject().deepCopy();
                item.addProperty("text", translateText(target, item.get("text").getAsString()));
                out.add(item);
            }
            result = out.toString();
        } else {
            result = translateText(target, content);
        }
        JsonObject r = new JsonObject();
        r.addProperty("status", 1);
        r.addProperty("code", "0");
        r.addProperty("data", result);
        r.addProperty("translate_ext", req.getOrDefault("translate_ext", ""));
        WelvarenServer.reply(ex, 200, "application/json", r.toString());
    }

    private String translateText(String target, String text) {
        String known = glossary.get(target + "|" + text);
        return known != null ? known : target + ": " + text;
    }

    private void smsCode(HttpExchange ex, Map<String, String> req) throws IOException {
        String mobile = req.getOrDefault("mobile_no", "");
        if (req.getOrDefault("real_name", "").trim().isEmpty()) {
            server.fail(ex, "4004", "The name is empty", null);
        } else if (!mobile.matches("\\+?[0-9]{9,12}")) {
            server.fail(ex, "4005", "Not a phone number", null);
        } else {
            smsCodes.put(mobile, server.newCode());
            System.out.println("(sms to " + mobile + ": your code is " + smsCodes.get(mobile) + ")");
            server.ok(ex, new JsonObject());
        }
    }

    private void realNameVerify(HttpExchange ex, Map<String, String> req) throws IOException {
        String mobile = req.getOrDefault("mobile_no", "");
        String otp = smsCodes.get(mobile);
        String email = req.get("email");
        if (email != null && !email.equals("") && !String.valueOf(server.mailedCodes.get(email)).equals(req.get("email_verify_code"))) {
            server.fail(ex, "4001", "The email code is wrong", null);
        } else if (otp == null || !otp.equals(req.get("mobile_otp"))) {
            server.fail(ex, "4002", "The SMS code is wrong", null);
        } else if (!adult(req.getOrDefault("birthdate", ""))) {
            server.fail(ex, "4003", "You must be 18 or older", null);
        } else {
            smsCodes.remove(mobile);
            verifiedDevices.add(req.getOrDefault("device_id", ""));
            JsonObject data = new JsonObject();
            data.addProperty("rns_status", "yes");
            server.ok(ex, data);
        }
    }

    private void realNameCheck(HttpExchange ex, Map<String, String> req) throws IOException {
        JsonObject data = new JsonObject();
        // the device's own form, or the profile page of the account logged in on it
        String device = req.getOrDefault("device_id", "");
        WelvarenServer.Account account = server.accounts.get(server.guests.getOrDefault(device, ""));
        boolean verified = verifiedDevices.contains(device) || account != null && profiles.contains(account.suid);
        data.addProperty("rns_status", verified ? "yes" : "no");
        server.ok(ex, data);
    }

    /** birthdate "yyyyMMdd", 18 years or more before today. */
    private static boolean adult(String birthdate) {
        if (!birthdate.matches("[0-9]{8}")) {
            return false;
        }
        Calendar latest = Calendar.getInstance();
        latest.add(Calendar.YEAR, -18);
        int limit = latest.get(Calendar.YEAR) * 10000 + (latest.get(Calendar.MONTH) + 1) * 100 + latest.get(Calendar.DAY_OF_MONTH);
        return Integer.parseInt(birthdate) <= limit;
    }

    /** The game list, as the JSON text of an array (the client parses data as a string). */
    private void hfGameInfo(HttpExchange ex, Map<String, String> req) throws IOException {
        if (req.getOrDefault("uid", "").isEmpty()) {
            server.fail(ex, "1002", "Please log in first", null);
            return;
        }
        JsonArray games = hfGames.deepCopy();
        for (int i = 0; i < games.size(); i++) {
            JsonObject game = games.get(i).getAsJsonObject();
            if (game.has("game_link") && game.get("game_link").getAsString().startsWith("/")) {
                game.addProperty("game_link", server.baseUrl() + game.get("game_link").getAsString().substring(1));
            }
        }
        server.ok(ex, games.toString());
    }

    private void serviceInfo(HttpExchange ex, Map<String, String> req) throws IOException {
        String uid = req.getOrDefault("uid", "");
        WelvarenServer.Account account = server.accountByToken(req.getOrDefault("access_token", ""));
        if (account == null || !account.suid.equals(uid)) {
            server.fail(ex, "1002", "Please log in first", null);
            return;
        }
        JsonObject data = new JsonObject();
        data.addProperty("unread_count", unreadMessages.getOrDefault(uid, 0));
        server.ok(ex, data);
    }
}
