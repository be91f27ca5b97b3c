/*
 * Builds a room with four socks and four candies. Each candy can be dragged, and dropping it with
 * the pointer over the sock of the same index removes the candy and makes that sock pulse. Every
 * drop, hit or miss, animates the candy back to where the drag began. Once every candy slot has
 * been cleared to null the door unlocks, and clicking the open door loads Screen5.
 */
package com.brivarix.santaescape.screens;

import com.brivarix.santaescape.ui.Door;
import com.brivarix.santaescape.ui.Rucksack;
import com.brivarix.santaescape.utils.SoundManager;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.DragListener;

public class Screen4 extends AbstractScreen {

    public Screen4(Texture background, final GameScreen game, Group group, final Rucksack rucksack) {
        super(background, group);
        atlas = new TextureAtlas(Gdx.files.internal("data/4.atlas"));
        for (Texture t : atlas.getTextures())
            t.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        final Door door = new Door(Door.DoorType.small);
        door.addAfterOpenClickListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.load(Screen5.class);
                super.clicked(event, x, y);
            }
        });

        door.setPosition(310, 185);
        group.addActor(door);

        final Image[] socks = new Image[4];
        final Image[] candy = new Image[4];
        for (int i = 0; i < 4; i++) {
            socks[i] = new Image(atlas.findRegion("sock" + i));
            // Centring the origin makes the pulse below scale each sock around its middle.
            socks[i].setOrigin(socks[i].getWidth() / 2, socks[i].getHeight() / 2);

            candy[i] = new Image(atlas.findRegion("candy" + i));
            candy[i].addListener(new DragListener() {
                private float prevX, prevY;
                private float dx, dy;

                @Override
                public void drag(InputEvent event, float x, float y, int pointer) {
                    Actor actor = event.getListenerActor();
                    // toFront keeps the dragged candy drawn above the socks and the other candies,
                    // and subtracting the grab offset keeps the grabbed point under the pointer.
                    actor.toFront();
                    actor.setPosition(event.getStageX() - dx, event.getStageY() - dy);
                    super.drag(event, x, y, pointer);
                }

                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    // Records the grab offset in the candy's local coordinates and the candy's
                    // position when grabbed. Example, with no parent offset: a touch at stage
                    // (450, 60) on candy 0 at (435, 47) gives an offset of (15, 13) and a start of
                    // (435, 47).
                    Vector2 coords = new Vector2(event.getStageX(), event.getStageY());
                    Vector2 aCoords = event.getListenerActor().stageToLocalCoordinates(coords);
                    dx = aCoords.x;
                    dy = aCoords.y;
                    prevX = event.getStageX() - dx;
                    prevY = event.getStageY() - dy;

                    return super.touchDown(event, x, y, pointer, button);
                }

                @Override
                public void dragStop(InputEvent event, float x, float y, int pointer) {
                    Actor actor = event.getListenerActor();
                    // Finds the candy's index; only the sock with that index accepts it, tested by
                    // a hit at the drop point in the sock's local coordinates.
                    for (int i = 0; i < 4; i++) {
                        if (actor.equals(candy[i])) {
                            Vector2 stageCoords = new Vector2(event.getStageX(), event.getStageY());
                            Vector2 localCoords = socks[i].stageToLocalCoordinates(stageCoords);
                            if (socks[i].hit(localCoords.x, localCoords.y, true) != null) {
                                actor.remove();
                                SoundManager.getInstance().play("addToRucksack");
                                socks[i].addAction(Actions.sequence(Actions.scaleTo(1.1f, 1.1f, 0.2f), Actions.scaleTo(1f, 1f, 0.2f)));
                                // Clearing the slot marks the candy as given; a delivered candy no
                                // longer matches any slot, because equals with null is false.
                                candy[i] = null;
                            }
                            // The door unlocks only when all four slots are null.
                            boolean allGiven = true;
                            for (int j = 0; j < 4; j++) {
                                if (candy[j] != null) {
                                    allGiven = false;
                                    break;
                                }
                            }
                            if (allGiven)
                                door.unlock();

                            break;
                        }
                    }
                    // Runs for every drop; a delivered candy has already been removed, so only a
                    // missed one is seen sliding back over 0.3 seconds.
                    event.getListenerActor().addAction(Actions.moveTo(prevX, prevY, 0.3f));
                    super.dragStop(event, x, y, pointer);
                }
            });

            group.addActor(socks[i]);
            group.addActor(candy[i]);
        }
        socks[0].setPosition(241, 324);
        socks[1].setPosition(322, 324);
        socks[2].setPosition(423, 324);
        socks[3].setPosition(505, 324);

        candy[0].setPosition(435, 47);
        candy[1].setPosition(230, 43);
        candy[2].setPosition(569, 87);
        candy[3].setPosition(347, 48);
    }
}
