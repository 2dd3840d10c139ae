/*
 * Holds a list of image strings, created empty and filled by adding to the list getImages returns.
 */
package data.params;

import java.util.ArrayList;
import java.util.List;

public class ImageParams {
    private List<String> images = new ArrayList<String>();

    public List<String> getImages() {
        return images;
    }
}
