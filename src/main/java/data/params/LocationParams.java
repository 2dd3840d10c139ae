/*
 * Adds an inventoryIds string to the fields inherited from LocationBaseParams; it stays null until
 * set.
 */
package data.params;

public class LocationParams extends LocationBaseParams {
    private String inventoryIds;

    public String getInventoryIds() {
        return inventoryIds;
    }

    public void setInventoryIds(String inventoryIds) {
        this.inventoryIds = inventoryIds;
    }
}
