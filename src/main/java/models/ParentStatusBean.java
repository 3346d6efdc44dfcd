/*
 * Carries one set of string values (a date, school, plan, result, student, branch and year fields
 * and a password) through plain getters and setters. Every field, identifiers included, is a
 * String, and nothing is parsed or checked.
 */
package models;

/**
 * Unlike MealCalenderBean, this class does not implement Serializable.
 */
public class ParentStatusBean {


    /**
     * Fields left unset stay null, and each getter returns that null as is.
     */
    private String TodaysDate;
    private String schoolid;
    private String PlanID;
    private String Result;
    private String studentid;
    private String branchid;
    private String yearid;
    private String password;

    public String getTodaysDate() {
        return TodaysDate;
    }

    public void setTodaysDate(String todaysDate) {
        TodaysDate = todaysDate;
    }

    public String getSchoolid() {
        return schoolid;
    }

    public void setSchoolid(String schoolid) {
        this.schoolid = schoolid;
    }

    public String getPlanID() {
        return PlanID;
    }

    public void setPlanID(String planID) {
        PlanID = planID;
    }

    public String getResult() {
        return Result;
    }

    public void setResult(String result) {
        Result = result;
    }

    public String getStudentid() {
        return studentid;
    }

    public void setStudentid(String studentid) {
        this.studentid = studentid;
    }

    public String getBranchid() {
        return branchid;
    }

    public void setBranchid(String branchid) {
        this.branchid = branchid;
    }

    public String getYearid() {
        return yearid;
    }

    public void setYearid(String yearid) {
        this.yearid = yearid;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

}
