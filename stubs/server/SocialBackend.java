/*
 * Dispatches on the path segment after the community id and lower-cases the keys of a POSTed JSON
 * body, so lookups such as "email" match whatever case the form sent; sign-up keeps that body,
 * password included, as the account. Each sign-in path goes through signIn, which creates an empty
 * account for an unseen key (so "fb:" plus any token signs in), mints a random UUID ticket and
 * maps it to that key. Later completeaccount and requireddata calls find the account through the
 * ticket in the cookie. Every answer goes out as 200 with Message and UIFriendlyMessage, empty
 * when the action set neither.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the social-media community service (under /social/2.0/00001/json/{community}/ of
 * the content server). It keeps accounts in memory; each successful sign-in (email, Facebook or
 * Twitter token) or sign-up sets the RtxAuth2407 ticket cookie, and the required-data feed names
 * the fields (email, display name) the ticket's account still lacks, or all of them and a
 * password for someone without a ticket.
 */
final class SocialBackend {
    private static final String[] REQUIRED = {"Email", "DisplayName"};
    /** Accounts by email or by network token: their fields. */
    private final Map<String, JsonObject> accounts = new ConcurrentHashMap<>();
    /** Account keys by ticket. */
    private final Map<String, String> tickets = new ConcurrentHashMap<>();

    void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String action = path.substring(path.indexOf("/json/") + "/json/".length());
        action = action.substring(action.indexOf('/') + 1).replaceAll("^/+", "");
        Map<String, String> query = ContentServer.query(exchange.getRequestURI().getRawQuery());
        JsonObject body = new JsonObject();
        if ("POST".equals(exchange.getRequestMethod())) {
            // Field names are matched whatever their case (the forms send the feed's names).
            for (Map.Entry<String, com.google.gson.JsonElement> entry : JsonParser.parseString(new String(
                    exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject().entrySet()) {
                body.add(entry.getKey().toLowerCase(), entry.getValue());
            }
        }
        JsonObject answer = new JsonObject();
        String key;
        switch (action) {
            case "action/facebookauth":
                signIn(exchange, answer, "fb:" + query.get("access_token"), 17);
                break;
            case "action/twitterauth":
                signIn(exchange, answer, "tw:" + query.get("access_token"), 30);
                break;
            case "action/login":
                JsonObject account = accounts.get(text(body, "email"));
                if (account != null && text(body, "password").equals(text(account, "password"))) {
                    signIn(exchange, answer, text(body, "email"), 1);
                } else {
                    answer.addProperty("Status", 0);
                    answer.addProperty("Message", "InvalidCredentials");
                    answer.addProperty("UIFriendlyMessage", "Wrong email or password.");
                }
                break;
            case "action/signup":
                key = text(body, "email");
                if (accounts.containsKey(key)) {
                    answer.addProperty("Status", 0);
                    answer.addProperty("Message", "EmailTaken");
                } else {
                    accounts.put(key, body);
                    signIn(exchange, answer, key, 1);
                }
                break;
            case "action/completeaccount":
                key = tickets.get(ticket(exchange));
                if (key != null) {
                    for (Map.Entry<String, com.google.gson.JsonElement> entry : body.entrySet()) {
                        accounts.get(key).add(entry.getKey(), entry.getValue());
                    }
                }
                answer.addProperty("Status", key != null ? 1 : 0);
                break;
            case "feeds/requireddata/":
                JsonObject held = accounts.get(String.valueOf(tickets.get(ticket(exchange))));
                JsonArray fields = new JsonArray();
                if (held == null) {
                    // A new member also picks a password.
                    JsonObject password = new JsonObject();
                    password.addProperty("Field", "Password");
                    password.addProperty("Label", "Password");
                    password.addProperty("Required", true);
                    fields.add(password);
                }
                for (String name : REQUIRED) {
                    if (held == null || text(held, name.toLowerCase()).isEmpty()) {
                        JsonObject field = new JsonObject();
                        field.addProperty("Field", name);
                        field.addProperty("Label", name);
                        field.addProperty("Required", true);
                        fields.add(field);
                    }
                }
                answer.add("InputFields", fields);
                answer.addProperty("UserStatusError", "None");
                break;
            case "action/resetpassword":
                answer.addProperty("Status", 1);
                answer.addProperty("UIFriendlyMessage", "If the address is a member's, a reset link is on its way.");
                break;
            case "action/sendtwitterlinkemail":
                answer.addProperty("Status", accounts.containsKey(text(body, "email")) ? 52 : 0);
                break;
            default:
                answer.addProperty("Status", 0);
                answer.addProperty("Message", "Unknown action " + action);
        }
        for (String field : new String[]{"Message", "UIFriendlyMessage"}) {
            if (!answer.has(field)) {
                answer.addProperty(field, "");
            }
        }
        ContentServer.send(exchange, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    private void signIn(HttpExchange exchange, JsonObject answer, String key, int status) {
        accounts.computeIfAbsent(key, k -> new JsonObject());
        String ticket = UUID.randomUUID().toString();
        tickets.put(ticket, key);
        exchange.getResponseHeaders().add("Set-Cookie", "RtxAuth2407=" + ticket + "; Path=/");
        answer.addProperty("Status", status);
        answer.addProperty("Message", "Authenticated");
    }

    /** The ticket the request's cookie carries, or "" without one. */
    private static String ticket(HttpExchange exchange) {
        String cookies = String.valueOf(exchange.getRequestHeaders().getFirst("Cookie"));
        for (String cookie : cookies.split(";\\s*")) {
            if (cookie.startsWith("RtxAuth2407=")) {
                return cookie.substring("RtxAuth2407=".length());
            }
        }
        return "";
    }

    private static String text(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }
}
