package models;

/**
 * One fee instalment; all three values are text as shown.
 */
public class FeesScheduleBean {

    /**
     * All three are text, so the amount is shown as sent, with no number formatting.
     */
    private String installmentNo;
    private String dueDate;
    private String amount;

    public String getInstallmentNo() {
        return installmentNo;
    }

    public String getDueDate() {
        return dueDate;
    }

    public String getAmount() {
        return amount;
    }
}
