/*
 * Shows a door that starts closed and answers clicks with a "noKey" sound. unlock() swaps in a
 * half-open image whose click runs open(). open() plays a frame animation, puts an arrow behind it
 * and adds a screen-sized actor that carries the next-level click listener. Each door appends
 * itself in its constructor to a static list, so setLevelDoors must be called before any door is
 * built.
 */
package com.brivarix.santaescape.ui;

import com.brivarix.santaescape.utils.AnimatedSprite;
import com.brivarix.santaescape.utils.SoundManager;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import java.util.ArrayList;

public class Door extends Group {

    private Image img;
    private final AnimatedSprite as;
    private TextureAtlas atlas;
    private Actor nextLevelActor = new Actor();
    /**
     * Shared by every door and set by setLevelDoors; the constructor adds to it with no null
     * check.
     */
    private static ArrayList<Door> levelDoors;

    public Door(int doorType) {
        int countFrame = 0;
        int imgOffsetX = 0, imgOffsetY = 0;

        // Only DoorType.small and DoorType.big choose an atlas, a frame count and an image offset.
        if (doorType == DoorType.small) {
            imgOffsetX = 72;
            imgOffsetY = 29;
            atlas = new TextureAtlas(Gdx.files.internal("data/small_door.atlas"));
            countFrame = 6;
        } else if (doorType == DoorType.big) {
            imgOffsetX = 59;
            imgOffsetY = 38;
            atlas = new TextureAtlas(Gdx.files.internal("data/big_door.atlas"));
            countFrame = 4;
        }

        for (Texture t : atlas.getTextures()) {
            t.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        }

        // offset the closed-door image; the animation is shifted back to the origin below
        translate(imgOffsetX, imgOffsetY);

        TextureRegion[] doorArrTr = new TextureRegion[countFrame];

        for (int i = 0; i < countFrame; i++) {
            // Frames are looked up as anim0 up to anim(countFrame-1), so a small door uses
            // anim0..anim5.
            doorArrTr[i] = atlas.findRegion("anim" + i);
        }

        img = new Image(atlas.findRegion("door_close"));
        
        addActor(img);

        as = new AnimatedSprite(doorArrTr, 0.05f, false);
        // For a small door the group moves by (72, 29) and the animation sits at (-72, -29), so
        // its corner lands at the group's position before the translate.
        as.setPosition(-imgOffsetX, -imgOffsetY);
        // Sized to the screen and added last in open(), so it lies above the animation and takes
        // clicks for addAfterOpenClickListener.
        nextLevelActor.setSize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                SoundManager.getInstance().play("noKey");
                super.clicked(event, x, y);
            }

        });
        levelDoors.add(this);
    }

    public class DoorType {

        public static final int small = 0;
        public static final int big = 1;
    }

    public void unlock() {
        // Removes the group's "noKey" listener, so clicks on the unlocked door only reach the
        // half-open image.
        getListeners().clear();
        SoundManager.getInstance().play("openKey");
        img.setDrawable(new TextureRegionDrawable(atlas.findRegion("door_half_open")));
        img.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                open();
                super.clicked(event, x, y);
            }

        });
    }

    public void open() {
        // Once removed, img is only used for its size, to centre the arrow.
        img.remove();
        addActor(as);
        as.play();
        
        SoundManager.getInstance().play("gateOpen");
        
        Image arrow = new Image(atlas.findRegion("arrow"));
        arrow.setPosition(img.getWidth()/2-arrow.getWidth()/2,img.getHeight()/2-arrow.getHeight()/2);
       
        // The arrow is inserted just before the animation, so it draws behind it.
        addActorBefore(as, arrow);
        addActor(nextLevelActor);
        
        
    }

    public void addAfterOpenClickListener(ClickListener clickListener) {
        nextLevelActor.addListener(clickListener);
    }
    
    /**
     * The level that holds the door calls this when it is disposed.
     */
    public void dispose() {
        // Frees this door's atlas only; every door loads its own.
        atlas.dispose();
    }

    /**
     * Kept by reference: each door built afterwards adds itself to the caller's list.
     */
    public static void setLevelDoors(ArrayList<Door> doors) {
        levelDoors = doors;
    }

}
