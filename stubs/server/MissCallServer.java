/*
 * A stand-in for the app's server, which is not to be had. It speaks the app's protocol over HTTP
 * on loopback (host, port and path from API.BASE_URL) and keeps its state in memory. The tests and
 * the start command start it. The SMS gateway is not to be had either, so sent SMS and OTPs are
 * logged to stdout.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.zenrero.Network.API;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.function.Function;

/**
 * Answers JSON POSTs on the path from API.BASE_URL: serve takes the endpoint name from the last
 * path segment, parses the body as a JSON object and runs the matching handler under one global
 * LOCK, so the shared maps and order counter are never touched by two requests at once. An unknown
 * name gets 404, while every other outcome, failures included, is 200 with "status" "false" or
 * "true" in the body. Accounts are indexed both by mobile number and by user id, and an OTP stored
 * per number is required and then consumed by registration. start does nothing if already started
 * and returns quietly if the address is already bound.
 */
public final class MissCallServer {
    /** A new account's SMS allowance. */
    private static final int FREE_SMS = 20;

    private static final Object LOCK = new Object();
    private static final Map<String, User> USERS = new HashMap<>();
    private static final Map<String, User> USERS_BY_ID = new HashMap<>();
    private static final Map<String, String> OTPS = new HashMap<>();
    private static final Random RANDOM = new Random();
    private static final Map<String, Function<JsonObject, JsonObject>> ENDPOINTS = new HashMap<>();
    private static int orderCount;
    private static HttpServer server;

    static {
        ENDPOINTS.put("send_otp", MissCallServer::sendOtp);
        ENDPOINTS.put("registration", MissCallServer::registration);
        ENDPOINTS.put("login", MissCallServer::login);
        ENDPOINTS.put("forgot_password", MissCallServer::forgotPassword);
        ENDPOINTS.put("message_save", MissCallServer::messageSave);
        ENDPOINTS.put("save_miss_call", MissCallServer::saveMissCall);
        ENDPOINTS.put("get_miss_call", MissCallServer::getMissCall);
        ENDPOINTS.put("sms_order", MissCallServer::smsOrder);
        ENDPOINTS.put("order_list", MissCallServer::orderList);
    }

    private static final class User {
        String userId, name, companyName, email, mobileNo, password, message = "";
        int sendSms, availableSms = FREE_SMS;
        final JsonArray calls = new JsonArray();
        final JsonArray orders = new JsonArray();
    }

