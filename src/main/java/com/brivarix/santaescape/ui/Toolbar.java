/*
 * Holds the rucksack's item images over an optional background and lays them out in one row from
 * the rucksack's item set.
 */
package com.brivarix.santaescape.ui;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class Toolbar extends Group {

    private Image background = null;
    private Rucksack r;

    public Toolbar(Rucksack r) {
        this.r = r;
    }

    public void setBackground(TextureAtlas.AtlasRegion ar) {
        if (background != null) {
            removeActor(background);
        }
        background = new Image(ar);
        setSize(background.getWidth(), background.getHeight());
        addActor(background);
    }

    @Override
    public void clear() {
        // Group.clear drops every child, action and listener, so the background is added back
        // afterwards.
        super.clear();
        if (background != null) {
            addActor(background);
        }
    }

    public void update() {
        int i = 0;
        for (Image img : r.getItems()) {            
            // Item i sits at x = 90i + 38, so the third item (i = 2) lands at 218, with y fixed at
            // 15.
            img.setPosition(i++ * 90 + 38, 15);

        }
    }

}
