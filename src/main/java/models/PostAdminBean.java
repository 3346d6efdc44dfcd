/*
 * Request body filled through setters alone; with no getters, its values are read only from the
 * fields themselves.
 */
package models;

/**
 * Absentee form sent to the chosen admin; the ids go out as JSON numbers.
 */
public class PostAdminBean {

    private String parentname;
    /**
     * An id never set stays 0 and is sent as 0, while an unset parentname or comment stays null.
     */
    private int schoolid;
    private int branchid;
    private int yearid;
    private int studentid;
    private int staffid;
    private String comment;

    public void setParentname(String parentname) {
        this.parentname = parentname;
    }

    public void setSchoolid(int schoolid) {
        this.schoolid = schoolid;
    }

    public void setBranchid(int branchid) {
        this.branchid = branchid;
    }

    public void setYearid(int yearid) {
        this.yearid = yearid;
    }

    public void setStudentid(int studentid) {
        this.studentid = studentid;
    }

    public void setStaffid(int staffid) {
        this.staffid = staffid;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }
}
