package models;

/**
 * One row of a generic reply; callers read only the first row. Result and Message start as "" so
 * a reply without those keys compares as a failure instead of throwing.
 */
public class ResponseBean {

    private String Result = "";
    /**
     * Ids missing from the reply read as 0, so a 0 cannot be told apart from an absent id.
     */
    private int studentid;
    private int yearid;
    private int planid;
    private int classid;
    private int divisionid;
    /**
     * classname and divisionname have no default and are null when absent, unlike Result and
     * Message.
     */
    private String classname;
    private String divisionname;
    private String Message = "";

    public String getResult() {
        return Result;
    }

    public int getStudentid() {
        return studentid;
    }

    public int getYearid() {
        return yearid;
    }

    public int getPlanid() {
        return planid;
    }

    public int getClassid() {
        return classid;
    }

    public int getDivisionid() {
        return divisionid;
    }

    public String getClassname() {
        return classname;
    }

    public String getDivisionname() {
        return divisionname;
    }

    public String getMessage() {
        return Message;
    }
}
