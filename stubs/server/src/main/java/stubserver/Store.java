/*
 * Stand-in for the HumanOS app's own backend (the real server can't be had).
 * The in-memory, versioned store of that stand-in: rows keyed by the client's JSON field names,
 * one global version counter (GetChanged deltas), users and tokens, the seed loader, the date
 * regimes ([LOCAL] with offset, [UTC] without) and the uploaded/seeded files.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

final class Store {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final DateTimeFormatter F = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");

    /** Tables the client syncs (entity simple names = Constant.MapTableNameToClass keys), with their keys. */
    static final Map<String, String> PK = new LinkedHashMap<>();
    static {
        String[] synced = {"Contact", "ContactID", "ContactDetail", "ContactDetailID", "MasLeaveType", "LeaveTypeID",
                "MasExpenseType", "ExpenseTypeID", "MasLocation", "LocationID", "MasProject", "ProjectID",
                "MasBeacon", "BeaconID", "Holiday", "HolidayID", "UserEnvironment", "UserEnvironmentID",
                "Task", "TaskID", "TaskUserAssignment", "TaskUserAssignmentID", "TimeAttendance", "TimeAttendanceID",
                "AttendancePhoto", "AttendancePhotoID", "Leave", "LeaveID", "Job", "JobGuid", "JobPhoto", "JobPhotoGuid",
                "JobSign", "JobSignGuid", "Notification", "NotificationID",
                // online only (never in ChangedData)
                "Expense", "ExpenseID", "RequestAttendance", "RequestAttendanceID", "RequestOvertime", "OtRequestID",
                "CompanyMessage", "CompanyMessageID", "WarningLate", "WarningID", "WarningAbsence", "WarningID"};
        for (int i = 0; i < synced.length; i += 2) PK.put(synced[i], synced[i + 1]);
    }
    static final Set<String> ONLINE = new HashSet<>(Arrays.asList("Expense", "RequestAttendance", "RequestOvertime", "CompanyMessage", "WarningLate", "WarningAbsence"));
    /** Tables whose rows only their owner receives (the client's queries don't filter by user). */
    static final Set<String> OWN = new HashSet<>(Arrays.asList("TimeAttendance", "AttendancePhoto", "Job", "JobPhoto", "JobSign", "Notification", "TaskUserAssignment"));
    /** Every JSON key that holds a date; rendered per request as [LOCAL] or [UTC]. */
    static final Set<String> DATE_KEYS = new HashSet<>(Arrays.asList(("OnDate ClockInTime ValidClockInTime ClockOutTime "
            + "ValidClockOutTime LogClockInTime LogClockOutTime ValidBreakStart ValidBreakEnd TimeBreakStart TimeBreakEnd "
            + "StartDate EndDate ChildBirthday ApproveTime CreateTime StartTime EndTime ClientCreateTime CheckInTime "
            + "CheckOutTime JobDoneTime StartWorkingDate StartTestWorkingDate EndWorkingDate Birthday HolidayDate "
            + "EffectiveStartDate EffectiveEndDate PushTime ReadTime DisplayUntil OtStart OtEnd ClockTime ValidClockTime "
            + "RequestTime ExtraRealClockTime UpdateTime OnDateTimeControl").split(" ")));

    static final class Row {
        JsonObject o;
        long ver, created, owner;
        boolean deleted;
    }

    static final class User {
        final long id;
        final JsonObject info; // seed "Users" entry: UserID, UserName, Password, ApproverID, DepartmentName, ContactCode, IsLocked, LanguageID
        int tz;                // last known UTC offset of the user's device, minutes

        User(JsonObject info, int tz) {
            this.id = lng(info, "UserID", 0);
            this.info = info;
            this.tz = tz;
        }
    }

    final Map<String, LinkedHashMap<String, Row>> tables = new HashMap<>();
    final Map<Long, User> users = new LinkedHashMap<>();
    final Map<String, User> tokens = new HashMap<>();
    final JsonObject settings;
    final Path filesDir;
    final long baseVersion;
    long version;

    Store(Path filesDir) throws IOException {
        this.filesDir = filesDir;
        // versions of one server run never overlap another's, so a client synced against an
        // earlier run is told (code 3) to take a full snapshot
        this.baseVersion = System.currentTimeMillis() / 1000 * 1000;
        this.version = baseVersion;
        for (String t : PK.keySet()) tables.put(t, new LinkedHashMap<>());
        JsonObject seed;
        try (InputStream in = Store.class.getResourceAsStream("/stubserver/seed.json")) {
            if (in == null) throw new IOException("stubserver/seed.json not on the class path");
            seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        settings = seed.getAsJsonObject("Settings");
        int tz = defaultTz();
        for (JsonElement u : seed.getAsJsonArray("Users")) {
            User user = new User(u.getAsJsonObject(), tz);
            users.put(user.id, user);
        }
        for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
            if (!PK.containsKey(e.getKey())) continue;
            for (JsonElement r : e.getValue().getAsJsonArray()) put(e.getKey(), resolveSeedDates(r.getAsJsonObject()));
        }
        if (seed.has("Files")) {
            for (Map.Entry<String, JsonElement> f : seed.getAsJsonObject("Files").entrySet()) {
                String[] p = f.getKey().split("/", 2);
                saveFile(p[0], p[1], f.getValue().getAsString().getBytes(StandardCharsets.UTF_8));
            }
        }
    }

    static int defaultTz() {
        return ZoneId.systemDefault().getRules().getOffset(Instant.now()).getTotalSeconds() / 60;
    }

    /** Seed dates may be relative: "today", "today-1", "today+30T09:00:00" (server's local date). */
    private static JsonObject resolveSeedDates(JsonObject o) {
        Pattern p = Pattern.compile("today([+-]\\d+)?(T.*)?");
        for (String k : new ArrayList<>(o.keySet())) {
            JsonElement v = o.get(k);
            if (!DATE_KEYS.contains(k) || !v.isJsonPrimitive()) continue;
            Matcher m = p.matcher(v.getAsString());
            if (m.matches()) {
                LocalDate d = LocalDate.now().plusDays(m.group(1) == null ? 0 : Integer.parseInt(m.group(1)));
                o.addProperty(k, d + (m.group(2) == null ? "" : m.group(2)));
            }
        }
        return o;
    }

    // ------------------------------------------------------------------ rows

    String key(String t, JsonObject o) {
        JsonElement v = o.get(PK.get(t));
        return v == null || v.isJsonNull() ? null : v.getAsString();
    }

    long nextId(String t) {
        long max = 0;
        for (String k : tables.get(t).keySet()) {
            try { max = Math.max(max, Long.parseLong(k)); } catch (NumberFormatException ignored) { }
        }
        return max + 1;
    }

    /** Inserts or replaces a row (assigning a numeric key when it is missing or 0) and bumps the version. */
    JsonObject put(String t, JsonObject o) {
        String k = key(t, o);
        if (k == null || k.equals("0") || k.isEmpty()) {
            long id = nextId(t);
            o.addProperty(PK.get(t), id);
            k = String.valueOf(id);
        }
        Row r = tables.get(t).get(k);
        if (r == null || r.deleted) {
            r = new Row();
            r.created = version + 1;
            tables.get(t).put(k, r);
        }
        r.o = o;
        r.deleted = false;
        r.ver = ++version;
        r.owner = ownerOf(t, o);
        return o;
    }

    void delete(String t, String k) {
        Row r = tables.get(t).get(k);
        if (r != null && !r.deleted) {
            r.deleted = true;
            r.ver = ++version;
        }
    }

    JsonObject get(String t, Object k) {
        Row r = k == null ? null : tables.get(t).get(String.valueOf(k));
        return r == null || r.deleted ? null : r.o;
    }

    List<JsonObject> all(String t) {
        return tables.get(t).values().stream().filter(r -> !r.deleted).map(r -> r.o).collect(Collectors.toList());
    }

    private long ownerOf(String t, JsonObject o) {
        switch (t) {
            case "Notification": return lng(o, "ToUserID", 0);
            case "JobPhoto": case "JobSign": { JsonObject j = get("Job", str(o, "JobGuid")); return j == null ? 0 : lng(j, "UserID", 0); }
            case "AttendancePhoto": { JsonObject a = get("TimeAttendance", str(o, "TimeAttendanceID")); return a == null ? 0 : lng(a, "UserID", 0); }
            default: return lng(o, "UserID", 0);
        }
    }

    private static boolean visible(String t, Row r, long uid) {
        if (OWN.contains(t)) return r.owner == uid;
        if (t.equals("UserEnvironment")) return r.owner == 0 || r.owner == uid;
        return true;
    }

    /** ChangedData for a user: every visible row as FULL when since == 0, else the rows changed after since. */
    JsonArray changes(User u, long since) {
        JsonArray out = new JsonArray();
        for (String t : PK.keySet()) {
            if (ONLINE.contains(t)) continue;
            Map<String, JsonArray> byType = new LinkedHashMap<>();
            for (Row r : tables.get(t).values()) {
                if (r.ver <= since || !visible(t, r, u.id)) continue;
                String type = since == 0 ? "FULL" : r.deleted ? "DELETE" : r.created > since ? "INSERT" : "UPDATE";
                if (since == 0 && r.deleted) continue;
                JsonObject item = r.o;
                if (r.deleted) { item = new JsonObject(); item.add(PK.get(t), r.o.get(PK.get(t))); }
                byType.computeIfAbsent(type, x -> new JsonArray()).add(item);
            }
            if (byType.isEmpty()) continue;
            JsonArray items = new JsonArray();
            byType.forEach((type, rows) -> items.add(obj("ChangedType", type, "Data", rows)));
            out.add(obj("TableName", t, "ChangedItems", items));
        }
        return out;
    }

    // ------------------------------------------------------------------ users

    User userByName(String name) {
        for (User u : users.values()) if (str(u.info, "UserName").equalsIgnoreCase(name == null ? "" : name.trim())) return u;
        return null;
    }

    User auth(String userId, String token) {
        User u = token == null ? null : tokens.get(token);
        if (u == null || (userId != null && !userId.equals(String.valueOf(u.id)))) return null;
        return u;
    }

    String login(User u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, u);
        return token;
    }

    JsonObject contact(long uid) {
        JsonObject c = get("Contact", uid);
        return c == null ? new JsonObject() : c;
    }

    String fullName(long uid) {
        JsonObject c = contact(uid);
        return (str(c, "FName") + " " + str(c, "LName")).trim();
    }

    boolean isAdmin(long uid) {
        return lng(contact(uid), "UserGroupID", 0) == 1;
    }

    /** Approval right: the user's ApproverID, or any admin; never one's own request. */
    boolean canApprove(long approver, long uid) {
        User u = users.get(uid);
        return approver != uid && (isAdmin(approver) || (u != null && lng(u.info, "ApproverID", -1) == approver));
    }

    // ------------------------------------------------------------------ dates

    /** Local wall time of a stored date in the zone 'off' (minutes): epoch millis, "yyyy-MM-dd" or a local "yyyy-MM-ddTHH:mm:ss". */
    static LocalDateTime wall(JsonElement v, int off) {
        if (v == null || v.isJsonNull()) return null;
        JsonPrimitive p = v.getAsJsonPrimitive();
        if (p.isNumber()) return LocalDateTime.ofEpochSecond(Math.floorDiv(p.getAsLong(), 1000L), 0, ZoneOffset.ofTotalSeconds(off * 60));
        String s = p.getAsString();
        if (s.length() == 10) return LocalDate.parse(s).atStartOfDay();
        return LocalDateTime.parse(s.substring(0, 19));
    }

    static LocalDateTime wall(JsonObject o, String k, int off) {
        return wall(o.get(k), off);
    }

    static long now() {
        return System.currentTimeMillis();
    }

    static LocalDateTime nowWall(int off) {
        return LocalDateTime.now(ZoneOffset.UTC).plusMinutes(off).withNano(0);
    }

    /** Incoming client dates are local wall times ("yyyy-MM-ddTHH:mm:ss"); ones with a zone become instants. */
    static JsonObject normalizeIn(JsonObject o) {
        for (String k : new ArrayList<>(o.keySet())) {
            JsonElement v = o.get(k);
            if (!DATE_KEYS.contains(k) || v.isJsonNull() || !v.getAsJsonPrimitive().isString()) continue;
            String s = v.getAsString();
            if (s.length() > 19 && s.charAt(10) == 'T' && s.substring(19).matches("(\\.\\d+)?(Z|[+-]\\d\\d:?\\d\\d)")) {
                o.addProperty(k, OffsetDateTime.parse(s.replaceFirst("([+-]\\d\\d)(\\d\\d)$", "$1:$2")).toInstant().toEpochMilli());
            } else if (s.length() >= 19) {
                o.addProperty(k, s.substring(0, 19));
            } else if (s.length() < 10) {
                o.add(k, JsonNull.INSTANCE);
            }
        }
        return o;
    }

    /** Deep copy with every date rendered: [LOCAL] "yyyy-MM-ddTHH:mm:ss+HH:MM" or [UTC] UTC digits without zone. */
    static JsonElement render(JsonElement e, int off, boolean utc) {
        if (e == null || e.isJsonNull() || e.isJsonPrimitive()) return e;
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) a.add(render(x, off, utc));
            return a;
        }
        JsonObject o = new JsonObject();
        for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
            JsonElement v = en.getValue();
            if (DATE_KEYS.contains(en.getKey()) && v.isJsonPrimitive()) {
                LocalDateTime w = wall(v, off);
                String suffix = ZoneOffset.ofTotalSeconds(off * 60).getId();
                o.addProperty(en.getKey(), utc ? F.format(w.minusMinutes(off)) : F.format(w) + (suffix.equals("Z") ? "+00:00" : suffix));
            } else {
                o.add(en.getKey(), render(v, off, utc));
            }
        }
        return o;
    }

    // ------------------------------------------------------------------ files

    static String safe(String name) {
        String n = name == null ? "" : Paths.get(name.replace('\\', '/')).getFileName() == null ? "" : Paths.get(name.replace('\\', '/')).getFileName().toString();
        n = n.replaceAll("[^A-Za-z0-9._-]", "_");
        if (n.isEmpty() || n.startsWith(".")) throw new IllegalArgumentException("bad file name: " + name);
        return n;
    }

    Path file(String folder, String name) {
        return filesDir.resolve(safe(folder)).resolve(safe(name));
    }

    String saveFile(String folder, String name, byte[] data) throws IOException {
        Path p = file(folder, name);
        Files.createDirectories(p.getParent());
        Files.write(p, data);
        return p.getFileName().toString();
    }

    // ------------------------------------------------------------------ JSON helpers

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) set(o, (String) kv[i], kv[i + 1]);
        return o;
    }

    static void set(JsonObject o, String k, Object v) {
        if (v == null) o.add(k, JsonNull.INSTANCE);
        else if (v instanceof JsonElement) o.add(k, (JsonElement) v);
        else if (v instanceof Number) o.addProperty(k, (Number) v);
        else if (v instanceof Boolean) o.addProperty(k, (Boolean) v);
        else o.addProperty(k, v.toString());
    }

    static boolean has(JsonObject o, String k) {
        return o != null && o.has(k) && !o.get(k).isJsonNull();
    }

    static String str(JsonObject o, String k) {
        return has(o, k) ? o.get(k).getAsString() : "";
    }

    static long lng(JsonObject o, String k, long def) {
        try { return has(o, k) ? o.get(k).getAsLong() : def; } catch (RuntimeException e) { return def; }
    }

    static double dbl(JsonObject o, String k) {
        try { return has(o, k) ? o.get(k).getAsDouble() : 0; } catch (RuntimeException e) { return 0; }
    }

    static double round2(double v) {
        return Math.round(v * 100) / 100.0;
    }
}
