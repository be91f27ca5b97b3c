/*
 * Shows a hidden box with an item image centred on its background. show() makes it visible and
 * adds a one-shot stage listener that hides it on the next click anywhere.
 */
package com.brivarix.santaescape.ui;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public class Popup extends Group {

    private Image background;
    private Image img = null;

    public void setBackground(TextureAtlas.AtlasRegion backgroundRegion) {
        background = new Image(new TextureRegionDrawable(backgroundRegion));
        addActor(background);
        // Stays hidden until show() is called.
        setVisible(false);
        setWidth(background.getWidth());
        setHeight(background.getHeight());
    }

    public void show() {
        setVisible(true);
        if (img != null) {
            img.setVisible(true);
        }
        // The listener removes itself on its first click; each show() call adds a new one.
        getStage().addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (isVisible()) {
                    setVisible(false);
                }
                getStage().removeListener(this);
                super.clicked(event, x, y);
            }
        });
    }

    public void setImg(Image image) {
        if (img != null) {
            removeActor(img);
        }
        img = new Image(image.getDrawable());
        // Centres the image on the group's size, which setBackground sets, so call that first; a
        // 300-wide box and a 100-wide image give x = 100.
        img.setPosition(getWidth() / 2 - img.getWidth() / 2, getHeight() / 2 - img.getHeight() / 2);
        addActor(img);
    }

}
