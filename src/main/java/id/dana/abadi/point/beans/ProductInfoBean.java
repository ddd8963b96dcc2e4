package id.dana.abadi.point.beans;

/**
 * A product's detail: its list entry plus scores, terms and description.
 */
public class ProductInfoBean extends ProductBean {
    private int is_login;
    private float total_score;
    private float pass_rate_score;
    private float speed_score;
    private float dunning_score;
    private String loan_description;
    private InterestBean interest_template;

    public int getIs_login() {
        return is_login;
    }

    public float getTotal_score() {
        return total_score;
    }

    public float getPass_rate_score() {
        return pass_rate_score;
    }

    public float getSpeed_score() {
        return speed_score;
    }

    public float getDunning_score() {
        return dunning_score;
    }

    public String getLoan_description() {
        return loan_description;
    }

    public InterestBean getInterest_template() {
        return interest_template;
    }
}
