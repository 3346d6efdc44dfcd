/*
 * Holds a day-care billing summary: total time, total charge, tax, net bill and net hours. It also
 * holds a list of LstBean stays, each with student, class and division ids, in and out times, net
 * minutes, total hours and a transaction id. The summary values are Strings already formatted for
 * display as in the sample, so they carry unit and currency text and need parsing for any
 * arithmetic.
 */
package models;

import java.util.List;

public class DayCareBean {
    /**
     * lst : [{"StudentId":715,"Classid":13,"DivisionId":11,"InDateTime":"2019-03-14T11:25:00","OutTime":"2019-03-14 17:25:00","NetTimeInMin":"360  Minute(s) 0 Second(s)","TotalHours":"06 Hrs. 00Min","dcTransId":5},{"StudentId":715,"Classid":13,"DivisionId":11,"InDateTime":"2019-02-18T11:30:00","OutTime":"2019-02-18 17:30:00","NetTimeInMin":"360  Minute(s) 0 Second(s)","TotalHours":"06 Hrs. 00Min","dcTransId":1}]
     * NetHours : 30 Hrs. 00Min
     * TAXAmt : 00.00
     * NetBillAmt : 00.00
     * TotalCharge : ₹ 00.00
     * TotalTime : 01:30
     */

    private String TotalTime;
    /**
     * TotalCharge in the sample starts with a currency sign, so strip it before parsing.
     */
    private String TotalCharge;
    private String TAXAmt;
    private String NetBillAmt;
    private String NetHours;
    /**
     * lst stays null until setLst is called, so check it before iterating.
     */
    private List<LstBean> lst;

    public String getTotalTime() {
        return TotalTime;
    }

    public void setTotalTime(String totalTime) {
        TotalTime = totalTime;
    }

    public String getTotalCharge() {
        return TotalCharge;
    }

    public void setTotalCharge(String totalCharge) {
        TotalCharge = totalCharge;
    }

    public String getTAXAmt() {
        return TAXAmt;
    }

    public void setTAXAmt(String TAXAmt) {
        this.TAXAmt = TAXAmt;
    }

    public String getNetBillAmt() {
        return NetBillAmt;
    }

    public void setNetBillAmt(String NetBillAmt) {
        this.NetBillAmt = NetBillAmt;
    }

    public String getNetHours() {
        return NetHours;
    }

    public void setNetHours(String NetHours) {
        this.NetHours = NetHours;
    }

    public List<LstBean> getLst() {
        return lst;
    }

    public void setLst(List<LstBean> lst) {
        this.lst = lst;
    }

    public static class LstBean {
        /**
         * StudentId : 715
         * Classid : 13
         * DivisionId : 11
         * InDateTime : 2019-03-14T11:25:00
         * OutTime : 2019-03-14 17:25:00
         * NetTimeInMin : 360  Minute(s) 0 Second(s)
         * TotalHours : 06 Hrs. 00Min
         * dcTransId : 5
         */

        private int StudentId;
        /**
         * The int ids read as 0 when unset.
         */
        private int Classid;
        private int DivisionId;
        /**
         * The sample shows InDateTime with a T between date and time but OutTime with a space, so
         * one parser pattern does not fit both.
         */
        private String InDateTime;
        private String OutTime;
        /**
         * NetTimeInMin and TotalHours come as readable phrases, not numbers. In the sample, a
         * 360-minute stay reads as 06 Hrs. 00Min in TotalHours.
         */
        private String NetTimeInMin;
        private String TotalHours;
        private int dcTransId;
        /**
         * InTime is not among the sample keys, so it stays null unless setInTime is called.
         */
        private String InTime;

        public String getInTime() {
            return InTime;
        }

        public void setInTime(String inTime) {
            InTime = inTime;
        }

        public int getDcTransId() {
            return dcTransId;
        }

        public void setDcTransId(int dcTransId) {
            this.dcTransId = dcTransId;
        }

        public int getClassid() {
            return Classid;
        }

        public void setClassid(int Classid) {
            this.Classid = Classid;
        }

        public int getDivisionId() {
            return DivisionId;
        }

        public void setDivisionId(int DivisionId) {
            this.DivisionId = DivisionId;
        }

        public int getStudentId() {
            return StudentId;
        }

        public void setStudentId(int StudentId) {
            this.StudentId = StudentId;
        }

        public String getInDateTime() {
            return InDateTime;
        }

        public void setInDateTime(String InDateTime) {
            this.InDateTime = InDateTime;
        }

        public String getOutTime() {
            return OutTime;
        }

        public void setOutTime(String OutTime) {
            this.OutTime = OutTime;
        }

        public String getNetTimeInMin() {
            return NetTimeInMin;
        }

        public void setNetTimeInMin(String NetTimeInMin) {
            this.NetTimeInMin = NetTimeInMin;
        }

        public String getTotalHours() {
            return TotalHours;
        }

        public void setTotalHours(String TotalHours) {
            this.TotalHours = TotalHours;
        }
    }
}
