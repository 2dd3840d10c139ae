// Stand-in for the obfuscated zoom library (scale change listener).
package d.a.a;

public interface d_2 {
    void a(float scaleFactor, float focusX, float focusY);
}
