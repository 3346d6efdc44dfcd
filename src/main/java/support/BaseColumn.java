/*
 * Holds the string names of tables and columns as public static fields, in blank-line separated
 * groups: table names, then the fields for photos and notification counts, alerts and attendance,
 * the timetable, and meals. Callers can read these fields instead of repeating the literals, so a
 * value changed here changes for every reader of that field.
 */
package support;

public class BaseColumn {
    /**
     * Table names; each value equals its field name without the tableName prefix, e.g.
     * tableNameTimeTable holds "TimeTable".
     */
    public static String tableNameNotificationCount = "NotificationCount";
    public static String tableNameAlertList = "AlertList";
    public static String tableNameStudentAttendance = "StudentAttendance";
    public static String tableNameTimeTable = "TimeTable";
    public static String tableNamePhotosList = "PhotosList";
    public static String tableNameMealCalender = "MealCalender";

    public static String photoid = "photoid";
    public static String title = "title";
    public static String PhotoUrl = "PhotoUrl";
    public static String modulename = "modulename";
    public static String notificationCount = "notificationCount";

    /**
     * Several values differ from others here only in letter case, such as addedOn ("AddedOn"),
     * AddedOn1 ("AddedOn1") and Addedon1 ("Addedon1"), or classid and classId; they are distinct
     * strings, so use the exact field that matches the column.
     */
    public static String alertid = "alertid";
    public static String addedOn = "AddedOn";
    public static String attendanceStatus = "AttendanceStatus";
    public static String yearid = "yearid";
    public static String comment = "comment";
    public static String staffid = "staffid";
    public static String AddedOn1 = "AddedOn1";
    public static String categoryname = "categoryname";
    public static String classid = "classid";
    public static String divisionid= "divisionid";
    public static String categoryid = "categoryid";
    public static String postedBy = "postedBy";

    /**
     * Day columns come in pairs, six of each: mon through sat, and the same name with a staff
     * suffix for each day.
     */
    public static String timePeriod = "TimePeriod";
    public static String mon = "mon";
    public static String tue = "tue";
    public static String wed = "wed";
    public static String thu = "thu";
    public static String fri = "fri";
    public static String sat = "sat";
    public static String monstaff = "monstaff";
    public static String tuestaff = "tuestaff";
    public static String wedstaff = "wedstaff";
    public static String thustaff = "thustaff";
    public static String fristaff = "fristaff";
    public static String satstaff = "satstaff";
    public static String classId = "classId";

    /**
     * Each meal field holds its own name as its value.
     */
    public static String Addedon1= "Addedon1";
    public static String brunch= "brunch";
    public static String snacks= "snacks";
    public static String lunch= "lunch";
    public static String bfast= "bfast";
    public static String dinner= "dinner";
}
