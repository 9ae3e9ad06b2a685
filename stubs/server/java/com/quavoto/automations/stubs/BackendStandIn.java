/*
 * Stand-in for the app's REST backend (url/QuavotoAutomationUrl, .../automation-backend/apiv1/...).
 * The real backend is a server that commands the home's panels and is not rebuilt: this plain
 * stand-in, used only by the tests and the start command, answers each endpoint the app calls
 * from an in-memory home loaded from stubs/server/home.json (users, rooms with their panels and
 * switches, moods). The app reaches it over HTTPS through its front (HttpsFront), which the
 * JVM's https.proxyHost/https.proxyPort point at; the tests may also ask it directly over HTTP on
 * port(). Requests are routed on the last segment of the path.
 */
package com.quavoto.automations.stubs;

import com.quavoto.automations.url.QuavotoAutomationUrl;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class BackendStandIn {

    /** Gives the value a switch is listed with, or null to leave the switch out. */
    private interface SwitchValue {
        String of(JSONObject sw) throws JSONException;
    }

    private final HttpServer server;
    public final HttpsFront https;
    /** The query string each endpoint was last called with ("null" for none). */
    private final Map<String, String> queries = new ConcurrentHashMap<>();
    private final JSONObject home;

    /** Loads the home from homeFile and serves it on 127.0.0.1:port (0 picks a free port). */
    public BackendStandIn(String homeFile, int port) throws Exception {
        home = new JSONObject(new String(Files.readAllBytes(Paths.get(homeFile)), StandardCharsets.UTF_8));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
        https = new HttpsFront(URI.create(QuavotoAutomationUrl.sDomain).getHost(), this::handle);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() throws IOException {
        https.stop();
        server.stop(0);
    }

    public String query(String endpoint) {
        return queries.get(endpoint);
    }

    /** The users' MQTT topics, which the panels listen on. */
    public synchronized Set<String> topics() throws JSONException {
        Set<String> topics = new LinkedHashSet<>();
        JSONArray users = home.getJSONArray("users");
        for (int i = 0; i < users.length(); i++) {
            topics.add(users.getJSONObject(i).getString("topic"));
        }
        return topics;
    }

    /** Records a state that a panel reports for one of its switches (by panel id and switch name). */
    public synchronized void switched(String panelId, String switchName, String value) throws JSONException {
        JSONArray rooms = home.getJSONArray("rooms");
        for (int i = 0; i < rooms.length(); i++) {
            JSONArray switches = rooms.getJSONObject(i).getJSONObject("panel").optJSONArray(panelId);
            for (int j = 0; switches != null && j < switches.length(); j++) {
                if (switches.getJSONObject(j).getString("switch_name").equals(switchName)) {
                    switches.getJSONObject(j).put("switch_val", value);
                }
            }
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        JSONObject answer;
        try {
            Map<String, String> p = params(exchange.getRequestURI().getRawQuery());
            p.putAll(params(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            String path = exchange.getRequestURI().getPath();
            String endpoint = path.substring(path.lastIndexOf('/') + 1);
            queries.put(endpoint, String.valueOf(exchange.getRequestURI().getRawQuery()));
            answer = answer(endpoint, p);
        } catch (JSONException | IllegalArgumentException e) {
            answer = fail("Invalid request: " + e.getMessage());
        }
        byte[] body = (answer == null ? "{\"status\":\"0\",\"msg\":\"Not found\"}" : answer.toString())
                .getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Parses a query string or form body: empty pairs are skipped, values are decoded once. */
    private static Map<String, String> params(String text) {
        Map<String, String> params = new HashMap<>();
        if (text == null) {
            return params;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return params;
    }

    private synchronized JSONObject answer(String endpoint, Map<String, String> p) throws JSONException {
        JSONObject user = findUser("user_id", p.get("user_id"));
        switch (endpoint) {
            case "get_unique_code":
                return ok("Client id created").put("client_id", "qa" + UUID.randomUUID().toString().replace("-", "").substring(0, 16));
            case "login": {
                JSONObject u = findUser("email", p.get("email"));
                if (u == null || !u.getString("password").equals(p.get("pass"))) {
                    return fail("Invalid email or password");
                }
                return ok("Login successful").put("user_id", u.getString("user_id")).put("user_name", u.getString("name"))
                        .put("user_email", u.getString("email")).put("topic", u.getString("topic"))
                        .put("user_type", u.getString("user_type"));
            }
            case "forget_password":
                return findUser("email", p.get("email")) == null ? fail("Email is not registered")
                        : ok("Your password has been sent to " + p.get("email"));
            case "get_user_details":
                return user == null ? fail("User not found") : ok("User details").put("details", userRooms(user));
            case "get_switches4mood":
                return user == null ? fail("User not found") : ok("Switches").put("details", roomDetails(user, sw -> sw.getString("switch_val")));
            case "get_moods": {
                JSONArray details = new JSONArray();
                JSONArray moods = home.getJSONArray("moods");
                for (int i = 0; i < moods.length(); i++) {
                    JSONObject mood = moods.getJSONObject(i);
                    if (mood.getString("user_id").equals(p.get("user_id"))) {
                        details.put(new JSONObject().put("mood_id", mood.getString("mood_id")).put("mood_name", mood.getString("mood_name")));
                    }
                }
                return details.length() == 0 ? fail("No mood found") : ok("Moods").put("details", details);
            }
            case "apply_mood": {
                JSONObject mood = findMood(p);
                if (mood == null) {
                    return fail("Mood not found");
                }
                JSONArray details = new JSONArray();
                JSONArray rooms = roomDetails(user, sw -> mood.getJSONObject("switches").optString(sw.getString("switch_id"), null));
                for (int i = 0; i < rooms.length(); i++) {
                    JSONArray switches = rooms.getJSONObject(i).getJSONArray("room_details");
                    for (int j = 0; j < switches.length(); j++) {
                        JSONObject sw = switches.getJSONObject(j);
                        details.put(new JSONObject().put("switch_id", sw.getString("switch_id")).put("switch_name", sw.getString("switch_name"))
                                .put("switch_val", sw.getString("switch_val")).put("panel_serial", sw.getString("panel_serial")));
                    }
                }
                return ok("Mood applied").put("details", details);
            }
            case "get_particular_mood": {
                JSONObject mood = findMood(p);
                return mood == null ? fail("Mood not found")
                        : ok("Mood details").put("details", roomDetails(user, sw -> mood.getJSONObject("switches").optString(sw.getString("switch_id"), null)));
            }
            case "delete_mood": {
                JSONObject mood = findMood(p);
                if (mood == null) {
                    return fail("Mood not found");
                }
                remove(home.getJSONArray("moods"), mood);
                return ok("Mood deleted");
            }
            case "save_mood": {
                if (user == null) {
                    return fail("User not found");
                }
                String moodId = nextId(home.getJSONArray("moods"), "mood_id");
                home.getJSONArray("moods").put(new JSONObject().put("mood_id", moodId).put("user_id", p.get("user_id"))
                        .put("mood_name", p.get("mood_name")).put("switches", switchValues(p.get("data"))));
                return ok("Mood saved").put("mood_id", moodId);
            }
            case "update_mood": {
                JSONObject mood = findMood(p);
                if (mood == null) {
                    return fail("Mood not found");
                }
                mood.put("mood_name", p.get("mood_name")).put("switches", switchValues(p.get("data")));
                return ok("Mood updated");
            }
            case "update_switch_status": {
                JSONArray data = new JSONArray(p.getOrDefault("data", "[]"));
                for (int i = 0; i < data.length(); i++) {
                    JSONObject row = data.getJSONObject(i);
                    JSONObject sw = findSwitch(row.getString("panel_id"), row.getString("switch_id"));
                    if (sw != null) {
                        sw.put("switch_val", row.getString("switch_val")).put("nick_name", row.getString("nick_name"));
                    }
                }
                return ok("Switch status updated");
            }
            case "update_switch_name": {
                JSONObject sw = findSwitch(p.get("panel_serial"), p.get("switch_id"));
                if (user == null || sw == null) {
                    return fail("Switch not found");
                }
                sw.put("nick_name", p.get("nick_name"));
                return ok("Switch name updated");
            }
            case "add_user": {
                if (user == null) {
                    return fail("User not found");
                }
                if (findUser("email", p.get("email")) != null) {
                    return fail("Email already registered");
                }
                String userId = nextId(home.getJSONArray("users"), "user_id");
                home.getJSONArray("users").put(new JSONObject().put("user_id", userId).put("parent_id", user.getString("user_id"))
                        .put("user_type", "child").put("name", p.get("name")).put("email", p.get("email"))
                        .put("password", p.get("pass")).put("phone", p.get("mob")).put("topic", user.getString("topic"))
                        .put("permissions", new JSONArray()));
                return ok("User added successfully").put("user_id", userId);
            }
            case "view_user": {
                JSONArray details = new JSONArray();
                JSONArray users = home.getJSONArray("users");
                for (int i = 0; i < users.length(); i++) {
                    JSONObject u = users.getJSONObject(i);
                    if (u.getString("parent_id").equals(p.get("user_id"))) {
                        details.put(new JSONObject().put("user_id", u.getString("user_id")).put("parent_id", u.getString("parent_id"))
                                .put("name", u.getString("name")).put("email", u.getString("email")).put("phone", u.getString("phone")));
                    }
                }
                return details.length() == 0 ? fail("No user found") : ok("Users").put("details", details);
            }
            case "delete_user":
                if (user == null) {
                    return fail("User not found");
                }
                remove(home.getJSONArray("users"), user);
                return ok("User deleted");
            case "get_switch_permission": {
                JSONObject parent = user == null ? null : findUser("user_id", user.getString("parent_id"));
                if (parent == null) {
                    return fail("User not found");
                }
                Set<String> allowed = permissions(user);
                return ok("Switch permissions").put("details", roomDetails(parent,
                        sw -> allowed.contains(sw.getString("switch_id")) ? "1" : "0"));
            }
            case "save_user_permission": {
                if (user == null) {
                    return fail("User not found");
                }
                JSONArray permissions = new JSONArray();
                JSONArray data = new JSONArray(p.getOrDefault("data", "[]"));
                for (int i = 0; i < data.length(); i++) {
                    if (!data.getJSONObject(i).getString("switch_val").equals("0")) {
                        permissions.put(data.getJSONObject(i).getString("switch_id"));
                    }
                }
                user.put("permissions", permissions);
                return ok("Permission saved successfully");
            }
            default:
                return null;
        }
    }

    private static JSONObject ok(String msg) throws JSONException {
        return new JSONObject().put("status", "1").put("msg", msg);
    }

    private static JSONObject fail(String msg) {
        try {
            return new JSONObject().put("status", "0").put("msg", msg);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private JSONObject findUser(String key, String value) throws JSONException {
        JSONArray users = home.getJSONArray("users");
        for (int i = 0; i < users.length(); i++) {
            if (users.getJSONObject(i).getString(key).equalsIgnoreCase(value)) {
                return users.getJSONObject(i);
            }
        }
        return null;
    }

    /** The mood with the request's mood_id, if it belongs to the request's user_id. */
    private JSONObject findMood(Map<String, String> p) throws JSONException {
        if (findUser("user_id", p.get("user_id")) == null) {
            return null;
        }
        JSONArray moods = home.getJSONArray("moods");
        for (int i = 0; i < moods.length(); i++) {
            JSONObject mood = moods.getJSONObject(i);
            if (mood.getString("mood_id").equals(p.get("mood_id")) && mood.getString("user_id").equals(p.get("user_id"))) {
                return mood;
            }
        }
        return null;
    }

    private JSONObject findSwitch(String panelId, String switchId) throws JSONException {
        JSONArray rooms = home.getJSONArray("rooms");
        for (int i = 0; i < rooms.length(); i++) {
            JSONArray switches = rooms.getJSONObject(i).getJSONObject("panel").optJSONArray(panelId);
            for (int j = 0; switches != null && j < switches.length(); j++) {
                if (switches.getJSONObject(j).getString("switch_id").equals(switchId)) {
                    return switches.getJSONObject(j);
                }
            }
        }
        return null;
    }

    /** The switch ids a child may use; null for a parent, who may use every switch. */
    private static Set<String> permissions(JSONObject user) throws JSONException {
        if (user.getString("user_type").equals("parent")) {
            return null;
        }
        Set<String> allowed = new LinkedHashSet<>();
        JSONArray permissions = user.getJSONArray("permissions");
        for (int i = 0; i < permissions.length(); i++) {
            allowed.add(permissions.getString(i));
        }
        return allowed;
    }

    /** get_user_details: the rooms the user may see, each with "panel": {panel id: [switches]}. */
    private JSONArray userRooms(JSONObject user) throws JSONException {
        Set<String> allowed = permissions(user);
        JSONArray details = new JSONArray();
        JSONArray rooms = home.getJSONArray("rooms");
        for (int i = 0; i < rooms.length(); i++) {
            JSONObject room = rooms.getJSONObject(i);
            JSONObject panels = new JSONObject();
            for (Iterator<String> it = room.getJSONObject("panel").keys(); it.hasNext(); ) {
                String panelId = it.next();
                JSONArray switches = new JSONArray();
                JSONArray all = room.getJSONObject("panel").getJSONArray(panelId);
                for (int j = 0; j < all.length(); j++) {
                    if (allowed == null || allowed.contains(all.getJSONObject(j).getString("switch_id"))) {
                        switches.put(new JSONObject(all.getJSONObject(j).toString()));
                    }
                }
                if (switches.length() > 0) {
                    panels.put(panelId, switches);
                }
            }
            if (panels.length() > 0) {
                details.put(new JSONObject().put("room_id", room.getString("room_id")).put("room_name", room.getString("room_name"))
                        .put("rc_id", room.getString("rc_id")).put("img", room.getString("img")).put("panel", panels));
            }
        }
        return details;
    }

    /**
     * The rooms the user may see, each with "room_details": [switches with panel_serial], listing
     * each switch that value gives a value for, with that value as switch_val.
     */
    private JSONArray roomDetails(JSONObject user, SwitchValue value) throws JSONException {
        JSONArray details = new JSONArray();
        JSONArray rooms = userRooms(user);
        for (int i = 0; i < rooms.length(); i++) {
            JSONObject room = rooms.getJSONObject(i);
            JSONArray roomDetails = new JSONArray();
            for (Iterator<String> it = room.getJSONObject("panel").keys(); it.hasNext(); ) {
                String panelId = it.next();
                JSONArray switches = room.getJSONObject("panel").getJSONArray(panelId);
                for (int j = 0; j < switches.length(); j++) {
                    JSONObject sw = switches.getJSONObject(j);
                    String val = value.of(sw);
                    if (val != null) {
                        roomDetails.put(sw.put("panel_serial", panelId).put("switch_val", val));
                    }
                }
            }
            if (roomDetails.length() > 0) {
                details.put(new JSONObject().put("user_id", user.getString("user_id")).put("room_id", room.getString("room_id"))
                        .put("room_name", room.getString("room_name")).put("rc_id", room.getString("rc_id"))
                        .put("room_details", roomDetails));
            }
        }
        return details;
    }

    /** A mood's posted "data" rows as {switch_id: switch_val}. */
    private static JSONObject switchValues(String data) throws JSONException {
        JSONObject values = new JSONObject();
        JSONArray rows = new JSONArray(data == null ? "[]" : data);
        for (int i = 0; i < rows.length(); i++) {
            values.put(rows.getJSONObject(i).getString("switch_id"), rows.getJSONObject(i).getString("switch_val"));
        }
        return values;
    }

    private static String nextId(JSONArray rows, String key) throws JSONException {
        int max = 0;
        for (int i = 0; i < rows.length(); i++) {
            max = Math.max(max, Integer.parseInt(rows.getJSONObject(i).getString(key)));
        }
        return String.valueOf(max + 1);
    }

    private static void remove(JSONArray rows, JSONObject row) {
        for (int i = 0; i < rows.length(); i++) {
            if (rows.opt(i) == row) {
                rows.remove(i);
                return;
            }
        }
    }
}
