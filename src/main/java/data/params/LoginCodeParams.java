/*
 * Carries a mobile number, an int code and an int corp, all fixed by the constructor.
 */
package data.params;

public class LoginCodeParams {
    private String mobile;
    private int code;
    /**
     * Has no getter or setter, so it can be set only through the constructor; Gson still
     * serializes private fields.
     */
    private int corp;
    public LoginCodeParams(String mobile,int code,int corp){
        this.mobile=mobile;
        this.code=code;
        this.corp=corp;
    }

    public int getCode() {
        return code;
    }

    public String getMobile() {
        return mobile;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
