/*
 * Wraps a list of alert rows in Table. Each TableBean row holds the alert, class, division, year,
 * category and staff ids as ints, and the seen flag, comment, date text, category name, poster and
 * InvalidDate as Strings. Values pass through the getters and setters unchanged.
 */
package models;

import java.io.Serializable;
import java.util.List;

/**
 * Only the nested TableBean is Serializable; writing an instance of this wrapper with
 * ObjectOutputStream throws NotSerializableException.
 */
public class StudentAlertBean {

    private List<TableBean> Table;

    /**
     * Returns the held list itself, or null until setTable is called, so changes made through it
     * are seen by every holder of this bean.
     */
    public List<TableBean> getTable() {
        return Table;
    }

    public void setTable(List<TableBean> Table) {
        this.Table = Table;
    }

    /**
     * No serialVersionUID is declared, so the computed default changes when fields change, and
     * rows serialized earlier then fail to read back.
     */
    public static class TableBean implements Serializable {
        private int alertid;
        private String isseen;
        private String comment;
        private String AddedOn1;
        private String categoryname;
        private int classid;
        private int divisionid;
        private int yearid;
        private int categoryid;
        private String postedBy;
        private int staffid;

        /**
         * Starts as an empty string, so getInvalidDate never yields null unless null is set
         * explicitly; the other String fields start as null.
         */
        private String InvalidDate ="";

        public String getInvalidDate() {
            return InvalidDate;
        }

        public void setInvalidDate(String invalidDate) {
            InvalidDate = invalidDate;
        }

        public String getIsseen() {
            return isseen;
        }

        public void setIsseen(String isseen) {
            this.isseen = isseen;
        }

        public int getAlertid() {
            return alertid;
        }

        public void setAlertid(int alertid) {
            this.alertid = alertid;
        }

        public int getYearid() {
            return yearid;
        }

        public void setYearid(int yearid) {
            this.yearid = yearid;
        }

        public String getComment() {
            return comment;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }

        public int getStaffid() {
            return staffid;
        }

        public void setStaffid(int staffid) {
            this.staffid = staffid;
        }

        public String getAddedOn1() {
            return AddedOn1;
        }

        public void setAddedOn1(String AddedOn1) {
            this.AddedOn1 = AddedOn1;
        }

        public String getCategoryname() {
            return categoryname;
        }

        public void setCategoryname(String categoryname) {
            this.categoryname = categoryname;
        }

        public int getClassid() {
            return classid;
        }

        public void setClassid(int classid) {
            this.classid = classid;
        }

        public int getDivisionid() {
            return divisionid;
        }

        public void setDivisionid(int divisionid) {
            this.divisionid = divisionid;
        }

        public int getCategoryid() {
            return categoryid;
        }

        public void setCategoryid(int categoryid) {
            this.categoryid = categoryid;
        }

        public String getPostedBy() {
            return postedBy;
        }

        public void setPostedBy(String postedBy) {
            this.postedBy = postedBy;
        }
    }
}
