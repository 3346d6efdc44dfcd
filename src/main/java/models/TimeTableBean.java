/*
 * Read-only timetable model: each row is one period whose time is shared by all seven days. A
 * day's lesson is read as a pair of getters, such as getMon with getMonstaff.
 */
package models;

import java.util.List;

/**
 * Wrapper whose single list mirrors the timetable response's "Table" array, one row per period.
 */
public class TimeTableBean {

    private List<TableBean> Table;

    /**
     * Returns the stored list itself, not a copy; null when nothing filled it.
     */
    public List<TableBean> getTable() {
        return Table;
    }

    /**
     * One period: its time, then each weekday's subject and staff; a day without a lesson stays
     * null.
     */
    public static class TableBean {
        /**
         * Text, shown as given; nothing here orders rows by it.
         */
        private String TimePeriod;
        /**
         * Subject columns run mon to sun here, staff columns after them in the same day order.
         */
        private String mon;
        private String tue;
        private String wed;
        private String thu;
        private String fri;
        private String sat;
        private String sun;
        /**
         * Staff for a day sits in the matching field, e.g. a row whose wed is filled reads its
         * teacher from wedstaff; either may be null on its own.
         */
        private String monstaff;
        private String tuestaff;
        private String wedstaff;
        private String thustaff;
        private String fristaff;
        private String satstaff;
        private String sunstaff;

        public String getTimePeriod() {
            return TimePeriod;
        }

        public String getMon() {
            return mon;
        }

        public String getTue() {
            return tue;
        }

        public String getWed() {
            return wed;
        }

        public String getThu() {
            return thu;
        }

        public String getFri() {
            return fri;
        }

        public String getSat() {
            return sat;
        }

        public String getSun() {
            return sun;
        }

        public String getMonstaff() {
            return monstaff;
        }

        public String getTuestaff() {
            return tuestaff;
        }

        public String getWedstaff() {
            return wedstaff;
        }

        public String getThustaff() {
            return thustaff;
        }

        public String getFristaff() {
            return fristaff;
        }

        public String getSatstaff() {
            return satstaff;
        }

        public String getSunstaff() {
            return sunstaff;
        }
    }
}
