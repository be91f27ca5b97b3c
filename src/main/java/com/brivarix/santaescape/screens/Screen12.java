/*
 * Runs a memory puzzle: clicking the start tile shows a random sequence of twelve images, one per
 * second, on that tile, and the player must then click the same images in order to unlock the door
 * to Screen13. The shown sequence lives in chain and the clicks in playerChain; the start listener
 * fills the first and clears the second, and the image listener compares them only once twelve
 * clicks are in. A wrong attempt clears the clicks so the player can try again, and pressing start
 * again draws a new sequence.
 */
package com.brivarix.santaescape.screens;

import com.brivarix.santaescape.ui.Door;
import com.brivarix.santaescape.ui.Rucksack;
import com.brivarix.santaescape.utils.SoundManager;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

public class Screen12 extends AbstractScreen {
    /**
     * Length of the sequence; both the show and the check use it.
     */
    private static final int CHAIN = 12;
    private final Door door = new Door(Door.DoorType.big);
    /**
     * Filled one entry per tick by the start action and compared with the player's clicks. It
     * holds -1 until the first show, so no clicks match before it.
     */
    private final int[] chain = new int[CHAIN];
    /**
     * Indices of the images clicked since the last start or failed check.
     */
    private final ArrayList<Integer> playerChain = new ArrayList<Integer>();
    private Random rand = new Random();

    public Screen12(Texture background, final GameScreen game, Group g, Rucksack r) {
        super(background, g);
        Arrays.fill(chain, -1);
        atlas = new TextureAtlas(Gdx.files.internal("data/12.atlas"));
        for (Texture t : atlas.getTextures()) {
            t.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        }

        SoundManager.getInstance().addSound("imgchange", "data/sound/imgchange.mp3");
        SoundManager.getInstance().addSound("right", "data/sound/right button_1.mp3");

        final Image start = new Image(atlas.findRegion("start"));
        // Nine image buttons; each one's name holds its index, which is what gets stored in
        // playerChain.
        final Image[] imgs = new Image[9];

        final Table table = new Table();
        // Kept to put the start picture back once the show ends.
        final Drawable startSource = start.getDrawable();


        start.setPosition(630, 145);

        ClickListener imgListener = new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The actor's name is its index in imgs, parsed back into a number.
                playerChain.add(Integer.valueOf(event.getListenerActor().getName()));
                event.getListenerActor().addAction(sequence(scaleTo(1.3f, 1.3f, 0.15f), scaleTo(1, 1, 0.15f)));
                SoundManager.getInstance().play("imgchange");

                // Nothing is checked before the twelfth click; then the whole attempt is compared
                // entry by entry and any mismatch throws it away.
                if (playerChain.size() == chain.length) {
                    for (int i = 0; i < chain.length; i++) {
                        if (playerChain.get(i) != chain[i]) {
                            playerChain.clear();
                            return;
                        }
                    }
                    table.addAction(sequence(fadeOut(0.5f), removeActor()));
                    door.unlock();
                }
            }
        };

        for (int i = 0; i < imgs.length; i++) {
            imgs[i] = new Image(atlas.findRegion("img" + (i + 1)));
            // A centered origin makes the click pulse scale about the middle of the image.
            imgs[i].setOrigin(imgs[i].getWidth() / 2, imgs[i].getHeight() / 2);
            imgs[i].setName(String.valueOf(i));
            imgs[i].addListener(imgListener);
        }

        table.setPosition(210, 20);
        table.defaults().pad(5);

        // Lays out three rows of three images with a fourth cell after the first two rows: empty
        // after the first, the start tile after the second (i + 1 = 6, so (i + 1) / 3 is 2); the
        // last row gets none because i + 1 equals 9.
        for (int i = 0; i < imgs.length; i++) {
            table.add(imgs[i]);
            if ((i + 1) % 3 == 0 && (i + 1) != imgs.length) {
                if ((i + 1) / 3 == 2) {
                    table.add(start).width(start.getWidth()).height(start.getHeight());
                } else {
                    table.add();
                }
                table.row();
            }
        }
        table.pack();


        // shows a random sequence of images, one per second, on the start button
        ClickListener startListener = new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The action runs each frame until act returns true; its initializer block runs
                // once, when it is created on the click, locking start and clearing old clicks.
                event.getListenerActor().addAction(sequence(new Action() {
                    private int count = 0;
                    private float interval = 0;

                    {
                        start.setTouchable(Touchable.disabled);
                        playerChain.clear();
                    }

                    @Override
                    public boolean act(float delta) {
                        interval += delta;
                        // One step per second: the first image appears one second after the click,
                        // the twelfth after twelve seconds, and start is restored one second after
                        // that.
                        if (interval >= 1) {
                            if (count == CHAIN) {
                                start.setDrawable(startSource);
                                start.setTouchable(Touchable.enabled);
                                return true;
                            } else {
                                // Redraws until the pick differs from the one before, so no image
                                // shows twice in a row, where the tile would not visibly change.
                                chain[count] = getRand(0, imgs.length - 1);
                                if (count != 0 && chain[count] == chain[count - 1])
                                    while (chain[count] == chain[count - 1])
                                        chain[count] = getRand(0, imgs.length - 1);
                                start.setDrawable(imgs[chain[count]].getDrawable());
                                count++;
                                interval = 0;
                            }
                        }
                        return false;
                    }
                }));
            }
        };
        start.addListener(startListener);

        door.addAfterOpenClickListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.load(Screen13.class);
            }
        });
        door.setPosition(250, 225);
        g.addActor(door);
        g.addActor(table);

    }

    private int getRand(int min, int max) {
        // Returns a value from min to max inclusive: getRand(0, 8) is nextInt(9) + 0, one of 0 to
        // 8.
        return rand.nextInt((max - min) + 1) + min;
    }
}
