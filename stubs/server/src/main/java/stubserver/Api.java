/*
 * Stand-in for the HumanOS app's own backend (the real server can't be had).
 * The routes of ApiService (all 69) and the rules behind them: shifts per user and day, clock-in
 * status, leave durations and balances, approvals with notifications, overtime hours, expenses,
 * reports. Everything is computed from the store; nothing is a canned answer.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import stubserver.StubServer.Part;
import stubserver.StubServer.Req;

import java.io.IOException;
import java.time.DayOfWeek;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static stubserver.StubServer.err;
import static stubserver.Store.*;

/**
 * Answers the app's HTTP calls from the data in Store. The constructor reads the shift and rest
 * times from the settings, registers handlers by method and slash-split path ("*" matches one
 * segment), and creates shift rows and notifications. match returns the first registered route
 * whose method, segment count and literal segments agree, ignoring case. Updates usually deep-copy
 * the stored row before writing it back through Store.put, and refusals throw err(...). Leave,
 * expense, overtime and clock-time requests share code through Flow: a save notifies each
 * approver, and decide checks the status and the approver before setting the outcome.
 */
final class Api {
    interface H {
        JsonElement handle(Req r) throws Exception;
    }

    static final class Route {
        String method;
        String[] pat;
        boolean utc, open;
        H h;
    }

    /** An approval flow: Leave, Expense, RequestOvertime, RequestAttendance. */
    static final class Flow {
        final String table, status, approveBy, dateKey, noteKey, name;
        final int waiting, requestType, decisionType;
        final boolean byYear;

        Flow(String table, String status, int waiting, String approveBy, String dateKey, boolean byYear, String noteKey,
             int requestType, int decisionType, String name) {
            this.table = table; this.status = status; this.waiting = waiting; this.approveBy = approveBy; this.dateKey = dateKey;
            this.byYear = byYear; this.noteKey = noteKey; this.requestType = requestType; this.decisionType = decisionType; this.name = name;
        }
    }

    static final Flow LEAVE = new Flow("Leave", "LeaveStatus", 2, "ApproveUserID", "StartDate", true, "Note", 1, 2, "leave");
    static final Flow EXPENSE = new Flow("Expense", "ExpenseStatus", 1, "ApproveUserID", "OnDate", false, null, 9, 10, "expense");
    static final Flow OT = new Flow("RequestOvertime", "OtStatus", 2, "ApproveBy", "OtStart", false, "Reason", 11, 12, "overtime request");
    static final Flow RA = new Flow("RequestAttendance", "RequestStatus", 1, "ApproveBy", "OnDate", false, "ApproveNote", 8, 7, "clock time request");

    static final String[] LOC = {"LocationIdentifyType", "Latitude", "Longitude", "LocationID", "Distance", "BeaconID"};
    static final Set<String> PROFILE_LOCKED = new HashSet<>(Arrays.asList("ContactID", "UserGroupID", "MobilePermission", "IsActive", "WorkPositionID",
            "StartWorkingDate", "StartTestWorkingDate", "EndWorkingDate"));
    static final int ONTIME = 1, LATE = 2, EARLY = 4, ABSENCE = 8, LEAVE_FULL = 16, LEAVE_PART = 32, HOLIDAY = 64, WEEKEND = 128;
    static final boolean L = false, U = true;

    private final Store s;
    private final List<Route> routes = new ArrayList<>();
    private final LocalTime shiftIn, shiftOut, restIn, restOut;

    Api(Store s) {
        this.s = s;
        shiftIn = LocalTime.parse(str(s.settings, "ShiftStart"));
        shiftOut = LocalTime.parse(str(s.settings, "ShiftEnd"));
        restIn = LocalTime.parse(str(s.settings, "RestStart"));
        restOut = LocalTime.parse(str(s.settings, "RestEnd"));

        on("POST", "Main/LoginWithLimitDevice", L, this::login).open = true;
        on("POST", "Main/SubmitOpenApp", L, r -> { s.users.get(r.user.id).info.addProperty("AppVersion", r.f("AppVersion"));
            return obj("AndroidAppVer", str(s.settings, "AndroidAppVer")); });
        on("POST", "Main/GetChanged", L, this::getChanged);
        on("POST", "Main/ChangePassword", L, this::changePassword);
        on("POST", "Main/UpdateUserLanguage", L, r -> { r.user.info.addProperty("LanguageID", Integer.parseInt(r.f("LanguageID"))); return new JsonObject(); });
        on("GET", "Main/GetLatestLocation/*", L, this::latestLocation);

        on("PUT", "Expense/Approve", U, r -> decide(EXPENSE, 2, r));
        on("PUT", "Expense/Reject", U, r -> decide(EXPENSE, 3, r));
        on("DELETE", "Expense/*", U, r -> deleteOwn(EXPENSE, r));
        on("POST", "Expense", U, this::expenseSave);
        on("PUT", "Expense", U, this::expenseSave);
        on("GET", "Expense/GetExpense4UserExpenseList/*/*", U, r -> list(EXPENSE, false, r));
        on("GET", "Expense/GetExpense4ApproveList/*/*", U, r -> list(EXPENSE, true, r));
        on("GET", "Expense/*", U, r -> obj("Data", listOf(getVisible(EXPENSE, r.seg(1), r))));

        on("POST", "Location", L, r -> master(r, "MasLocation", "LocationText", 7));
        on("PUT", "Location", L, r -> master(r, "MasLocation", "LocationText", 7));
        on("POST", "Project", L, r -> master(r, "MasProject", "ProjectName", 8));
        on("PUT", "Project", L, r -> master(r, "MasProject", "ProjectName", 8));

        on("PUT", "Job/ClockCheck/*", L, this::jobClock);
        on("PUT", "Job", L, r -> obj("Data", s.put("Job", taskFollows(job(r)))));
        on("POST", "Job", L, r -> obj("Data", s.put("Job", taskFollows(job(r)))));
        for (String t : new String[]{"JobPhoto", "JobSign"}) {
            on("POST", t, L, r -> jobFile(r, t));
            on("PUT", t, L, r -> jobFile(r, t));
        }

        on("PUT", "TimeAttendance", L, this::submitTimeAttendance);
        on("GET", "TimeAttendance/GetOnDate/*/*", L, r -> obj("OnDateTimeControl", pathDate(r.seg(2)).toString()));
        on("GET", "TimeAttendance/GetAttendanceForMobileTodayReport/*/*/*", U, this::todayReport);
        on("PUT", "TimeAttendance/StampTimeBreak", L, r -> stamp(r, true));
        on("PUT", "TimeAttendance/StampAttendance", L, r -> stamp(r, false));

        on("POST", "RequestOvertime/PreCalOtTime", L, r -> obj("Data", otHours(r.json("Json"), r.off)));
        on("POST", "RequestOvertime", L, this::otSave);
        on("PUT", "RequestOvertime", L, this::otSave);
        on("PUT", "RequestOvertime/Approve", L, r -> decide(OT, 3, r));
        on("PUT", "RequestOvertime/Reject", L, r -> decide(OT, 4, r));
        on("GET", "RequestOvertime/GetByParams/1/*/*", L, r -> list(OT, true, r));
        on("GET", "RequestOvertime/GetByParams/2/*/*", L, r -> list(OT, false, r));
        on("GET", "RequestOvertime/*", L, r -> obj("Data", getVisible(OT, r.seg(1), r)));
        on("DELETE", "RequestOvertime/*", L, r -> deleteOwn(OT, r));

        on("PUT", "Leave/Approve", L, r -> decide(LEAVE, 3, r));
        on("PUT", "Leave/Reject", L, r -> decide(LEAVE, 4, r));
        on("DELETE", "Leave/*", L, r -> deleteOwn(LEAVE, r));
        on("GET", "Leave/GetLeave4UserLeaveList/*/*", U, r -> list(LEAVE, false, r));
        on("GET", "Leave/GetLeave4ApproveList/*/*", U, r -> list(LEAVE, true, r));
        on("GET", "Leave/GetByDate/*/*", U, this::leaveByDate);
        on("GET", "LeaveSummary/GetYearStatWithLocale/*/*/*", L, this::leaveStat);
        on("GET", "Leave/CalLeaveDuration/*/*/*", L, this::calLeaveDuration);
        on("GET", "Leave/*", U, r -> obj("Data", listOf(getVisible(LEAVE, r.seg(1), r))));
        on("POST", "Leave", L, this::leaveSave);
        on("PUT", "Leave", L, this::leaveSave);

        on("POST", "Contact/UpdateAll", L, this::contactAll);

        on("PUT", "Notification", L, this::notificationUpdate);
        for (String op : new String[]{"DeleteAll", "MarkAsReadAll", "DeletePreviousMonths"}) on("PUT", "Notification/" + op, L, r -> notificationBulk(r, op));

        on("POST", "RequestAttendance", L, this::raSave);
        on("PUT", "RequestAttendance", L, this::raSave);
        on("PUT", "RequestAttendance/Approve", L, r -> decide(RA, 2, r));
        on("PUT", "RequestAttendance/Reject", L, r -> decide(RA, 3, r));
        on("GET", "RequestAttendance/GetForApprove/*/*", U, r -> list(RA, true, r));
        on("GET", "RequestAttendance/GetForClockCheck/*/*", U, this::raForClockCheck);
        on("GET", "RequestAttendance/*", L, r -> obj("Data", getVisible(RA, r.seg(1), r)));
        on("DELETE", "RequestAttendance/*", L, r -> deleteOwn(RA, r));

        on("GET", "CompanyMessage/*", L, r -> {
            JsonObject m = s.get("CompanyMessage", r.seg(1));
            if (m == null) throw err(1, "Message not found");
            return obj("Data", listOf(obj("CompanyMessageID", m.get("CompanyMessageID"), "Title", str(m, "Title"), "Content", str(m, "Content"))));
        });
        for (String t : new String[]{"WarningAbsence", "WarningLate"}) on("GET", t + "/*", L, r -> {
            JsonObject w = s.get(t, r.seg(1));
            if (w == null || lng(w, "UserID", 0) != r.user.id) throw err(1, "Warning not found");
            return obj("data", listOf(obj("AttnFile", str(w, "AttnFile"))));
        });
        on("POST", "AttendancePhoto", L, r -> {
            JsonObject p = r.json("Json");
            JsonObject ta = s.get("TimeAttendance", lng(p, "TimeAttendanceID", 0));
            if (ta == null || lng(ta, "UserID", 0) != r.user.id) throw err(1, "Shift not found");
            savePhoto(r, p, lng(ta, "TimeAttendanceID", 0));
            return new JsonObject();
        });
        on("POST", "File", L, r -> {
            Part p = r.file();
            if (p == null || r.f("Path") == null) throw err(1, "Missing file or Path");
            s.saveFile(r.f("Path").trim(), p.filename, p.data);
            return new JsonObject();
        });

        // computed start-up state: shifts for every user, notifications for company messages and warnings
        for (Store.User u : s.users.values()) ensureWindow(u);
        for (JsonObject m : s.all("CompanyMessage"))
            for (Store.User u : s.users.values())
                notifyUser(0, u.id, "Y".equals(str(m, "IsUrgent")) ? 4 : 3, str(m, "Title"), str(m, "Summary"), m.get("CompanyMessageID").getAsString());
        for (String t : new String[]{"WarningLate", "WarningAbsence"})
            for (JsonObject w : s.all(t))
                notifyUser(lng(s.users.get(lng(w, "UserID", 0)).info, "ApproverID", 0), lng(w, "UserID", 0), t.equals("WarningLate") ? 15 : 16,
                        str(w, "Title"), str(w, "Message"), w.get("WarningID").getAsString());
    }

