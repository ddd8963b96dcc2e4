package id.dana.abadi.point.beans;

import java.io.Serializable;

/**
 * One tab of the product page: its title and text.
 */
public class ProductDescBean implements Serializable {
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
