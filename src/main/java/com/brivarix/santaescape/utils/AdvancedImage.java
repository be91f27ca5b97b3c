/*
 * An Image that works as a checked/unchecked toggle by swapping between two textures. Static
 * helpers hide or show any Image through its color alpha and keep its tint.
 */
package com.brivarix.santaescape.utils;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public class AdvancedImage extends Image {

    /**
     * Starts false to match the unchecked texture that the superclass constructor shows.
     */
    private boolean isChecked = false;

    private TextureRegionDrawable unchecked;
    private TextureRegionDrawable checked;

    public AdvancedImage(TextureRegion unchecked, TextureRegion checked) {
        super(unchecked);
        this.unchecked = new TextureRegionDrawable(unchecked);
        this.checked = new TextureRegionDrawable(checked);
    }

    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
        setDrawable(isChecked?checked:unchecked);
    }

    public boolean isChecked() {
        return isChecked;
    }

    public static void setTransparent(Image img, boolean isTransparent) {
        // Only alpha changes: 0 hides the image and 1 shows it, so any partial alpha set elsewhere
        // is replaced by 1.
        img.setColor(img.getColor().r, img.getColor().g, img.getColor().b, isTransparent?0f:1f);
    }

    public static boolean isTransparent(Image img) {
        return img.getColor().a == 0f;
    }
}