    private Route on(String method, String path, boolean utc, H h) {
        Route r = new Route();
        r.method = method;
        r.pat = path.split("/");
        r.utc = utc;
        r.h = h;
        routes.add(r);
        return r;
    }

    Route match(String method, List<String> seg) {
        for (Route r : routes) {
            if (!r.method.equals(method) || r.pat.length != seg.size()) continue;
            boolean ok = true;
            for (int i = 0; i < r.pat.length && ok; i++) ok = r.pat[i].equals("*") || r.pat[i].equalsIgnoreCase(seg.get(i));
            if (ok) return r;
        }
        return null;
    }

    // ================================================================== sign-in and sync

    private JsonElement login(Req r) {
        Store.User u = s.userByName(r.f("UserName"));
        if (u == null || !str(u.info, "Password").equals(r.f("Password"))) throw err(4, "Wrong user name or password");
        if ("Y".equals(str(u.info, "IsLocked")) || "N".equals(str(s.contact(u.id), "IsActive"))) throw err(5, "This user is locked");
        u.tz = r.off;
        for (String k : new String[]{"FirebaseToken", "DeviceName", "AppVersion"}) if (r.f(k) != null) u.info.addProperty(k, r.f(k));
        String token = s.login(u);
        ensureWindow(u);
        return obj("UserID", u.id, "Token", token, "ChangedData", s.changes(u, 0), "ServerVersion", s.version);
    }

    private JsonElement getChanged(Req r) {
        long cv = Long.parseLong(r.f("ClientVersion") == null ? "0" : r.f("ClientVersion").trim());
        // a user locked after signing in keeps the token but gets no more data (the client shows ErrorDetail)
        if ("Y".equals(str(r.user.info, "IsLocked")) || "N".equals(str(s.contact(r.user.id), "IsActive"))) throw err(5, "This user is locked");
        ensureWindow(r.user);
        boolean unknown = cv != 0 && (cv < s.baseVersion || cv > s.version);
        long uid = r.user.id;
        JsonObject d = obj("ChangedData", s.changes(r.user, unknown ? 0 : cv), "ServerVersion", s.version,
                "LeaveWaitForApprove", waiting(LEAVE, uid), "ExpenseWaitForApprove", waiting(EXPENSE, uid),
                "RequestAttendanceForApprove", waiting(RA, uid), "RequestOverTimeForApprove", waiting(OT, uid));
        if (unknown) throw new StubServer.ApiError(3, "Local data is out of date; a full copy is sent", d);
        return d;
    }

    private JsonElement changePassword(Req r) {
        String p = r.f("NewPlainTextPassword");
        if (p == null || p.trim().length() < 4) throw err(1, "The new password must have at least 4 characters");
        r.user.info.addProperty("Password", p);
        return new JsonObject();
    }

    // ================================================================== approval flows (shared)

    private static boolean live(JsonObject o) {
        return !"Y".equals(str(o, "IsDeleted"));
    }

    private int waiting(Flow f, long approver) {
        int n = 0;
        for (JsonObject o : s.all(f.table))
            if (live(o) && lng(o, f.status, 0) == f.waiting && s.canApprove(approver, lng(o, "UserID", 0))) n++;
        return n;
    }

    private JsonObject getVisible(Flow f, String id, Req r) {
        JsonObject o = s.get(f.table, id);
        if (o == null || !live(o)) return null;
        long uid = lng(o, "UserID", 0);
        return uid == r.user.id || s.canApprove(r.user.id, uid) ? o : null;
    }

    private static JsonArray listOf(JsonObject... items) {
        JsonArray a = new JsonArray();
        for (JsonObject o : items) if (o != null) a.add(o);
        return a;
    }

    /** Own rows or rows the caller approves, in the month (leave: year) of the path date, by status ("0" = all). */
    private JsonElement list(Flow f, boolean forApprove, Req r) {
        LocalDate d = pathDate(r.seg(r.seg.size() - 2));
        long status = Long.parseLong(r.seg(r.seg.size() - 1));
        JsonArray out = new JsonArray();
        for (JsonObject o : s.all(f.table)) {
            long uid = lng(o, "UserID", 0);
            LocalDateTime w = wall(o, f.dateKey, r.off);
            if (!live(o) || w == null || (status != 0 && lng(o, f.status, 0) != status)) continue;
            if (forApprove ? !s.canApprove(r.user.id, uid) : uid != r.user.id) continue;
            if (w.getYear() == d.getYear() && (f.byYear || w.getMonth() == d.getMonth())) out.add(o);
        }
        return obj("Data", out);
    }

