package com.ixraro.host;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the game's servers (account, user, server list, banner, pay, MBI upload, push), and for the Facebook Graph and
 * Google Plus people servers that the sign-in stand-ins ask for friends: one HTTP server on this
 * machine, on the port that AndroidManifest.xml's meta-data names, with its state in memory and
 * the friend lists, goods, banners and game servers from the JSON files beside this file. It reads JSON (and query parameters) and
 * answers JSON; a refusal is a non-2xx reply {"status":N,"message":"..."}.
 */
public class GameServer {

    public static final int PORT = 18080;
    private static GameServer instance;

    public final AtomicInteger inFlight = new AtomicInteger();
    /** Every request, as "path body", in order. */
    public final List<String> requests = new ArrayList<>();

    private final Map<String, String> deviceUid = new HashMap<>();
    private final Map<String, String> tokenUid = new HashMap<>();
    /** "platform|open_oid" to uid. */
    private final Map<String, String> openIdUid = new HashMap<>();
    /** Bindings the user server was told of: "device|platform" to open_oid. */
    public final Map<String, String> deviceBindings = new HashMap<>();
    /** The push tokens registered, and the receipts of push messages, as their bodies. */
    public final List<JsonObject> pushTokens = new ArrayList<>();
    public final List<JsonObject> pushReceipts = new ArrayList<>();
    /** The BI records uploaded, in order. */
    public final List<String> records = new ArrayList<>();
    private int nextUid = 10001;
    private final JsonObject friends;
    private final JsonArray goods;
    private final JsonArray banners;
    private final JsonArray servers;
    /** Orders by id: the order's request, and "delivered" once it was. */
    private final Map<String, JsonObject> orders = new HashMap<>();

    interface Endpoint {
        JsonObject answer(JsonObject body) throws Refusal;
    }

    static class Refusal extends Exception {
        final int status;

