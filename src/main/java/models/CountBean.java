/*
 * Keeps app-wide counters as mutable static ints, shared by every caller in the process and
 * starting at zero.
 */
package models;

public class CountBean {
    public static int ABSEN;
    public static int DIARY;
    public static int fragAlertCount;
    public static int fragDiaryCount;
    public static int EVENT;
    public static int COMMENT;
    public static int GALLERY;
    public static int DAYCARE;
    public static int FEEDBACK;
}