    private JsonElement decide(Flow f, int newStatus, Req r) {
        JsonObject in = r.json("Json");
        JsonObject o = s.get(f.table, str(in, PK.get(f.table)));
        if (o == null || !live(o)) throw err(1, "The " + f.name + " was not found");
        long uid = lng(o, "UserID", 0);
        if (lng(o, f.status, 0) != f.waiting) throw err(1, "The " + f.name + " is no longer waiting for approval");
        if (!s.canApprove(r.user.id, uid)) throw err(1, "You may not approve this " + f.name);
        o = o.deepCopy();
        if (f.noteKey != null && in.has(f.noteKey)) o.add(f.noteKey, in.get(f.noteKey));
        o.addProperty(f.status, newStatus);
        o.addProperty(f.approveBy, r.user.id);
        o.addProperty("ApproveTime", now());
        s.put(f.table, o);
        boolean approved = newStatus == (f == EXPENSE || f == RA ? 2 : 3);
        if (f == LEAVE) refreshLeaveDays(o);
        if (f == RA && approved) applyRequestAttendance(o);
        notifyUser(r.user.id, uid, f.decisionType, "Your " + f.name + " was " + (approved ? "approved" : "rejected"),
                s.fullName(r.user.id) + (approved ? " approved" : " rejected") + " your " + f.name + ".", str(o, PK.get(f.table)));
        return obj("Data", o);
    }

    private JsonElement deleteOwn(Flow f, Req r) {
        JsonObject o = s.get(f.table, r.seg(1));
        if (o == null || !live(o) || lng(o, "UserID", 0) != r.user.id) throw err(1, "The " + f.name + " was not found");
        long st = lng(o, f.status, 0);
        if (st != f.waiting && !(f == LEAVE && st == 1)) throw err(1, "Only a waiting " + f.name + " can be deleted");
        o = o.deepCopy();
        o.addProperty("IsDeleted", "Y");
        s.put(f.table, o);
        return obj("Data", o);
    }

    /** Merges a client row over the stored one, checking it is the caller's and still waiting. */
    private JsonObject ownWaiting(Flow f, JsonObject in, long uid) {
        long id = lng(in, PK.get(f.table), 0);
        if (id == 0) return in;
        JsonObject old = s.get(f.table, id);
        if (old == null || !live(old) || lng(old, "UserID", 0) != uid) throw err(1, "The " + f.name + " was not found");
        if (lng(old, f.status, 0) > f.waiting) throw err(1, "The " + f.name + " was already approved or rejected");
        JsonObject row = old.deepCopy();
        in.entrySet().forEach(e -> row.add(e.getKey(), e.getValue()));
        return row;
    }

    private void requested(Flow f, JsonObject o, boolean created) {
        long uid = lng(o, "UserID", 0);
        for (Store.User a : s.users.values())
            if (s.canApprove(a.id, uid))
                notifyUser(uid, a.id, f.requestType, (created ? "New " : "Changed ") + f.name, s.fullName(uid) + " asks for approval of a " + f.name + ".", str(o, PK.get(f.table)));
    }

    private void notifyUser(long from, long to, int type, String title, String message, String key) {
        s.put("Notification", obj("NotificationID", 0, "FromUserID", from, "ToUserID", to, "Title", title, "Message", message,
                "NotificationType", type, "NotificationStatus", 1, "ContentPrimaryKey", key, "PushTime", now(), "IsDeleted", "N"));
    }

    // ================================================================== calendar, shifts, attendance

    boolean holiday(LocalDate d) {
        for (JsonObject h : s.all("Holiday")) if (str(h, "HolidayDate").startsWith(d.toString())) return true;
        return false;
    }

    boolean workingDay(LocalDate d) {
        return d.getDayOfWeek() != DayOfWeek.SATURDAY && d.getDayOfWeek() != DayOfWeek.SUNDAY && !holiday(d);
    }

    /** Hours in [a, b] less the rest period of day d. */
    double hours(LocalDate d, LocalDateTime a, LocalDateTime b) {
        if (a == null || b == null || !b.isAfter(a)) return 0;
        long m = Duration.between(a, b).toMinutes();
        LocalDateTime ra = max(a, d.atTime(restIn)), rb = min(b, d.atTime(restOut));
        if (rb.isAfter(ra)) m -= Duration.between(ra, rb).toMinutes();
        return m / 60.0;
    }

    double assignedHours(LocalDate d) {
        return hours(d, d.atTime(shiftIn), d.atTime(shiftOut));
    }

    /** Leave hours of [from, to] that fall on day d inside the shift. */
    double leaveHoursOn(LocalDate d, LocalDateTime from, LocalDateTime to, boolean countAll) {
        if (!countAll && !workingDay(d)) return 0;
        return hours(d, max(from, d.atTime(shiftIn)), min(to, d.atTime(shiftOut)));
    }

    double leaveDays(LocalDateTime from, LocalDateTime to, boolean countAll) {
        double days = 0;
        for (LocalDate d = from.toLocalDate(); !d.isAfter(to.toLocalDate()); d = d.plusDays(1))
            days += leaveHoursOn(d, from, to, countAll) / assignedHours(d);
        return round2(days);
    }

    /** "{0}" = day text, "{1}" = hour text (Utils.getDisplayLeaveText). */
    String leaveText(double days) {
        int whole = (int) Math.floor(days + 1e-9);
        double h = Math.round((days - whole) * assignedHours(LocalDate.now()) * 10) / 10.0;
        String t = (whole > 0 || h == 0 ? whole + " {0}" : "") + (h > 0 ? (whole > 0 ? " " : "") + (h == Math.rint(h) ? String.valueOf((int) h) : String.valueOf(h)) + " {1}" : "");
        return t.trim();
    }

    private static LocalDateTime max(LocalDateTime a, LocalDateTime b) {
        return a.isAfter(b) ? a : b;
    }

    private static LocalDateTime min(LocalDateTime a, LocalDateTime b) {
        return a.isBefore(b) ? a : b;
    }

    JsonObject shift(long uid, LocalDate d) {
        for (JsonObject t : s.all("TimeAttendance"))
            if (lng(t, "UserID", 0) == uid && str(t, "OnDate").startsWith(d.toString())) return t;
        return null;
    }

    JsonObject ensureShift(Store.User u, LocalDate d) {
        JsonObject t = shift(u.id, d);
        if (t != null) return t;
        t = obj("TimeAttendanceID", 0, "UserID", u.id, "OnDate", d.toString(), "ShiftNo", 1,
                "ValidClockInTime", d.atTime(shiftIn).format(F), "ValidClockOutTime", d.atTime(shiftOut).format(F),
                "ValidBreakStart", d.atTime(restIn).format(F), "ValidBreakEnd", d.atTime(restOut).format(F),
                "StartRestTimeCode", restIn.toString(), "EndRestTimeCode", restOut.toString(),
                "AssignedWorkingHour", workingDay(d) ? assignedHours(d) : 0, "DataSourceType", 1, "AttendanceStatus", 0);
        status(t, u.tz);
        return s.put("TimeAttendance", t);
    }

    /** Shift rows from yesterday to +N days exist and carry up-to-date status bits. */
    void ensureWindow(Store.User u) {
        LocalDate today = nowWall(u.tz).toLocalDate();
        for (long i = -lng(s.settings, "ShiftDaysBack", 1); i <= lng(s.settings, "ShiftDaysAhead", 14); i++) {
            JsonObject t = ensureShift(u, today.plusDays(i));
            JsonObject c = t.deepCopy();
            status(c, u.tz);
            if (!c.equals(t)) s.put("TimeAttendance", c);
        }
    }

