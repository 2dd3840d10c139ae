/*
 * Request parameters for a position: a type, latitude, longitude and address parts from province
 * down to street number, plus a full address and a description. Each field has only a setter and
 * keeps its default until set.
 */
package data.params;

public class LocationBaseParams {
    private int type;
    /**
     * Unset coordinates stay 0.0, so by value alone a missing fix looks the same as the point 0,0.
     */
    private double lat;
    private double lng;
    private String province;
    private String city;
    private String disctrict;
    private String street;
    private String streetNumber;
    private String address;
    private String locationDescribe;

    public void setType(int type) {
        this.type = type;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setDisctrict(String disctrict) {
        this.disctrict = disctrict;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public void setStreetNumber(String streetNumber) {
        this.streetNumber = streetNumber;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setLocationDescribe(String locationDescribe) {
        this.locationDescribe = locationDescribe;
    }
}
