/*
 * Builds the room where a brick wall must be broken brick by brick with an axe found in a box.
 * Clicking the box opens it once and drops an axe Thing. Five loose bricks are kept on a stack,
 * and a single listener passes from the top brick to the next each time one is broken while an
 * item named "axe" is selected. When the last brick goes, an arrow appears over the wall, and a
 * full-screen click area that loads Screen10 is added.
 */
package com.brivarix.santaescape.screens;

import com.brivarix.santaescape.ui.Rucksack;
import com.brivarix.santaescape.ui.Thing;
import com.brivarix.santaescape.utils.AdvancedImage;
import com.brivarix.santaescape.utils.SoundManager;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import java.util.Stack;

public class Screen9 extends AbstractScreen {

    public Screen9(final Texture background, final GameScreen game, final Group group, final Rucksack rucksack) {
        super(background, group);
        atlas = new TextureAtlas(Gdx.files.internal("data/9.atlas"));
        for (Texture t : atlas.getTextures()) {
            t.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        }

        // The key "breack" must match the name passed to play below.
        SoundManager.getInstance().addSound("breack", "data/sound/brickwall breack_0.mp3");

        final Thing brickwall = new Thing(atlas.findRegion("brickwall"), 255, 225);

        group.addActor(brickwall);

        Image brick0;
        final Stack<Image> stackBrick = new Stack<Image>();
        // Pushing brick4 down to brick0 leaves brick0 on top, so the bricks break in the order
        // brick0, brick1, brick2, brick3, brick4.
        for (int i = 4; i >= 0; i--) {
            brick0 = new Image(atlas.findRegion("brick" + i));
            group.addActor(brick0);
            stackBrick.push(brick0);
        }
        // Only the top brick gets the listener at first; the others ignore clicks until they are
        // handed it.
        brick0 = stackBrick.peek();
        brick0.setPosition(390, 323);
        // The listener moves on to the next brick on the stack after each one is broken
        brick0.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Actor sel = rucksack.getSelected();
                // Any other selected item, or none, leaves the brick in place.
                if (sel != null && sel.getName().equals("axe")) {
                    stackBrick.pop();
                    // Only the current top brick carries the listener, so the clicked actor is the
                    // brick just popped.
                    event.getListenerActor().remove();
                    SoundManager.getInstance().play("breack");
                    if (stackBrick.isEmpty()) {
                        Image arrow = new Image(atlas.findRegion("arrow"));
                        arrow.setPosition(
                                brickwall.getX() + brickwall.getWidth() / 2 - arrow.getWidth() / 2,
                                brickwall.getY() + brickwall.getHeight() / 2 - arrow.getHeight() / 2
                        );
                        group.addActor(arrow);

                        // An empty actor sized to the window catches a click anywhere. Because it
                        // is added last, it sits above every other actor in the group.
                        Actor clickArea = new Actor();
                        clickArea.setSize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
                        clickArea.addListener(new ClickListener() {
                            @Override
                            public void clicked(InputEvent event, float x, float y) {
                                game.load(Screen10.class);
                            }
                        });
                        group.addActor(clickArea);

                    } else {
                        // Hands this same listener to the new top brick, so the puzzle carries on
                        // without creating new listeners.
                        stackBrick.peek().addListener(this);
                        System.out.println(stackBrick.size());
                        super.clicked(event, x, y);
                    }
                }
            }
        });

        // get(0) is the bottom of the stack, brick4, so these lines place brick4, brick3, brick2
        // and brick1 in that order.
        stackBrick.get(0).setPosition(391, 348);
        stackBrick.get(1).setPosition(350, 249);
        stackBrick.get(2).setPosition(282, 249);
        stackBrick.get(3).setPosition(280, 348);

        final AdvancedImage box = new AdvancedImage(atlas.findRegion("box"), atlas.findRegion("box_open"));
        box.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Removing the listener first makes the box open only once, so only one axe is
                // ever created.
                box.removeListener(this);
                box.setChecked(true);
                SoundManager.getInstance().play("push");
                Thing axe = new Thing(atlas.findRegion("axe1"), 292, 121);
                // The scene shows "axe1" while the rucksack gets the "axe" region; the brick
                // listener looks for a selected item named "axe".
                axe.setRucksackAtlasRegion(rucksack, atlas.findRegion("axe"));
                group.addActor(axe);
                super.clicked(event, x, y);
            }
        });
        box.setPosition(250, 0);
        group.addActor(box);
    }
}