    /** Recomputes ClockIn/OutStatus, minutes, working hours and the AttendanceStatus bits of a shift row. */
    void status(JsonObject t, int tz) {
        LocalDate d = LocalDate.parse(str(t, "OnDate").substring(0, 10));
        long uid = lng(t, "UserID", 0);
        int bits = (d.getDayOfWeek().getValue() >= 6 ? WEEKEND : 0) | (holiday(d) ? HOLIDAY : 0);
        double leaveH = 0;
        for (JsonObject l : s.all("Leave"))
            if (lng(l, "UserID", 0) == uid && live(l) && lng(l, "LeaveStatus", 0) == 3)
                leaveH += leaveHoursOn(d, wall(l, "StartDate", tz), wall(l, "EndDate", tz), "Y".equals(str(l, "IsIncHoliday")));
        double assigned = assignedHours(d);
        if (leaveH > 0) bits |= leaveH >= assigned - 0.01 ? LEAVE_FULL : LEAVE_PART;
        t.addProperty("TotalLeaveHour", round2(leaveH));
        LocalDateTime in = wall(t, "ClockInTime", tz), out = wall(t, "ClockOutTime", tz);
        LocalDateTime vIn = wall(t, "ValidClockInTime", tz), vOut = wall(t, "ValidClockOutTime", tz);
        if (in != null) {
            long diff = Duration.between(vIn, in.withSecond(0)).toMinutes();
            t.addProperty("ClockInStatus", diff > 0 ? 2 : 1);
            t.addProperty("DiffClockInMin", diff);
            if (diff > 0) bits |= LATE;
        }
        if (out != null) {
            long diff = Duration.between(vOut, out.withSecond(0)).toMinutes();
            t.addProperty("ClockOutStatus", diff < 0 ? 2 : 1);
            t.addProperty("DiffClockOutMin", diff);
            if (diff < 0) bits |= EARLY;
        }
        if (in != null && (bits & (LATE | EARLY)) == 0) bits |= ONTIME;
        boolean working = (bits & (WEEKEND | HOLIDAY)) == 0;
        if (in == null && working && (bits & LEAVE_FULL) == 0 && d.isBefore(nowWall(tz).toLocalDate())) bits |= ABSENCE;
        if (in != null && out != null) {
            double w = round2(hours(d, in, out));
            t.addProperty("WorkingHour", w);
            t.addProperty("DiffWorkingHour", round2(w + leaveH - (working ? assigned : 0)));
        }
        t.addProperty("AttendanceStatus", bits);
    }

    private void copyLoc(JsonObject t, String side, JsonObject src, String srcPrefix) {
        for (String f : LOC) if (src.has(srcPrefix + f)) t.add("Clock" + side + f, src.get(srcPrefix + f));
    }

    private void logOld(JsonObject t, String side) {
        for (String f : new String[]{"Time", "Status", "LocationIdentifyType", "Latitude", "Longitude", "LocationID", "Distance", "BeaconID"})
            if (t.has("Clock" + side + f)) t.add("LogClock" + side + f, t.get("Clock" + side + f));
    }

    private String env(String name, long uid, String def) {
        String v = def;
        for (JsonObject e : s.all("UserEnvironment")) {
            if (!str(e, "EnvName").equals(name)) continue;
            if (lng(e, "UserID", 0) == uid) return str(e, "EnvValue");
            if (!has(e, "UserID")) v = str(e, "EnvValue");
        }
        return v;
    }

    /** The caller's shift for "now": yesterday's while it is open and today's clock-in window hasn't begun. */
    private JsonObject currentShift(Store.User u) {
        LocalDateTime now = nowWall(u.tz);
        JsonObject y = ensureShift(u, now.toLocalDate().minusDays(1)), t = ensureShift(u, now.toLocalDate());
        long allow = Long.parseLong(env("AllowClockOutBeforeClockInMinute", u.id, "60"));
        boolean open = has(y, "ClockInTime") && !has(y, "ClockOutTime");
        return open && now.isBefore(wall(t, "ValidClockInTime", u.tz).minusMinutes(allow)) ? y : t;
    }

    /** PUT TimeAttendance, form (unusual clock time, types 3..6) or multipart (clock in/out now, types 1, 2). */
    private JsonElement submitTimeAttendance(Req r) throws IOException {
        JsonObject in = r.json("Json");
        JsonObject t = s.get("TimeAttendance", lng(in, "TimeAttendanceID", 0));
        if (t == null || lng(t, "UserID", 0) != r.user.id) throw err(1, "The shift was not found");
        int type = (int) lng(in, "SubmitClockTimeType", 0);
        if (type < 1 || type > 6) throw err(1, "Unknown SubmitClockTimeType " + type);
        String side = type % 2 == 1 ? "In" : "Out";
        if (type <= 2 && has(t, "Clock" + side + "Time"))
            throw err(7, type == 1 ? "You have already clocked in for this shift" : "You have already clocked out for this shift");
        if (type > 2 && !has(in, "Clock" + side + "Time")) throw err(1, "The clock time is missing");
        t = t.deepCopy();
        if (type > 2) logOld(t, side);
        copyLoc(t, side, in, "Clock" + side);
        if (type <= 2) {
            t.addProperty("Clock" + side + "Time", now());
            if (has(in, "UnusualClock" + side + "Note")) t.add("UnusualClock" + side + "Note", in.get("UnusualClock" + side + "Note")); // over-distance reason
        } else {
            t.add("Clock" + side + "Time", in.get("Clock" + side + "Time"));
            t.addProperty("UnusualClock" + side + "Type", lng(in, "UnusualClock" + side + "Type", type <= 4 ? 1 : 2));
            t.add("UnusualClock" + side + "Note", in.get("UnusualClock" + side + "Note"));
            if (in.has("Note")) t.add("Note", in.get("Note"));
        }
        t.addProperty("Clock" + side + "By", r.user.id);
        t.addProperty("SubmitClockTimeType", type);
        status(t, r.off);
        s.put("TimeAttendance", t);
        if (r.f("JsonPhoto") != null) savePhoto(r, r.json("JsonPhoto"), lng(t, "TimeAttendanceID", 0));
        return obj("Data", t);
    }

    /** StampAttendance (AttendanceType 1 in, 2 out) and StampTimeBreak (2 break start, 1 break end) on the server-chosen shift. */
    private JsonElement stamp(Req r, boolean breakTime) {
        JsonObject m = r.json("Json");
        int type = (int) lng(m, "AttendanceType", 0);
        if (type != 1 && type != 2) throw err(1, "Unknown AttendanceType " + type);
        JsonObject t = currentShift(r.user).deepCopy();
        if (breakTime) {
            t.addProperty(type == 2 ? "TimeBreakStart" : "TimeBreakEnd", now());
        } else {
            String side = type == 1 ? "In" : "Out";
            if (side.equals("In") && has(t, "ClockInTime")) return obj("Data", listOf(t)); // the first clock-in counts
            copyLoc(t, side, m, "");
            t.addProperty("Clock" + side + "Time", now());
            t.addProperty("Clock" + side + "By", r.user.id);
            t.addProperty("SubmitClockTimeType", type);
            if (!str(m, "Reason").isEmpty()) t.addProperty("UnusualClock" + side + "Note", str(m, "Reason"));
            status(t, r.off);
        }
        return obj("Data", listOf(s.put("TimeAttendance", t)));
    }

    private void savePhoto(Req r, JsonObject p, long timeAttendanceId) throws IOException {
        Part file = r.file();
        String name = has(p, "FileName") ? str(p, "FileName") : file == null ? "" : file.filename;
        if (name.isEmpty()) throw err(1, "The photo file name is missing");
        p.addProperty("FileName", file == null ? safe(name) : s.saveFile("AttendancePhoto", name, file.data));
        p.addProperty("AttendancePhotoID", 0);
        p.addProperty("TimeAttendanceID", timeAttendanceId);
        if (!has(p, "IsDeleted")) p.addProperty("IsDeleted", "N");
        s.put("AttendancePhoto", p);
    }

