package models;

/**
 * Plain holder for one period of the chosen day; the subject may be null.
 */
public class NewTimeTableBean {
    /**
     * All three start null and change only through their setters; subject may stay null for a free
     * period.
     */
    private String subject;
    private String staff;
    private String time;

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getStaff() {
        return staff;
    }

    public void setStaff(String staff) {
        this.staff = staff;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
