/*
 * Holds one student's profile: names, two phone numbers, parent and guardian names, disability,
 * address, class and division (both as int ids and as names), birth and admission dates, sex,
 * email and photo name. Every member is a plain getter or setter, so values come out exactly as
 * they went in, with no trimming, parsing or checks and no logic linking one field to another.
 */
package models;

/**
 * Does not implement Serializable, unlike MealCalenderBean and StudentAlertBean.TableBean.
 */
public class StudentProfileBean {

    private String firstname;
    private String middlename;
    private String lastname;
    /**
     * Phone numbers are Strings, so leading zeros, plus signs and spaces are kept exactly as set.
     */
    private String primarymobile;
    private String phoneno;
    private String mothername;
    private String guardianname;
    private String disability;
    private String currentaddress;
    /**
     * divisionid and classid are ints that read 0 when unset, while divisionname and classname
     * stay null; each id and its name are set independently and nothing keeps them consistent.
     */
    private int divisionid;
    private int classid;
    private String divisionname;
    private String classname;
    /**
     * birthdate and admissiondate are text, with no date type or format enforced here.
     */
    private String birthdate;
    /**
     * The setter assigns through this.Sex because its parameter has the same capitalised name.
     */
    private String Sex;
    private String emailid;
    private String admissiondate;
    /**
     * photoname is stored as given; this class builds no URL from it.
     */
    private String photoname;

    public String getFirstname() {
        return firstname;
    }

    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    public String getMiddlename() {
        return middlename;
    }

    public void setMiddlename(String middlename) {
        this.middlename = middlename;
    }

    public String getLastname() {
        return lastname;
    }

    public void setLastname(String lastname) {
        this.lastname = lastname;
    }

    public String getPrimarymobile() {
        return primarymobile;
    }

    public void setPrimarymobile(String primarymobile) {
        this.primarymobile = primarymobile;
    }

    public String getPhoneno() {
        return phoneno;
    }

    public void setPhoneno(String phoneno) {
        this.phoneno = phoneno;
    }

    public String getMothername() {
        return mothername;
    }

    public void setMothername(String mothername) {
        this.mothername = mothername;
    }

    public String getGuardianname() {
        return guardianname;
    }

    public void setGuardianname(String guardianname) {
        this.guardianname = guardianname;
    }

    public String getDisability() {
        return disability;
    }

    public void setDisability(String disability) {
        this.disability = disability;
    }

    public String getCurrentaddress() {
        return currentaddress;
    }

    public void setCurrentaddress(String currentaddress) {
        this.currentaddress = currentaddress;
    }

    public int getDivisionid() {
        return divisionid;
    }

    public void setDivisionid(int divisionid) {
        this.divisionid = divisionid;
    }

    public int getClassid() {
        return classid;
    }

    public void setClassid(int classid) {
        this.classid = classid;
    }

    public String getDivisionname() {
        return divisionname;
    }

    public void setDivisionname(String divisionname) {
        this.divisionname = divisionname;
    }

    public String getClassname() {
        return classname;
    }

    public void setClassname(String classname) {
        this.classname = classname;
    }

    public String getBirthdate() {
        return birthdate;
    }

    public void setBirthdate(String birthdate) {
        this.birthdate = birthdate;
    }

    public String getSex() {
        return Sex;
    }

    public void setSex(String Sex) {
        this.Sex = Sex;
    }

    public String getEmailid() {
        return emailid;
    }

    public void setEmailid(String emailid) {
        this.emailid = emailid;
    }

    public String getAdmissiondate() {
        return admissiondate;
    }

    public void setAdmissiondate(String admissiondate) {
        this.admissiondate = admissiondate;
    }

    public String getPhotoname() {
        return photoname;
    }

    public void setPhotoname(String photoname) {
        this.photoname = photoname;
    }
}
