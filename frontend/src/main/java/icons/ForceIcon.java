package icons;

import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;

/**
 * Blank placeholder for the toolbar; the button's tooltip names the tool.
 */
public class ForceIcon extends ImageIcon {

    public ForceIcon() {
        super(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB));
    }
}
