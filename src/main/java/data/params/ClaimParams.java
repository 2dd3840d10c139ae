/*
 * Carries a claim: an id, a set of float fee amounts, a remark and a list of image strings, all
 * read and written through plain getters and setters with no validation or totals. When serialized
 * with Gson, as ApiClient does with request data, each private field name becomes a JSON key.
 */
package data.params;

import java.util.ArrayList;
import java.util.List;

public class ClaimParams {
    /**
     * Starts at 0 until setId is called; the explicit initializer matches the int default.
     */
    private int id =0;
    /**
     * Like the other fee fields it defaults to 0f, so unset fees are sent as zero rather than left
     * out.
     */
    private float daobanfei;
    private float deliveryFee;
    private float otherFee;
    private float parkingFee;
    private float penaltyFee;
    private String remark;
    private float repairFee;
    /**
     * Starts as an empty list, so callers can add to getImages() directly; it becomes null only if
     * setImages(null) is called, and setImages keeps the passed list itself.
     */
    private List<String> images=new ArrayList<String>();
    private float shippingFee;
    private float tollFee;

    public float getDaobanfei() {
        return daobanfei;
    }

    public float getDeliveryFee() {
        return deliveryFee;
    }

    public int getId() {
        return id;
    }

    public List<String> getImages() {
        return images;
    }

    public float getOtherFee() {
        return otherFee;
    }

    public float getParkingFee() {
        return parkingFee;
    }

    public float getPenaltyFee() {
        return penaltyFee;
    }

    public String getRemark() {
        return remark;
    }

    public float getRepairFee() {
        return repairFee;
    }

    public float getShippingFee() {
        return shippingFee;
    }

    public float getTollFee() {
        return tollFee;
    }

    public void setDaobanfei(float daobanfei) {
        this.daobanfei = daobanfei;
    }

    public void setDeliveryFee(float deliveryFee) {
        this.deliveryFee = deliveryFee;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public void setOtherFee(float otherFee) {
        this.otherFee = otherFee;
    }

    public void setParkingFee(float parkingFee) {
        this.parkingFee = parkingFee;
    }

    public void setPenaltyFee(float penaltyFee) {
        this.penaltyFee = penaltyFee;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setRepairFee(float repairFee) {
        this.repairFee = repairFee;
    }

    public void setShippingFee(float shippingFee) {
        this.shippingFee = shippingFee;
    }

    public void setTollFee(float tollFee) {
        this.tollFee = tollFee;
    }
}
