// Replacement for the GalleryFinal library: the image loader handed to CoreConfig (the system picker shows the pictures, so nothing is asked of it).
package cn.finalteam.galleryfinal;

import java.io.Serializable;

public interface ImageLoader extends Serializable {
}
