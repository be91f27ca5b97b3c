/*
 * Runs a track-building puzzle: five road pieces are scattered around the room, and five faded
 * track slots sit in a row near the bottom. Clicking a piece removes it from the scene and adds a
 * matching road image to the rucksack. Clicking a slot while any rucksack item is selected fills
 * that slot, spends the selected item and raises a shared counter. Once all five slots are filled,
 * the run button sends the animated train off to the left, unlocks the door and disables itself,
 * and the opened door leads to Screen9.
 */
package com.brivarix.santaescape.screens;

import com.brivarix.santaescape.ui.Door;
import com.brivarix.santaescape.ui.Rucksack;
import com.brivarix.santaescape.utils.AdvancedImage;
import com.brivarix.santaescape.utils.AnimatedSprite;
import com.brivarix.santaescape.utils.SoundManager;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public class Screen8 extends AbstractScreen {
    /**
     * A field so the run button's listener can unlock it.
     */
    private final Door door = new Door(Door.DoorType.small);
    /**
     * Number of filled slots, from 0 to 5. Each slot disables itself after being filled, so it
     * counts only once.
     */
    private int placedCount = 0;

    public Screen8(final Texture background, final GameScreen game, final Group group, final Rucksack rucksack) {
        super(background, group);
        atlas = new TextureAtlas(Gdx.files.internal("data/8.atlas"));
        for (Texture t : atlas.getTextures()) {
            t.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        }

        SoundManager.getInstance().addSound("train", "data/sound/trainsound.mp3");

        final Image[] roadPieces = new Image[5];
        final Image[] roads = new Image[5];

        // Three train frames, switched every 0.15 seconds.
        final AnimatedSprite train = new AnimatedSprite(new TextureAtlas.AtlasRegion[]{
                atlas.findRegion("train1"),
                atlas.findRegion("train2"),
                atlas.findRegion("train3")
        }, .15f, true);

        ClickListener btnListener = new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Until all five slots are filled, a click does nothing and the button stays
                // enabled for later tries.
                if (placedCount == 5) {
                    // Moves the train to x = minus its own width, so over five seconds it leaves
                    // fully past the left edge, then detaches it from the scene.
                    train.addAction(Actions.sequence(Actions.moveTo(-train.getWidth(), 60, 5), Actions.removeActor()));
                    train.play();
                    door.unlock();
                    SoundManager.getInstance().play("train");

                    // Disabling the button keeps the train run and its sound from being triggered
                    // again.
                    event.getListenerActor().setTouchable(Touchable.disabled);
                }
            }
        };

        ClickListener piecesListener = new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Names are "0" to "4", the array index, so piece 0 gives the rucksack region
                // "road1".
                int id = Integer.valueOf(event.getListenerActor().getName());
                roadPieces[id].remove();
                rucksack.addThing(atlas.findRegion("road" + (id + 1)), true);
            }
        };

        ClickListener roadsListener = new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The slot checks only that something is selected, not which piece, so any
                // selected item fills any slot.
                if (rucksack.getSelected() != null) {
                    int id = Integer.valueOf(event.getListenerActor().getName());
                    event.getListenerActor().setTouchable(Touchable.disabled);
                    AdvancedImage.setTransparent(roads[id], false);
                    // The selected item is taken out of the rucksack after use, so one item fills
                    // only one slot.
                    rucksack.removeThing(rucksack.getSelected().getName());
                    placedCount++;
                }
            }
        };

        ImageButton runBtn = new ImageButton(new TextureRegionDrawable(atlas.findRegion("run")),
                new TextureRegionDrawable(atlas.findRegion("run_on")));
        runBtn.setPosition(605, 5);
        runBtn.addListener(btnListener);

        for (int i = 0; i < roadPieces.length; i++) {
            roadPieces[i] = new Image(atlas.findRegion("road_piece" + (i + 1)));
            roadPieces[i].setName(String.valueOf(i));
            roadPieces[i].addListener(piecesListener);

            roads[i] = new Image(atlas.findRegion("road_m" + (i + 1)));
            roads[i].setName(String.valueOf(i));
            roads[i].addListener(roadsListener);

            // Slots start see-through and turn opaque when filled, which is the visible record of
            // progress.
            AdvancedImage.setTransparent(roads[i], true);
        }

        roadPieces[0].setPosition(105, 422);
        roadPieces[1].setPosition(500, 450);
        roadPieces[2].setPosition(208, 308);
        roadPieces[3].setPosition(155, 88);
        roadPieces[4].setPosition(650, 215);

        roads[0].setPosition(199, 38);
        roads[1].setPosition(289, 38);
        roads[2].setPosition(376, 38);
        roads[3].setPosition(465, 38);
        roads[4].setPosition(552, 38);

        // The train starts at the same x as the run button, 605.
        train.setPosition(605, 60);

        door.addAfterOpenClickListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.load(Screen9.class);
                super.clicked(event, x, y);
            }
        });

        door.setPosition(315, 160);
        // Each piece is added together with its slot, then the door, train and button, so later
        // actors draw over earlier ones.
        for (int i = 0; i < roadPieces.length; i++) {
            group.addActor(roadPieces[i]);
            group.addActor(roads[i]);
        }

        group.addActor(door);
        group.addActor(train);
        group.addActor(runBtn);
    }
}
