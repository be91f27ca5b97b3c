/*
 * Shows two number displays that step through 1 to 9 on each click; when the left reads 5 and the
 * right 9 the door unlocks and leads to Screen14. Each display adds its own counting listener in
 * its constructor and the shared check listener is added afterwards, so on a click the value is
 * stepped before the check reads it.
 */
package com.brivarix.santaescape.screens;

import com.brivarix.santaescape.ui.Door;
import com.brivarix.santaescape.ui.Rucksack;
import com.brivarix.santaescape.utils.SoundManager;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public class Screen13 extends AbstractScreen {
    /**
     * The font is owned by this screen and released in dispose.
     */
    private BitmapFont font = new BitmapFont(Gdx.files.internal("data/font/font.fnt"), false);
    private Label.LabelStyle labelStyle = new Label.LabelStyle(font, Color.WHITE);

    public Screen13(Texture background, final GameScreen game, Group g, Rucksack r) {
        super(background, g);
        atlas = new TextureAtlas(Gdx.files.internal("data/13.atlas"));
        for (Texture t : atlas.getTextures()) {
            t.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        }

        final Door door = new Door(Door.DoorType.big);
        door.setPosition(255, 121);
        door.addAfterOpenClickListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.load(Screen14.class);
            }
        });
        g.addActor(door);

        final Tablo t1 = new Tablo();
        t1.setPosition(223, 370);
        g.addActor(t1);

        final Tablo t2 = new Tablo();
        t2.setPosition(501, 370);
        g.addActor(t2);

        ClickListener checkListener = new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (t1.getValue() == 5 && t2.getValue() == 9) {
                    // Clearing all listeners freezes both displays on the solved values and
                    // removes the check as well.
                    t1.getListeners().clear();
                    t2.getListeners().clear();
                    door.unlock();
                }
                super.clicked(event, x, y);
            }
        };

        t1.addListener(checkListener);
        t2.addListener(checkListener);
    }

    @Override
    public void dispose() {
        font.dispose();
        super.dispose();
    }

    private class Tablo extends Group {
        private int value = 0;
        /**
         * Shows "0" until the first click; after that the text is 1 to 9.
         */
        private Label lbl = new Label("0", labelStyle);

        public Tablo() {
            Image bt = new Image(atlas.findRegion("t"));
            addActor(bt);

            lbl.setPosition(bt.getWidth() / 2 - lbl.getWidth() / 2, bt.getHeight() / 2 - lbl.getHeight() / 2);
            addActor(lbl);
            // The listener field is already set here, since field initializers run before the
            // constructor body.
            addListener(clickListener);
        }

        public int getValue() {
            return value;
        }

        ClickListener clickListener = new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Wraps 9 back to 0 before the pre-increment, so the shown value goes 1, 2, ... 9,
                // 1; for example 9 becomes 0 and then 1.
                if (value == 9)
                    value = 0;
                lbl.setText(String.valueOf(++value));
                SoundManager.getInstance().play("push");
                super.clicked(event, x, y);
            }
        };
    }


}
