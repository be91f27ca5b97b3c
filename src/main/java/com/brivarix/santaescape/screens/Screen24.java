/*
 * Builds a sorting puzzle in which six images start in two columns at the sides and are dragged by
 * touch toward slots in a row near y = 130. A drop whose centre lands within 30 pixels of the
 * image's target on both axes snaps the image into place, counts it and locks it against further
 * touches. When all six are placed the big door unlocks, and clicking it once open loads Screen25.
 * One listener serves all the images and tells them apart by the actor name set to each index.
 */
package com.brivarix.santaescape.screens;

import com.brivarix.santaescape.ui.Door;
import com.brivarix.santaescape.ui.Rucksack;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public class Screen24 extends AbstractScreen {
    private final Door door = new Door(Door.DoorType.big);

    /**
     * Number of snapped images, from 0 to 6; each image can add to it only once, since placing it
     * disables its touch.
     */
    private int placedCount = 0;

    public Screen24(final Texture background, final GameScreen game, final Group group, final Rucksack rucksack) {
        super(background, group);
        atlas = new TextureAtlas(Gdx.files.internal("data/24.atlas"));
        for (Texture t : atlas.getTextures())
            t.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        final Image imgs[] = new Image[6];
        InputListener imgsListener = new InputListener() {
            private Vector2 localTouch;

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Remembers the grab point in the image's local coordinates; returning true is
                // what lets this listener receive the drag and release of the same touch.
                localTouch = new Vector2(x, y);
                return true;
            }

            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                // Moves the image by how far the pointer has left the grab point, which keeps that
                // point under the finger.
                event.getListenerActor().translate(x - localTouch.x, y - localTouch.y);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // Names run from "0" to "5", so the parsed name is the index into imgs.
                int id = Integer.valueOf(event.getListenerActor().getName());
                int centerX = (int) (imgs[id].getX() + imgs[id].getWidth() / 2f);
                int centerY = (int) (imgs[id].getY() + imgs[id].getHeight() / 2f);
                int placedBefore = placedCount;
                switch (id) {
                    case 0:
                        // Example: a centre at (555, 140) is 15 and 10 away from (540, 130), so
                        // image 0 snaps to (520, 94). A miss leaves the image where it was
                        // dropped.
                        if (Math.abs(centerX - 540) <= 30 && Math.abs(centerY - 130) <= 30) {
                            imgs[id].setPosition(520, 94);
                            placedCount++;
                        }
                        break;
                    case 1:
                        // Images 1 and 3 share the target centre (355, 130), as do 2 and 4 at
                        // (263, 130), but each snaps to its own position.
                        if (Math.abs(centerX - 355) <= 30 && Math.abs(centerY - 130) <= 30) {
                            imgs[id].setPosition(336, 94);
                            placedCount++;
                        }
                        break;
                    case 2:
                        if (Math.abs(centerX - 263) <= 30 && Math.abs(centerY - 130) <= 30) {
                            imgs[id].setPosition(244, 124);
                            placedCount++;
                        }
                        break;
                    case 3:
                        if (Math.abs(centerX - 355) <= 30 && Math.abs(centerY - 130) <= 30) {
                            imgs[id].setPosition(351, 94);
                            placedCount++;
                        }
                        break;
                    case 4:
                        if (Math.abs(centerX - 263) <= 30 && Math.abs(centerY - 130) <= 30) {
                            imgs[id].setPosition(244, 94);
                            placedCount++;
                        }
                        break;
                    case 5:
                        if (Math.abs(centerX - 448) <= 30 && Math.abs(centerY - 130) <= 30) {
                            imgs[id].setPosition(443, 94);
                            placedCount++;
                        }
                        break;
                }
                // Only a successful snap changes the count, which is compared here with its value
                // from before the switch.
                if (placedCount != placedBefore) {
                    imgs[id].setTouchable(Touchable.disabled);
                    if (placedCount == 6)
                        door.unlock();
                }
            }
        };
        for (int i = 0; i < imgs.length; i++) {
            // Atlas regions are named 1 to 6, while the actor names and indices run from 0 to 5.
            imgs[i] = new Image(atlas.findRegion(String.valueOf(i + 1)));
            imgs[i].setName(String.valueOf(i));
            imgs[i].addListener(imgsListener);
        }

        imgs[0].setPosition(133, 388);
        imgs[1].setPosition(138, 300);
        imgs[2].setPosition(140, 235);

        imgs[3].setPosition(645, 388);
        imgs[4].setPosition(632, 300);
        imgs[5].setPosition(639, 212);

        door.addAfterOpenClickListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.load(Screen25.class);
            }
        });

        door.setPosition(250, 225);
        group.addActor(door);

        for (int i = 0; i < imgs.length; i++)
            group.addActor(imgs[i]);
    }
}
