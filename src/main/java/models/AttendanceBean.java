/*
 * Wraps a list of attendance rows under Table; each row holds an added-on date, a status text and
 * an invalid-date text.
 */
package models;

import java.util.List;

public class AttendanceBean {
    private List<TableBean> Table;

    public List<TableBean> getTable() {
        return Table;
    }

    public void setTable(List<TableBean> Table) {
        this.Table = Table;
    }

    public static class TableBean {
        /**
         * AddedOn : 2017-05-05
         * AttendanceStatus : Present
         */
        private String InvalidDate="";

        /**
         * Returns "" rather than null until setInvalidDate is called, because the field starts as
         * an empty string. AddedOn and AttendanceStatus have no such default.
         */
        public String getInvalidDate() {
            return InvalidDate;
        }

        public void setInvalidDate(String invalidDate) {
            InvalidDate = invalidDate;
        }

        private String AddedOn;
        private String AttendanceStatus;

        public String getAddedOn() {
            return AddedOn;
        }

        public void setAddedOn(String AddedOn) {
            this.AddedOn = AddedOn;
        }

        public String getAttendanceStatus() {
            return AttendanceStatus;
        }

        public void setAttendanceStatus(String AttendanceStatus) {
            this.AttendanceStatus = AttendanceStatus;
        }
    }
}