    public static synchronized void start() {
        if (server != null) return;
        URI uri = URI.create(API.BASE_URL);
        HttpServer s;
        try {
            s = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
        } catch (BindException e) {
            return; // already served, by another class loader in this JVM or by another process
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        s.createContext(uri.getPath(), MissCallServer::serve);
        s.setExecutor(Executors.newCachedThreadPool());
        s.start();
        server = s;
    }

    public static void main(String[] args) {
        start();
        System.out.println("MissCall server listening on " + API.BASE_URL);
    }

    private static void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Function<JsonObject, JsonObject> endpoint = ENDPOINTS.get(path.substring(path.lastIndexOf('/') + 1));
        JsonObject params = readParams(exchange);
        byte[] bytes;
        synchronized (LOCK) {
            JsonObject answer = endpoint == null ? reply(false, "Unknown endpoint")
                    : params == null ? reply(false, "Bad request") : endpoint.apply(params);
            bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(endpoint == null ? 404 : 200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static JsonObject readParams(HttpExchange exchange) throws IOException {
        try (Reader body = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
            JsonElement json = JsonParser.parseReader(body);
            return json.isJsonObject() ? json.getAsJsonObject() : null;
        } catch (JsonParseException e) {
            return null;
        }
    }

    private static String value(JsonObject params, String key) {
        JsonElement e = params.get(key);
        return e != null && e.isJsonPrimitive() ? e.getAsString() : "";
    }

    private static User user(JsonObject params) {
        return USERS_BY_ID.get(value(params, "user_id"));
    }

    /** A JSON object of the given keys and string values, in turn. */
    private static JsonObject obj(String... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.addProperty(kv[i], kv[i + 1]);
        return o;
    }

    private static JsonObject reply(boolean ok, String message) {
        return obj("status", String.valueOf(ok), "message", message);
    }

    private static JsonObject reply(String message, JsonObject details) {
        JsonObject answer = reply(true, message);
        answer.add("details", details);
        return answer;
    }

    private static JsonObject counts(JsonObject o, User u) {
        o.addProperty("send_sms", String.valueOf(u.sendSms));
        o.addProperty("available_sms", String.valueOf(u.availableSms));
        o.addProperty("total_sms", String.valueOf(u.sendSms + u.availableSms));
        return o;
    }

    private static JsonObject details(User u) {
        return counts(obj("user_id", u.userId, "name", u.name, "company_name", u.companyName,
                "email", u.email, "mobile_no", u.mobileNo, "message", u.message), u);
    }

    private static JsonObject sendOtp(JsonObject p) {
        String mobileNo = value(p, "mobile_no");
        if (mobileNo.isEmpty()) return reply(false, "Enter mobile number");
        String otp = String.valueOf(1000 + RANDOM.nextInt(9000));
        OTPS.put(mobileNo, otp);
        System.out.println("OTP for " + mobileNo + ": " + otp);
        JsonObject answer = reply(true, "OTP sent");
        answer.addProperty("otp", otp);
        return answer;
    }

    private static JsonObject registration(JsonObject p) {
        String mobileNo = value(p, "mobile_no");
        String password = value(p, "password");
        if (value(p, "name").isEmpty() || mobileNo.isEmpty() || password.isEmpty()) {
            return reply(false, "Enter name, mobile number and password");
        }
        if (!value(p, "otp").equals(OTPS.get(mobileNo))) return reply(false, "Invalid OTP");
        if (!password.equals(value(p, "confirm_password"))) return reply(false, "Passwords do not match");
        if (USERS.containsKey(mobileNo)) return reply(false, "Mobile number already registered");
        User u = new User();
        u.userId = String.valueOf(USERS.size() + 1);
        u.name = value(p, "name");
        u.companyName = value(p, "company_name");
        u.email = value(p, "email");
        u.mobileNo = mobileNo;
        u.password = password;
        USERS.put(mobileNo, u);
        USERS_BY_ID.put(u.userId, u);
        OTPS.remove(mobileNo);
        return reply("Registration successful", details(u));
    }

    private static JsonObject login(JsonObject p) {
        User u = USERS.get(value(p, "mobile_no"));
        if (u == null || !u.password.equals(value(p, "password"))) {
            return reply(false, "Invalid mobile number or password");
        }
        return reply("Login successful", details(u));
    }

    private static JsonObject forgotPassword(JsonObject p) {
        String mobileNo = value(p, "mobile_no");
        if (!USERS.containsKey(mobileNo)) return reply(false, "Mobile number is not registered");
        System.out.println("Password for " + mobileNo + " sent by SMS");
        return reply(true, "Your password has been sent to your registered mobile number");
    }

    private static JsonObject messageSave(JsonObject p) {
        User u = user(p);
        if (u == null) return reply(false, "User not found");
        String message = value(p, "message");
        if (message.isEmpty()) return reply(false, "Enter a message");
        u.message = message;
        return reply("Message saved",
                obj("message", message, "available_sms", String.valueOf(u.availableSms)));
    }

    private static JsonObject saveMissCall(JsonObject p) {
        User u = user(p);
        if (u == null) return reply(false, "User not found");
        String mobileNo = value(p, "mobile_no");
        u.calls.add(obj("mobile_no", mobileNo, "date", value(p, "date"), "time", value(p, "time")));
        if (u.availableSms > 0) {
            System.out.println("SMS to " + mobileNo + ": " + u.message);
            u.availableSms--;
            u.sendSms++;
        }
        return reply("Missed call saved", counts(new JsonObject(), u));
    }

    private static JsonObject getMissCall(JsonObject p) {
        User u = user(p);
        if (u == null) return reply(false, "User not found");
        String date = value(p, "date");
        JsonArray data = new JsonArray();
        for (JsonElement call : u.calls) {
            if (call.getAsJsonObject().get("date").getAsString().equals(date)) data.add(call);
        }
        JsonObject details = obj("count", String.valueOf(data.size()));
        details.add("data", data);
        return reply("Missed calls", counts(details, u));
    }

    private static JsonObject smsOrder(JsonObject p) {
        User u = user(p);
        if (u == null) return reply(false, "User not found");
        String smsPackage = value(p, "sms_package");
        String companyCode = value(p, "company_code");
        if (smsPackage.isEmpty() || companyCode.isEmpty()) {
            return reply(false, "Select an SMS package and enter the company code");
        }
        u.orders.add(obj("order_id", String.valueOf(++orderCount), "sms_package", smsPackage,
                "company_code", companyCode, "status", "pending", "date", LocalDate.now().toString()));
        return reply(true, "Order placed");
    }

    private static JsonObject orderList(JsonObject p) {
        User u = user(p);
        if (u == null) return reply(false, "User not found");
        JsonObject answer = reply(true, "Order list");
        answer.add("detail", u.orders);
        return answer;
    }
}
