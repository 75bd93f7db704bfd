/*
 * Builds sets of blank square images for the sprite arrays that Game and the flyers use.
 */
import javax.microedition.lcdui.Image;

// ============================================
// SPRITES - Image sets (blank placeholders: the art is missing)
// ============================================
public class Sprites {
    // Indexes 14 and 32 start a flyer's takeoff
    public static Image[] images = blank(33, 8);
    
    /**
     * Makes count blank square images of the given size.
     */
    public static Image[] blank(int count, int size) {
        Image[] set = new Image[count];
        for (int i = 0; i < count; i++) {
            // A mutable image from createImage starts entirely white.
            set[i] = Image.createImage(size, size);
        }
        return set;
    }
}
