/*
 * Wraps a single express id string, set by the constructor and replaceable by the setter.
 */
package data.params;

public class ExpressParams {
    private String expressId;
    public ExpressParams(String expressId){
        this.expressId=expressId;
    }

    public String getExpressId() {
        return expressId;
    }

    public void setExpressId(String expressId) {
        this.expressId = expressId;
    }
}
