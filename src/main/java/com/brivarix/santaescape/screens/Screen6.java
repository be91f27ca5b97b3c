/*
 * Builds a room where clicking a box slides it aside to reveal a key, which the player can take
 * into the rucksack and use on the door. The box's callback adds the key, moves the box and strips
 * the box's listeners. The door's own listener unlocks it when the rucksack's selected item is
 * named "key", and its after-open listener loads Screen7.
 */
package com.brivarix.santaescape.screens;

import com.brivarix.santaescape.ui.Door;
import com.brivarix.santaescape.ui.Rucksack;
import com.brivarix.santaescape.ui.Thing;
import com.brivarix.santaescape.utils.ICallbackListener;
import com.brivarix.santaescape.utils.SoundManager;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public class Screen6 extends AbstractScreen {

    public Screen6(final Texture background, final GameScreen game, final Group group, final Rucksack rucksack) {
        super(background, group);
        atlas = new TextureAtlas(Gdx.files.internal("data/6.atlas"));
        for (Texture t : atlas.getTextures()) {
            t.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        }

        // The box sits at 222,33 and the key appears under it at 246,20, so the box hides the key
        // until it moves.
        final Thing box = new Thing(atlas.findRegion("box"), 222, 33);
        box.addCallback(new ICallbackListener() {
            @Override
            public void doAfter() {
                Thing key = new Thing(atlas.findRegion("key"), 246, 20);
                // The rucksack picture comes from a separate whole-image texture rather than the
                // scene atlas, and the region spans that full texture.
                Texture keyTexture = new Texture(Gdx.files.internal("data/key.png"));
                TextureAtlas.AtlasRegion keyRegion = new TextureAtlas.AtlasRegion(keyTexture, 0, 0, keyTexture.getWidth(), keyTexture.getHeight());
                // This is the name the door listener compares against "key".
                keyRegion.name = "key";
                key.setRucksackAtlasRegion(rucksack, keyRegion);
                group.addActor(key);
                // Brings the box above the newly added key, so the key is uncovered only as the
                // box slides 100 pixels right over one second.
                box.toFront();
                box.addAction(Actions.moveTo(box.getX() + 100, box.getY(), 1));
                // Clearing the listeners makes the box react only once.
                box.getListeners().clear();
                SoundManager.getInstance().play("push");
            }
        });
        group.addActor(box);

        final Door door = new Door(Door.DoorType.small);
        door.addAfterOpenClickListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.load(Screen7.class);
                super.clicked(event, x, y);
            }

        });

        door.setPosition(315, 211);
        door.addListener(new ClickListener() {

            @Override
            public void clicked(InputEvent event, float x, float y) {
                Actor selected = rucksack.getSelected();
                // Any other selected item, or none, leaves the door locked.
                if (selected != null && selected.getName().equals("key")) {
                    door.unlock();
                }
            }
        });
        group.addActor(door);

    }

}
