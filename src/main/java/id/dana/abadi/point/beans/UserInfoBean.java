package id.dana.abadi.point.beans;

/**
 * The user that the server answers on registration.
 */
public class UserInfoBean {
    private String uid;
    private String phone;
    private String token;

    public String getPhone() {
        return phone;
    }
}
