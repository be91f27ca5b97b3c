/*
 * Builds a room filled with thirteen balloons that pop when clicked. Each click removes the
 * balloon, plays one of four pop sounds at random and counts it. When the count reaches thirteen
 * the door unlocks, and clicking it once open loads Screen4. Seven balloon images come from the
 * atlas, and the other six reuse their drawables at different positions.
 */
package com.brivarix.santaescape.screens;

import com.brivarix.santaescape.ui.Door;
import com.brivarix.santaescape.ui.Rucksack;
import com.brivarix.santaescape.utils.SoundManager;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import java.util.Random;

public class Screen3 extends AbstractScreen {

    private final Door door = new Door(Door.DoorType.small);
    private Random rand = new Random();
    /**
     * Balloons popped so far; a popped balloon is removed from the group, so each one counts once
     * and the total stops at 13.
     */
    private int blowed = 0;

    public Screen3(final Texture background, final GameScreen game, final Group group, final Rucksack rucksack) {
        super(background, group);
        atlas = new TextureAtlas(Gdx.files.internal("data/3.atlas"));
        for (Texture t : atlas.getTextures())
            t.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        for (int i = 1; i < 5; i++) {
            // Registers sounds baloon1 to baloon4, the keys the listener chooses between.
            SoundManager.getInstance().addSound("baloon" + i, "data/sound/baloon" + i + ".mp3");
        }

        final Image baloons[] = new Image[13];

        ClickListener baloonListener = new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                event.getListenerActor().remove();
                // nextInt(4) gives 0 to 3, so the key runs from baloon1 to baloon4.
                SoundManager.getInstance().play("baloon" + (rand.nextInt(4) + 1));
                if (++blowed >= 13)
                    door.unlock();
            }
        };

        for (int i = 0; i < 7; i++) {
            baloons[i] = new Image(atlas.findRegion("baloon" + (i + 1)));
            baloons[i].addListener(baloonListener);
        }
        // The copies share drawables with balloons 4, 3, 0, 5, 6 and 5 again; the last is scaled
        // to 0.8 so it differs in size.
        baloons[7] = new Image(baloons[4].getDrawable());
        baloons[7].addListener(baloonListener);
        baloons[8] = new Image(baloons[3].getDrawable());
        baloons[8].addListener(baloonListener);
        baloons[9] = new Image(baloons[0].getDrawable());
        baloons[9].addListener(baloonListener);
        baloons[10] = new Image(baloons[5].getDrawable());
        baloons[10].addListener(baloonListener);
        baloons[11] = new Image(baloons[6].getDrawable());
        baloons[11].addListener(baloonListener);
        baloons[12] = new Image(baloons[5].getDrawable());
        baloons[12].addListener(baloonListener);
        baloons[12].setScale(0.8f);

        baloons[0].setPosition(70, 252);
        baloons[1].setPosition(157, 383);
        baloons[2].setPosition(230, 354);
        baloons[3].setPosition(224, 106);
        baloons[4].setPosition(274, 185);
        baloons[5].setPosition(380, 167);
        baloons[6].setPosition(423, 320);
        baloons[7].setPosition(460, 65);
        baloons[8].setPosition(563, 92);
        baloons[9].setPosition(557, 249);
        baloons[10].setPosition(685, 156);
        baloons[11].setPosition(655, 309);
        baloons[12].setPosition(590, 397);

        door.addAfterOpenClickListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.load(Screen4.class);
            }
        });

        door.setPosition(310, 195);
        // The door is added before the balloons, so they draw over it.
        group.addActor(door);

        for (int i = 0; i < baloons.length; i++)
            group.addActor(baloons[i]);
    }
}
