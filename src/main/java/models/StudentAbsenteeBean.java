/*
 * Stores one absentee record: numeric absenteeid, studentid and teacherid, plus string names,
 * reason, AddedOn, photoname, Message and isread. All are exposed through plain getters and
 * setters with no validation.
 */
package models;

public class StudentAbsenteeBean {

	/**
	 * The int ids read as 0 when never set, so a 0 cannot be told apart from a missing value.
	 */
	private int absenteeid;
	private int studentid;
	private String StudentName;
	private String classname;
	private String divisionname;
	private String parentname;
	private int teacherid;
	private String Teacher;
	private String reason;
	/**
	 * AddedOn is stored as the given text; no date parsing or format check happens here.
	 */
	private String AddedOn;
	private String photoname;

	/**
	 * Returns an empty string rather than null until setMessage is called, because Message is
	 * initialised below; setMessage(null) still stores null.
	 */
	public String getMessage() {
		return Message;
	}

	public void setMessage(String message) {
		Message = message;
	}

	private String Message="";

	/**
	 * isread is a String with no boolean conversion, and it stays null until set.
	 */
	private String isread;

	public int getAbsenteeid() {
		return absenteeid;
	}

	public void setAbsenteeid(int absenteeid) {
		this.absenteeid = absenteeid;
	}

	public int getStudentid() {
		return studentid;
	}

	public void setStudentid(int studentid) {
		this.studentid = studentid;
	}

	public String getStudentName() {
		return StudentName;
	}

	public void setStudentName(String StudentName) {
		this.StudentName = StudentName;
	}

	public String getClassname() {
		return classname;
	}

	public void setClassname(String classname) {
		this.classname = classname;
	}

	public String getDivisionname() {
		return divisionname;
	}

	public void setDivisionname(String divisionname) {
		this.divisionname = divisionname;
	}

	public String getParentname() {
		return parentname;
	}

	public void setParentname(String parentname) {
		this.parentname = parentname;
	}

	public int getTeacherid() {
		return teacherid;
	}

	public void setTeacherid(int teacherid) {
		this.teacherid = teacherid;
	}

	public String getTeacher() {
		return Teacher;
	}

	public void setTeacher(String Teacher) {
		this.Teacher = Teacher;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public String getAddedOn() {
		return AddedOn;
	}

	public void setAddedOn(String AddedOn) {
		this.AddedOn = AddedOn;
	}

	public String getPhotoname() {
		return photoname;
	}

	public void setPhotoname(String photoname) {
		this.photoname = photoname;
	}

    public String getIsread() {
        return isread;
    }

    public void setIsread(String isread) {
        this.isread = isread;
    }
}
