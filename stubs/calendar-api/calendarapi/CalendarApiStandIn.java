/*
 * Stand-in for the Google Calendar API v3 (root https://www.googleapis.com/), which can't be had
 * here. A small server on 127.0.0.1 (the JDK's com.sun.net.httpserver) with only the calls that
 * EventsSyncAdapter and MemoSyncAdapter make: calendarList list/insert, calendars insert, events
 * list (timeMin/timeMax)/insert/update, and the batch endpoint (multipart/mixed of application/http
 * parts). Calendars and events are kept in memory; every call (each part of a batch) needs an
 * "Authorization: Bearer" token; a batch takes at most 1000 calls, as the API documents, and each call
 * past the 1000th is answered with an error. All-day dates are read in this machine's time zone; an event's end is exclusive and must
 * come after its start, as the API documents.
 *
 * Start:  java stubs/calendar-api/calendarapi/CalendarApiStandIn.java [port]   (default 8765)
 * and point the app's Calendar client at it: -Dbbtappht.calendarRootUrl=http://127.0.0.1:<port>/
 */
package calendarapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDate;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.GZIPInputStream;

public final class CalendarApiStandIn {
    private static final String API = "/calendar/v3/";
    private final HttpServer server;
    private final ZoneId zone = ZoneId.systemDefault();
    private final Map<String, Map<String, Object>> calendars = new LinkedHashMap<>();
    private final Set<String> calendarList = new LinkedHashSet<>();
    private final Map<String, Map<String, Map<String, Object>>> events = new HashMap<>();
    private final AtomicInteger requests = new AtomicInteger();

