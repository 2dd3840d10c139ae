/*
 * Request parameter holding one inventory id, set at construction and read-only.
 */
package data.params;

public class DeliverCarParams {
    private int inventoryId;

    public DeliverCarParams(int inventoryId) {
        this.inventoryId = inventoryId;
    }

    public int getInventoryId() {
        return inventoryId;
    }
}
