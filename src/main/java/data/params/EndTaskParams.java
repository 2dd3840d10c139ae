/*
 * Holds one end status, set at construction and never changed.
 */
package data.params;

public class EndTaskParams {
    private int status;

    public EndTaskParams(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
