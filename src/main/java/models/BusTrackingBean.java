/*
 * Describes one bus trip record: bus, driver and attender ids, names and phone numbers, a trip id,
 * a trip date, and a list of LstBean points. Each point has a latitude, a longitude, a time, flags
 * and students. Both the outer class and LstBean implement Serializable, so a whole record with
 * its points can go through Java object serialization, provided the List held in lst is itself a
 * serializable implementation.
 */
package models;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape. Adding or removing
 * a field changes it and stops older serialized copies from being read back.
 */
public class BusTrackingBean implements Serializable{

    private String BusTrackId;

    private String BusId;

    private String BusNo;

    private String DriverId;

    private String DriverName;

    private String DrvMobile;

    private String AttendorId;

    private String AttenderName;

    private String attMobile;

    private String TripID;

    private String TDate;

    /**
     * lst stays null until setLst is called. getLst hands back the same list object, so changes
     * made through it show in this record.
     */
    private List<LstBean> lst;

    public String getBusTrackId() {
        return BusTrackId;
    }

    public void setBusTrackId(String BusTrackId) {
        this.BusTrackId = BusTrackId;
    }

    public String getBusId() {
        return BusId;
    }

    public void setBusId(String BusId) {
        this.BusId = BusId;
    }

    public String getBusNo() {
        return BusNo;
    }

    public void setBusNo(String BusNo) {
        this.BusNo = BusNo;
    }

    public String getDriverId() {
        return DriverId;
    }

    public void setDriverId(String DriverId) {
        this.DriverId = DriverId;
    }

    public String getDriverName() {
        return DriverName;
    }

    public void setDriverName(String DriverName) {
        this.DriverName = DriverName;
    }

    public String getDrvMobile() {
        return DrvMobile;
    }

    public void setDrvMobile(String DrvMobile) {
        this.DrvMobile = DrvMobile;
    }

    public String getAttendorId() {
        return AttendorId;
    }

    public void setAttendorId(String AttendorId) {
        this.AttendorId = AttendorId;
    }

    public String getAttenderName() {
        return AttenderName;
    }

    public void setAttenderName(String AttenderName) {
        this.AttenderName = AttenderName;
    }

    public String getAttMobile() {
        return attMobile;
    }

    public void setAttMobile(String attMobile) {
        this.attMobile = attMobile;
    }

    public String getTripID() {
        return TripID;
    }

    public void setTripID(String TripID) {
        this.TripID = TripID;
    }

    public String getTDate() {
        return TDate;
    }

    public void setTDate(String TDate) {
        this.TDate = TDate;
    }

    public List<LstBean> getLst() {
        return lst;
    }

    public void setLst(List<LstBean> lst) {
        this.lst = lst;
    }

    /**
     * One tracked point. Latitude and longitude are Strings, so they must be parsed to numbers
     * before any distance or map use.
     */
    public static class LstBean implements Serializable{
        /**
         * BusId : 0
         * DriverId : 0
         * Flags : 0
         * Datetime : 2018/05/09 15:33:26
         */

        private String BusId;

        private String DriverId;

        /**
         * Flags is an int, so an unset value reads as 0. The String fields here read as null
         * instead.
         */
        private int Flags;

        private String Datetime;

        private String latitude;

        private String longitude;

        private String StudentsId;

        public String getBusId() {
            return BusId;
        }

        public void setBusId(String BusId) {
            this.BusId = BusId;
        }

        public String getDriverId() {
            return DriverId;
        }

        public void setDriverId(String DriverId) {
            this.DriverId = DriverId;
        }

        public String getDatetime() {
            return Datetime;
        }

        public void setDatetime(String Datetime) {
            this.Datetime = Datetime;
        }

        public String getLatitude() {
            return latitude;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }

        public String getStudentsId() {
            return StudentsId;
        }

        public void setStudentsId(String StudentsId) {
            this.StudentsId = StudentsId;
        }

        public int getFlags() {
            return Flags;
        }

        public void setFlags(int Flags) {
            this.Flags = Flags;
        }
    }
}
