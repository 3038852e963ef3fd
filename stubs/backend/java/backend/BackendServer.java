/*
 * Stand-in for the app's PHP back end (index.php?r=...), for runs and tests on this machine.
 * A small HTTP server on 127.0.0.1 that does the work of every endpoint ApiService calls, from its
 * own state: events loaded from a seed JSON file, users, OTPs and readings made at run time.
 * Payment is never set here: every user is unpaid unless test code changes the live record.
 */
package backend;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BackendServer {

    // ---- state records (public so that test code can read and change the live state) ----

    /** A registered person. Public fields, live: test code may change them (e.g. isPaymentDone). */
    public static class User {
        public String userId, token, phoneNumber, firstName, lastName, email, sex, dateOfBirth;
        public String isChild = "0", parentId, eventName, subEvents, teamName, profilePhoto, category;
        public String isPaymentDone = "0", fcmToken;

        public String fullName() {
            return ((firstName == null ? "" : firstName) + " " + (lastName == null ? "" : lastName)).trim();
        }
    }

    /** An official reading (uuid null) or a personal reading (uuid set). */
    public static class Reading {
        public String id, userId, param, value, uom, date, uuid;
    }

    public static class Event {
        public String name, startDate;
        public List<Param> params = new ArrayList<Param>(), personalParams = new ArrayList<Param>();
        public List<Cat> categories = new ArrayList<Cat>();
        public List<Announcement> announcements = new ArrayList<Announcement>();
        public List<Plan> exercisePlans = new ArrayList<Plan>();
    }

    public static class Param { public String param, uom; }
    public static class Cat { public String category, sex; public Integer minAge, maxAge; }
    public static class Announcement { public String id, text, link, date; }
    public static class Plan { public String id, name, date, content; }

    static class Seed {
        List<Event> events = new ArrayList<Event>();
        List<User> users = new ArrayList<User>();
        List<Reading> readings = new ArrayList<Reading>();
        List<Reading> personalReadings = new ArrayList<Reading>();
    }

    static class ApiError extends RuntimeException {
        final int status;
        private static final long serialVersionUID = 1L;
        ApiError(int status, String message) { super(message); this.status = status; }
    }

    static class Part { String filename, contentType; byte[] data; }

    private static final Gson SEED_GSON = new GsonBuilder()
            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
    private static final Gson OUT_GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final DateTimeFormatter YMD = DateTimeFormatter.ofPattern("yyyy-MM-dd");

    private final List<Event> events = new ArrayList<Event>();
    private final Map<String, User> users = new LinkedHashMap<String, User>();
    private final List<Reading> officialReadings = new ArrayList<Reading>();
    private final List<Reading> personalReadings = new ArrayList<Reading>();
    private final Map<String, String> pendingOtps = new HashMap<String, String>();
    private final Map<String, String> outbox = Collections.synchronizedMap(new HashMap<String, String>());
    private final Map<String, String> phoneTokens = new HashMap<String, String>();
    private final Map<String, Part> photos = new HashMap<String, Part>();
    private final SecureRandom random = new SecureRandom();
    private long nextUserId = 1000, nextReadingId = 1, nextPhotoId = 1;
    private HttpServer server;
    private ExecutorService executor;

    // ---- public API ----

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        BackendServer s = start(port, args.length > 1 ? args[1] : null);
        System.out.println("Back end listening on " + s.baseUrl());
        System.out.flush();
    }

    /** Starts a server on 127.0.0.1 (port 0 = a free port) with the given seed file, or the bundled /seed.json. */
    public static BackendServer start(int port, String seedPathOrNull) throws IOException {
        BackendServer s = new BackendServer();
        s.load(seedPathOrNull);
        s.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        s.executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        });
        s.server.setExecutor(s.executor);
        final BackendServer self = s;
        s.server.createContext("/", ex -> self.serve(ex));
        s.server.start();
        return s;
    }

    public int port() { return server.getAddress().getPort(); }

    public String baseUrl() { return "http://127.0.0.1:" + port() + "/"; }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** The last code "sent" by SMS to the number, or null. */
    public String lastOtp(String phone) { return outbox.get(phone); }

    /** Live map user_id -> user (the server's own records); guard with synchronized (server) while it serves. */
    public Map<String, User> users() { return users; }

    public synchronized User user(String userId) { return users.get(userId); }

    public synchronized List<User> usersByPhone(String phone) {
        List<User> out = new ArrayList<User>();
        for (User u : users.values()) if (phone != null && phone.equals(u.phoneNumber)) out.add(u);
        return out;
    }

    /** The current phone_number_token of the number (set by verifyotp), or null. */
    public synchronized String phoneNumberToken(String phone) { return phoneTokens.get(phone); }

    public List<Event> events() { return events; }

    // ---- seed ----

    private void load(String seedPath) throws IOException {
        Reader reader;
        if (seedPath != null) {
            reader = Files.newBufferedReader(Paths.get(seedPath), StandardCharsets.UTF_8);
        } else {
            InputStream in = BackendServer.class.getResourceAsStream("/seed.json");
            if (in == null) throw new IOException("seed.json not found on the class path");
            reader = new InputStreamReader(in, StandardCharsets.UTF_8);
        }
        Seed seed;
        try {
            seed = SEED_GSON.fromJson(reader, Seed.class);
        } finally {
            reader.close();
        }
        if (seed == null) seed = new Seed();
        if (seed.events != null) {
            for (Event e : seed.events) {
                if (e.params == null) e.params = new ArrayList<Param>();
                if (e.personalParams == null) e.personalParams = new ArrayList<Param>();
                if (e.categories == null) e.categories = new ArrayList<Cat>();
                if (e.announcements == null) e.announcements = new ArrayList<Announcement>();
                if (e.exercisePlans == null) e.exercisePlans = new ArrayList<Plan>();
                events.add(e);
            }
        }
        if (seed.users != null) {
            for (User u : seed.users) {
                Event e = findEvent(u.eventName);
                u.eventName = e == null ? null : e.name;
                if (u.isChild == null) u.isChild = "0";
                u.isPaymentDone = "0"; // never taken from the seed
                if (u.token == null) u.token = newToken();
                users.put(u.userId, u);
            }
        }
        if (seed.readings != null) officialReadings.addAll(seed.readings);
        if (seed.personalReadings != null) personalReadings.addAll(seed.personalReadings);
        for (Reading r : officialReadings) if (r.id == null) r.id = String.valueOf(nextReadingId++);
        for (Reading r : personalReadings) if (r.id == null) r.id = String.valueOf(nextReadingId++);
        for (Reading r : officialReadings) nextReadingId = Math.max(nextReadingId, numeric(r.id) + 1);
        for (Reading r : personalReadings) nextReadingId = Math.max(nextReadingId, numeric(r.id) + 1);
        for (String id : users.keySet()) nextUserId = Math.max(nextUserId, numeric(id) + 1);
    }

    private static long numeric(String s) {
        try { return Long.parseLong(s); } catch (Exception e) { return 0; }
    }

    // ---- HTTP ----

    private void serve(HttpExchange ex) throws IOException {
        int status = 200;
        byte[] out;
        String type = "application/json; charset=utf-8";
        try {
            byte[] body = readAll(ex.getRequestBody());
            String path = ex.getRequestURI().getPath();
            if ("GET".equalsIgnoreCase(ex.getRequestMethod()) && !path.endsWith("index.php")) {
                Part file = fetchFile(path);
                if (file == null) {
                    status = 404;
                    out = errorBody("Not found");
                } else {
                    out = file.data;
                    type = file.contentType;
                }
            } else {
                JsonElement reply;
                try {
                    reply = handle(ex, body);
                } catch (ApiError e) {
                    status = e.status;
                    JsonObject o = new JsonObject();
                    o.addProperty("result", e.getMessage());
                    reply = o;
                }
                out = OUT_GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            type = "application/json; charset=utf-8";
            out = errorBody("Server error: " + e);
        }
        try {
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
            OutputStream os = ex.getResponseBody();
            os.write(out);
            os.close();
        } finally {
            ex.close();
        }
    }

    private static byte[] errorBody(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("result", message);
        return OUT_GSON.toJson(o).getBytes(StandardCharsets.UTF_8);
    }

    private synchronized Part fetchFile(String path) {
        if (path.startsWith("/photos/")) return photos.get(path.substring("/photos/".length()));
        if (path.startsWith("/plans/")) {
            String id = path.substring("/plans/".length());
            for (Event e : events) {
                for (Plan p : e.exercisePlans) {
                    if (id.equals(p.id)) {
                        Part part = new Part();
                        String content = p.content == null ? "" : p.content;
                        part.contentType = content.startsWith("%PDF") ? "application/pdf" : "text/plain; charset=utf-8";
                        part.data = content.getBytes(content.startsWith("%PDF") ? StandardCharsets.ISO_8859_1 : StandardCharsets.UTF_8);
                        return part;
                    }
                }
            }
        }
        return null;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) bos.write(buf, 0, n);
        return bos.toByteArray();
    }

    private static Map<String, String> parseUrlEncoded(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return into;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            try {
                String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                into.put(k, v);
            } catch (Exception e) {
                throw new ApiError(400, "Malformed form data");
            }
        }
        return into;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static final Pattern NAME = Pattern.compile("(?i)(?:^|;)\\s*name=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile("(?i)filename=\"([^\"]*)\"");
    private static final Pattern BOUNDARY = Pattern.compile("(?i)boundary=(?:\"([^\"]+)\"|([^;\\s]+))");

    /** Binary-safe multipart/form-data parser: text parts go to fields, file parts to files. */
    private static void parseMultipart(byte[] body, String contentType, Map<String, String> fields, Map<String, Part> files) {
        Matcher bm = BOUNDARY.matcher(contentType);
        if (!bm.find()) throw new ApiError(400, "Missing multipart boundary");
        String boundary = bm.group(1) != null ? bm.group(1) : bm.group(2);
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] next = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] crlf2 = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2; // CRLF after the delimiter
            int end = indexOf(body, next, start);
            if (end < 0) break;
            int hdrEnd = indexOf(body, crlf2, start);
            if (hdrEnd >= 0 && hdrEnd <= end) {
                String headers = new String(body, start, hdrEnd - start, StandardCharsets.UTF_8);
                byte[] data = Arrays.copyOfRange(body, hdrEnd + 4, end);
                String name = null, filename = null, type = null;
                for (String line : headers.split("\r\n")) {
                    String lower = line.toLowerCase(Locale.ROOT);
                    if (lower.startsWith("content-disposition:")) {
                        Matcher m = NAME.matcher(line.substring(line.indexOf(':') + 1));
                        if (m.find()) name = m.group(1);
                        Matcher f = FILENAME.matcher(line);
                        if (f.find()) filename = f.group(1);
                    } else if (lower.startsWith("content-type:")) {
                        type = line.substring(line.indexOf(':') + 1).trim();
                    }
                }
                if (name != null) {
                    if (filename != null) {
                        Part p = new Part();
                        p.filename = filename;
                        p.contentType = type == null ? "application/octet-stream" : type;
                        p.data = data;
                        files.put(name, p);
                    } else {
                        fields.put(name, new String(data, StandardCharsets.UTF_8));
                    }
                }
            }
            pos = end + 2;
        }
    }

    // ---- endpoints ----

    private synchronized JsonElement handle(HttpExchange ex, byte[] body) {
        Map<String, String> query = parseUrlEncoded(ex.getRequestURI().getRawQuery(), new HashMap<String, String>());
        String route = query.get("r");
        if (route == null) throw new ApiError(404, "Missing route");
        route = route.trim().toLowerCase(Locale.ROOT);
        while (route.endsWith("/")) route = route.substring(0, route.length() - 1);
        Map<String, String> f = new HashMap<String, String>();
        Map<String, Part> files = new HashMap<String, Part>();
        String contentType = ex.getRequestHeaders().getFirst("Content-Type");
        if (contentType != null && contentType.toLowerCase(Locale.ROOT).startsWith("multipart/form-data")) {
            parseMultipart(body, contentType, f, files);
        } else {
            parseUrlEncoded(new String(body, StandardCharsets.UTF_8), f);
        }

        if (route.equals("app/requestotp")) return requestOtp(f);
        if (route.equals("app/verifyotp")) return verifyOtp(f);
        if (route.equals("app/registeruser")) return registerUser(f);

        if (!isKnownRoute(route)) throw new ApiError(404, "Unknown route " + route);
        User u = users.get(blankToNull(f.get("user_id")));
        if (u == null || u.token == null || !u.token.equals(f.get("token"))) {
            throw new ApiError(401, "Invalid user or token");
        }
        if (route.equals("app/getmyinfo")) return userJson(u);
        if (route.equals("app/getexerciseplans")) return exercisePlans(u);
        if (route.equals("app/checkifpaymentdone")) {
            JsonObject o = new JsonObject();
            o.addProperty("is_payment_done", "1".equals(u.isPaymentDone) ? "1" : "0");
            o.addProperty("has_event_started", hasEventStarted(u));
            return o;
        }
        if (route.equals("appreadings/getallofficialreadings")) {
            return readingsJson(readingsOf(officialReadings, u, f.get("event_name")), false);
        }
        if (route.equals("appreadings/getallpersonalreadings")) {
            return readingsJson(readingsOf(personalReadings, u, f.get("event_name")), true);
        }
        if (route.equals("appreadings/getpersonalreadingparams")) {
            Event e = eventFor(f, u);
            return OUT_GSON.toJsonTree(e == null ? new ArrayList<Param>() : e.personalParams);
        }
        if (route.equals("appreadings/postnewpersonalreadings")) return postPersonalReadings(u, f.get("personal_readings"));
        if (route.equals("appreadings/deletepersonalreading")) {
            String uuid = f.get("uuid");
            for (int i = 0; i < personalReadings.size(); i++) {
                Reading r = personalReadings.get(i);
                if (u.userId.equals(r.userId) && r.uuid != null && r.uuid.equals(uuid)) {
                    personalReadings.remove(i);
                    JsonObject o = new JsonObject();
                    o.addProperty("result", "success");
                    return o;
                }
            }
            throw new ApiError(404, "Reading not found");
        }
        if (route.equals("appadmin/getallannouncements")) {
            JsonArray arr = new JsonArray();
            Event e = eventFor(f, u);
            if (e != null) {
                for (Announcement a : e.announcements) {
                    JsonObject o = new JsonObject();
                    o.addProperty("id", a.id);
                    o.addProperty("text", a.text);
                    o.addProperty("link", a.link == null ? "" : a.link);
                    o.addProperty("event_name", e.name);
                    o.addProperty("date", a.date);
                    arr.add(o);
                }
            }
            return arr;
        }
        if (route.equals("appleaderboards/getselfcategory")) {
            JsonObject o = new JsonObject();
            o.addProperty("category", categoryOf(u, eventFor(f, u)));
            return o;
        }
        if (route.equals("appleaderboards/getparamsandcategories")) {
            Event e = eventFor(f, u);
            JsonObject o = new JsonObject();
            o.add("params", OUT_GSON.toJsonTree(e == null ? new ArrayList<Param>() : e.params));
            JsonArray cats = new JsonArray();
            List<String> seen = new ArrayList<String>();
            if (e != null) {
                for (Cat c : e.categories) {
                    if (seen.contains(c.category)) continue;
                    seen.add(c.category);
                    JsonObject co = new JsonObject();
                    co.addProperty("category", c.category);
                    cats.add(co);
                }
            }
            o.add("categories", cats);
            return o;
        }
        if (route.equals("appleaderboards/getleaderboardlisting")) return leaderboard(u, eventFor(f, u), f.get("param"), f.get("category"));
        if (route.equals("appteams/getteamusers")) {
            JsonArray arr = new JsonArray();
            Event e = eventFor(f, u);
            if (e != null) {
                for (User m : users.values()) {
                    if (!e.name.equals(m.eventName)) continue;
                    JsonObject o = new JsonObject();
                    o.addProperty("name", m.fullName());
                    o.addProperty("team_name", m.teamName == null ? "" : m.teamName);
                    o.addProperty("profile_photo", m.profilePhoto);
                    o.addProperty("category", categoryOf(m, e));
                    arr.add(o);
                }
            }
            return arr;
        }
        if (route.equals("appprofile/uploadprofilephoto")) return uploadPhoto(u, files.get("profile_photo"));
        throw new ApiError(404, "Unknown route " + route);
    }

    private static final List<String> USER_ROUTES = Arrays.asList("app/getmyinfo", "app/getexerciseplans",
            "app/checkifpaymentdone", "appreadings/getallofficialreadings", "appreadings/getallpersonalreadings",
            "appreadings/getpersonalreadingparams", "appreadings/postnewpersonalreadings",
            "appreadings/deletepersonalreading", "appadmin/getallannouncements", "appleaderboards/getselfcategory",
            "appleaderboards/getparamsandcategories", "appleaderboards/getleaderboardlisting",
            "appteams/getteamusers", "appprofile/uploadprofilephoto");

    private static boolean isKnownRoute(String route) { return USER_ROUTES.contains(route); }

    private JsonElement requestOtp(Map<String, String> f) {
        String phone = f.get("phone_number");
        if (phone == null || !phone.matches("\\d{10}")) throw new ApiError(400, "Invalid phone number");
        String code = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
        pendingOtps.put(phone, code);
        outbox.put(phone, code);
        System.out.println("SMS to " + phone + ": " + code);
        System.out.flush();
        JsonObject o = new JsonObject();
        o.addProperty("result", "success");
        o.addProperty("detail", "OTP sent to " + phone);
        return o;
    }

    private JsonElement verifyOtp(Map<String, String> f) {
        String phone = f.get("phone_number");
        String otp = f.get("otp");
        String expected = phone == null ? null : pendingOtps.get(phone);
        if (expected == null || otp == null || !expected.equals(otp.trim())) throw new ApiError(400, "Invalid OTP");
        pendingOtps.remove(phone);
        String token = newToken();
        phoneTokens.put(phone, token);
        User adult = null;
        JsonArray eventsInfo = new JsonArray();
        for (User u : users.values()) {
            if (!phone.equals(u.phoneNumber)) continue;
            if (f.get("fcm_token") != null) u.fcmToken = f.get("fcm_token");
            if (adult == null && "0".equals(u.isChild)) adult = u;
            if (u.eventName != null) eventsInfo.add(userJson(u));
        }
        JsonObject o = new JsonObject();
        o.addProperty("phone_number_token", token);
        o.add("adult_user_info", adult == null ? JsonNull.INSTANCE : userJson(adult));
        o.add("events_info", eventsInfo);
        return o;
    }

    private JsonElement registerUser(Map<String, String> f) {
        String phone = f.get("phone_number");
        String phoneToken = f.get("phone_number_token");
        if (phone == null || phoneToken == null || !phoneToken.equals(phoneTokens.get(phone))) {
            throw new ApiError(403, "Invalid phone number token");
        }
        String first = blankToNull(f.get("first_name")), last = blankToNull(f.get("last_name"));
        if (first == null || last == null) throw new ApiError(400, "First name and last name are required");
        String eventName = blankToNull(f.get("event_name"));
        Event event = findEvent(eventName);
        if (eventName != null && event == null) throw new ApiError(400, "Unknown event " + eventName);
        String dob = blankToNull(f.get("date_of_birth"));
        if (dob != null) dob = normalizeDate(dob);
        User u = users.get(blankToNull(f.get("user_id")));
        if (u != null && !phone.equals(u.phoneNumber)) throw new ApiError(403, "User does not belong to this phone number");
        if (u == null) {
            u = new User();
            while (users.containsKey(String.valueOf(nextUserId))) nextUserId++;
            u.userId = String.valueOf(nextUserId++);
            u.token = newToken();
            u.phoneNumber = phone;
            u.isPaymentDone = "0";
            users.put(u.userId, u);
        }
        u.firstName = first;
        u.lastName = last;
        if (f.get("email") != null) u.email = f.get("email");
        if (f.get("sex") != null) u.sex = f.get("sex");
        if (dob != null) u.dateOfBirth = dob;
        String isChild = f.get("is_child");
        if (isChild != null) u.isChild = ("true".equalsIgnoreCase(isChild) || "1".equals(isChild)) ? "1" : "0";
        if (f.get("parent_id") != null) u.parentId = blankToNull(f.get("parent_id"));
        if (f.get("sub_events") != null) u.subEvents = f.get("sub_events");
        if (f.get("fcm_token") != null) u.fcmToken = f.get("fcm_token");
        if (event != null) u.eventName = event.name;
        return userJson(u);
    }

    private JsonElement exercisePlans(User u) {
        JsonArray arr = new JsonArray();
        Event e = findEvent(u.eventName);
        if (e != null) {
            for (Plan p : e.exercisePlans) {
                JsonObject o = new JsonObject();
                o.addProperty("id", p.id);
                o.addProperty("name", p.name);
                o.addProperty("date", p.date);
                o.addProperty("url", baseUrl() + "plans/" + p.id);
                arr.add(o);
            }
        }
        return arr;
    }

    private JsonElement postPersonalReadings(User u, String json) {
        JsonArray items;
        try {
            items = JsonParser.parseString(json == null ? "" : json).getAsJsonArray();
        } catch (Exception e) {
            throw new ApiError(400, "personal_readings must be a JSON array");
        }
        for (JsonElement el : items) {
            if (!el.isJsonObject()) throw new ApiError(400, "personal_readings must hold objects");
            JsonObject o = el.getAsJsonObject();
            String uuid = str(o, "uuid");
            if (uuid == null) uuid = UUID.randomUUID().toString();
            Reading r = null;
            for (Reading x : personalReadings) if (u.userId.equals(x.userId) && uuid.equals(x.uuid)) r = x;
            if (r == null) {
                r = new Reading();
                r.id = String.valueOf(nextReadingId++);
                r.uuid = uuid;
                r.userId = u.userId;
                personalReadings.add(r);
            }
            r.param = str(o, "param");
            r.value = str(o, "value");
            r.uom = str(o, "uom");
            r.date = str(o, "date");
        }
        return readingsJson(readingsOf(personalReadings, u, null), true);
    }

    private JsonElement leaderboard(User viewer, Event e, String param, String category) {
        JsonArray arr = new JsonArray();
        if (e == null || param == null) return arr;
        final Map<User, Reading> latest = new LinkedHashMap<User, Reading>();
        for (User m : users.values()) {
            if (!e.name.equals(m.eventName)) continue;
            if (blankToNull(category) != null && !category.trim().equalsIgnoreCase(String.valueOf(categoryOf(m, e)))) continue;
            Reading best = null;
            for (Reading r : officialReadings) {
                if (!m.userId.equals(r.userId) || !param.equalsIgnoreCase(r.param)) continue;
                if (best == null || cmp(r.date, best.date) > 0 || (cmp(r.date, best.date) == 0 && numeric(r.id) > numeric(best.id))) best = r;
            }
            if (best != null) latest.put(m, best);
        }
        List<User> ranked = new ArrayList<User>(latest.keySet());
        Collections.sort(ranked, new Comparator<User>() {
            public int compare(User a, User b) { return Double.compare(num(latest.get(b).value), num(latest.get(a).value)); }
        });
        int rank = 1;
        for (User m : ranked) {
            JsonObject o = new JsonObject();
            o.addProperty("rank", rank++);
            o.addProperty("name", m.fullName());
            o.addProperty("team_name", m.teamName == null ? "" : m.teamName);
            o.addProperty("value", latest.get(m).value);
            o.addProperty("photo", m.profilePhoto);
            arr.add(o);
        }
        return arr;
    }

    private JsonElement uploadPhoto(User u, Part file) {
        if (file == null || file.data == null || file.data.length == 0) throw new ApiError(400, "profile_photo is required");
        String ext = ".jpg";
        if (file.filename != null && file.filename.matches(".*\\.[A-Za-z0-9]{1,5}")) {
            ext = file.filename.substring(file.filename.lastIndexOf('.')).toLowerCase(Locale.ROOT);
        }
        if (file.contentType == null || file.contentType.startsWith("application/octet-stream")
                || file.contentType.startsWith("multipart")) {
            file.contentType = ext.equals(".png") ? "image/png" : ext.equals(".gif") ? "image/gif" : "image/jpeg";
        }
        String name = u.userId + "-" + (nextPhotoId++) + ext;
        photos.put(name, file);
        u.profilePhoto = baseUrl() + "photos/" + name;
        JsonObject o = new JsonObject();
        o.addProperty("photo_url", u.profilePhoto);
        return o;
    }

    // ---- helpers ----

    private JsonObject userJson(User u) {
        JsonObject o = new JsonObject();
        o.addProperty("user_id", u.userId);
        o.addProperty("token", u.token);
        o.addProperty("phone_number", u.phoneNumber);
        o.addProperty("phone_number_token", u.phoneNumber == null ? null : phoneTokens.get(u.phoneNumber));
        o.addProperty("first_name", u.firstName);
        o.addProperty("last_name", u.lastName);
        o.addProperty("email", u.email);
        o.addProperty("sex", u.sex == null ? "" : u.sex);
        o.addProperty("date_of_birth", u.dateOfBirth);
        o.addProperty("is_child", "1".equals(u.isChild) ? "1" : "0");
        o.addProperty("parent_id", u.parentId);
        o.addProperty("event_name", u.eventName);
        o.addProperty("sub_events", u.subEvents);
        o.addProperty("team_name", u.teamName == null ? "" : u.teamName);
        o.addProperty("profile_photo", u.profilePhoto);
        o.addProperty("category", categoryOf(u, findEvent(u.eventName)));
        o.addProperty("is_payment_done", "1".equals(u.isPaymentDone) ? "1" : "0");
        o.addProperty("has_event_started", hasEventStarted(u));
        return o;
    }

    private JsonArray readingsJson(List<Reading> list, boolean personal) {
        JsonArray arr = new JsonArray();
        for (Reading r : list) {
            JsonObject o = new JsonObject();
            o.addProperty("id", r.id);
            o.addProperty("user_id", r.userId);
            o.addProperty("param", r.param);
            o.addProperty("value", r.value);
            o.addProperty("uom", r.uom);
            o.addProperty("date", r.date);
            if (personal) o.addProperty("uuid", r.uuid);
            arr.add(o);
        }
        return arr;
    }

    /** The user's readings, when event_name is blank or names the user's own event. */
    private List<Reading> readingsOf(List<Reading> source, User u, String eventName) {
        List<Reading> out = new ArrayList<Reading>();
        if (blankToNull(eventName) != null && (u.eventName == null || !u.eventName.equalsIgnoreCase(eventName.trim()))) return out;
        for (Reading r : source) if (u.userId.equals(r.userId)) out.add(r);
        return out;
    }

    /** The event named by the event_name field (any case), or the user's own event when blank. */
    private Event eventFor(Map<String, String> f, User u) {
        String name = blankToNull(f.get("event_name"));
        return findEvent(name != null ? name : u.eventName);
    }

    private Event findEvent(String name) {
        if (name == null) return null;
        for (Event e : events) if (e.name.equalsIgnoreCase(name.trim())) return e;
        return null;
    }

    private String hasEventStarted(User u) {
        Event e = findEvent(u.eventName);
        if (e == null || e.startDate == null) return "0";
        try {
            return LocalDate.parse(e.startDate.trim(), YMD).isAfter(LocalDate.now()) ? "0" : "1";
        } catch (DateTimeParseException ex) {
            return "0";
        }
    }

    /** The user's category: set explicitly, else the event category whose sex and age range fit. */
    private String categoryOf(User u, Event e) {
        if (u.category != null) return u.category;
        if (e == null || u.dateOfBirth == null) return null;
        int age;
        try {
            age = Period.between(LocalDate.parse(normalizeDate(u.dateOfBirth), YMD), LocalDate.now()).getYears();
        } catch (RuntimeException ex) {
            return null;
        }
        String sex = normalizeSex(u.sex);
        for (Cat c : e.categories) {
            if (c.sex != null && !normalizeSex(c.sex).equals(sex)) continue;
            if (c.minAge != null && age < c.minAge) continue;
            if (c.maxAge != null && age > c.maxAge) continue;
            return c.category;
        }
        return null;
    }

    private static String normalizeSex(String s) {
        if (s == null || s.trim().isEmpty()) return "";
        char c = Character.toLowerCase(s.trim().charAt(0));
        return c == 'm' ? "male" : c == 'f' ? "female" : s.trim().toLowerCase(Locale.ROOT);
    }

    /** Accepts yyyy-M-d (padded or not), returns yyyy-MM-dd; 400 when it is no real date. */
    private static String normalizeDate(String s) {
        String[] p = s.trim().split("-");
        try {
            if (p.length != 3) throw new NumberFormatException();
            return LocalDate.of(Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2])).format(YMD);
        } catch (RuntimeException e) {
            throw new ApiError(400, "Invalid date of birth " + s);
        }
    }

    private static int cmp(String a, String b) {
        return (a == null ? "" : a).compareTo(b == null ? "" : b);
    }

    private static double num(String s) {
        try { return Double.parseDouble(s.trim()); } catch (Exception e) { return Double.NEGATIVE_INFINITY; }
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static String blankToNull(String s) {
        return s == null || s.trim().isEmpty() ? null : s.trim();
    }

    private String newToken() {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x & 0xff));
        return sb.toString();
    }
}
