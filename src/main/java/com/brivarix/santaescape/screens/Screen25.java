/*
 * Ends the game: an invisible actor the size of the window catches any click, switches the
 * application to the menu and disposes the game screen.
 */
package com.brivarix.santaescape.screens;

import com.brivarix.santaescape.SantaEscapeGame;
import com.brivarix.santaescape.ui.Rucksack;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public class Screen25 extends AbstractScreen {

    public Screen25(final Texture background, final GameScreen game, final Group group, final Rucksack rucksack) {
        super(background, group);

        Actor actor = new Actor();
        actor.setSize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        // Registered for the capture phase, so it fires before the normal listeners on the same
        // actor.
        actor.addCaptureListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                SantaEscapeGame.getInstance().setScreen(new MenuScreen(false));
                game.dispose();
                super.clicked(event, x, y);
            }
        });

        group.addActor(actor);

    }
}
