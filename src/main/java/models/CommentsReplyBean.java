/*
 * Wraps a list of comment rows under Table. Each TableBean holds the comment text, staff id, name
 * and photo name, a parent check mark, an added date, a status, an image name and state, a
 * notification id and a comment id. TableBean also carries a local File for the row's image; it is
 * not among the sample keys, so it is filled only through setLocalImageName. TableBean is
 * Serializable while the outer wrapper is not, so single rows can be serialized but the whole
 * response object cannot.
 */
package models;

import java.io.File;
import java.io.Serializable;
import java.util.List;

public class CommentsReplyBean {


    private List<TableBean> Table;

    public List<TableBean> getTable() {
        return Table;
    }

    public void setTable(List<TableBean> Table) {
        this.Table = Table;
    }

    public static class TableBean implements Serializable{

        /**
         * PCcomment : Green
         * staffid : 17
         * staffphotoName : HR.png
         * parentCheck : P
         * addedDate : 2017-01-25 04:33:57.000
         * ComentStatus : 1
         * imagename : '+'
         * imagestatus : Available
         * PCNotificationId : 0
         * commentid : 12
         */

        private String PCcomment;
        private String staffname;
        /**
         * The int ids read as 0 when never set, which cannot be told apart from a real id of 0.
         */
        private int staffid;
        private String staffphotoName;
        private String parentCheck;
        private String addedDate;
        private int ComentStatus;
        private String imagename;
        private String imagestatus;
        private int PCNotificationId;
        private int commentid;
        /**
         * java.io.File is Serializable, so this field does not stop TableBean from being
         * serialized. It stays null until setLocalImageName is called.
         */
        private File localImageName;

        public File getLocalImageName() {
            return localImageName;
        }

        public void setLocalImageName(File localImageName) {
            this.localImageName = localImageName;
        }

        public int getComentStatus() {
            return ComentStatus;
        }

        public String getImagename() {
            return imagename;
        }

        public void setImagename(String imagename) {
            this.imagename = imagename;
        }

        public String getImagestatus() {
            return imagestatus;
        }

        public void setImagestatus(String imagestatus) {
            this.imagestatus = imagestatus;
        }

        public String getParentCheck() {
            return parentCheck;
        }

        public void setParentCheck(String parentCheck) {
            this.parentCheck = parentCheck;
        }

        public int getPCNotificationId() {
            return PCNotificationId;
        }

        public void setPCNotificationId(int PCNotificationId) {
            this.PCNotificationId = PCNotificationId;
        }

        public String getPCcomment() {
            return PCcomment;
        }

        public void setPCcomment(String PCcomment) {
            this.PCcomment = PCcomment;
        }

        public String getStaffname() {
            return staffname;
        }

        public void setStaffname(String staffname) {
            this.staffname = staffname;
        }

        public int getStaffid() {
            return staffid;
        }

        public void setStaffid(int staffid) {
            this.staffid = staffid;
        }

        public String getStaffphotoName() {
            return staffphotoName;
        }

        public void setStaffphotoName(String staffphotoName) {
            this.staffphotoName = staffphotoName;
        }

        public int getCommentid() {
            return commentid;
        }

        public void setCommentid(int commentid) {
            this.commentid = commentid;
        }


        /**
         * Returns the same int as getComentStatus, since both read the single ComentStatus field.
         */
        public int isComentStatus() {
            return ComentStatus;
        }

        public void setComentStatus(int ComentStatus) {
            this.ComentStatus = ComentStatus;
        }

        public String getAddedDate() {
            return addedDate;
        }

        public void setAddedDate(String addedDate) {
            this.addedDate = addedDate;
        }
    }
}
