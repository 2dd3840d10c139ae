/*
 * Holds a display name, a drawable resource int and a Class to jump to, all set together by the
 * constructor and each replaceable through its setter.
 */
package data.params;

public class AppContent {
    private String name;
    private int drawable;
    /**
     * Raw Class type, so any class can be stored here without a compile-time check.
     */
    private Class jumpTo;
    public AppContent( String name ,int drawable ,Class jumpTo){
        this.name=name;
        this.drawable=drawable;
        this.jumpTo=jumpTo;
    }
    public int getDrawable() {
        return drawable;
    }

    public Class getJumpTo() {
        return jumpTo;
    }

    public String getName() {
        return name;
    }

    public void setDrawable(int drawable) {
        this.drawable = drawable;
    }

    public void setJumpTo(Class jumpTo) {
        this.jumpTo = jumpTo;
    }

    public void setName(String name) {
        this.name = name;
    }
}
