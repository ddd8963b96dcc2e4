package id.dana.abadi.point.beans;

public class BannerBean {
    private String resource_url;
    private String redirect_type;
    private String redirect_url;

    public String getResource_url() {
        return resource_url;
    }

    public String getRedirect_type() {
        return redirect_type;
    }

    public String getRedirect_url() {
        return redirect_url;
    }
}
