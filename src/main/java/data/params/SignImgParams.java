/*
 * Describes a signing image: a bucket name, a list of sign strings and a uri given to the
 * constructor.
 */
package data.params;

import java.util.List;

public class SignImgParams {
    /**
     * Defaults to a fixed bucket name unless setBucket replaces it; sign stays null until setSign
     * is called.
     */
    private String bucket="shipmentorder";
    private List<String> sign;
    private String uri;
    public SignImgParams(String uri){
        this.uri=uri;
    }

    public String getBucket() {
        return bucket;
    }

    public List<String> getSign() {
        return sign;
    }

    public String getUri() {
        return uri;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public void setSign(List<String> sign) {
        this.sign = sign;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }
}
