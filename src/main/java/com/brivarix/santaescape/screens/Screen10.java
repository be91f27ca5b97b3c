/*
 * Builds the cannon room: the ball loads the cannon, the firework is then placed on it, and
 * lighting it with the matches breaks the wall, which leads to Screen11. The canon listener and
 * the firework listener share the isCanonLoaded flag, which fixes the order of play: the ball must
 * go in before the firework is accepted, and lighting only works once the flag is set. The
 * lighting click queues one timed action sequence on the group that plays the sounds, runs the
 * firework and shot effects, reveals the broken wall and takes the matches out of the rucksack.
 */
package com.brivarix.santaescape.screens;

import com.brivarix.santaescape.ui.Rucksack;
import com.brivarix.santaescape.ui.Thing;
import com.brivarix.santaescape.utils.AnimatedSprite;
import com.brivarix.santaescape.utils.SoundManager;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

public class Screen10 extends AbstractScreen {

    /**
     * Set by the canon listener when the ball is used on the cannon and never reset, so every
     * later click on the cannon goes to the firework branch.
     */
    private boolean isCanonLoaded = false;

    public Screen10(final Texture background, final GameScreen game, final Group g, final Rucksack r) {
        super(background, g);
        atlas = new TextureAtlas(Gdx.files.internal("data/10.atlas"));
        // Linear filtering on every atlas page smooths the sprites when they are drawn scaled.
        for (Texture t : atlas.getTextures()) {
            t.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        }

        SoundManager.getInstance().addSound("canonshot", "data/sound/canonshot.wav");
        SoundManager.getInstance().addSound("candlewick", "data/sound/candlewick.mp3");
        SoundManager.getInstance().addSound("matches", "data/sound/matches.mp3");
        SoundManager.getInstance().addSound("wallbreak", "data/sound/wallbreak.wav");

        // The canon listener later compares the selected rucksack item's name with "ball_hint".
        Thing ball = new Thing(atlas.findRegion("ball"), 310, 75);
        ball.setRucksackAtlasRegion(r, atlas.findRegion("ball_hint"));

        // Four fire frames, 0.05 s apart; kept hidden until the lighting sequence makes it visible
        // and plays it.
        final AnimatedSprite firework_animation = new AnimatedSprite(new TextureAtlas.AtlasRegion[]{
                atlas.findRegion("fire1"),
                atlas.findRegion("fire2"),
                atlas.findRegion("fire3"),
                atlas.findRegion("fire4")
        }, 0.05f, true);

        firework_animation.setPosition(638, 152);
        firework_animation.setVisible(false);

        final Image shot_effect = new Image(atlas.findRegion("shot_effect"));
        shot_effect.setPosition(350, 130);
        shot_effect.setVisible(false);

        final Thing firework = new Thing(atlas.findRegion("firework"), 720, 175);
        firework.setRucksackAtlasRegion(r, atlas.findRegion("firework_hint"));

        // Overlay shown once the firework is put on the loaded cannon; it carries the firework
        // listener, so lighting is only possible after that step.
        final Image firework_loaded = new Image(atlas.findRegion("firework_loaded"));
        firework_loaded.setPosition(640, 145);
        firework_loaded.setVisible(false);

        final Image canon = new Image(atlas.findRegion("canon"));
        canon.setPosition(500, 0);

        // Hidden until the last step of the lighting sequence; its listener moves the game on to
        // Screen11.
        final Image brokenWall = new Image(atlas.findRegion("brokenwall"));
        brokenWall.setPosition(295, 102);
        brokenWall.setVisible(false);

        ClickListener wallListener = new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                game.load(Screen11.class);
            }
        };

        ClickListener fireworkListener = new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                // Clicks with nothing selected in the rucksack are ignored.
                if (r.getSelected() == null)
                    return;

                if (isCanonLoaded && r.getSelected().getName().equals("matches_hint")) {
                    try {
                        // Disabling the overlay stops a second click from queueing the whole
                        // sequence again while it runs.
                        event.getListenerActor().setTouchable(Touchable.disabled);

                        // Steps run one after another on the group: matches sound at once,
                        // firework and candlewick after 0.5 s, shot and cannon sound 2 s later,
                        // wall break 0.5 s after that, so about 3 s pass from the click to the
                        // open wall.
                        g.addAction(sequence(
                                new Action() {
                                    @Override
                                    public boolean act(float delta) {
                                        SoundManager.getInstance().play("matches");
                                        return true;
                                    }
                                },

                                delay(0.5f),
                                new Action() {
                                    @Override
                                    public boolean act(float delta) {
                                        firework_animation.setVisible(true);
                                        // The firework plays for 1.5 s and then removes itself,
                                        // while the outer sequence is still waiting out its 2 s
                                        // delay.
                                        firework_animation.addAction(sequence(new Action() {
                                            @Override
                                            public boolean act(float delta) {
                                                firework_animation.play();
                                                return true;
                                            }
                                        }, delay(1.5f), removeActor()));

                                        SoundManager.getInstance().play("candlewick");
                                        return true;
                                    }
                                },

                                delay(2.0f),
                                new Action() {
                                    @Override
                                    public boolean act(float delta) {
                                        shot_effect.setVisible(true);
                                        // The shot flash fades over 1 s and is then removed from
                                        // the group.
                                        shot_effect.addAction(sequence(fadeOut(1f), removeActor()));
                                        SoundManager.getInstance().play("canonshot");
                                        return true;
                                    }
                                },

                                delay(0.5f),
                                new Action() {
                                    @Override
                                    public boolean act(float delta) {
                                        SoundManager.getInstance().play("wallbreak");
                                        brokenWall.setVisible(true);
                                        // The matches are used up here, so they leave the rucksack
                                        // only once the wall has broken.
                                        r.removeThing("matches_hint");
                                        return true;
                                    }
                                }));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        };

        ClickListener canonListener = new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {

                if (r.getSelected() == null)
                    return;

                // The first accepted item must be the ball: it swaps the cannon to its loaded
                // picture, takes the ball from the rucksack and sets the flag; any other item does
                // nothing.
                if (isCanonLoaded == false) {
                    if (r.getSelected().getName().equals("ball_hint")) {
                        canon.setDrawable(new TextureRegionDrawable(atlas.findRegion("canon_loaded")));
                        r.removeThing("ball_hint");
                        isCanonLoaded = true;
                    }
                } else {
                    // Once loaded, only the firework is accepted; it shows the loaded overlay and
                    // leaves the rucksack.
                    if (r.getSelected().getName().equals("firework_hint")) {
                        firework_loaded.setVisible(true);
                        r.removeThing("firework_hint");
                    }
                }
            }
        };

        canon.addListener(canonListener);

        firework_loaded.addListener(fireworkListener);

        brokenWall.addListener(wallListener);

        // Add order sets draw order: the broken wall is drawn under the cannon and props, and the
        // firework animation over everything else.
        g.addActor(brokenWall);
        g.addActor(canon);
        g.addActor(ball);
        g.addActor(firework);
        g.addActor(firework_loaded);
        g.addActor(shot_effect);
        g.addActor(firework_animation);

        // The matches go into the rucksack when this screen is built, so the player already holds
        // them here.
        r.addThing(atlas.findRegion("matches_hint"), false);
    }

}
