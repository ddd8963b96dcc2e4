package id.dana.abadi.point.beans;

/**
 * One tab of the product page: its title and text.
 */
public class ProductDescBean {
    private String title;
    private String desc;

    public ProductDescBean(String title, String desc) {
        this.title = title;
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }
}