    private JsonElement todayReport(Req r) {
        LocalDate d = pathDate(r.seg(2));
        int wanted = Integer.parseInt(r.seg(3));
        boolean overOnly = "Y".equalsIgnoreCase(r.seg(4));
        long valid = Long.parseLong(env("ValidDistance", r.user.id, "200"));
        JsonArray users = new JsonArray();
        for (Store.User u : s.users.values()) {
            JsonObject c = s.contact(u.id);
            if (!"Y".equals(str(c, "IsActive"))) continue;
            JsonObject t = ensureShift(u, d), fresh = t.deepCopy();
            status(fresh, u.tz);
            if (!fresh.equals(t)) t = s.put("TimeAttendance", fresh);
            boolean over = lng(t, "ClockInDistance", 0) > valid || lng(t, "ClockOutDistance", 0) > valid;
            if ((wanted != 0 && (lng(t, "AttendanceStatus", 0) & wanted) == 0) || (overOnly && !over)) continue;
            JsonObject item = obj("TimeAttendanceID", t.get("TimeAttendanceID"), "ShiftNo", t.get("ShiftNo"), "AttendanceStatus", t.get("AttendanceStatus"));
            for (String side : new String[]{"In", "Out"}) {
                for (String f : new String[]{"Clock" + side + "Time", "Clock" + side + "Status", "ValidClock" + side + "Time"})
                    if (t.has(f)) item.add(f, t.get(f));
                JsonObject loc = s.get("MasLocation", str(t, "Clock" + side + "LocationID"));
                if (loc != null) item.addProperty("Clock" + side + "LocationName", str(loc, "LocationText"));
            }
            users.add(obj("UserID", u.id, "NickName", c.get("NickName"), "Prefix", c.get("Prefix"), "FName", c.get("FName"),
                    "LName", c.get("LName"), "PhotoFile", c.get("PhotoFile"), "UserGroupName", groupName(lng(c, "UserGroupID", 0)),
                    "DepartmentName", u.info.get("DepartmentName"), "ContactCode", u.info.get("ContactCode"), "ListAttendanceReportItem", listOf(item)));
        }
        return obj("AttendanceData", users);
    }

    private static String groupName(long g) {
        String[] names = {"NA", "Admin", "MD", "Manager", "Employee", "Trainee"};
        return g >= 0 && g < names.length ? names[(int) g] : "NA";
    }

    private JsonElement latestLocation(Req r) {
        LocalDate d = pathDate(r.seg(2));
        JsonArray out = new JsonArray();
        for (Store.User u : s.users.values()) {
            JsonObject best = null;
            LocalDateTime bestTime = null;
            List<JsonObject[]> points = new ArrayList<>();
            JsonObject t = shift(u.id, d);
            if (t != null) for (String p : new String[]{"ClockIn", "ClockOut"}) points.add(new JsonObject[]{t, obj("p", p)});
            for (JsonObject j : s.all("Job"))
                if (lng(j, "UserID", 0) == u.id && has(j, "OnDate") && wall(j, "OnDate", r.off).toLocalDate().equals(d))
                    for (String p : new String[]{"CheckIn", "CheckOut"}) points.add(new JsonObject[]{j, obj("p", p)});
            for (JsonObject[] pt : points) {
                String p = str(pt[1], "p");
                LocalDateTime w = wall(pt[0], p + "Time", r.off);
                if (w == null || str(pt[0], p + "Latitude").isEmpty() || (bestTime != null && !w.isAfter(bestTime))) continue;
                bestTime = w;
                best = obj("UpdateTime", pt[0].get(p + "Time"), "Latitude", str(pt[0], p + "Latitude"), "Longitude", str(pt[0], p + "Longitude"));
            }
            if (best == null) continue;
            JsonObject c = s.contact(u.id);
            for (String k : new String[]{"NickName", "FName", "LName", "PhotoFile"}) if (c.has(k)) best.add(k, c.get(k));
            best.addProperty("UserID", u.id);
            out.add(best);
        }
        return obj("Data", out);
    }

    // ================================================================== leave

    private JsonElement leaveSave(Req r) throws IOException {
        JsonObject in = r.json("Json");
        long uid = lng(in, "UserID", 0) == 0 ? r.user.id : lng(in, "UserID", 0);
        if (uid != r.user.id && !s.canApprove(r.user.id, uid)) throw err(1, "You may not submit a leave for this user");
        boolean created = lng(in, "LeaveID", 0) == 0;
        JsonObject l = ownWaiting(LEAVE, in, uid);
        JsonObject type = s.get("MasLeaveType", lng(l, "LeaveTypeID", 0));
        if (type == null || "N".equals(str(type, "IsActive"))) throw err(1, "Please choose a leave type");
        LocalDateTime from = wall(l, "StartDate", r.off), to = wall(l, "EndDate", r.off);
        if (from == null || to == null || !to.isAfter(from)) throw err(1, "The leave must end after it starts");
        boolean countAll = "Y".equals(str(type, "IsCntHoliday"));
        double days = leaveDays(from, to, countAll);
        if (days <= 0) throw err(1, "There is no working time in the chosen period");
        long id = lng(l, "LeaveID", 0), typeId = lng(type, "LeaveTypeID", 0);
        double usedDays = 0;
        int usedTimes = 0;
        for (JsonObject o : s.all("Leave")) {
            long st = lng(o, "LeaveStatus", 0);
            if (lng(o, "UserID", 0) != uid || lng(o, "LeaveID", 0) == id || !live(o) || st == 4) continue;
            if (wall(o, "StartDate", r.off).isBefore(to) && wall(o, "EndDate", r.off).isAfter(from))
                throw err(1, "This leave overlaps your leave from " + wall(o, "StartDate", r.off).toLocalDate() + " to " + wall(o, "EndDate", r.off).toLocalDate());
            if (lng(o, "LeaveTypeID", 0) == typeId && wall(o, "StartDate", r.off).getYear() == from.getYear()) {
                usedDays += dbl(o, "AmountDay");
                usedTimes++;
            }
        }
        long maxDay = lng(type, "MaxLeaveDay", 0), maxTime = lng(type, "MaxLeaveTime", 0);
        if (maxDay > 0 && usedDays + days > maxDay + 1e-9)
            throw err(1, str(type, "LeaveName") + ": only " + round2(maxDay - usedDays) + " of " + maxDay + " days are left this year");
        if (maxTime > 0 && usedTimes + 1 > maxTime) throw err(1, str(type, "LeaveName") + ": at most " + maxTime + " leaves a year");
        Part file = r.file();
        if (file != null) l.addProperty("AttnFile", s.saveFile("AttachFile", has(l, "AttnFile") ? str(l, "AttnFile") : file.filename, file.data));
        else if (!has(in, "AttnFile")) l.remove("AttnFile");
        l.addProperty("UserID", uid);
        l.addProperty("LeaveStatus", 2);
        l.addProperty("IsDeleted", "N");
        l.addProperty("IsIncHoliday", countAll ? "Y" : "N");
        if (!has(l, "IsAllDayLeave")) l.addProperty("IsAllDayLeave", "Y");
        if (!has(l, "IsAdmin")) l.addProperty("IsAdmin", uid != r.user.id ? "Y" : "N");
        l.addProperty("AmountDay", days);
        l.addProperty("AmountTime", 1);
        l.addProperty("LeaveText", leaveText(days));
        if (!has(l, "CreateTime")) l.addProperty("CreateTime", now());
        l.remove("ApproveUserID");
        l.remove("ApproveTime");
        s.put("Leave", l);
        requested(LEAVE, l, created);
        return obj("Data", l);
    }

    private JsonElement calLeaveDuration(Req r) {
        JsonObject type = s.get("MasLeaveType", r.seg(2));
        if (type == null) throw err(1, "Unknown leave type");
        LocalDateTime from = pathDateTime(r.seg(3)), to = pathDateTime(r.seg(4));
        if (!to.isAfter(from)) throw err(1, "The leave must end after it starts");
        double days = leaveDays(from, to, "Y".equals(str(type, "IsCntHoliday")));
        return obj("Data", obj("LeaveTypeID", type.get("LeaveTypeID"), "StartDate", from.format(F), "EndDate", to.format(F),
                "AmountDay", days, "AmountTime", 1, "LeaveText", leaveText(days)));
    }

    /** After an approval or rejection the covered shift rows get their leave bits again. */
    private void refreshLeaveDays(JsonObject l) {
        Store.User u = s.users.get(lng(l, "UserID", 0));
        LocalDateTime from = wall(l, "StartDate", u.tz), to = wall(l, "EndDate", u.tz);
        for (LocalDate d = from.toLocalDate(); !d.isAfter(to.toLocalDate()); d = d.plusDays(1)) {
            JsonObject t = shift(u.id, d);
            if (t == null) continue;
            JsonObject c = t.deepCopy();
            status(c, u.tz);
            if (!c.equals(t)) s.put("TimeAttendance", c);
        }
    }

    private String leaveName(JsonObject type, long lang) {
        return lang == 1 && has(type, "LeaveNameTH") ? str(type, "LeaveNameTH") : str(type, "LeaveName");
    }

