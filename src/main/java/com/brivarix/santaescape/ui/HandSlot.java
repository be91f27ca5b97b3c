/*
 * Shows a copy of the selected rucksack item and toggles the toolbar. A click swaps the open and
 * closed backgrounds and slides the toolbar between y = 10 and just below the screen.
 * setBackground must run before the first click, because the listener reads both background
 * images.
 */
package com.brivarix.santaescape.ui;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public class HandSlot extends Group {

    private Image img = null;
    private Image backgroundOpen = null;
    private Image backgroundClose = null;
    private Rucksack r;

    public HandSlot(Rucksack r) {
        this.r = r;
        addListener(toggleToolbarClickListener);
    }

    final ClickListener toggleToolbarClickListener = new ClickListener() {
        @Override
        public void clicked(InputEvent event, float x, float y) {

            Toolbar toolbar = r.getToolbar();
            
            // Ignores clicks while the toolbar is still moving, which keeps the background state
            // in step with the toolbar's position.
            if (toolbar.getActions().size == 0) {
                backgroundClose.setVisible(backgroundOpen.isVisible());
                backgroundOpen.setVisible(!backgroundOpen.isVisible());
                // A positive y means the toolbar is shown at 10, so it moves to -height; otherwise
                // it moves up to 10.
                toolbar.addAction(Actions.moveTo(toolbar.getX(), toolbar.getY() > 0 ? -toolbar.getHeight() : 10, 0.5f, Interpolation.fade));
            }

        }
    };

    public void setBackground(TextureAtlas.AtlasRegion arOpen,TextureAtlas.AtlasRegion arClose) {
        backgroundOpen = new Image(arOpen);
        
        setSize(backgroundOpen.getWidth(), backgroundOpen.getHeight());
        backgroundOpen.setVisible(false);
        addActor(backgroundOpen);
        
        backgroundClose = new Image(arClose);
        // The group ends up the size of the closed background, which is the one visible at first.
        setSize(backgroundClose.getWidth(), backgroundClose.getHeight());
        addActor(backgroundClose);
    }

    @Override
    public void clear() {
        if (img != null) {
            removeActor(img);
        }
        img = null;
    }

    public void setImg(Image image) {
        clear();
        // The copy shares the drawable and keeps the original in the toolbar; the name is copied
        // so Rucksack.removeThing can match it.
        img = new Image(image.getDrawable());
        img.setName(image.getName());
        img.setSize(image.getWidth(), image.getHeight());
        img.setPosition(35, 20);
        
        addActor(img);
    }

    public Image getImg() {
        return img;
    }
    

}
