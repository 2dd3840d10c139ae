/*
 * Holds an order image URL string and a type string, set by the constructor and changeable through
 * setters; no format check is made on either.
 */
package data.params;

public class OrderImgParams {
    private String orderImgUrl;
    private String type;
    public OrderImgParams(String orderImgUrl,String type){
        this.orderImgUrl=orderImgUrl;
        this.type=type;
    }
    public String getOrderImgUrl() {
        return orderImgUrl;
    }
    public String getType() {
        return type;
    }

    public void setOrderImgUrl(String orderImgUrl) {
        this.orderImgUrl = orderImgUrl;
    }

    public void setType(String type) {
        this.type = type;
    }
}