    private JsonElement leaveByDate(Req r) {
        LocalDate d = pathDate(r.seg(2));
        boolean all = "Y".equalsIgnoreCase(r.seg(3));
        long lang = lng(r.user.info, "LanguageID", 2);
        JsonArray out = new JsonArray();
        for (JsonObject l : s.all("Leave")) {
            long st = lng(l, "LeaveStatus", 0);
            if (!live(l) || (!all && st != 2 && st != 3)) continue;
            if (!wall(l, "StartDate", r.off).isBefore(d.plusDays(1).atStartOfDay()) || wall(l, "EndDate", r.off).isBefore(d.atStartOfDay())) continue;
            JsonObject c = s.contact(lng(l, "UserID", 0)), type = s.get("MasLeaveType", lng(l, "LeaveTypeID", 0));
            out.add(obj("LeaveID", l.get("LeaveID"), "UserID", l.get("UserID"), "NickName", c.get("NickName"), "FName", c.get("FName"),
                    "LName", c.get("LName"), "ContactPhotoFile", c.get("PhotoFile"), "StartDate", l.get("StartDate"), "EndDate", l.get("EndDate"),
                    "IsAllDayLeave", l.get("IsAllDayLeave"), "LeaveName", type == null ? "" : leaveName(type, lang), "Reason", l.get("Reason"),
                    "LeaveStatus", st));
        }
        return obj("Data", out);
    }

    private JsonElement leaveStat(Req r) {
        int year = Integer.parseInt(r.seg(2));
        long uid = Long.parseLong(r.seg(3)), lang = Long.parseLong(r.seg(4));
        if (year > 2400) year -= 543;
        if (uid != r.user.id && !s.canApprove(r.user.id, uid)) throw err(1, "You may not see this user's leave balance");
        JsonArray out = new JsonArray();
        for (JsonObject type : s.all("MasLeaveType")) {
            if ("N".equals(str(type, "IsActive"))) continue;
            long typeId = lng(type, "LeaveTypeID", 0);
            double used = 0;
            int times = 0;
            for (JsonObject l : s.all("Leave"))
                if (lng(l, "UserID", 0) == uid && lng(l, "LeaveTypeID", 0) == typeId && live(l) && lng(l, "LeaveStatus", 0) == 3
                        && wall(l, "StartDate", r.off).getYear() == year) {
                    used += dbl(l, "AmountDay");
                    times++;
                }
            // AmountDayText is shown as sent (LeaveStatListAdapter), so it is spelled out in the asked language:
            // the days taken, and of how many when the type has a yearly maximum.
            String day = lang == 1 ? "วัน" : "day(s)", hour = lang == 1 ? "ชั่วโมง" : "hour(s)";
            long max = lng(type, "MaxLeaveDay", 0);
            String text = leaveText(used).replace("{0}", day).replace("{1}", hour) + (max > 0 ? " / " + max + " " + day : "");
            out.add(obj("LeaveSummaryID", uid * 1000 + typeId, "UserID", uid, "LeaveTypeID", typeId, "LeaveName", leaveName(type, lang),
                    "OnYear", year, "AutoAmt", type.get("MaxLeaveDay"), "AmountDay", round2(used), "AmountTime", times,
                    "AmountDayText", text));
        }
        return obj("Data", out);
    }

    // ================================================================== overtime, expense, clock-time requests

    /** Hours of an OT item: on working days NormalHour at 1.5x, on weekends and holidays OverHour at 3x. */
    JsonObject otHours(JsonObject o, int tz) {
        LocalDateTime from = wall(o, "OtStart", tz), to = wall(o, "OtEnd", tz);
        if (from == null || to == null || !to.isAfter(from)) throw err(1, "The overtime must end after it starts");
        double h = round2(Duration.between(from, to).toMinutes() / 60.0);
        boolean working = workingDay(from.toLocalDate());
        o.addProperty("NormalHour", working ? h : 0);
        o.addProperty("NormalRate", 1.5);
        o.addProperty("NormalRateType", 1);
        o.addProperty("OverHour", working ? 0 : h);
        o.addProperty("OverRate", 3.0);
        o.addProperty("OverRateType", 1);
        return o;
    }

    private JsonElement otSave(Req r) {
        JsonObject in = r.json("Json");
        long uid = r.f("OtUserID") != null && Long.parseLong(r.f("OtUserID").trim()) != 0 ? Long.parseLong(r.f("OtUserID").trim())
                : lng(in, "UserID", 0) != 0 ? lng(in, "UserID", 0) : r.user.id;
        if (uid != r.user.id && !s.canApprove(r.user.id, uid)) throw err(1, "You may not request overtime for this user");
        boolean created = lng(in, "OtRequestID", 0) == 0;
        JsonObject o = otHours(ownWaiting(OT, in, uid), r.off);
        LocalDateTime from = wall(o, "OtStart", r.off), to = wall(o, "OtEnd", r.off);
        for (JsonObject x : s.all("RequestOvertime"))
            if (lng(x, "UserID", 0) == uid && live(x) && lng(x, "OtStatus", 0) <= 3 && lng(x, "OtRequestID", 0) != lng(o, "OtRequestID", 0)
                    && wall(x, "OtStart", r.off).isBefore(to) && wall(x, "OtEnd", r.off).isAfter(from))
                throw err(1, "This overtime overlaps another request");
        o.addProperty("UserID", uid);
        o.addProperty("OtStatus", 2);
        o.addProperty("ExternalContactFullName", s.fullName(uid));
        o.add("ExternalContactPhotoFile", s.contact(uid).get("PhotoFile"));
        if (!has(o, "CreateTime")) o.addProperty("CreateTime", now());
        o.remove("ApproveBy");
        o.remove("ApproveTime");
        s.put("RequestOvertime", o);
        requested(OT, o, created);
        return obj("Data", o);
    }

    private JsonElement expenseSave(Req r) throws IOException {
        JsonObject in = r.json("Json");
        boolean created = lng(in, "ExpenseID", 0) == 0;
        JsonObject e = ownWaiting(EXPENSE, in, r.user.id);
        JsonObject type = s.get("MasExpenseType", lng(e, "ExpenseTypeID", 0));
        if (type == null) throw err(1, "Please choose an expense type");
        // The app asks for the cost (money) and optionally an amount in the type's unit, and has no
        // field for the places travelled. Without a cost it is worked out from the amount:
        // ExpenseCostType 2: Amount is a number of units (e.g. km) paid at Rate; otherwise Amount is money
        if (dbl(e, "Cost") <= 0) {
            if (dbl(e, "Amount") <= 0) throw err(1, "The amount must be greater than 0");
            e.addProperty("Cost", round2(lng(type, "ExpenseCostType", 1) == 2 ? dbl(e, "Amount") * dbl(type, "Rate") : dbl(e, "Amount")));
        }
        Part file = r.file();
        if (file != null) e.addProperty("AttnFile", s.saveFile("AttachFile", has(e, "AttnFile") ? str(e, "AttnFile") : file.filename, file.data));
        else if (!has(in, "AttnFile")) e.remove("AttnFile");
        e.addProperty("UserID", r.user.id);
        e.addProperty("ExpenseStatus", 1);
        e.addProperty("IsDeleted", "N");
        if (!has(e, "OnDate")) e.addProperty("OnDate", nowWall(r.off).toLocalDate().toString());
        if (!has(e, "ClientCreateTime")) e.addProperty("ClientCreateTime", now());
        e.remove("ApproveUserID");
        e.remove("ApproveTime");
        s.put("Expense", e);
        requested(EXPENSE, e, created);
        return obj("Data", e);
    }

