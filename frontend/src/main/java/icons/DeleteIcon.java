package icons;

import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;

/**
 * Blank placeholder for the toolbar; the button's tooltip names the tool.
 */
public class DeleteIcon extends ImageIcon {

    public DeleteIcon() {
        super(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB));
    }
}
