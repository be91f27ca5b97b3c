/*
 * Shows an image placed in the scene at a given position. setRucksackAtlasRegion makes a click
 * pick it up into a rucksack, and addCallback makes a click run a callback.
 */
package com.brivarix.santaescape.ui;

import com.brivarix.santaescape.utils.ICallbackListener;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public class Thing extends Image {

    public Thing(TextureAtlas.AtlasRegion region, float x, float y) {
        super(region);
        setPosition(x, y);
    }

    public void setRucksackAtlasRegion(final Rucksack r, final TextureAtlas.AtlasRegion ar) {
        addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x,
                    float y) {
                // The image leaves the scene before it is added, so a second click cannot pick it
                // up again.
                event.getListenerActor().remove();
                r.addThing(ar, true);
            }
        });
    }

    public Thing(TextureAtlas.AtlasRegion region, ICallbackListener callback, float x, float y) {
        this(region, x, y);
        addCallback(callback);
    }

    /**
     * Each call adds another listener, and every registered callback runs on each click.
     */
    public void addCallback(final ICallbackListener callback) {
        addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x,
                    float y) {
                callback.doAfter();
            }
        });
    }

}
