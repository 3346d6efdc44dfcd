/*
 * Wraps a list of teacher comment rows in Table. Each TableBean carries commentid and staffid as
 * ints, and the staff name, date text, student name, class, division, photo name, photo URL,
 * comment text and InvalidDate as Strings, all passed through plain getters and setters.
 */
package models;

import java.util.List;

/**
 * Neither this wrapper nor its TableBean implements Serializable, unlike
 * StudentAlertBean.TableBean.
 */
public class TeacherCommentBean {


    private List<TableBean> Table;

    /**
     * Returns the stored list reference, or null before setTable is called; nothing copies the
     * list.
     */
    public List<TableBean> getTable() {
        return Table;
    }

    public void setTable(List<TableBean> Table) {
        this.Table = Table;
    }

    public static class TableBean {

        /**
         * commentid and staffid are ints and read 0 when never set.
         */
        private int commentid;
        private String staffname;
        private String addedon1;
        private String studentname1;
        private String classname;
        private String divisionname;
        /**
         * photoname and photoURL are separate fields that are set independently; neither is
         * derived from the other here.
         */
        private String photoname;
        private String comment;
        private String photoURL;
        private int staffid;

        /**
         * Defaults to an empty string, so getInvalidDate returns "" rather than null until a value
         * is set; the remaining String fields start as null.
         */
        private String InvalidDate = "";

        public String getInvalidDate() {
            return InvalidDate;
        }

        public void setInvalidDate(String invalidDate) {
            InvalidDate = invalidDate;
        }

        public int getCommentid() {
            return commentid;
        }

        public void setCommentid(int commentid) {
            this.commentid = commentid;
        }

        public String getStaffname() {
            return staffname;
        }

        public void setStaffname(String staffname) {
            this.staffname = staffname;
        }

        public String getAddedon1() {
            return addedon1;
        }

        public void setAddedon1(String addedon1) {
            this.addedon1 = addedon1;
        }

        public String getStudentname1() {
            return studentname1;
        }

        public void setStudentname1(String studentname1) {
            this.studentname1 = studentname1;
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

        public String getPhotoname() {
            return photoname;
        }

        public void setPhotoname(String photoname) {
            this.photoname = photoname;
        }

        public String getComment() {
            return comment;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }

        public String getPhotoURL() {
            return photoURL;
        }

        public void setPhotoURL(String photoURL) {
            this.photoURL = photoURL;
        }

        public int getStaffid() {
            return staffid;
        }

        public void setStaffid(int staffid) {
            this.staffid = staffid;
        }
    }
}
