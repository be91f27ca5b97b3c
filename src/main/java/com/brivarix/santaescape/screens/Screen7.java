/*
 * Sets up a 3x3 grid of ornaments that must be smashed in a fixed order while an item is selected
 * in the rucksack, and the correct full sequence unlocks the big door to Screen8. The rucksack is
 * given a hammer on entry. Each click turns the cell's row and column into an index, appends it to
 * the player's sequence and checks it against the expected entry at the same position. A wrong
 * step restores every ornament and starts the sequence over.
 */
package com.brivarix.santaescape.screens;

import com.brivarix.santaescape.ui.Door;
import com.brivarix.santaescape.ui.Rucksack;
import com.brivarix.santaescape.utils.AdvancedImage;
import com.brivarix.santaescape.utils.SoundManager;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.esotericsoftware.tablelayout.Cell;

import java.util.ArrayList;

public class Screen7 extends AbstractScreen {

    public Screen7(final Texture background, final GameScreen game, final Group group, final Rucksack rucksack) {
        super(background, group);
        atlas = new TextureAtlas(Gdx.files.internal("data/7.atlas"));
        for (Texture t : atlas.getTextures()) {
            t.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        }

        rucksack.addThing(atlas.findRegion("hammer"), false);
        SoundManager.getInstance().addSound("glass", "data/sound/glass.mp3");

        final Door door = new Door(Door.DoorType.big);
        door.setPosition(253, 116);
        door.addAfterOpenClickListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.load(Screen8.class);
            }
        });
        group.addActor(door);

        final TextureRegion ballsTR = atlas.findRegion("balls");
        // Splitting by a third of the width and height yields a [row][column] grid of nine pieces.
        // The broken sheet is split the same way, so index pairs line up.
        final TextureRegion[][] ballsArrTr = ballsTR.split(ballsTR.getRegionWidth() / 3, ballsTR.getRegionHeight() / 3);
        final TextureRegion brokenBallsTR = atlas.findRegion("broken_balls");
        final TextureRegion[][] brokenBallsArrTr = brokenBallsTR.split(brokenBallsTR.getRegionWidth() / 3, brokenBallsTR.getRegionHeight() / 3);
        // Order in which the balls (cell index row * 3 + column) must be broken
        final int[] answers = {0, 2, 4, 3, 1, 5, 7, 6, 8};

        // Holds the indices clicked so far in this attempt; its size is the position of the next
        // expected answer.
        final ArrayList<Integer> playerAnswer = new ArrayList<Integer>(9);
        final ArrayList<AdvancedImage> imgs = new ArrayList<AdvancedImage>(9);
        final Table table = new Table();

        final ClickListener answerListener = new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                AdvancedImage answerImg = (AdvancedImage) event.getListenerActor();
                // Ornaments that are already broken ignore clicks, so they cannot be counted
                // twice.
                if (answerImg.isChecked()) {
                    return;
                }
                // Any selected rucksack item counts. With nothing selected, the click is ignored
                // and the sequence is left as it is.
                if (rucksack.getSelected() != null) {
                    Cell<?> cell = table.getCell(event.getListenerActor());
                    // For example, the middle row, left column gives 1 * 3 + 0 = 3, which answers
                    // expects as the fourth break.
                    playerAnswer.add(cell.getRow() * 3 + cell.getColumn());
                    int i = playerAnswer.size() - 1;
                    // answers[i] is an int, so the Integer is unboxed and the two are compared by
                    // value.
                    if (playerAnswer.get(i) == answers[i]) {
                        answerImg.setChecked(true);
                        SoundManager.getInstance().play("glass");
                        if (playerAnswer.size() == 9) {
                            door.unlock();
                            // Takes the solved grid off the scene once all nine ornaments are
                            // broken.
                            table.remove();
                        }
                    } else {
                        // A wrong index unbreaks every ornament and empties the sequence,
                        // including the wrong entry just added, so the player restarts from
                        // answers[0].
                        for (AdvancedImage image : imgs) {
                            image.setChecked(false);
                        }
                        playerAnswer.clear();
                    }
                }

            }
        };
        // 40 pixels of spacing on both sides of each cell widens the grid horizontally.
        table.defaults().spaceLeft(40).spaceRight(40);
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                AdvancedImage img = new AdvancedImage(ballsArrTr[i][j], brokenBallsArrTr[i][j]);
                img.addListener(answerListener);
                // Cells are added row by row, so the table's row and column match the i and j used
                // to pick the textures.
                table.add(img);
                imgs.add(img);
            }
            table.row();
        }

        // Packing sizes the table to its cells, which must happen before its width and height are
        // used to centre it.
        table.pack();

        // Centres the grid horizontally on x = 400 and vertically on y = 270.
        table.setPosition(400 - table.getWidth() / 2, 240 - table.getHeight() / 2 + 30);

        group.addActor(table);
    }

}
