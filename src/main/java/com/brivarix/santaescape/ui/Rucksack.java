/*
 * Keeps the player's inventory and owns its toolbar, hand slot and popup. addThing wraps an atlas
 * region in an image named after the region, stores it, adds it to the toolbar and lays the
 * toolbar out again. A single click on an item selects it into the hand slot, and a double tap
 * opens the popup. removeThing removes an item by name and empties the hand slot if it held that
 * item.
 */
package com.brivarix.santaescape.ui;

import com.brivarix.santaescape.utils.SoundManager;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import java.util.HashSet;

public class Rucksack {

    /**
     * A HashSet, so Toolbar.update places items in set iteration order, not in the order they were
     * added.
     */
    private HashSet<Image> items = new HashSet<Image>();
    private Actor selected = null;
    private Toolbar toolbar = new Toolbar(this);
    private HandSlot handSlot = new HandSlot(this);
    private Popup popup = new Popup();

    public void addThing(TextureAtlas.AtlasRegion ar, boolean showPopup) {
        System.out.println("Added to rucksack: " + ar.name);
        Image img = new Image(new TextureRegionDrawable(ar));
        // 80 px items against the toolbar's 90 px spacing leave a 10 px gap.
        img.setSize(80, 80);
        img.setName(ar.name);
        img.addListener(rucksackItemClickListener);
        items.add(img);
        toolbar.addActor(img);
        toolbar.update();
        if (showPopup) {
            SoundManager.getInstance().play("addToRucksack");
            popup.setImg(new Image(ar));
            popup.show();
        }
    }

    public void removeThing(String name) {
        Actor a = toolbar.findActor(name);
        if (a != null) {
            toolbar.removeActor(a);
            items.remove(a);
        }
        toolbar.update();
        // if the removed thing is in the hand slot, it must be deselected
        Image hsi = handSlot.getImg();
        // The hand slot holds a copy, so the match is by name rather than by identity.
        if (hsi != null && hsi.getName().equals(name)) {
            selected = null;
            handSlot.clear();
        }
    }

    ClickListener rucksackItemClickListener = new ClickListener() {
        @Override
        public void clicked(InputEvent event, float x, float y) {
            Image image = (Image) event.getListenerActor();
            // Two or more taps within ClickListener's tap interval count as a double tap.
            if (getTapCount() >= 2 ) {
                popup.setImg(image);
                popup.show();
            } else {
                Actor selected = getSelected();
                if (selected != null) {
                    // Tapping the already selected item does nothing; any other item replaces it.
                    if (selected.getName().equals(image.getName())) {
                        return;
                    } else {
                        handSlot.clear();
                    }
                }
                setSelected(image);
                handSlot.setImg(image);
                SoundManager.getInstance().play("selectThing");
                System.out.println("Выбран предмет: " + image.getName());
            }
        }
    };

    public Actor getSelected() {
        return selected;
    }

    public HashSet<Image> getItems() {
        return items;
    }

    public void setSelected(Actor actor) {
        this.selected = actor;
    }

    public Toolbar getToolbar() {
        return this.toolbar;
    }

    public HandSlot getHandSlot() {
        return this.handSlot;
    }

    public Popup getPopup() {
        return popup;
    }

    public void clear() {
        items.clear();
        // Toolbar.clear keeps its background, so only the item images go.
        toolbar.clear();
        handSlot.clear();
        selected = null;
    }

    /**
     * Linear scan that returns the first item with this name, or null if there is none.
     */
    public Image getThing(String name) {
        for (Image image : items) {
            if (image.getName().equals(name)) {
                return image;
            }
        }
        return null;
    }

}
