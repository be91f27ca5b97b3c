/*
 * Builds the room with eight fire spots: with the matches selected, each click on a spot swaps it
 * for a fire animation, and when all eight burn the door unlocks and leads to Screen12. One click
 * listener is shared by all spots and keeps the single fire counter, so the number of spots and
 * the check against 8 must stay equal.
 */
package com.brivarix.santaescape.screens;

import com.brivarix.santaescape.ui.Door;
import com.brivarix.santaescape.ui.Rucksack;
import com.brivarix.santaescape.ui.Thing;
import com.brivarix.santaescape.utils.AnimatedSprite;
import com.brivarix.santaescape.utils.SoundManager;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public class Screen11 extends AbstractScreen {

    public Screen11(Texture background, final GameScreen game, final Group g, final Rucksack r) {
        super(background, g);
        atlas = new TextureAtlas(Gdx.files.internal("data/11.atlas"));
        for (Texture t : atlas.getTextures()) {
            t.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        }

        SoundManager.getInstance().addSound("matches", "data/sound/matches.mp3");

        // The matches lying here are tied to the "matches" rucksack region, and the fire listener
        // only reacts to a selected item named "matches".
        Thing matches = new Thing(atlas.findRegion("matches1"), 730, 12);
        matches.setRucksackAtlasRegion(r, atlas.findRegion("matches"));
        g.addActor(matches);

        final Door door = new Door(Door.DoorType.small);
        door.addAfterOpenClickListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.load(Screen12.class);
                super.clicked(event, x, y);
            }
        });
        door.setPosition(310, 185);
        g.addActor(door);

        // Five flame frames named f0 to f4, shared by every fire animation.
        final TextureRegion[] firesTR = new TextureRegion[5];
        for (int i = 0; i < 5; i++) {
            firesTR[i] = atlas.findRegion("f" + i);
        }

        // lighting all eight spots with the matches unlocks the door
        ClickListener cl = new ClickListener() {
            int countFire = 0;

            public void clicked(InputEvent event, float x, float y) {
                Actor sel = r.getSelected();
                if (sel != null && sel.getName().equals("matches")) {
                    SoundManager.getInstance().play("matches");

                    Actor a = event.getListenerActor();
                    AnimatedSprite as = new AnimatedSprite(firesTR, 0.05f, true);
                    // Centers the fire on the spot: for the first spot at (90, 230), size 64, the
                    // center is (122, 262), and a 40-pixel-wide frame would start at x 102.
                    as.setPosition(a.getX() + a.getWidth() / 2 - firesTR[0].getRegionWidth() / 2, a.getY() + a.getHeight() / 2 - firesTR[0].getRegionHeight() / 2);

                    // Removing the spot means it can't be lit or counted twice.
                    a.remove();
                    g.addActor(as);
                    as.play();

                    countFire++;

                    if (countFire == 8) {
                        // Fire sprites added later draw over the door, so it is brought to the
                        // front before unlocking.
                        door.toFront();
                        door.unlock();
                    }
                }
            }
        };

        // Plain actors draw nothing; they serve only as 64 by 64 click areas over the spots in the
        // background.
        Actor[] areas = new Actor[8];
        for (int i = 0; i < 8; i++) {
            areas[i] = new Actor();
            areas[i].setSize(64, 64);
            areas[i].addListener(cl);
            g.addActor(areas[i]);
        }

        areas[0].setPosition(90, 230);
        areas[1].setPosition(188, 133);
        areas[2].setPosition(233, 200);
        areas[3].setPosition(326, 90);
        areas[4].setPosition(518, 175);
        areas[5].setPosition(568, 75);
        areas[6].setPosition(706, 149);
        areas[7].setPosition(695, 360);


    }
}