        Refusal(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    public static synchronized GameServer get() {
        if (instance == null) {
            try {
                instance = new GameServer();
            } catch (IOException e) {
                throw new IllegalStateException("game-server stand-in cannot listen on " + PORT, e);
            }
        }
        return instance;
    }

    private GameServer() throws IOException {
        friends = data("friends").getAsJsonObject();
        goods = data("goods").getAsJsonArray();
        banners = data("banners").getAsJsonArray();
        servers = data("servers").getAsJsonArray();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "game-server");
            thread.setDaemon(true);
            return thread;
        }));
        route(server, "/cyou/user/registerUser.json", this::register);
        route(server, "/cyou/user/bindUser.json", this::bind);
        route(server, "/cyou/user/unbindUser.json", this::unbind);
        route(server, "/cyou/user/getToken.json", this::switchAccount);
        route(server, "/cyou/user/token.json", this::tokenInfo);
        route(server, "/user/cyou/user/bindUser.json", body -> deviceBinding(body, true));
        route(server, "/user/cyou/user/unbindUser.json", body -> deviceBinding(body, false));
        route(server, "/cyou/serverlist/query.json", this::serverList);
        route(server, "/cyou/banner/query.json", body -> {
            JsonObject answer = status(0, "ok");
            answer.add("banners", banners);
            return answer;
        });
        route(server, "/cyou/pay/goodsList.json", body -> {
            JsonObject list = status(0, "ok");
            list.add("goods", goods);
            return list;
        });
        route(server, "/cyou/pay/order.json", this::order);
        route(server, "/cyou/pay/deliver.json", this::deliver);
        route(server, "/mbi/upload.json", body -> {
            records.add(required(body, "record"));
            return status(0, "ok");
        });
        route(server, "/push/register.json", body -> {
            required(body, "token");
            pushTokens.add(body);
            return status(0, "ok");
        });
        route(server, "/push/reply.json", body -> {
            required(body, "sendId");
            pushReceipts.add(body);
            return status(0, "ok");
        });
        // The Graph API resolves me from the access token; this stub ignores any token and takes
        // the player from an id field of the body or query.
        route(server, "/graph/me/friends", body -> {
            JsonObject graph = new JsonObject();
            graph.add("data", friendsOf("facebook", body));
            return graph;
        });
        route(server, "/plus/people/visible", body -> {
            JsonObject people = status(0, "ok");
            people.add("people", friendsOf("googleplus", body));
            return people;
        });
        server.start();
    }

    private void route(HttpServer server, String path, Endpoint endpoint) {
        server.createContext(path, exchange -> handle(exchange, endpoint));
    }

    private void handle(HttpExchange exchange, Endpoint endpoint) throws IOException {
        inFlight.incrementAndGet();
        try {
            int code = 200;
            JsonObject answer;
            try {
                JsonElement body = JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(),
                        StandardCharsets.UTF_8));
                JsonObject request = body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
                String query = exchange.getRequestURI().getRawQuery();
                for (String pair : query == null ? new String[0] : query.split("&")) {
                    String[] keyValue = pair.split("=", 2);
                    request.addProperty(keyValue[0], URLDecoder.decode(keyValue.length > 1 ? keyValue[1] : "", "UTF-8"));
                }
                synchronized (this) {
                    requests.add(exchange.getRequestURI().getPath() + " " + request);
                    answer = endpoint.answer(request);
                }
            } catch (Refusal refusal) {
                code = 400;
                answer = status(refusal.status, refusal.getMessage());
            } catch (RuntimeException e) {
                code = 400;
                answer = status(1, "bad request: " + e.getMessage());
            }
            byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(code, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        } finally {
            inFlight.decrementAndGet();
        }
    }

    private static JsonObject status(int status, String message) {
        JsonObject json = new JsonObject();
        json.addProperty("status", status);
        json.addProperty("message", message);
        return json;
    }

    private static JsonElement data(String name) throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/host/" + name + ".json")),
                StandardCharsets.UTF_8));
    }

    private static String required(JsonObject body, String key) throws Refusal {
        if (!body.has(key) || body.get(key).getAsString().isEmpty()) {
            throw new Refusal(2, "missing " + key);
        }
        return body.get(key).getAsString();
    }

    private JsonObject account(String uid) {
        String token = UUID.randomUUID().toString();
        tokenUid.put(token, uid);
        JsonObject json = status(0, "ok");
        json.addProperty("token", token);
        json.addProperty("cnmaster", uid);
        return json;
    }

    /** This device's account, made on its first call, with a fresh token. */
    private JsonObject register(JsonObject body) throws Refusal {
        String uid = deviceUid.computeIfAbsent(required(body, "device_id"), d -> String.valueOf(nextUid++));
        return account(uid);
    }

    private JsonObject bind(JsonObject body) throws Refusal {
        String uid = required(body, "user_id");
        String key = required(body, "platform") + "|" + required(body, "open_oid");
        String bound = openIdUid.get(key);
        if (bound != null && !bound.equals(uid)) {
            throw new Refusal(3, "open id already bound to another user");
        }
        openIdUid.put(key, uid);
        return status(0, "bound");
    }

    private JsonObject unbind(JsonObject body) throws Refusal {
        String key = required(body, "platform") + "|" + required(body, "open_oid");
        if (!required(body, "user_id").equals(openIdUid.get(key))) {
            throw new Refusal(4, "no such binding");
        }
        openIdUid.remove(key);
        return status(0, "unbound");
    }

    /** The uid bound to the open id (a new account bound to it when none) with a fresh token. */
    private JsonObject switchAccount(JsonObject body) throws Refusal {
        String key = required(body, "platform") + "|" + required(body, "open_oid");
        return account(openIdUid.computeIfAbsent(key, k -> String.valueOf(nextUid++)));
    }

    private JsonObject tokenInfo(JsonObject body) throws Refusal {
        String uid = tokenUid.get(required(body, "token"));
        if (uid == null) {
            throw new Refusal(5, "unknown token");
        }
        JsonArray bindInfo = new JsonArray();
        for (Map.Entry<String, String> entry : openIdUid.entrySet()) {
            if (entry.getValue().equals(uid)) {
                String[] key = entry.getKey().split("\\|", 2);
                JsonObject binding = new JsonObject();
                binding.addProperty("platform", key[0]);
                binding.addProperty("open_oid", key[1]);
                bindInfo.add(binding);
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("oid", uid);
        data.add("bind_info", bindInfo);
        JsonObject json = status(0, "ok");
        json.add("data", data);
        return json;
    }

    private JsonObject deviceBinding(JsonObject body, boolean bind) throws Refusal {
        String key = required(body, "device_id") + "|" + required(body, "platform");
        if (bind) {
            deviceBindings.put(key, required(body, "open_oid"));
        } else {
            deviceBindings.remove(key);
        }
        return status(0, "ok");
    }

    /**
     * The player's friends from friends.json; Facebook's as the Graph API gives them (the picture
     * under picture.data.url). A player with none there is refused.
     */
    private JsonArray friendsOf(String platform, JsonObject body) throws Refusal {
        JsonElement list = friends.getAsJsonObject(platform).get(required(body, "id"));
        if (list == null) {
            throw new Refusal(6, "unknown player");
        }
        JsonArray answer = new JsonArray();
        for (JsonElement element : list.getAsJsonArray()) {
            JsonObject friend = element.getAsJsonObject().deepCopy();
            if (platform.equals("facebook") && friend.has("picture")) {
                JsonObject data = new JsonObject();
                data.addProperty("url", friend.remove("picture").getAsString());
                JsonObject picture = new JsonObject();
                picture.add("data", data);
                friend.add("picture", picture);
            }
            answer.add(friend);
        }
        return answer;
    }

    /** An order for the goods (by its register id, the sku) that a player buys. */
    private JsonObject order(JsonObject body) throws Refusal {
        String sku = required(body, "goodsRegistId");
        required(body, "uId");
        boolean known = false;
        for (JsonElement item : goods) {
            known |= item.getAsJsonObject().get("goodsRegistId").getAsString().equals(sku);
        }
        if (!known) {
            throw new Refusal(7, "unknown goods " + sku);
        }
        String id = "o" + (orders.size() + 1);
        orders.put(id, body);
        JsonObject answer = status(0, "ok");
        answer.addProperty("order_id", id);
        return answer;
    }

    /** Delivers a paid purchase to its order once; an unknown order or another sku is refused. */
    private JsonObject deliver(JsonObject body) throws Refusal {
        JsonObject order = orders.get(required(body, "order_id"));
        if (order == null) {
            throw new Refusal(8, "unknown order");
        }
        if (!order.get("goodsRegistId").getAsString().equals(required(body, "sku"))) {
            throw new Refusal(9, "sku is not the order's");
        }
        if (order.has("delivered")) {
            throw new Refusal(10, "order already delivered");
        }
        order.addProperty("delivered", required(body, "purchase_token"));
        JsonObject answer = status(0, "delivered");
        answer.addProperty("order_id", body.get("order_id").getAsString());
        answer.addProperty("uid", order.get("uId").getAsString());
        answer.addProperty("goods_id", order.has("goodsId") ? order.get("goodsId").getAsString() : "");
        answer.addProperty("goods_num", order.has("goodsNum") ? order.get("goodsNum").getAsString() : "");
        return answer;
    }

    /** The game servers, for a request that gives the app's version. */
    private JsonObject serverList(JsonObject body) throws Refusal {
        required(body, "app_version");
        JsonObject json = status(0, "ok");
        json.add("servers", servers);
        return json;
    }
}
