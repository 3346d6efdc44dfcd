package models;

/**
 * Device registration sent for push notifications, and the row the server sends back; field
 * names are the request's keys. Result starts as "" so a reply without it reads as not
 * registered.
 */
public class GcmBean {

    /**
     * Fields never set stay null and Gson leaves them out of the request. Result is "", so it
     * always goes out.
     */
    private String schoolid;
    private String studentid;
    /**
     * The push token; null when none could be had, and Gson then leaves the key out.
     */
    private String deviceTokan;
    private String devicetype;
    private String deviceUniqueId;
    /**
     * The capital R matches the key "Result".
     */
    private String Result = "";

    public void setSchoolid(String schoolid) {
        this.schoolid = schoolid;
    }

    public void setStudentid(String studentid) {
        this.studentid = studentid;
    }

    public void setDeviceTokan(String deviceTokan) {
        this.deviceTokan = deviceTokan;
    }

    public void setDevicetype(String devicetype) {
        this.devicetype = devicetype;
    }

    public void setDeviceUniqueId(String deviceUniqueId) {
        this.deviceUniqueId = deviceUniqueId;
    }

    public String getResult() {
        return Result;
    }

    public void setResult(String result) {
        Result = result;
    }
}