    private CalendarApiStandIn(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static CalendarApiStandIn start(int port) throws IOException {
        return new CalendarApiStandIn(port);
    }

    public static void main(String[] args) throws IOException {
        CalendarApiStandIn standIn = start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        System.out.println("Calendar API stand-in at " + standIn.rootUrl());
    }

    public String rootUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** HTTP requests received so far (a batch counts once). */
    public int requests() {
        return requests.get();
    }

    /** Summaries of the calendars in the user's calendar list, in list order. */
    public synchronized List<String> summaries() {
        List<String> out = new ArrayList<>();
        for (String id : calendarList) {
            out.add((String) calendars.get(id).get("summary"));
        }
        return out;
    }

    /** Copies of the events of the calendars with this summary. */
    public synchronized List<Map<String, Object>> events(String summary) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> calendar : calendars.values()) {
            if (summary.equals(calendar.get("summary"))) {
                for (Map<String, Object> event : events.get(calendar.get("id")).values()) {
                    out.add(new LinkedHashMap<>(event));
                }
            }
        }
        return out;
    }

    private static final class ApiError extends RuntimeException {
        final String reason;

        ApiError(String reason, String message) {
            super(message);
            this.reason = reason;
        }
    }

    private static final class Response {
        final int status;
        final String contentType;
        final String body;

        Response(int status, String contentType, String body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        requests.incrementAndGet();
        InputStream in = exchange.getRequestBody();
        if ("gzip".equalsIgnoreCase(exchange.getRequestHeaders().getFirst("Content-Encoding"))) {
            in = new GZIPInputStream(in);
        }
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        in.transferTo(buffer);
        String body = buffer.toString(StandardCharsets.UTF_8);
        URI uri = exchange.getRequestURI();
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        Response response;
        if (uri.getPath().equals("/batch/calendar/v3") && exchange.getRequestMethod().equals("POST")) {
            // Each part carries its own credentials; the batch request itself needs none.
            response = batch(exchange.getRequestHeaders().getFirst("Content-Type"), body);
        } else {
            response = call(exchange.getRequestMethod(), uri.getPath(), uri.getRawQuery(), auth, body);
        }
        byte[] bytes = response.body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", response.contentType);
        exchange.sendResponseHeaders(response.status, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    private static boolean authorized(String auth) {
        return auth != null && auth.startsWith("Bearer ") && auth.length() > "Bearer ".length();
    }

    /** One API call, made directly or as a part of a batch. */
    private synchronized Response call(String method, String path, String rawQuery, String auth, String body) {
        if (!authorized(auth)) {
            // This stub accepts any non-empty Bearer token. The real API checks the token and
            // answers 401 with reason authError for one it does not accept.
            return error(401, "required", "Request is missing required authentication credential.");
        }
        Map<String, String> query = query(rawQuery);
        String[] p = path.startsWith(API) ? path.substring(API.length()).split("/") : new String[0];
        try {
            if (p.length == 3 && p[0].equals("users") && p[1].equals("me") && p[2].equals("calendarList")) {
                if (method.equals("GET")) {
                    List<Object> items = new ArrayList<>();
                    for (String id : calendarList) {
                        items.add(listEntry(calendars.get(id)));
                    }
                    return ok(object("kind", "calendar#calendarList", "items", items));
                }
                if (method.equals("POST")) {
                    Object id = ((Map<?, ?>) Json.parse(body)).get("id");
                    if (!calendars.containsKey(id)) {
                        return error(404, "notFound", "Not Found");
                    }
                    calendarList.add((String) id);
                    return ok(listEntry(calendars.get(id)));
                }
            }
            if (p.length == 1 && p[0].equals("calendars") && method.equals("POST")) {
                Object summary = ((Map<?, ?>) Json.parse(body)).get("summary");
                if (!(summary instanceof String)) {
                    return error(400, "required", "Missing title.");
                }
                String id = UUID.randomUUID().toString().replace("-", "") + "@group.calendar.google.com";
                calendars.put(id, object("kind", "calendar#calendar", "id", id, "summary", summary,
                        "timeZone", zone.getId()));
                events.put(id, new LinkedHashMap<>());
                calendarList.add(id);
                // This stub honors the fields parameter only on this call, while the real API
                // applies it to every call.
                return ok(fields(calendars.get(id), query.get("fields")));
            }
            if (p.length >= 3 && p[0].equals("calendars") && p[2].equals("events")) {
                Map<String, Map<String, Object>> calendarEvents = events.get(p[1]);
                if (calendarEvents == null) {
                    return error(404, "notFound", "Not Found");
                }
                // This stub reads only timeMin and timeMax and returns every match in one response
                // with no nextPageToken. The real events.list also honors parameters such as
                // maxResults, pageToken, singleEvents, orderBy and q, and pages its results, 250
                // per page by default.
                if (p.length == 3 && method.equals("GET")) {
                    Instant min = query.containsKey("timeMin") ? OffsetDateTime.parse(query.get("timeMin")).toInstant() : null;
                    Instant max = query.containsKey("timeMax") ? OffsetDateTime.parse(query.get("timeMax")).toInstant() : null;
                    List<Object> items = new ArrayList<>();
                    for (Map<String, Object> event : calendarEvents.values()) {
                        // timeMin bounds the end and timeMax the start, both exclusive.
                        if ((min == null || instant(event.get("end")).isAfter(min))
                                && (max == null || instant(event.get("start")).isBefore(max))) {
                            items.add(event);
                        }
                    }
                    return ok(object("kind", "calendar#events", "summary", calendars.get(p[1]).get("summary"),
                            "timeZone", zone.getId(), "items", items));
                }
                // This stub takes any string as a client-given id. The real API accepts only 5 to
                // 1024 base32hex characters (lowercase a to v and digits) and refuses others with
                // 400.
                if (p.length == 3 && method.equals("POST")) {
                    Map<String, Object> event = event(body);
                    String id = event.get("id") instanceof String ? (String) event.get("id")
                            : UUID.randomUUID().toString().replace("-", "");
                    if (calendarEvents.containsKey(id)) {
                        return error(409, "duplicate", "The requested identifier already exists.");
                    }
                    event.put("id", id);
                    calendarEvents.put(id, event);
                    return ok(event);
                }
                if (p.length == 4 && method.equals("PUT")) {
                    if (!calendarEvents.containsKey(p[3])) {
                        return error(404, "notFound", "Not Found");
                    }
                    Map<String, Object> event = event(body);
                    event.put("id", p[3]);
                    calendarEvents.put(p[3], event);
                    return ok(event);
                }
            }
            // Calls the real API offers but this stub lacks, such as events.get, events.patch,
            // events.delete or calendars.get, all end here with 404.
            return error(404, "notFound", "Not Found");
        } catch (ApiError e) {
            return error(400, e.reason, e.getMessage());
        } catch (RuntimeException e) {
            return error(400, "invalid", "Invalid value: " + e);
        }
    }

    /** Checks an event body as the API does: start and end are required, the end after the start. */
    private Map<String, Object> event(String body) {
        @SuppressWarnings("unchecked")
        Map<String, Object> event = (Map<String, Object>) Json.parse(body);
        if (event.get("start") == null || event.get("end") == null) {
            throw new ApiError("required", event.get("end") == null ? "Missing end time." : "Missing start time.");
        }
        if (!instant(event.get("end")).isAfter(instant(event.get("start")))) {
            throw new ApiError("timeRangeEmpty", "The specified time range is empty.");
        }
        // The real API also fills in fields such as etag, htmlLink, created, updated, creator,
        // organizer and iCalUID. This stub adds only these two and the id.
        event.put("kind", "calendar#event");
        event.put("status", "confirmed");
        return event;
    }

    /** An EventDateTime as an instant: a date is the start of that day here, else its dateTime. */
    private Instant instant(Object eventDateTime) {
        Map<?, ?> time = (Map<?, ?>) eventDateTime;
        if (time.get("date") != null) {
            return LocalDate.parse((String) time.get("date")).atStartOfDay(zone).toInstant();
        }
        return OffsetDateTime.parse((String) time.get("dateTime")).toInstant();
    }

    private static Map<String, Object> listEntry(Map<String, Object> calendar) {
        return object("kind", "calendar#calendarListEntry", "id", calendar.get("id"),
                "summary", calendar.get("summary"), "timeZone", calendar.get("timeZone"), "accessRole", "owner");
    }

    /** Only the top-level fields named in a "fields" parameter, as partial responses are. */
    private static Map<String, Object> fields(Map<String, Object> resource, String fields) {
        if (fields == null) {
            return resource;
        }
        Map<String, Object> out = new LinkedHashMap<>();
        for (String name : fields.split(",")) {
            if (resource.containsKey(name.trim())) {
                out.put(name.trim(), resource.get(name.trim()));
            }
        }
        return out;
    }

    /** Runs each application/http part of a multipart/mixed batch and answers in the same form. */
    private Response batch(String contentType, String body) {
        String boundary = null;
        for (String param : contentType == null ? new String[0] : contentType.split(";")) {
            if (param.trim().startsWith("boundary=")) {
                boundary = param.trim().substring("boundary=".length()).replace("\"", "");
            }
        }
        if (boundary == null) {
            return error(400, "badRequest", "Missing multipart boundary.");
        }
        String answerBoundary = "batch_" + UUID.randomUUID().toString().replace("-", "");
        StringBuilder out = new StringBuilder();
        String[] parts = body.split("--" + java.util.regex.Pattern.quote(boundary));
        for (int i = 1; i < parts.length && !parts[i].startsWith("--"); i++) {
            String part = parts[i].substring(parts[i].indexOf("\r\n") + 2);
            int headersEnd = part.indexOf("\r\n\r\n");
            String contentId = "";
            for (String header : part.substring(0, headersEnd).split("\r\n")) {
                if (header.toLowerCase().startsWith("content-id:")) {
                    contentId = header.substring("content-id:".length()).trim().replaceAll("[<>]", "");
                }
            }
            String inner = part.substring(headersEnd + 4);
            int innerHeadersEnd = inner.indexOf("\r\n\r\n");
            String[] lines = inner.substring(0, innerHeadersEnd).split("\r\n");
            String[] requestLine = lines[0].split(" ");
            String auth = null;
            for (int j = 1; j < lines.length; j++) {
                if (lines[j].toLowerCase().startsWith("authorization:")) {
                    auth = lines[j].substring("authorization:".length()).trim();
                }
            }
            String content = inner.substring(innerHeadersEnd + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            URI uri = URI.create(requestLine[1]);
            Response response = i > 1000 ? error(400, "badRequest", "A batch takes at most 1000 calls.")
                    : call(requestLine[0], uri.getPath(), uri.getRawQuery(), auth, content);
            // Each part's status line ends in " OK" or " Error" here, rather than the standard
            // reason phrase such as "Not Found" that the real API sends.
            out.append("--").append(answerBoundary).append("\r\n")
                    .append("Content-Type: application/http\r\n")
                    .append("Content-ID: <response-").append(contentId).append(">\r\n\r\n")
                    .append("HTTP/1.1 ").append(response.status).append(response.status < 300 ? " OK" : " Error").append("\r\n")
                    .append("Content-Type: ").append(response.contentType).append("\r\n\r\n")
                    .append(response.body).append("\r\n");
        }
        out.append("--").append(answerBoundary).append("--\r\n");
        return new Response(200, "multipart/mixed; boundary=" + answerBoundary, out.toString());
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> out = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    // Only %-escapes are decoded: a "+" in a time offset stays a "+".
                    out.put(pair.substring(0, eq),
                            URLDecoder.decode(pair.substring(eq + 1).replace("+", "%2B"), StandardCharsets.UTF_8));
                }
            }
        }
        return out;
    }

    private static Response ok(Map<String, Object> resource) {
        return new Response(200, "application/json; charset=UTF-8", Json.write(resource));
    }

    private static Response error(int code, String reason, String message) {
        Map<String, Object> detail = object("domain", "global", "reason", reason, "message", message);
        List<Object> errors = new ArrayList<>();
        errors.add(detail);
        return new Response(code, "application/json; charset=UTF-8",
                Json.write(object("error", object("errors", errors, "code", code, "message", message))));
    }

    private static Map<String, Object> object(Object... keysAndValues) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            out.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return out;
    }

    /** Just enough JSON: objects become LinkedHashMaps, arrays ArrayLists, numbers Doubles. */
    static final class Json {
        private final String text;
        private int pos;

        private Json(String text) {
            this.text = text;
        }

        static Object parse(String text) {
            Json json = new Json(text);
            Object value = json.value();
            json.space();
            if (json.pos != text.length()) {
                throw new IllegalArgumentException("JSON: extra text at " + json.pos);
            }
            return value;
        }

        private void space() {
            while (pos < text.length() && Character.isWhitespace(text.charAt(pos))) {
                pos++;
            }
        }

        private char next() {
            space();
            if (pos >= text.length()) {
                throw new IllegalArgumentException("JSON: unexpected end");
            }
            return text.charAt(pos);
        }

        private void expect(char c) {
            if (next() != c) {
                throw new IllegalArgumentException("JSON: expected " + c + " at " + pos);
            }
            pos++;
        }

        private Object value() {
            char c = next();
            if (c == '{') {
                pos++;
                Map<String, Object> object = new LinkedHashMap<>();
                if (next() == '}') {
                    pos++;
                    return object;
                }
                while (true) {
                    space();
                    String key = string();
                    expect(':');
                    object.put(key, value());
                    if (next() != ',') {
                        break;
                    }
                    pos++;
                }
                expect('}');
                return object;
            }
            if (c == '[') {
                pos++;
                List<Object> array = new ArrayList<>();
                if (next() == ']') {
                    pos++;
                    return array;
                }
                while (true) {
                    array.add(value());
                    if (next() != ',') {
                        break;
                    }
                    pos++;
                }
                expect(']');
                return array;
            }
            if (c == '"') {
                return string();
            }
            for (String word : new String[] {"true", "false", "null"}) {
                if (text.startsWith(word, pos)) {
                    pos += word.length();
                    return word.equals("null") ? null : Boolean.valueOf(word);
                }
            }
            int start = pos;
            while (pos < text.length() && "+-0123456789.eE".indexOf(text.charAt(pos)) >= 0) {
                pos++;
            }
            if (start == pos) {
                throw new IllegalArgumentException("JSON: unexpected " + c + " at " + pos);
            }
            return Double.valueOf(text.substring(start, pos));
        }

        private String string() {
            expect('"');
            StringBuilder out = new StringBuilder();
            while (text.charAt(pos) != '"') {
                char c = text.charAt(pos++);
                if (c == '\\') {
                    char e = text.charAt(pos++);
                    switch (e) {
                        case 'n': out.append('\n'); break;
                        case 't': out.append('\t'); break;
                        case 'r': out.append('\r'); break;
                        case 'b': out.append('\b'); break;
                        case 'f': out.append('\f'); break;
                        case 'u': out.append((char) Integer.parseInt(text.substring(pos, pos + 4), 16)); pos += 4; break;
                        default: out.append(e);
                    }
                } else {
                    out.append(c);
                }
            }
            pos++;
            return out.toString();
        }

        static String write(Object value) {
            StringBuilder out = new StringBuilder();
            write(value, out);
            return out.toString();
        }

        private static void write(Object value, StringBuilder out) {
            if (value instanceof Map) {
                out.append('{');
                String comma = "";
                for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                    out.append(comma);
                    write(entry.getKey(), out);
                    out.append(':');
                    write(entry.getValue(), out);
                    comma = ",";
                }
                out.append('}');
            } else if (value instanceof List) {
                out.append('[');
                String comma = "";
                for (Object item : (List<?>) value) {
                    out.append(comma);
                    write(item, out);
                    comma = ",";
                }
                out.append(']');
            } else if (value instanceof String) {
                out.append('"');
                for (char c : ((String) value).toCharArray()) {
                    if (c == '"' || c == '\\') {
                        out.append('\\').append(c);
                    } else if (c < 0x20) {
                        out.append(String.format("\\u%04x", (int) c));
                    } else {
                        out.append(c);
                    }
                }
                out.append('"');
            } else if (value instanceof Double && (Double) value == Math.rint((Double) value)) {
                out.append(((Double) value).longValue());
            } else {
                out.append(value);
            }
        }
    }
}
