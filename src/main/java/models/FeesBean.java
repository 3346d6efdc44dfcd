/*
 * Holds a fee summary: total, received and pending amounts as Strings, plus a list of LstBean
 * payments. Each payment has student and receipt ids, a payment mode and its text, a bounce
 * marker, an amount, an added date, a cheque number and a cheque date. Amounts stay text, so any
 * sum or comparison needs parsing first.
 */
package models;

import java.util.List;

public class FeesBean {
    /**
     * lst : [{"paymentmode":"Chq","amount":"8000","AddedOn":"2017-04-05","chequeNo":"7890","chequedate":"2017-04-05"},{"paymentmode":"Chq","amount":"8000","AddedOn":"2017-06-14","chequeNo":"8000","chequedate":"2017-06-14"}]
     * TotalFeesAmount : 38000
     * TotalFeesReceiveAmount : 25000
     * PendingFeesAmount : 12000
     */

    private String TotalFeesAmount;
    private String TotalFeesReceiveAmount;
    /**
     * Each total is stored as delivered; nothing here checks that pending equals total minus
     * received.
     */
    private String PendingFeesAmount;
    private List<LstBean> lst;

    public String getTotalFeesAmount() {
        return TotalFeesAmount;
    }

    public void setTotalFeesAmount(String TotalFeesAmount) {
        this.TotalFeesAmount = TotalFeesAmount;
    }

    public String getTotalFeesReceiveAmount() {
        return TotalFeesReceiveAmount;
    }

    public void setTotalFeesReceiveAmount(String TotalFeesReceiveAmount) {
        this.TotalFeesReceiveAmount = TotalFeesReceiveAmount;
    }

    public String getPendingFeesAmount() {
        return PendingFeesAmount;
    }

    public void setPendingFeesAmount(String PendingFeesAmount) {
        this.PendingFeesAmount = PendingFeesAmount;
    }

    public List<LstBean> getLst() {
        return lst;
    }

    /**
     * setLst stores the list as given, and getLst returns that same list, so edits through it
     * change this bean.
     */
    public void setLst(List<LstBean> lst) {
        this.lst = lst;
    }

    public static class LstBean {
        /**
         * paymentmode : Chq
         * amount : 8000
         * AddedOn : 2017-04-05
         * chequeNo : 7890
         * chequedate : 2017-04-05
         */
        private int studentid;
        /**
         * studentid, receiptId, paymentModeText and isBounce are not among the sample keys. When
         * absent, the ints read as 0 and the Strings as null.
         */
        private int receiptId;
        private String paymentmode;
        private String paymentModeText;
        /**
         * isBounce is a String, not a boolean, so callers compare its text.
         */
        private String isBounce;
        private String amount;
        private String AddedOn;
        /**
         * chequeNo and chequedate are Strings, so a cheque number keeps any leading zeros.
         */
        private String chequeNo;
        private String chequedate;

        public int getStudentid() {
            return studentid;
        }

        public void setStudentid(int studentid) {
            this.studentid = studentid;
        }

        public int getReceiptId() {
            return receiptId;
        }

        public void setReceiptId(int receiptId) {
            this.receiptId = receiptId;
        }

        public String getPaymentmode() {
            return paymentmode;
        }

        public void setPaymentmode(String paymentmode) {
            this.paymentmode = paymentmode;
        }

        public String getPaymentModeText() {
            return paymentModeText;
        }

        public void setPaymentModeText(String paymentModeText) {
            this.paymentModeText = paymentModeText;
        }

        public String getIsBounce() {
            return isBounce;
        }

        public void setIsBounce(String isBounce) {
            this.isBounce = isBounce;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getAddedOn() {
            return AddedOn;
        }

        public void setAddedOn(String AddedOn) {
            this.AddedOn = AddedOn;
        }

        public String getChequeNo() {
            return chequeNo;
        }

        public void setChequeNo(String chequeNo) {
            this.chequeNo = chequeNo;
        }

        public String getChequedate() {
            return chequedate;
        }

        public void setChequedate(String chequedate) {
            this.chequedate = chequedate;
        }
    }
}
