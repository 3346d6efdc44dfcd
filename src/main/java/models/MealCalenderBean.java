/*
 * Holds one set of meal texts (bfast, brunch, lunch, snacks, dinner) together with classId and
 * Addedon1, set and read only through plain getters and setters with no checks or conversion.
 */
package models;

import java.io.Serializable;

/**
 * Serializable with no declared serialVersionUID, so the default one is computed from the class
 * shape; adding or renaming fields means previously serialized instances no longer read back.
 */
public class MealCalenderBean implements Serializable {
    private int classId;
    private String Addedon1;
    private String brunch;
    private String snacks;
    private String lunch;
    private String bfast;
    private String dinner;

    public int getClassId() {
        return classId;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public String getAddedon1() {
        return Addedon1;
    }

    public void setAddedon1(String addedon1) {
        Addedon1 = addedon1;
    }

    public String getBrunch() {
        return brunch;
    }

    public void setBrunch(String brunch) {
        this.brunch = brunch;
    }

    public String getSnacks() {
        return snacks;
    }

    public void setSnacks(String snacks) {
        this.snacks = snacks;
    }

    public String getLunch() {
        return lunch;
    }

    public void setLunch(String lunch) {
        this.lunch = lunch;
    }

    public String getBfast() {
        return bfast;
    }

    public void setBfast(String bfast) {
        this.bfast = bfast;
    }

    public String getDinner() {
        return dinner;
    }

    public void setDinner(String dinner) {
        this.dinner = dinner;
    }
}