    private JsonElement raSave(Req r) {
        JsonObject in = r.json("Json");
        boolean created = lng(in, "RequestAttendanceID", 0) == 0;
        JsonObject q = ownWaiting(RA, in, r.user.id);
        JsonObject t = s.get("TimeAttendance", lng(q, "TimeAttendanceID", 0));
        if (t == null || lng(t, "UserID", 0) != r.user.id) throw err(1, "The shift was not found");
        int type = (int) lng(q, "RequestType", 0);
        if (type != 1 && type != 2) throw err(1, "Unknown RequestType " + type);
        if (!has(q, "ClockTime")) throw err(1, "Please choose the clock time");
        for (JsonObject x : s.all("RequestAttendance"))
            if (live(x) && lng(x, "RequestStatus", 0) == 1 && lng(x, "TimeAttendanceID", 0) == lng(t, "TimeAttendanceID", 0)
                    && lng(x, "RequestType", 0) == type && lng(x, "RequestAttendanceID", 0) != lng(q, "RequestAttendanceID", 0))
                throw err(7, "A request for this clock time is already waiting for approval");
        String side = type == 1 ? "In" : "Out";
        LocalDateTime clock = wall(q, "ClockTime", r.off), valid = wall(t, "ValidClock" + side + "Time", r.off);
        q.addProperty("UserID", r.user.id);
        q.add("OnDate", t.get("OnDate"));
        q.add("ShiftNo", t.get("ShiftNo"));
        q.add("ValidClockTime", t.get("ValidClock" + side + "Time"));
        q.add("ExtraRealClockTime", t.get("Clock" + side + "Time"));
        q.addProperty("ClockTimeStatus", (type == 1 ? clock.isAfter(valid) : clock.isBefore(valid)) ? 2 : 1);
        q.addProperty("RequestStatus", 1);
        q.addProperty("IsDeleted", "N");
        q.addProperty("RequestBy", r.user.id);
        if (!has(q, "RequestTime")) q.addProperty("RequestTime", now());
        if (!has(q, "UnusualClockType")) q.addProperty("UnusualClockType", 1);
        q.remove("ApproveBy");
        q.remove("ApproveTime");
        s.put("RequestAttendance", q);
        requested(RA, q, created);
        return obj("Data", q);
    }

    /** An approved clock-time request is written into its shift row (old values kept in LogClock*). */
    private void applyRequestAttendance(JsonObject q) {
        JsonObject t = s.get("TimeAttendance", lng(q, "TimeAttendanceID", 0));
        if (t == null) return;
        String side = lng(q, "RequestType", 1) == 1 ? "In" : "Out";
        t = t.deepCopy();
        logOld(t, side);
        t.add("Clock" + side + "Time", q.get("ClockTime"));
        copyLoc(t, side, q, "");
        t.add("UnusualClock" + side + "Type", q.get("UnusualClockType"));
        t.add("UnusualClock" + side + "Note", q.get("Note"));
        t.add("RequestClock" + side + "ID", q.get("RequestAttendanceID"));
        t.addProperty("Clock" + side + "By", lng(q, "ApproveBy", 0));
        status(t, s.users.get(lng(t, "UserID", 0)).tz);
        s.put("TimeAttendance", t);
    }

    private JsonElement raForClockCheck(Req r) {
        LocalDate from = pathDate(r.seg(2)), to = pathDate(r.seg(3));
        JsonArray out = new JsonArray();
        for (JsonObject q : s.all("RequestAttendance")) {
            LocalDate d = wall(q, "OnDate", r.off).toLocalDate();
            if (live(q) && lng(q, "UserID", 0) == r.user.id && !d.isBefore(from) && !d.isAfter(to)) out.add(q);
        }
        return obj("Data", out);
    }

    // ================================================================== jobs

    private JsonObject job(Req r) {
        JsonObject in = r.json("Json");
        String guid = str(in, "JobGuid");
        if (guid.isEmpty()) throw err(1, "The job has no JobGuid");
        JsonObject old = s.get("Job", guid);
        if (old != null && lng(old, "UserID", 0) != r.user.id) throw err(1, "This job belongs to another user");
        JsonObject j = old == null ? new JsonObject() : old.deepCopy();
        in.entrySet().forEach(e -> j.add(e.getKey(), e.getValue()));
        j.addProperty("UserID", r.user.id);
        JsonObject task = s.get("Task", lng(j, "TaskID", 0));
        if (task != null) for (String k : new String[]{"ProjectID", "LocationID", "JobDetail", "JobCode"}) if (!has(j, k) && has(task, k)) j.add(k, task.get(k));
        if (!has(j, "OnDate")) j.addProperty("OnDate", nowWall(r.off).toLocalDate().toString());
        if (!has(j, "IsDeleted")) j.addProperty("IsDeleted", "N");
        if (lng(j, "JobStatus", 0) == 0) j.addProperty("JobStatus", old == null ? 1 : lng(old, "JobStatus", 1));
        if (lng(j, "SourceType", 0) == 0) j.addProperty("SourceType", task != null ? 2 : 1);
        if (!has(j, "ClientCreateTime")) j.addProperty("ClientCreateTime", now());
        if (lng(j, "JobStatus", 0) == 3 && !has(j, "JobDoneTime")) j.addProperty("JobDoneTime", now());
        LocalDateTime a = wall(j, "StartTime", r.off), b = wall(j, "EndTime", r.off);
        if (a != null && b != null && b.isAfter(a)) j.addProperty("TotalHour", round2(Duration.between(a, b).toMinutes() / 60.0));
        return j;
    }

    private JsonElement jobClock(Req r) {
        int type = Integer.parseInt(r.seg(2));
        if (type != 1 && type != 2) throw err(1, "Unknown check time type " + type);
        JsonObject j = job(r);
        String p = type == 1 ? "CheckIn" : "CheckOut";
        j.addProperty(p + "Time", now());
        if (type == 1) {
            if (lng(j, "JobStatus", 0) == 1) j.addProperty("JobStatus", 2);
            if (!has(j, "StartTime")) j.addProperty("StartTime", now());
            for (String k : new String[]{"LocationID", "Latitude", "Longitude", "Distance"}) if (!has(j, k) && has(j, p + k)) j.add(k, j.get(p + k));
        } else {
            j.addProperty("EndTime", now());
            LocalDateTime a = wall(j, "CheckInTime", r.off), b = wall(j, "CheckOutTime", r.off);
            if (a != null) j.addProperty("TotalHour", round2(Duration.between(a, b).toMinutes() / 60.0));
        }
        return obj("Data", s.put("Job", taskFollows(j)));
    }

    /** An assigned task takes the status its job was given: the app shows and edits a task's job by the task's status. */
    private JsonObject taskFollows(JsonObject j) {
        JsonObject task = s.get("Task", lng(j, "TaskID", 0));
        if (task != null && live(j) && lng(task, "JobStatus", 0) != lng(j, "JobStatus", 0)) {
            task = task.deepCopy();
            task.add("JobStatus", j.get("JobStatus"));
            s.put("Task", task);
        }
        return j;
    }

    /** JobPhoto / JobSign (idempotent on their guid; LocalChangedType 3 = delete). */
    private JsonElement jobFile(Req r, String table) throws IOException {
        JsonObject in = r.json("Json");
        String guid = str(in, PK.get(table));
        if (guid.isEmpty()) throw err(1, "This item was never saved");
        JsonObject job = s.get("Job", str(in, "JobGuid"));
        if (job == null || lng(job, "UserID", 0) != r.user.id) throw err(1, "The job was not found");
        JsonObject old = s.get(table, guid);
        JsonObject x = old == null ? new JsonObject() : old.deepCopy();
        in.entrySet().forEach(e -> x.add(e.getKey(), e.getValue()));
        if (lng(x, "LocalChangedType", 0) == 3) x.addProperty("IsDeleted", "Y");
        if (!has(x, "IsDeleted")) x.addProperty("IsDeleted", "N");
        Part file = r.file();
        if (file != null) x.addProperty("FileName", s.saveFile(table, has(x, "FileName") ? str(x, "FileName") : file.filename, file.data));
        if (!has(x, "FileName")) throw err(1, "The file name is missing");
        if (!has(x, "ClientCreateTime")) x.addProperty("ClientCreateTime", now());
        x.addProperty("LocalChangedType", 0);
        x.remove("fileNeedUpload");
        return obj("Data", s.put(table, x));
    }

    // ================================================================== master data, profile, notifications

