/*
 * Runs a gift-placing puzzle: six gift images start in a pile on the left, and clicking one slides
 * it to its own fixed spot on the right and takes it out of further input. One shared listener
 * tells the gifts apart by the numeric name each got when it was created. It counts placements in
 * a field, so the sixth placement unlocks the door, and clicking the opened door loads Screen6.
 */
package com.brivarix.santaescape.screens;

import com.brivarix.santaescape.ui.Door;
import com.brivarix.santaescape.ui.Rucksack;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public class Screen5 extends AbstractScreen {
    /**
     * Kept as a field so the anonymous gift listener can unlock it from its callback.
     */
    private final Door door = new Door(Door.DoorType.small);
    /**
     * Counts gifts moved to their targets. It is a field because the anonymous listener cannot
     * change a local, and it never passes 6 because each gift is disabled after its move.
     */
    private int placedCount = 0;

    public Screen5(final Texture background, final GameScreen game, final Group group, final Rucksack rucksack) {
        super(background, group);
        atlas = new TextureAtlas(Gdx.files.internal("data/5.atlas"));
        for (Texture t : atlas.getTextures()) {
            t.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        }

        ClickListener giftListener = new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                int x1 = 0;
                int y1 = 0;
                // The actor name is "1" to "6", set below from the array index plus one; any name
                // outside that range leaves x1 and y1 at 0.
                switch (Integer.valueOf(event.getListenerActor().getName())) {
                    case 1:
                        x1 = 550;
                        y1 = 70;
                        break;
                    case 2:
                        x1 = 740;
                        y1 = 30;
                        break;
                    case 3:
                        x1 = 500;
                        y1 = 50;
                        break;
                    case 4:
                        x1 = 600;
                        y1 = 30;
                        break;
                    case 5:
                        x1 = 670;
                        y1 = 10;
                        break;
                    case 6:
                        x1 = 570;
                        y1 = 10;
                        break;
                }
                // Every case sets both coordinates to nonzero values, so this only skips unmatched
                // names. For example, gift "2" (gifts[1] at 160,30) glides to 740,30 in half a
                // second.
                if (x1 != 0 && y1 != 0) {
                    event.getListenerActor().addAction(Actions.moveTo(x1, y1, .5f));
                    // Disabling touch stops a second click on the same gift from being counted
                    // twice.
                    event.getListenerActor().setTouchable(Touchable.disabled);
                    if (++placedCount == 6) {
                        door.unlock();
                    }
                }
            }
        };

        Image[] gifts = new Image[6];

        int i = 0;
        for (i = 0; i < gifts.length; i++) {
            // Atlas regions are named "gift1" through "gift6", matching the names the switch uses.
            gifts[i] = new Image(atlas.findRegion("gift" + (i + 1)));
            gifts[i].setName(String.valueOf(i + 1));
            gifts[i].addListener(giftListener);
        }

        gifts[0].setPosition(215, 70);
        gifts[0].setScale(.8f);

        gifts[1].setPosition(160, 30);
        gifts[1].setScale(.9f);

        gifts[2].setPosition(300, 70);

        gifts[3].setPosition(220, 30);
        gifts[3].setScale(.8f);

        gifts[4].setPosition(200, 15);

        gifts[5].setPosition(300, 15);
        gifts[5].setScale(.7f);

        door.addAfterOpenClickListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.load(Screen6.class);
                super.clicked(event, x, y);
            }
        });

        door.setPosition(312, 190);

        // Gifts are added before the door, so the door draws over any gift that overlaps it.
        for (i = 0; i < gifts.length; i++) {
            group.addActor(gifts[i]);
        }

        group.addActor(door);
    }

}
