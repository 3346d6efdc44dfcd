/*
 * Carries one admin record: a staff id, a name, a profile picture reference and a result string,
 * each a String with a getter and setter, all starting out null.
 */
package models;

public class AdminBean {

    private String staffid;

    public String getStaffid() {
        return staffid;
    }

    public void setStaffid(String staffid) {
        this.staffid = staffid;
    }

    private String AdminName;
    private String ProfilPic;
    private String Result;

    public String getAdminName() {
        return AdminName;
    }

    public void setAdminName(String AdminName) {
        this.AdminName = AdminName;
    }

    public String getProfilPic() {
        return ProfilPic;
    }

    public void setProfilPic(String ProfilPic) {
        this.ProfilPic = ProfilPic;
    }

    public String getResult() {
        return Result;
    }

    /**
     * These setters use this. because each parameter shadows its field.
     */
    public void setResult(String Result) {
        this.Result = Result;
    }
}