    private JsonElement master(Req r, String table, String nameKey, int permission) {
        String perm = str(s.contact(r.user.id), "MobilePermission");
        if (perm.length() < permission || perm.charAt(permission - 1) != '2') throw err(1, "You may not edit this data");
        JsonObject in = r.json("Json");
        String pk = PK.get(table), name = str(in, nameKey).trim();
        long id = r.method.equals("POST") ? 0 : lng(in, pk, 0);
        JsonObject old = s.get(table, id);
        if (id != 0 && old == null) throw err(1, "The item was not found");
        if (name.isEmpty()) throw err(1, "The name is required");
        for (JsonObject o : s.all(table))
            if (str(o, nameKey).trim().equalsIgnoreCase(name) && lng(o, pk, 0) != id) throw err(1, "\"" + name + "\" already exists");
        JsonObject x = old == null ? new JsonObject() : old.deepCopy();
        in.entrySet().forEach(e -> x.add(e.getKey(), e.getValue()));
        x.addProperty(pk, id);
        x.addProperty(nameKey, name);
        if (!has(x, "IsActive")) x.addProperty("IsActive", "Y");
        return obj("Data", s.put(table, x));
    }

    private JsonElement contactAll(Req r) {
        long uid = r.user.id;
        JsonObject in = normalizeIn(JsonParser.parseString(r.f("JsonContact")).getAsJsonObject());
        if (lng(in, "ContactID", 0) != uid) throw err(1, "You can only edit your own profile");
        JsonObject c = s.contact(uid).deepCopy();
        in.entrySet().forEach(e -> { if (!PROFILE_LOCKED.contains(e.getKey())) c.add(e.getKey(), e.getValue()); });
        s.put("Contact", c);
        String details = r.f("JsonContactDetails"), deleted = r.f("JsonDeletedContactDetailIds");
        if (details != null && !details.trim().isEmpty() && !details.trim().equals("null"))
            for (JsonElement e : JsonParser.parseString(details).getAsJsonArray()) {
                JsonObject d = e.getAsJsonObject(), old = s.get("ContactDetail", lng(d, "ContactDetailID", 0));
                if (old == null || lng(old, "ContactID", 0) != uid) d.addProperty("ContactDetailID", 0);
                d.addProperty("ContactID", uid);
                s.put("ContactDetail", d);
            }
        if (deleted != null && !deleted.trim().isEmpty() && !deleted.trim().equals("null"))
            for (JsonElement e : JsonParser.parseString(deleted).getAsJsonArray()) {
                JsonObject old = s.get("ContactDetail", e.getAsString());
                if (old != null && lng(old, "ContactID", 0) == uid) s.delete("ContactDetail", e.getAsString());
            }
        JsonArray mine = new JsonArray();
        for (JsonObject d : s.all("ContactDetail")) if (lng(d, "ContactID", 0) == uid) mine.add(d);
        return obj("Contact", c, "ContactDetail", mine);
    }

    private JsonElement notificationUpdate(Req r) {
        JsonObject in = r.json("Json");
        JsonObject n = s.get("Notification", lng(in, "NotificationID", 0));
        if (n == null || lng(n, "ToUserID", 0) != r.user.id) throw err(1, "The notification was not found");
        n = n.deepCopy();
        for (String k : new String[]{"NotificationStatus", "ReadTime", "IsDeleted"}) if (has(in, k)) n.add(k, in.get(k));
        if (lng(n, "NotificationStatus", 1) == 2 && !has(n, "ReadTime")) n.addProperty("ReadTime", now());
        return obj("Data", s.put("Notification", n));
    }

    private JsonElement notificationBulk(Req r, String op) {
        LocalDate monthStart = nowWall(r.off).toLocalDate().withDayOfMonth(1);
        for (JsonObject n : s.all("Notification")) {
            if (lng(n, "ToUserID", 0) != r.user.id || !live(n)) continue;
            JsonObject c = n.deepCopy();
            if (op.equals("MarkAsReadAll")) {
                if (lng(c, "NotificationStatus", 1) == 2) continue;
                c.addProperty("NotificationStatus", 2);
                c.addProperty("ReadTime", now());
            } else if (op.equals("DeleteAll") || wall(c, "PushTime", r.off).isBefore(monthStart.atStartOfDay())) {
                c.addProperty("IsDeleted", "Y");
            } else continue;
            s.put("Notification", c);
        }
        return obj("Data", null);
    }

    // ================================================================== pay slip page

    String paySlip(Store.User u, String lang) {
        YearMonth month = YearMonth.from(nowWall(u.tz));
        int work = 0, present = 0, late = 0, early = 0, absent = 0;
        double leaveDays = 0, hours = 0;
        for (JsonObject t : s.all("TimeAttendance")) {
            LocalDate d = LocalDate.parse(str(t, "OnDate").substring(0, 10));
            if (lng(t, "UserID", 0) != u.id || !YearMonth.from(d).equals(month)) continue;
            long b = lng(t, "AttendanceStatus", 0);
            if (workingDay(d)) work++;
            if (has(t, "ClockInTime")) present++;
            if ((b & LATE) != 0) late++;
            if ((b & EARLY) != 0) early++;
            if ((b & ABSENCE) != 0) absent++;
            leaveDays += dbl(t, "TotalLeaveHour") / assignedHours(d);
        }
        double otPay = 0, salary = dbl(u.info, "MonthlySalary"), hourly = salary / 30 / assignedHours(LocalDate.now());
        for (JsonObject o : s.all("RequestOvertime"))
            if (lng(o, "UserID", 0) == u.id && live(o) && lng(o, "OtStatus", 0) == 3 && YearMonth.from(wall(o, "OtStart", u.tz)).equals(month)) {
                hours += dbl(o, "NormalHour") + dbl(o, "OverHour");
                otPay += hourly * (dbl(o, "NormalHour") * dbl(o, "NormalRate") + dbl(o, "OverHour") * dbl(o, "OverRate"));
            }
        boolean th = "1".equals(lang);
        return "<h2>" + (th ? "\u0e2a\u0e25\u0e34\u0e1b\u0e40\u0e07\u0e34\u0e19\u0e40\u0e14\u0e37\u0e2d\u0e19" : "Pay slip") + " " + month + "</h2>"
                + "<p>" + s.fullName(u.id) + " (" + str(u.info, "ContactCode") + ", " + str(u.info, "DepartmentName") + ")</p><table>"
                + row("Working days", work) + row("Days clocked in", present) + row("Late", late) + row("Left early", early)
                + row("Absent", absent) + row("Leave days", round2(leaveDays)) + row("Approved overtime hours", round2(hours))
                + row("Salary", String.format("%,.2f", salary)) + row("Overtime pay", String.format("%,.2f", otPay))
                + row("Total", String.format("%,.2f", salary + otPay)) + "</table>";
    }

    private static String row(String k, Object v) {
        return "<tr><td>" + k + "</td><td style=\"text-align:right\">" + v + "</td></tr>";
    }

    // ================================================================== path dates

    /** Lenient: yyyy-MM-dd..., dd/MM/yyyy, yyyyMMdd or a bare year; Buddhist years (> 2400) are converted. */
    static LocalDate pathDate(String p) {
        p = p.trim();
        LocalDate d;
        if (p.matches("\\d{4}-\\d{2}-\\d{2}.*")) d = LocalDate.parse(p.substring(0, 10));
        else if (p.matches("\\d{1,2}/\\d{1,2}/\\d{4}.*")) {
            String[] a = p.split("[/ T]");
            d = LocalDate.of(Integer.parseInt(a[2]), Integer.parseInt(a[1]), Integer.parseInt(a[0]));
        } else if (p.matches("\\d{8}")) d = LocalDate.of(Integer.parseInt(p.substring(0, 4)), Integer.parseInt(p.substring(4, 6)), Integer.parseInt(p.substring(6)));
        else if (p.matches("\\d{4}")) d = LocalDate.of(Integer.parseInt(p), 1, 1);
        else throw err(1, "Unreadable date: " + p);
        return d.getYear() > 2400 ? d.minusYears(543) : d;
    }

    static LocalDateTime pathDateTime(String p) {
        LocalDate d = pathDate(p);
        Matcher m = Pattern.compile("[T ](\\d{1,2}):(\\d{2})(?::(\\d{2}))?").matcher(p);
        return m.find() ? d.atTime(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)), m.group(3) == null ? 0 : Integer.parseInt(m.group(3))) : d.atStartOfDay();
    }
}
