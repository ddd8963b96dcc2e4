package id.dana.abadi.point.beans;

public class ProductBean {
    private String id;
    private String product_name;
    private String package_name;
    private String icon;
    private String jump_url;

    public String getId() {
        return id;
    }

    public String getProduct_name() {
        return product_name;
    }

    public String getPackage_name() {
        return package_name;
    }

    public String getIcon() {
        return icon;
    }

    public String getJump_url() {
        return jump_url;
    }
}
