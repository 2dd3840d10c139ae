/*
 * Wraps one int internal state value, set by the constructor and the setter.
 */
package data.params;

public class VinStateParams {
    private int internalState;
    public VinStateParams(int internalState){
        this.internalState=internalState;
    }

    public int getInternalState() {
        return internalState;
    }

    public void setInternalState(int internalState) {
        this.internalState = internalState;
    }
}
