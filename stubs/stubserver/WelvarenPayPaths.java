/*
 * Stand-in for the account SDK's server (com.welvaren), its pay paths: the third-party pay config
 * (nc_v2, which a test or a start-command line sets), Google pre-pay (order creation) and order
 * redeem, the stores' pre-orders, the third-party channels' order creation (answering the channel's
 * page, or its url and billing_no), the card and platform-coin pays and the order check. No money is taken here: every order stays
 * unpaid, a card is valid only if a test adds it, a purchase token is never verified and coin
 * balances start at 0. Part of stubserver.WelvarenServer: same address, same signed common
 * parameters, same reply envelope; paths that create an order need the user's access token.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class WelvarenPayPaths {
    /** pay_type_key values whose pay URL answers the channel's page itself. */
    private static final Set<String> PAGE_KEYS = new HashSet<>(Arrays.asList("adyenpay", "ebanxpay", "breezepay", "airwallexpay", "alipay", ""));

    /** One order. */
    public static class Order {
        public String billingNo;
        public String suid;
        public String productId;
        public String payTypeKey;
        public String status = "-2";
    }

    /** The pay paths of the server started last (the start command runs one). */
    private static volatile WelvarenPayPaths sLatest;

    private final WelvarenServer server;
    private final AtomicInteger orderCounter = new AtomicInteger(700000);

    /** The pay config nc_v2 answers (show_official, show_third, currency_code, pay_list, ...). */
    public volatile JsonObject payConfig = new JsonObject();
    /** billing_no -> order. */
    public final Map<String, Order> orders = new ConcurrentHashMap<>();
    /** Billing numbers checked, in order. */
    public final java.util.List<String> checked = java.util.Collections.synchronizedList(new java.util.ArrayList<String>());
    /** Valid stored-value cards: card number -> password. */
    public final Map<String, String> cards = new ConcurrentHashMap<>();
    /** suid -> platform-coin balance. */
    public final Map<String, Integer> coins = new ConcurrentHashMap<>();

    WelvarenPayPaths(WelvarenServer server) {
        this.server = server;
        payConfig.addProperty("show_official", "1");
        payConfig.addProperty("show_third", "0");
        payConfig.addProperty("currency_code", "USD");
        payConfig.add("pay_list", new JsonArray());
        sLatest = this;
    }

    /**
     * For a start-command line (`stubserver.WelvarenPayPaths.setPayConfig {...}`): the fields given
     * replace those nc_v2 answers on the server started last; the config is asked after login.
     */
    public static void setPayConfig(String json) {
        JsonObject config = sLatest.payConfig.deepCopy();
        for (Map.Entry<String, com.google.gson.JsonElement> e : JsonParser.parseString(json).getAsJsonObject().entrySet()) {
            config.add(e.getKey(), e.getValue());
        }
        sLatest.payConfig = config;
    }

    /** A channel's pay page, asked by the web view without the common parameters. */
    boolean handleUnsigned(HttpExchange ex, String path) throws IOException {
        if (!path.startsWith("/pay/page/")) {
            return false;
        }
        Order order = orders.get(path.substring("/pay/page/".length()));
        if (order == null) {
            WelvarenServer.reply(ex, 404, "text/plain", "no such order");
        } else {
            WelvarenServer.reply(ex, 200, "text/html", page(order));
        }
        return true;
    }

    boolean handle(HttpExchange ex, String path, Map<String, String> req) throws IOException {
        if (!path.startsWith("/pay/")) {
            return false;
        }
        String token = req.getOrDefault("access_token", "");
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        if (token.isEmpty() && auth != null) {
            token = auth.replaceFirst("^(OAuth|Bearer) ", "");
        }
        switch (path) {
            case "/pay/util/nc_v2":
                server.ok(ex, payConfig);
                return true;
            case "/pay/util/apckiehcaso":
                // No integrity verdict can be had here: the app check never passes.
                server.ok(ex, "0");
                return true;
            case "/pay/util/sdk_check_order":
                checkOrder(ex, req);
                return true;
            case "/pay/gwallet/sdk_order_success":
            case "/pay/gwallet/promo_success":
                server.fail(ex, "2001", "The purchase could not be verified", null);
                return true;
            default:
                break;
        }
        WelvarenServer.Account account = server.accountByToken(token);
        if (account == null) {
            server.fail(ex, "1002", "Please log in first", null);
            return true;
        }
        switch (path) {
            case "/pay/gwallet/pay": {
                Order order = newOrder(account, req, "gwallet");
                JsonObject data = new JsonObject();
                data.addProperty("billing_no", order.billingNo);
                data.addProperty("order_id", order.billingNo);
                data.addProperty("product_id", order.productId);
                server.ok(ex, data);
                return true;
            }
            case "/pay/card4399/sdk_card4399":
                cardPay(ex, account, req);
                return true;
            case "/pay/platmoney/pay_to_game":
                coinPay(ex, account, req);
                return true;
            default:
                if (path.endsWith("/pre_pay")) {
                    // a store's pre-order (catappult, huawei, ...): kept as an unpaid order, its number answered
                    server.ok(ex, newOrder(account, req, path.split("/")[2]).billingNo);
                } else {
                    channelPay(ex, account, req);
                }
                return true;
        }
    }

    /** A third-party channel's order: its page, or the page's url and billing_no. */
    private void channelPay(HttpExchange ex, WelvarenServer.Account account, Map<String, String> req) throws IOException {
        String key = req.getOrDefault("pay_type_key", "");
        Order order = newOrder(account, req, key);
        String url = server.baseUrl() + "pay/page/" + order.billingNo;
        JsonObject data = new JsonObject();
        data.addProperty("billing_no", order.billingNo);
        if ("1".equals(req.get("pay_by_session"))) {
            JsonObject session = new JsonObject();
            session.addProperty("payment_session_data", order.billingNo);
            data.addProperty("pay_url", encode(session.toString()));
            server.ok(ex, data);
        } else if ("welcomepay".equals(key)) {
            data.addProperty("initial_value", encode(server.newCode()));
            data.addProperty("mid", server.clientId());
            data.addProperty("order_number", order.billingNo);
            data.addProperty("price", req.getOrDefault("get_money", ""));
            data.addProperty("sign", encode(NSdkServer.md5(order.billingNo + server.clientKey())));
            data.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            server.ok(ex, data);
        } else if (PAGE_KEYS.contains(key)) {
            WelvarenServer.reply(ex, 200, "text/html", page(order));
        } else {
            data.addProperty("url", url);
            server.ok(ex, data);
        }
    }

    private void checkOrder(HttpExchange ex, Map<String, String> req) throws IOException {
        String billingNo = req.getOrDefault("billing_no", "");
        checked.add(billingNo);
        Order order = orders.get(billingNo);
        if (order == null) {
            server.fail(ex, "2002", "No such order", null);
            return;
        }
        JsonObject data = new JsonObject();
        data.addProperty("billing_no", billingNo);
        data.addProperty("status", order.status);
        data.addProperty("error_msg", "1".equals(order.status) ? "" : "The order is not paid");
        server.ok(ex, data);
    }

    private void cardPay(HttpExchange ex, WelvarenServer.Account account, Map<String, String> req) throws IOException {
        String cardNo = WelvarenServer.decode(req.get("card_id"));
        String cardPwd = WelvarenServer.decode(req.get("card_pwd"));
        Order order = newOrder(account, req, "card4399");
        if (cardNo.isEmpty() || !cardPwd.equals(cards.get(cardNo))) {
            server.fail(ex, "2003", "The card number or password is wrong", null);
            return;
        }
        cards.remove(cardNo);
        order.status = "1";
        server.ok(ex, "The card was used, order " + order.billingNo);
    }

    private void coinPay(HttpExchange ex, WelvarenServer.Account account, Map<String, String> req) throws IOException {
        double cost;
        try {
            cost = Double.parseDouble(req.getOrDefault("plat_money", ""));
        } catch (NumberFormatException e) {
            server.fail(ex, "2004", "Bad amount", null);
            return;
        }
        Order order = newOrder(account, req, "plat_money");
        int balance = coins.getOrDefault(account.suid, 0);
        if (cost <= 0 || cost > balance) {
            server.fail(ex, "2005", "Not enough platform coins", null);
            return;
        }
        coins.put(account.suid, balance - (int) Math.ceil(cost));
        order.status = "1";
        server.ok(ex, "Paid with platform coins, order " + order.billingNo);
    }

    private Order newOrder(WelvarenServer.Account account, Map<String, String> req, String payTypeKey) {
        Order order = new Order();
        order.billingNo = String.valueOf(orderCounter.incrementAndGet());
        order.suid = account.suid;
        order.productId = req.getOrDefault("product_id", req.getOrDefault("productId", ""));
        order.payTypeKey = payTypeKey;
        orders.put(order.billingNo, order);
        return order;
    }

    private static String page(Order order) {
        return "<html><body><h1>Pay order " + order.billingNo + "</h1><p>" + order.payTypeKey + " " + order.productId
                + "</p><a href=\"welvaren://czjg?billing_no=" + order.billingNo + "\">Done</a></body></html>";
    }

    /** 3 characters, then Base64 of the value and 3 characters (the client's CredentialEncoder). */
    private static String encode(String value) {
        return "pay" + java.util.Base64.getEncoder().encodeToString((value + "end").getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }
}
