/*
 * Holds three float amounts for oil card, cash and petty cash, each set by the constructor and by
 * its setter.
 */
package data.params;

public class PettyParams {
    /**
     * The 0f initializers are overwritten by the constructor, the only constructor, so they never
     * show through.
     */
    private float oilCard=0f;
    private float cash=0f;
    private float pettyCash=0f;

    public PettyParams(float oilCard,float cash,float pettyCash){
        this.oilCard=oilCard;
        this.cash=cash;
        this.pettyCash=pettyCash;
    }

    public float getCash() {
        return cash;
    }

    public float getOilCard() {
        return oilCard;
    }

    public float getPettyCash() {
        return pettyCash;
    }

    public void setCash(float cash) {
        this.cash = cash;
    }

    public void setOilCard(float oilCard) {
        this.oilCard = oilCard;
    }

    public void setPettyCash(float pettyCash) {
        this.pettyCash = pettyCash;
    }
}
