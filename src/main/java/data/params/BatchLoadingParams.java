/*
 * Pairs an ids string with a LocationBaseParams; there is no constructor, so both fields stay null
 * until their setters are called.
 */
package data.params;

public class BatchLoadingParams {
    private String ids;
    private LocationBaseParams location;

    public String getIds() {
        return ids;
    }

    public LocationBaseParams getLocation() {
        return location;
    }

    public void setIds(String ids) {
        this.ids = ids;
    }

    public void setLocation(LocationBaseParams location) {
        this.location = location;
    }
}
