// Part of the stand-in for the school's web API (see SchoolServer): its data and what each
// WebApi path does with it. Field names are those of the app's models/*.java beans.
package schoolapi;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class SchoolData {

    /** A file part of a multipart request. */
    static final class Upload {
        final String name;
        final byte[] bytes;

        Upload(String name, byte[] bytes) {
            this.name = name;
            this.bytes = bytes;
        }
    }

    /**
     * Mobile_GetNotificationCount answers one count per module in this order; the app reads
     * 0 attendance, 2 comments, 3 Alert tab, 4 Diary tab, 5 events, 7 gallery, 10 feedback (1 and 8
     * are stored but not shown). Mobile_ClearNotificationCount takes these names.
     */
    static final String[] MODULES = {"Absentee", "Diary", "Comment", "Alert", "Activity_Timeline", "Events",
            "Timetable", "Gallary", "DayCare", "Elibrary", "FeedBack_Box"};

    /** Diary days per timeline page. */
    static final int PAGE_SIZE = 5;

    private static final Map<String, String> VERBS = new HashMap<>();

    static {
        for (String get : new String[]{"Mobile_ParentLogout", "GetAllAdminDetalis", "EditParentProfile",
                "UpdateYearIdForParent", "mobile_GetStudentProfileInformations", "Mobile_GetNotificationCount",
                "Mobile_getTimelinedatebyParentId", "Mobile_GetHolidayDetails", "mobile_GetStudentAlert",
                "mobile_GetStudentEvent", "Mobile_GetStudentFeedBackListByStudentId", "mobile_GetStudentTimeTable",
                "mobile_GetStudentMealCalender", "mobile_GetStudentPersonalComment", "mobile_GetStudentAttendanceInfo",
                "Mobile_GetStudentAbsenteeList", "mobile_GetCommentsfromPersonalComment", "Mobile_SeenAlertByStudentId",
                "Mobile_SeenFeedBakByIdForParent", "Mobile_ParentLikeUnlike", "Mobile_LikeUnlikeTimeline",
                "Mobile_GetAllElibrarySubject", "Mobile_GetAllElibraryDocumentBySubjectId", "Mobile_FeeScheduleByStudId",
                "Mobile_FeesListParent", "Mobile_GetFrontAlbumForManageGallery", "mobile_GetAlbumPhotosWithLikebyID",
                "mobile_LikeUnlikeAlbumPhotobyID", "Mobile_ClearNotificationCount"}) {
            VERBS.put(get, "GET");
        }
        for (String post : new String[]{"GetParentLogin", "mobile_RegisterDeviceForNotification", "Mobile_GetParentstatusPass",
                "mobile_PostStudentAbsentee", "UpdateStudentTeacherProfilePicNew", "mobile_PostCommentsReplyNew",
                "mobile_SendFileNew"}) {
            VERBS.put(post, "POST");
        }
    }

    /** GET or POST for a known path, null for an unknown one. */
    static String verb(String path) {
        return VERBS.get(path);
    }

    private static final Pattern DATE = Pattern.compile("\\{date:(-?\\d+)(?: (\\d\\d):(\\d\\d))?\\}");
    private static final String[] LST_KEYS = {"activityname", "islike", "icon", "activitytext", "activityid", "templateId",
            "rating_count", "attachment", "time", "wakeupTime", "file_text_type", "food_Percentage"};
    private static final String[] WEEK = {"mon", "tue", "wed", "thu", "fri", "sat", "sun"};

    private final String base;
    private final LocalDate day0;
    private final JsonObject db;
    private final JsonObject school;
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, Set<String>> cleared = new HashMap<>();
    private final List<JsonObject> devices = new ArrayList<>();
    private int nextId = 9001;

    SchoolData(String base) {
        this.base = base;
        this.day0 = LocalDate.now();
        InputStream in = SchoolData.class.getClassLoader().getResourceAsStream("schoolapi/seed.json");
        if (in == null) {
            throw new IllegalStateException("schoolapi/seed.json is not on the classpath");
        }
        StringBuilder text = new StringBuilder();
        try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            char[] buf = new char[8192];
            for (int n; (n = r.read(buf)) > 0; ) {
                text.append(buf, 0, n);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        db = new JsonParser().parse(text.toString().replace("{base}", base)).getAsJsonObject();
        school = db.getAsJsonObject("school");
        resolveDates(db);
        makeAttendance();
        makeMeals();
    }

    // ---- dates ----

    private static DateTimeFormatter format(String key) {
        switch (key) {
            case "AddedOn1":
            case "addedon1":
            case "StartEvent":
            case "EndEvent":
                return DateTimeFormatter.ofPattern("EEE dd MMM yyyy hh:mm a", Locale.ENGLISH);
            case "reportdate":
                return DateTimeFormatter.ofPattern("MMM dd, yyyy", Locale.ENGLISH);
            case "Addedon1":
                return DateTimeFormatter.ofPattern("dd-MM-yyyy", Locale.ENGLISH);
            case "addedDate":
                return DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss.SSS", Locale.ENGLISH);
            default:
                return DateTimeFormatter.ofPattern("yyyy-MM-dd", Locale.ENGLISH);
        }
    }

    /** Sets a date field in the format its screen parses, keeping the value itself in "_d_" + key. */
    private static void putDate(JsonObject o, String key, LocalDateTime at) {
        o.addProperty(key, format(key).format(at));
        o.addProperty("_d_" + key, at.toString());
    }

    private static LocalDateTime stamp(JsonObject o, String key) {
        return LocalDateTime.parse(o.get("_d_" + key).getAsString());
    }

    private static LocalDate day(JsonObject o, String key) {
        return stamp(o, key).toLocalDate();
    }

    private void resolveDates(JsonElement e) {
        if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) {
                resolveDates(x);
            }
        } else if (e.isJsonObject()) {
            JsonObject o = e.getAsJsonObject();
            for (Map.Entry<String, JsonElement> entry : new ArrayList<>(o.entrySet())) {
                JsonElement v = entry.getValue();
                Matcher m = v.isJsonPrimitive() ? DATE.matcher(v.getAsString()) : null;
                if (m != null && m.matches()) {
                    LocalDate d = day0.plusDays(Integer.parseInt(m.group(1)));
                    putDate(o, entry.getKey(), m.group(2) == null ? d.atStartOfDay()
                            : d.atTime(Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3))));
                } else {
                    resolveDates(v);
                }
            }
        }
    }

    private static LocalDate parseDay(String s) {
        try {
            return LocalDate.parse(s);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private Set<LocalDate> holidayDays() {
        Set<LocalDate> days = new HashSet<>();
        for (JsonObject h : list("holidays")) {
            for (LocalDate d = day(h, "startDate"); !d.isAfter(day(h, "endDate")); d = d.plusDays(1)) {
                days.add(d);
            }
        }
        return days;
    }

    /** Attendance rows from each student's recorded days: Sunday, a holiday, a listed absence or present. */
    private void makeAttendance() {
        Set<LocalDate> holidays = holidayDays();
        JsonArray rows = new JsonArray();
        for (JsonObject a : list("attendance")) {
            Set<LocalDate> absent = schoolDays(a.getAsJsonArray("absentDays"), holidays);
            Set<LocalDate> fresh = schoolDays(a.getAsJsonArray("newAbsent"), holidays);
            TreeSet<LocalDate> days = new TreeSet<>(absent);
            for (int n = i(a, "fromDay"); n <= 0; n++) {
                days.add(day0.plusDays(n));
            }
            for (JsonElement n : a.getAsJsonArray("olderDays")) {
                days.add(day0.plusDays(n.getAsInt()));
            }
            for (LocalDate d : days) {
                JsonObject r = new JsonObject();
                r.addProperty("_studentid", i(a, "studentid"));
                r.addProperty("AttendanceStatus", d.getDayOfWeek() == DayOfWeek.SUNDAY ? "Sunday"
                        : holidays.contains(d) ? "Holiday" : absent.contains(d) ? "Absent" : "Present");
                r.addProperty("_new", fresh.contains(d));
                putDate(r, "AddedOn", d.atStartOfDay());
                rows.add(r);
            }
        }
        db.add("attendanceRecords", rows);
    }

    /** Offsets to dates, an absence that would fall on a Sunday or holiday moved to the school day before. */
    private Set<LocalDate> schoolDays(JsonArray offsets, Set<LocalDate> holidays) {
        Set<LocalDate> days = new HashSet<>();
        for (JsonElement n : offsets) {
            LocalDate d = day0.plusDays(n.getAsInt());
            while (d.getDayOfWeek() == DayOfWeek.SUNDAY || holidays.contains(d)) {
                d = d.minusDays(1);
            }
            days.add(d);
        }
        return days;
    }

    /** Each class's weekly menu (Monday first) laid on the school days (not Sundays or holidays) of last, this and next month. */
    private void makeMeals() {
        Set<LocalDate> holidays = holidayDays();
        JsonArray meals = new JsonArray();
        LocalDate from = day0.withDayOfMonth(1).minusMonths(1);
        LocalDate to = day0.withDayOfMonth(1).plusMonths(2);
        for (JsonObject menu : list("mealMenus")) {
            JsonArray week = menu.getAsJsonArray("week");
            for (LocalDate d = from; d.isBefore(to); d = d.plusDays(1)) {
                int dow = d.getDayOfWeek().getValue();
                if (dow <= week.size() && !holidays.contains(d)) {
                    JsonObject m = week.get(dow - 1).getAsJsonObject().deepCopy();
                    m.addProperty("classId", i(menu, "classId"));
                    putDate(m, "Addedon1", d.atStartOfDay());
                    meals.add(m);
                }
            }
        }
        db.add("meals", meals);
    }

    // ---- small helpers ----

    private List<JsonObject> list(String name) {
        return objects(db.getAsJsonArray(name));
    }

    private static List<JsonObject> objects(JsonArray a) {
        List<JsonObject> out = new ArrayList<>();
        if (a != null) {
            for (JsonElement e : a) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    private static String s(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static int i(JsonObject o, String key) {
        return toInt(s(o, key));
    }

    private static int toInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return Integer.MIN_VALUE;
        }
    }

    private static boolean flag(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && e.isJsonPrimitive() && e.getAsBoolean();
    }

    private static boolean contains(JsonArray a, int value) {
        if (a != null) {
            for (JsonElement e : a) {
                if (e.getAsInt() == value) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The listed keys of o, absent strings as "". */
    private static JsonObject pick(JsonObject o, String... keys) {
        JsonObject out = new JsonObject();
        for (String k : keys) {
            JsonElement e = o.get(k);
            if (e == null || e.isJsonNull()) {
                out.addProperty(k, "");
            } else {
                out.add(k, e.deepCopy());
            }
        }
        return out;
    }

    private static JsonArray array(List<JsonObject> items) {
        JsonArray a = new JsonArray();
        for (JsonObject o : items) {
            a.add(o);
        }
        return a;
    }

    private static JsonArray reply(String text) {
        JsonObject o = new JsonObject();
        o.addProperty("Result", text);
        o.addProperty("Message", text);
        JsonArray a = new JsonArray();
        a.add(o);
        return a;
    }

    private static JsonObject table(List<JsonObject> rows) {
        JsonObject o = new JsonObject();
        o.add("Table", array(rows));
        return o;
    }

    private static JsonObject invalidDate() {
        JsonObject row = new JsonObject();
        row.addProperty("InvalidDate", "Invalid Date");
        List<JsonObject> rows = new ArrayList<>();
        rows.add(row);
        return table(rows);
    }

    /** The ids sent (query or body) must be this school's, branch's and year's. */
    private boolean scope(Map<String, String> q) {
        for (String k : new String[]{"schoolid", "branchid", "yearid"}) {
            if (q.containsKey(k) && !q.get(k).trim().equals(s(school, k))) {
                return false;
            }
        }
        return true;
    }

    private boolean scope(JsonObject body) {
        Map<String, String> q = new HashMap<>();
        for (String k : new String[]{"schoolid", "branchid", "yearid"}) {
            if (body.has(k) && !body.get(k).isJsonNull()) {
                q.put(k, s(body, k));
            }
        }
        return scope(q);
    }

    private JsonObject student(String id) {
        for (JsonObject st : list("students")) {
            if (s(st, "studentid").equals(id == null ? "" : id.trim())) {
                return st;
            }
        }
        return null;
    }

    private JsonObject parentOf(int studentId) {
        for (JsonObject p : list("parents")) {
            if (i(p, "studentid") == studentId) {
                return p;
            }
        }
        return null;
    }

    private JsonObject parent(String username) {
        for (JsonObject p : list("parents")) {
            if (s(p, "username").equals(username)) {
                return p;
            }
        }
        return null;
    }

    private JsonObject staff(int id) {
        for (JsonObject st : list("staff")) {
            if (i(st, "staffid") == id) {
                return st;
            }
        }
        return null;
    }

    private static String fullName(JsonObject st) {
        return s(st, "firstname") + " " + s(st, "lastname");
    }

    private static String fileName(String url) {
        return url.substring(url.lastIndexOf('/') + 1);
    }

    private String save(Upload up) {
        String name = up.name.replaceAll("[^A-Za-z0-9._-]", "_");
        String path = "uploads/" + (nextId++) + "-" + (name.isEmpty() ? "image.jpg" : name);
        files.put(path, up.bytes);
        return base + "files/" + path;
    }

    private static Upload firstFile(Map<String, Upload> uploads) {
        for (Upload up : uploads.values()) {
            if (up.bytes.length > 0) {
                return up;
            }
        }
        return null;
    }

    byte[] upload(String path) {
        synchronized (this) {
            return files.get(path);
        }
    }

    // ---- what a student sees ----

    private boolean forClass(JsonObject st, int classid, int divisionid) {
        return (classid == 0 || classid == i(st, "classid")) && (divisionid == 0 || divisionid == i(st, "divisionid"));
    }

    private List<JsonObject> alertsFor(JsonObject st) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : list("alerts")) {
            if (forClass(st, i(a, "classid"), i(a, "divisionid"))) {
                out.add(a);
            }
        }
        return out;
    }

    private List<JsonObject> eventsFor(JsonObject st) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject e : list("events")) {
            if (forClass(st, i(e, "_classid"), 0)) {
                out.add(e);
            }
        }
        return out;
    }

    private List<JsonObject> owned(String collection, String key, JsonObject st) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : list(collection)) {
            if (i(o, key) == i(st, "studentid")) {
                out.add(o);
            }
        }
        return out;
    }

    /** Diary days up to today, newest first. */
    private List<JsonObject> diaryDays(JsonObject st) {
        List<JsonObject> days = new ArrayList<>();
        for (JsonObject d : owned("timeline", "_studentid", st)) {
            if (!day(d, "reportdate").isAfter(LocalDate.now())) {
                days.add(d);
            }
        }
        days.sort(Comparator.comparing((JsonObject d) -> stamp(d, "reportdate")).reversed());
        return days;
    }

    private JsonObject activity(String id) {
        for (JsonObject d : list("timeline")) {
            for (JsonObject act : objects(d.getAsJsonArray("list"))) {
                if (s(act, "activityid").equals(id)) {
                    return act;
                }
            }
        }
        return null;
    }

    private JsonObject comment(String id) {
        for (JsonObject c : list("comments")) {
            if (s(c, "commentid").equals(id == null ? "" : id.trim())) {
                return c;
            }
        }
        return null;
    }

    /** Keys of the module's items the student has not seen yet (counted by Mobile_GetNotificationCount). */
    private List<String> unseen(JsonObject st, String module) {
        List<String> keys = new ArrayList<>();
        int sid = i(st, "studentid");
        switch (module) {
            case "Absentee":
                for (JsonObject r : owned("attendanceRecords", "_studentid", st)) {
                    if (flag(r, "_new") && "Absent".equals(s(r, "AttendanceStatus"))) {
                        keys.add(s(r, "AddedOn"));
                    }
                }
                break;
            case "Diary":
            case "Activity_Timeline":
                for (JsonObject d : diaryDays(st)) {
                    for (JsonObject act : objects(d.getAsJsonArray("list"))) {
                        if (flag(act, "_new") && (module.equals("Activity_Timeline") || "Attachment".equals(s(act, "activityname")))) {
                            keys.add(s(act, "activityid"));
                        }
                    }
                }
                break;
            case "Comment":
                for (JsonObject c : owned("comments", "_studentid", st)) {
                    if (flag(c, "_new")) {
                        keys.add("c" + s(c, "commentid"));
                    }
                    for (JsonObject r : objects(c.getAsJsonArray("replies"))) {
                        if (flag(r, "_new") && "T".equals(s(r, "parentCheck"))) {
                            keys.add("r" + s(r, "_id"));
                        }
                    }
                }
                break;
            case "Alert":
                for (JsonObject a : alertsFor(st)) {
                    if (flag(a, "_new") && !contains(a.getAsJsonArray("_seenBy"), sid)) {
                        keys.add(s(a, "alertid"));
                    }
                }
                break;
            case "Events":
                for (JsonObject e : eventsFor(st)) {
                    if (flag(e, "_new")) {
                        keys.add(s(e, "_id"));
                    }
                }
                break;
            case "Gallary":
                for (JsonObject a : list("albums")) {
                    if (flag(a, "_new")) {
                        keys.add(s(a, "albumid"));
                    }
                }
                break;
            case "Elibrary":
                for (JsonObject d : list("documents")) {
                    if (flag(d, "_new")) {
                        keys.add(s(d, "_id"));
                    }
                }
                break;
            case "FeedBack_Box":
                for (JsonObject f : owned("feedback", "_studentid", st)) {
                    if (flag(f, "_new") && !s(f, "replayComment").isEmpty() && !flag(f, "_replySeen")) {
                        keys.add(s(f, "sendfileid"));
                    }
                }
                break;
            default:
                break; // Timetable, DayCare: nothing is posted to them
        }
        Set<String> done = cleared.get(sid + "/" + module);
        if (done != null) {
            keys.removeAll(done);
        }
        return keys;
    }

    // ---- for tests ----

    synchronized void setPassword(String username, String password) {
        parent(username).addProperty("password", password);
    }

    synchronized void setActive(String username, boolean active) {
        parent(username).addProperty("active", active);
    }

    synchronized List<String> devices(String studentId) {
        List<String> out = new ArrayList<>();
        for (JsonObject d : devices) {
            if (s(d, "studentid").equals(studentId)) {
                out.add(s(d, "deviceUniqueId"));
            }
        }
        return out;
    }

    // ---- the API ----

    synchronized JsonElement handle(String path, Map<String, String> q, JsonObject body, Map<String, Upload> uploads) {
        switch (path) {
            case "GetParentLogin": return login(q);
            case "UpdateYearIdForParent": return updateYear(q);
            case "Mobile_GetParentstatusPass": return parentStatus(body);
            case "mobile_RegisterDeviceForNotification": return registerDevice(body);
            case "Mobile_ParentLogout": return logout(q);
            case "GetAllAdminDetalis": return admins(q);
            case "mobile_PostStudentAbsentee": return postAbsentee(body);
            case "Mobile_GetStudentAbsenteeList": return absentees(q);
            case "Mobile_GetNotificationCount": return counts(q);
            case "Mobile_ClearNotificationCount": return clearCount(q);
            case "Mobile_getTimelinedatebyParentId": return timeline(q);
            case "Mobile_LikeUnlikeTimeline": return likeActivity(q.get("Activityid"), q.get("flag"));
            case "Mobile_ParentLikeUnlike": return likeActivity(q.get("activityId"), q.get("IsLikeUnlike"));
            case "mobile_GetStudentAlert": return alerts(q);
            case "Mobile_SeenAlertByStudentId": return seenAlert(q);
            case "mobile_GetStudentEvent": return events(q);
            case "Mobile_GetHolidayDetails": return holidays(q);
            case "mobile_GetStudentTimeTable": return timetable(q);
            case "mobile_GetStudentMealCalender": return meals(q);
            case "mobile_GetStudentAttendanceInfo": return attendance(q);
            case "mobile_GetStudentPersonalComment": return comments(q);
            case "mobile_GetCommentsfromPersonalComment": return thread(q);
            case "mobile_PostCommentsReplyNew": return postReply(q, uploads);
            case "Mobile_GetStudentFeedBackListByStudentId": return feedback(q);
            case "Mobile_SeenFeedBakByIdForParent": return seenFeedback(q);
            case "Mobile_FeesListParent": return fees(q);
            case "Mobile_FeeScheduleByStudId": return feeSchedule(q);
            case "Mobile_GetAllElibrarySubject": return subjects(q);
            case "Mobile_GetAllElibraryDocumentBySubjectId": return documents(q);
            case "Mobile_GetFrontAlbumForManageGallery": return albums(q);
            case "mobile_GetAlbumPhotosWithLikebyID": return photos(q);
            case "mobile_LikeUnlikeAlbumPhotobyID": return likePhoto(q);
            default: throw new IllegalArgumentException(path);
        }
    }

    /** What login and the year update hand back: the student's current year, class and division. */
    private JsonArray studentResult(JsonObject st) {
        JsonArray a = reply("success");
        JsonObject o = a.get(0).getAsJsonObject();
        o.addProperty("studentid", i(st, "studentid"));
        o.addProperty("yearid", i(school, "yearid"));
        o.addProperty("planid", i(st, "planid"));
        o.addProperty("classid", i(st, "classid"));
        o.addProperty("divisionid", i(st, "divisionid"));
        o.addProperty("classname", s(st, "classname"));
        o.addProperty("divisionname", s(st, "divisionname"));
        return a;
    }

    private JsonElement login(Map<String, String> q) {
        JsonObject p = parent(q.get("username"));
        if (!scope(q) || p == null || !s(p, "password").equals(q.get("password"))) {
            return reply("Invalid Data");
        }
        if (!flag(p, "active")) {
            return reply("Inactive Student");
        }
        return studentResult(student(s(p, "studentid")));
    }

    private JsonElement updateYear(Map<String, String> q) {
        JsonObject st = student(q.get("studentid"));
        JsonObject p = st == null ? null : parentOf(i(st, "studentid"));
        if (!scope(q) || p == null) {
            return reply("Invalid Data");
        }
        return flag(p, "active") ? studentResult(st) : reply("Inactive Student");
    }

    private JsonElement parentStatus(JsonObject body) {
        JsonObject o = new JsonObject();
        String result;
        JsonObject st = body == null ? null : student(s(body, "studentid"));
        JsonObject p = st == null ? null : parentOf(i(st, "studentid"));
        if (body == null) {
            result = "Error";
        } else if (!scope(body) || p == null) {
            result = "failure";
        } else if (!flag(p, "active")) {
            result = "false";
        } else if (!s(p, "password").equals(s(body, "password"))) {
            result = "password has been changed.";
        } else {
            result = "true";
        }
        o.addProperty("TodaysDate", LocalDate.now().toString());
        o.addProperty("schoolid", s(school, "schoolid"));
        o.addProperty("PlanID", st == null ? "0" : s(st, "planid"));
        o.addProperty("Result", result);
        o.addProperty("studentid", st == null ? "" : s(st, "studentid"));
        o.addProperty("branchid", s(school, "branchid"));
        o.addProperty("yearid", s(school, "yearid"));
        o.addProperty("password", "");
        JsonArray a = new JsonArray();
        a.add(o);
        return a;
    }

    private JsonElement registerDevice(JsonObject body) {
        JsonObject echo = body == null ? new JsonObject() : body.deepCopy();
        JsonObject st = body == null ? null : student(s(body, "studentid"));
        boolean ok = st != null && scope(body) && flag(parentOf(i(st, "studentid")), "active");
        if (ok) {
            JsonObject device = new JsonObject();
            for (String k : new String[]{"studentid", "deviceTokan", "devicetype", "deviceUniqueId"}) {
                device.addProperty(k, s(body, k));
            }
            devices.removeIf(d -> s(d, "studentid").equals(s(device, "studentid"))
                    && s(d, "deviceUniqueId").equals(s(device, "deviceUniqueId")));
            devices.add(device);
        }
        echo.addProperty("Result", ok ? "success" : "failure");
        JsonArray a = new JsonArray();
        a.add(echo);
        return a;
    }

    private JsonElement logout(Map<String, String> q) {
        JsonObject st = student(q.get("studentid"));
        if (!scope(q) || st == null) {
            return reply("failure");
        }
        String id = q.containsKey("deviceUniqueId") ? q.get("deviceUniqueId") : "";
        devices.removeIf(d -> s(d, "studentid").equals(s(st, "studentid")) && s(d, "deviceUniqueId").equals(id)
                && (!q.containsKey("devicetype") || s(d, "devicetype").equalsIgnoreCase(q.get("devicetype"))));
        return reply("success");
    }

    private JsonElement admins(Map<String, String> q) {
        List<JsonObject> out = new ArrayList<>();
        if (scope(q)) {
            for (JsonObject st : list("staff")) {
                if (flag(st, "admin")) {
                    JsonObject o = new JsonObject();
                    o.addProperty("staffid", s(st, "staffid"));
                    o.addProperty("AdminName", s(st, "name") + " (" + s(st, "role") + ")");
                    o.addProperty("ProfilPic", s(st, "photo"));
                    o.addProperty("Result", "success");
                    out.add(o);
                }
            }
        }
        return array(out);
    }

    private JsonElement postAbsentee(JsonObject b) {
        JsonObject st = b == null ? null : student(s(b, "studentid"));
        JsonObject admin = b == null ? null : staff(i(b, "staffid"));
        if (st == null || admin == null || !flag(admin, "admin") || !scope(b)
                || s(b, "comment").trim().isEmpty() || s(b, "parentname").trim().isEmpty()) {
            return reply("Error");
        }
        for (JsonObject a : owned("absentees", "studentid", st)) {
            if (day(a, "AddedOn").equals(LocalDate.now())) {
                return reply("Already Post Absentee");
            }
        }
        JsonObject a = new JsonObject();
        a.addProperty("absenteeid", nextId++);
        a.addProperty("studentid", i(st, "studentid"));
        a.addProperty("teacherid", i(admin, "staffid"));
        a.addProperty("parentname", s(b, "parentname").trim());
        a.addProperty("reason", s(b, "comment").trim());
        a.addProperty("isread", "false");
        putDate(a, "AddedOn", LocalDateTime.now());
        db.getAsJsonArray("absentees").add(a);
        return reply("success");
    }

    private JsonElement absentees(Map<String, String> q) {
        JsonObject st = student(q.get("studentid"));
        List<JsonObject> out = new ArrayList<>();
        if (scope(q) && st != null) {
            List<JsonObject> mine = owned("absentees", "studentid", st);
            mine.sort(Comparator.comparing((JsonObject a) -> stamp(a, "AddedOn")).reversed());
            for (JsonObject a : mine) {
                JsonObject o = pick(a, "absenteeid", "studentid", "teacherid", "parentname", "reason", "AddedOn", "isread");
                o.addProperty("StudentName", fullName(st));
                o.addProperty("classname", s(st, "classname"));
                o.addProperty("divisionname", s(st, "divisionname"));
                o.addProperty("Teacher", s(staff(i(a, "teacherid")), "name"));
                o.addProperty("photoname", s(st, "photo").isEmpty() ? "Null" : s(st, "photo"));
                o.addProperty("Message", "");
                out.add(o);
            }
        }
        return array(out);
    }

    private JsonElement counts(Map<String, String> q) {
        JsonObject st = student(q.get("studentid"));
        JsonArray out = new JsonArray();
        if (scope(q) && st != null) {
            for (String module : MODULES) {
                JsonObject o = new JsonObject();
                o.addProperty("notificationCount", unseen(st, module).size());
                o.addProperty("modulename", module);
                out.add(o);
            }
        }
        return out;
    }

    private JsonElement clearCount(Map<String, String> q) {
        JsonObject st = student(q.get("studentid"));
        String module = q.get("moduleName");
        boolean known = false;
        for (String m : MODULES) {
            known |= m.equals(module);
        }
        if (!scope(q) || st == null || !known) {
            return reply("failure");
        }
        String key = s(st, "studentid") + "/" + module;
        Set<String> done = cleared.get(key);
        if (done == null) {
            cleared.put(key, done = new HashSet<>());
        }
        done.addAll(unseen(st, module));
        if (module.equals("Activity_Timeline")) {
            clearCount(withModule(q, "Diary")); // the diary's files are timeline entries too
        }
        return reply("success");
    }

    private static Map<String, String> withModule(Map<String, String> q, String module) {
        Map<String, String> copy = new HashMap<>(q);
        copy.put("moduleName", module);
        return copy;
    }

    private JsonElement timeline(Map<String, String> q) {
        JsonObject st = student(q.get("parentid"));
        JsonArray out = new JsonArray();
        int page = q.containsKey("pagenumber") ? toInt(q.get("pagenumber")) : 1;
        if (!scope(q) || st == null || page < 1) {
            return out;
        }
        List<JsonObject> days = diaryDays(st);
        int pages = (days.size() + PAGE_SIZE - 1) / PAGE_SIZE;
        for (int n = (page - 1) * PAGE_SIZE; n < Math.min(days.size(), page * PAGE_SIZE); n++) {
            JsonObject o = new JsonObject();
            o.addProperty("reportdate", s(days.get(n), "reportdate"));
            o.addProperty("studentname", fullName(st));
            o.addProperty("studentpic", s(st, "photo"));
            o.addProperty("total_pagecount", pages);
            JsonArray acts = new JsonArray();
            for (JsonObject act : objects(days.get(n).getAsJsonArray("list"))) {
                JsonObject a = pick(act, LST_KEYS);
                if (s(a, "rating_count").isEmpty()) {
                    a.addProperty("rating_count", "0");
                }
                acts.add(a);
            }
            o.add("list", acts);
            out.add(o);
        }
        return out;
    }

    private JsonElement likeActivity(String id, String flag) {
        JsonObject act = activity(id);
        if (act == null || !("1".equals(flag) || "0".equals(flag))) {
            return reply("failure");
        }
        act.addProperty("islike", "1".equals(flag) ? "True" : "False");
        return reply("success");
    }

    /** Sdate..Edate as the app sends them (yyyy-MM-dd), or null when either is not a date or they are reversed. */
    private static LocalDate[] range(String from, String to) {
        LocalDate a = parseDay(from == null ? "" : from.trim());
        LocalDate b = parseDay(to == null ? "" : to.trim());
        return a == null || b == null || a.isAfter(b) ? null : new LocalDate[]{a, b};
    }

    private static boolean within(LocalDate d, LocalDate[] range) {
        return !d.isBefore(range[0]) && !d.isAfter(range[1]);
    }

    /** The items whose dayKey falls in the range, the latest sortKey first. */
    private static List<JsonObject> newestFirst(List<JsonObject> items, String dayKey, String sortKey, LocalDate[] range) {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject o : items) {
            if (within(day(o, dayKey), range)) {
                mine.add(o);
            }
        }
        mine.sort(Comparator.comparing((JsonObject o) -> stamp(o, sortKey)).reversed());
        return mine;
    }

    private JsonElement alerts(Map<String, String> q) {
        JsonObject st = student(q.get("studentid"));
        LocalDate[] range = range(q.get("Sdate"), q.get("Edate"));
        if (range == null) {
            return invalidDate();
        }
        List<JsonObject> rows = new ArrayList<>();
        if (scope(q) && st != null) {
            for (JsonObject a : newestFirst(alertsFor(st), "AddedOn1", "AddedOn1", range)) {
                JsonObject o = pick(a, "alertid", "comment", "AddedOn1", "categoryname", "classid", "divisionid", "categoryid", "staffid");
                o.addProperty("isseen", contains(a.getAsJsonArray("_seenBy"), i(st, "studentid")) ? "1" : "0");
                o.addProperty("yearid", i(school, "yearid"));
                o.addProperty("postedBy", s(staff(i(a, "staffid")), "name"));
                o.addProperty("InvalidDate", "");
                rows.add(o);
            }
        }
        return table(rows);
    }

    private JsonElement seenAlert(Map<String, String> q) {
        JsonObject st = student(q.get("studentid"));
        if (scope(q) && st != null) {
            for (JsonObject a : alertsFor(st)) {
                if (s(a, "alertid").equals(q.get("alertid"))) {
                    if (!contains(a.getAsJsonArray("_seenBy"), i(st, "studentid"))) {
                        if (!a.has("_seenBy")) {
                            a.add("_seenBy", new JsonArray());
                        }
                        a.getAsJsonArray("_seenBy").add(i(st, "studentid"));
                    }
                    return reply("success");
                }
            }
        }
        return reply("failure");
    }

    private JsonElement events(Map<String, String> q) {
        JsonObject st = student(q.get("studentid"));
        LocalDate[] range = range(q.get("Sdate"), q.get("Edate"));
        if (range == null) {
            return invalidDate();
        }
        List<JsonObject> rows = new ArrayList<>();
        if (scope(q) && st != null) {
            for (JsonObject e : newestFirst(eventsFor(st), "Addedon", "StartEvent", range)) {
                JsonObject o = pick(e, "CategoryName", "Addedon", "Description", "title", "StartEvent", "EndEvent");
                o.addProperty("postedBy", s(staff(i(e, "staffid")), "name"));
                o.addProperty("InvalidDate", "");
                rows.add(o);
            }
        }
        return table(rows);
    }

    private JsonElement holidays(Map<String, String> q) {
        List<JsonObject> rows = new ArrayList<>();
        String year = q.containsKey("yearid") ? q.get("yearid").trim() : s(school, "yearid");
        if (s(school, "schoolid").equals(q.get("schoolid"))) {
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject h : list("holidays")) {
                if (s(h, "yearid").equals(year)) {
                    mine.add(h);
                }
            }
            mine.sort(Comparator.comparing((JsonObject h) -> stamp(h, "startDate")));
            for (JsonObject h : mine) {
                JsonObject o = pick(h, "holidayName", "startDate", "endDate");
                o.addProperty("Result", "Success");
                o.addProperty("totalDays", ChronoUnit.DAYS.between(day(h, "startDate"), day(h, "endDate")) + 1);
                rows.add(o);
            }
        }
        return array(rows);
    }

    private JsonElement timetable(Map<String, String> q) {
        JsonObject st = student(q.get("studentid"));
        List<JsonObject> rows = new ArrayList<>();
        if (scope(q) && st != null) {
            for (JsonObject t : list("timetable")) {
                if (i(t, "_classid") == i(st, "classid") && i(t, "_divisionid") == i(st, "divisionid")) {
                    for (JsonObject r : objects(t.getAsJsonArray("rows"))) {
                        JsonObject o = new JsonObject();
                        o.addProperty("TimePeriod", s(r, "TimePeriod"));
                        for (String d : WEEK) {
                            o.add(d, r.has(d) ? r.get(d) : null);
                            o.add(d + "staff", r.has(d + "staff") ? r.get(d + "staff") : null);
                        }
                        rows.add(o);
                    }
                }
            }
        }
        return table(rows);
    }

    private JsonElement meals(Map<String, String> q) {
        JsonObject st = student(q.get("studentid"));
        List<JsonObject> rows = new ArrayList<>();
        if (scope(q) && st != null) {
            for (JsonObject m : list("meals")) {
                if (i(m, "classId") == i(st, "classid")) {
                    rows.add(pick(m, "classId", "Addedon1", "brunch", "snacks", "lunch", "bfast", "dinner"));
                }
            }
        }
        return array(rows);
    }

    /** The app puts the earlier date under currentDate; either order is taken. */
    private JsonElement attendance(Map<String, String> q) {
        JsonObject st = student(q.get("studentid"));
        LocalDate[] range = range(q.get("currentDate"), q.get("lastDate"));
        if (range == null) {
            range = range(q.get("lastDate"), q.get("currentDate"));
        }
        if (range == null) {
            return invalidDate();
        }
        List<JsonObject> rows = new ArrayList<>();
        if (scope(q) && st != null) {
            for (JsonObject r : newestFirst(owned("attendanceRecords", "_studentid", st), "AddedOn", "AddedOn", range)) {
                JsonObject o = pick(r, "AddedOn", "AttendanceStatus");
                o.addProperty("InvalidDate", "");
                rows.add(o);
            }
        }
        return table(rows);
    }

    private JsonElement comments(Map<String, String> q) {
        JsonObject st = student(q.get("studentid"));
        LocalDate[] range = range(q.get("Sdate"), q.get("Edate"));
        if (range == null) {
            return invalidDate();
        }
        List<JsonObject> rows = new ArrayList<>();
        if (scope(q) && st != null) {
            for (JsonObject c : newestFirst(owned("comments", "_studentid", st), "addedon1", "addedon1", range)) {
                JsonObject teacher = staff(i(c, "staffid"));
                JsonObject o = pick(c, "commentid", "addedon1", "comment", "staffid");
                o.addProperty("staffname", s(teacher, "name"));
                o.addProperty("studentname1", fullName(st));
                o.addProperty("classname", s(st, "classname"));
                o.addProperty("divisionname", s(st, "divisionname"));
                o.addProperty("photoname", fileName(s(teacher, "photo")));
                o.addProperty("photoURL", s(teacher, "photo"));
                o.addProperty("InvalidDate", "");
                rows.add(o);
            }
        }
        return table(rows);
    }

    private JsonElement thread(Map<String, String> q) {
        JsonObject c = comment(q.get("comentid"));
        List<JsonObject> rows = new ArrayList<>();
        if (scope(q) && c != null && s(c, "staffid").equals(q.get("staffid"))) {
            JsonObject teacher = staff(i(c, "staffid"));
            List<JsonObject> replies = objects(c.getAsJsonArray("replies"));
            replies.sort(Comparator.comparing((JsonObject r) -> stamp(r, "addedDate")));
            for (JsonObject r : replies) {
                JsonObject o = pick(r, "PCcomment", "parentCheck", "addedDate", "imagename");
                o.addProperty("staffname", s(teacher, "name"));
                o.addProperty("staffid", i(c, "staffid"));
                o.addProperty("staffphotoName", s(teacher, "photo"));
                o.addProperty("ComentStatus", 1);
                o.addProperty("imagestatus", s(r, "imagename").isEmpty() ? "NotAvailable" : "Available");
                o.addProperty("PCNotificationId", i(r, "_id"));
                o.addProperty("commentid", i(c, "commentid"));
                rows.add(o);
            }
        }
        return table(rows);
    }

    private JsonElement postReply(Map<String, String> f, Map<String, Upload> uploads) {
        JsonObject c = comment(f.get("comentid"));
        String text = f.containsKey("strComment") ? f.get("strComment").trim() : "";
        Upload image = firstFile(uploads);
        if (!scope(f) || c == null || !s(c, "_studentid").equals(f.containsKey("studentid") ? f.get("studentid").trim() : "")
                || (text.isEmpty() && image == null)) {
            return reply("failure");
        }
        JsonObject r = new JsonObject();
        r.addProperty("_id", nextId++);
        r.addProperty("parentCheck", "P");
        r.addProperty("PCcomment", text);
        r.addProperty("imagename", image == null ? "" : save(image));
        putDate(r, "addedDate", LocalDateTime.now().withNano(0));
        c.getAsJsonArray("replies").add(r);
        return reply("success");
    }

    private JsonElement feedback(Map<String, String> q) {
        JsonObject st = student(q.get("studentid"));
        List<JsonObject> rows = new ArrayList<>();
        if (scope(q) && st != null) {
            List<JsonObject> mine = owned("feedback", "_studentid", st);
            mine.sort(Comparator.comparing((JsonObject f) -> stamp(f, "addedon")).reversed());
            for (JsonObject f : mine) {
                JsonObject o = pick(f, "addedon", "comment", "sendfileid", "replayComment", "imageUrl");
                o.addProperty("parentstatus", !s(f, "replayComment").isEmpty() && !flag(f, "_replySeen") ? "1" : "0");
                rows.add(o);
            }
        }
        return array(rows);
    }

    private JsonElement seenFeedback(Map<String, String> q) {
        if (scope(q)) {
            for (JsonObject f : list("feedback")) {
                if (s(f, "sendfileid").equals(q.get("sendfileid"))) {
                    f.addProperty("_replySeen", true);
                    return reply("success");
                }
            }
        }
        return reply("failure");
    }

    private static String amount(BigDecimal v) {
        return v.stripTrailingZeros().toPlainString();
    }

    private JsonElement fees(Map<String, String> q) {
        JsonObject st = student(q.get("studentid"));
        JsonArray out = new JsonArray();
        if (!scope(q) || st == null) {
            return out;
        }
        BigDecimal total = BigDecimal.ZERO;
        for (JsonObject f : list("feeSchedule")) {
            if (i(f, "_classid") == i(st, "classid")) {
                total = total.add(new BigDecimal(s(f, "amount")));
            }
        }
        BigDecimal received = BigDecimal.ZERO;
        List<JsonObject> payments = owned("payments", "studentid", st);
        payments.sort(Comparator.comparing((JsonObject p) -> stamp(p, "AddedOn")).reversed());
        JsonArray lst = new JsonArray();
        for (JsonObject p : payments) {
            if (!"Bounced".equalsIgnoreCase(s(p, "isBounce"))) {
                received = received.add(new BigDecimal(s(p, "amount")));
            }
            lst.add(pick(p, "studentid", "receiptId", "paymentmode", "paymentModeText", "isBounce", "amount", "AddedOn", "chequeNo", "chequedate"));
        }
        JsonObject o = new JsonObject();
        o.addProperty("TotalFeesAmount", amount(total));
        o.addProperty("TotalFeesReceiveAmount", amount(received));
        o.addProperty("PendingFeesAmount", amount(total.subtract(received).max(BigDecimal.ZERO)));
        o.add("lst", lst);
        out.add(o);
        return out;
    }

    private JsonElement feeSchedule(Map<String, String> q) {
        JsonObject st = student(q.get("studentid"));
        List<JsonObject> rows = new ArrayList<>();
        if (scope(q) && st != null) {
            int classid = q.containsKey("classid") && !q.get("classid").trim().isEmpty() ? toInt(q.get("classid")) : i(st, "classid");
            for (JsonObject f : list("feeSchedule")) {
                if (i(f, "_classid") == classid) {
                    rows.add(pick(f, "installmentNo", "dueDate", "amount"));
                }
            }
            rows.sort(Comparator.comparing((JsonObject f) -> toInt(s(f, "installmentNo"))));
        }
        return array(rows);
    }

    private JsonElement subjects(Map<String, String> q) {
        List<JsonObject> rows = new ArrayList<>();
        if (scope(q)) {
            for (JsonObject sub : list("subjects")) {
                JsonObject o = pick(sub, "esubjectid", "title", "ondate1", "status", "subjectimage");
                int docs = 0;
                for (JsonObject d : list("documents")) {
                    docs += i(d, "_subjectid") == i(sub, "esubjectid") ? 1 : 0;
                }
                o.addProperty("totalDoc", docs);
                rows.add(o);
            }
        }
        return table(rows);
    }

    private JsonElement documents(Map<String, String> q) {
        List<JsonObject> rows = new ArrayList<>();
        if (scope(q)) {
            for (JsonObject d : list("documents")) {
                if (s(d, "_subjectid").equals(q.get("subjectid"))) {
                    rows.add(pick(d, "documentname", "title"));
                }
            }
        }
        return table(rows);
    }

    private JsonElement albums(Map<String, String> q) {
        List<JsonObject> rows = new ArrayList<>();
        if (scope(q)) {
            List<JsonObject> all = list("albums");
            all.sort(Comparator.comparing((JsonObject a) -> stamp(a, "ondate1")).reversed());
            for (JsonObject a : all) {
                JsonObject o = pick(a, "albumid", "title", "aboutalbum", "albumCategoryId", "ondate1", "title1", "albumcategory");
                List<JsonObject> photos = objects(a.getAsJsonArray("photos"));
                int likes = 0;
                for (JsonObject p : photos) {
                    likes += p.has("_likedBy") ? p.getAsJsonArray("_likedBy").size() : 0;
                }
                o.addProperty("imagename1", photos.isEmpty() ? "" : s(photos.get(0), "PhotoUrl"));
                o.addProperty("Albumlikecount", likes);
                rows.add(o);
            }
        }
        return table(rows);
    }

    private JsonObject album(String id) {
        for (JsonObject a : list("albums")) {
            if (s(a, "albumid").equals(id == null ? "" : id.trim())) {
                return a;
            }
        }
        return null;
    }

    private JsonElement photos(Map<String, String> q) {
        JsonObject a = album(q.get("albumid"));
        JsonObject st = student(q.get("studentid"));
        List<JsonObject> rows = new ArrayList<>();
        if (scope(q) && a != null) {
            for (JsonObject p : objects(a.getAsJsonArray("photos"))) {
                JsonObject o = pick(p, "photoid", "title", "PhotoUrl");
                o.addProperty("islove", st != null && contains(p.getAsJsonArray("_likedBy"), i(st, "studentid")) ? "true" : "false");
                rows.add(o);
            }
        }
        return table(rows);
    }

    private JsonElement likePhoto(Map<String, String> q) {
        JsonObject st = student(q.get("studentid"));
        String love = q.get("isLove");
        if (!scope(q) || st == null || !("true".equals(love) || "false".equals(love))) {
            return reply("failure");
        }
        for (JsonObject a : list("albums")) {
            if (q.containsKey("albumid") && !q.get("albumid").trim().isEmpty() && !s(a, "albumid").equals(q.get("albumid").trim())) {
                continue;
            }
            for (JsonObject p : objects(a.getAsJsonArray("photos"))) {
                if (s(p, "photoid").equals(q.get("photoid"))) {
                    JsonArray liked = new JsonArray();
                    for (JsonElement e : p.has("_likedBy") ? p.getAsJsonArray("_likedBy") : new JsonArray()) {
                        if (e.getAsInt() != i(st, "studentid")) {
                            liked.add(e);
                        }
                    }
                    if ("true".equals(love)) {
                        liked.add(i(st, "studentid"));
                    }
                    p.add("_likedBy", liked);
                    return reply("success");
                }
            }
        }
        return reply("failure");
    }
}
