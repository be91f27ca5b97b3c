/*
 * Runs a colour sequence puzzle on a two-by-two grid of red, green, blue and yellow tiles;
 * clicking them in the order held in answer unlocks the door to Screen15. One shared click
 * listener turns each tile's row and column into an index, collects five clicks, then compares
 * them with answer and clears them on a miss.
 */
package com.brivarix.santaescape.screens;

import com.brivarix.santaescape.ui.Door;
import com.brivarix.santaescape.ui.Rucksack;
import com.brivarix.santaescape.utils.SoundManager;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.esotericsoftware.tablelayout.Cell;

import java.util.ArrayList;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

public class Screen14 extends AbstractScreen {
    private Table t = new Table();
    /**
     * Indices into the grid as row * 2 + column, so red 0, green 1, blue 2, yellow 3; this order
     * means yellow, blue, red, green, blue.
     */
    private int[] answer = new int[]{3, 2, 0, 1, 2};
    private final Door door = new Door(Door.DoorType.big);

    public Screen14(Texture background, final GameScreen game, Group g, Rucksack r) {
        super(background, g);
        atlas = new TextureAtlas(Gdx.files.internal("data/14.atlas"));
        for (Texture t : atlas.getTextures()) {
            t.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        }

        SoundManager sm = SoundManager.getInstance();
        sm.addSound("click", "data/sound/buttot sound_0.mp3");
        sm.addSound("right", "data/sound/right button_1.mp3");
        sm.addSound("wrong", "data/sound/wrong_0.mp3");

        door.setPosition(255, 225);
        door.addAfterOpenClickListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.load(Screen15.class);
            }
        });

        g.addActor(door);

        // Cells are added row by row, which fixes the index each colour gets in the listener.
        t.defaults().padLeft(20).padRight(20).padTop(10).padBottom(10);
        t.add(getCell("red"));
        t.add(getCell("green"));
        t.row();
        t.add(getCell("blue"));
        t.add(getCell("yellow"));
        t.pack();
        // Centers the grid horizontally on x 400 by moving its left edge half its width to the
        // left.
        t.setPosition(400 - t.getWidth() / 2, 230);

        g.addActor(t);
    }

    private Image getCell(String name) {
        Image cell = new Image(atlas.findRegion(name));
        // A centered origin makes the click pulse scale about the tile's middle.
        cell.setOrigin(cell.getWidth()/2, cell.getHeight()/2);
        // clickListener is already set here: field initializers run right after the super call,
        // before the rest of the constructor.
        cell.addListener(clickListener);
        return cell;
    }

    ClickListener clickListener = new ClickListener() {
        // Clicks since the last wrong attempt; kept inside the listener, so all four tiles share
        // it.
        ArrayList<Integer> playerClickArr = new ArrayList<Integer>(5);

        @Override
        public void clicked(InputEvent event, float x, float y) {

            Actor a = event.getListenerActor();
            Cell<?> c = t.getCell(a);
            // index of the clicked cell in the 2x2 grid
            playerClickArr.add(c.getRow() * 2 + c.getColumn());
            SoundManager.getInstance().play("click");

            // Only the fifth click triggers a check; a wrong set is cleared whole, so the player
            // starts over from the first colour.
            if (playerClickArr.size() == answer.length) {
                boolean correct = true;
                for (int i = 0; i < answer.length; i++)
                    if (playerClickArr.get(i) != answer[i]) {
                        correct = false;
                        break;
                    }
                if (correct) {
                    t.addAction(sequence(fadeOut(0.5f), removeActor()));
                    door.unlock();
                    SoundManager.getInstance().play("right");
                } else {
                    playerClickArr.clear();
                    SoundManager.getInstance().play("wrong");
                    System.out.println("wrong");
                }
            }

            // The pulse plays on every click, including the one that solves the puzzle.
            a.addAction(sequence(scaleTo(1.3f, 1.3f, 0.15f), scaleTo(1, 1, 0.15f)));

            super.clicked(event, x, y);
        }
    };
}
