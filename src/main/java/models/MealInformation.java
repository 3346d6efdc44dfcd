package models;

/**
 * One day's meals; the fields are public and read directly, each meal free text or null.
 */
public class MealInformation {
    /**
     * No constructor sets these, so each starts null until assigned.
     */
    public String brunch;
    public String snacks;
    public String lunch;
    public String bfast;
    public String dinner;
}
