package id.dana.abadi.point.beans;

public class InterestBean {
    private long repay_amount;
    private long loan_amount;
    private long interest_admin;
    private int cycle;

    public long getRepay_amount() {
        return repay_amount;
    }

    public long getLoan_amount() {
        return loan_amount;
    }

    public long getInterest_admin() {
        return interest_admin;
    }

    public int getCycle() {
        return cycle;
    }
}
