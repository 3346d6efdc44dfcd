/*
 * Wraps a list of e-library subject rows under Table; each row holds a subject id, a title, date
 * text, a status, a subject image name and a document count.
 */
package models;

import java.util.List;

public class ElibraryPojo {

    private List<TableBean> Table;

    public List<TableBean> getTable() {
        return Table;
    }

    public void setTable(List<TableBean> Table) {
        this.Table = Table;
    }

    public static class TableBean {

        /**
         * esubjectid and totalDoc are ints and read as 0 when unset, while the String fields read
         * as null.
         */
        private int esubjectid;
        private String title;
        private String ondate1;
        private String status;
        private String subjectimage;
        /**
         * totalDoc is a plain count with no check, so a setter call can store any int, negative
         * ones included.
         */
        private int totalDoc;

        public int getEsubjectid() {
            return esubjectid;
        }

        public void setEsubjectid(int esubjectid) {
            this.esubjectid = esubjectid;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getOndate1() {
            return ondate1;
        }

        public void setOndate1(String ondate1) {
            this.ondate1 = ondate1;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getSubjectimage() {
            return subjectimage;
        }

        public void setSubjectimage(String subjectimage) {
            this.subjectimage = subjectimage;
        }

        public int getTotalDoc() {
            return totalDoc;
        }

        public void setTotalDoc(int totalDoc) {
            this.totalDoc = totalDoc;
        }
    }
}
