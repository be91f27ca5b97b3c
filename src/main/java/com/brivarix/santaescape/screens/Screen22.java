/*
 * Builds a dark room where the player, holding the flashlight from the rucksack, lights one of
 * three areas at a time: the picture wall, the chimney and the bag. Lighting an area fades in its
 * image and adds the objects found there to the group. The area lit before is made transparent
 * again and its objects removed, so only one area's items can be reached at once. The bag area
 * holds a combination lock whose unlock callback opens the cover and reveals a key. The key
 * unlocks the chimney door, and clicking the opened door loads Screen23.
 */
package com.brivarix.santaescape.screens;

import com.brivarix.santaescape.ui.CombLock;
import com.brivarix.santaescape.ui.Door;
import com.brivarix.santaescape.ui.Rucksack;
import com.brivarix.santaescape.ui.Thing;
import com.brivarix.santaescape.utils.AdvancedImage;
import com.brivarix.santaescape.utils.AnimatedSprite;
import com.brivarix.santaescape.utils.ICallbackListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public class Screen22 extends AbstractScreen {

    /**
     * Shown only while the chimney is lit; it unlocks when clicked with the key icon selected.
     */
    private final Door door = new Door(Door.DoorType.small);
    /**
     * Lock for the bag cover with the code 4-1-1-4; its unlock callback in the constructor swaps
     * the closed cover for the open one.
     */
    private final CombLock combLock = new CombLock(new int[]{4, 1, 1, 4});
    /**
     * Set once the lock is solved and kept across later re-lightings; it tells the light listener
     * whether to show the closed cover with the comb hotspot or the open cover with the key.
     */
    private boolean isOpened = false;

    public Screen22(final Texture background, final GameScreen game, final Group group, final Rucksack rucksack) {
        super(background, group);
        atlas = new TextureAtlas(Gdx.files.internal("data/22.atlas"));
        for (Texture t : atlas.getTextures())
            t.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        final Image light_pic = new Image(atlas.findRegion("light_pic"));
        final Image light_chimney = new Image(atlas.findRegion("light_chimney"));
        final Image light_bag = new Image(atlas.findRegion("light_bag"));
        final Image picture = new Image(atlas.findRegion("picture"));
        final Image cover = new Image(atlas.findRegion("cover"));
        final Image cover_open = new Image(atlas.findRegion("cover_open"));
        final Thing paper = new Thing(atlas.findRegion("paper"), 65, 370);
        final Thing flashlight = new Thing(atlas.findRegion("flashlight"), 247, 34);
        final Thing key = new Thing(atlas.findRegion("key"), 533, 60);
        // Candle flame animation built from the five candle regions; play() at the end of the
        // constructor starts it.
        AnimatedSprite candleFire = new AnimatedSprite(new TextureAtlas.AtlasRegion[]{atlas.findRegion("candle1"),
                atlas.findRegion("candle2"), atlas.findRegion("candle3"), atlas.findRegion("candle4"), atlas.findRegion("candle5")}, 0.1f, true);
        // Invisible hotspot over the bag's lock, sized and placed below; clicking it toggles the
        // combination lock.
        final Actor comb = new Actor();

        // With the flashlight selected, lighting one area turns off the previously lit one
        ClickListener lightListener = new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Reacts only while the flashlight icon is the selected rucksack item; any other
                // click on a light area does nothing.
                if (rucksack.getSelected() != null && rucksack.getSelected().getName().equals("flashlight_hint")) {
                    Image previousLight = null;
                    // Picks at most one previously lit area to switch off. The first two branches
                    // need that area to be visible and not the one clicked. The third takes the
                    // bag whenever the clicked area is not the bag, even if the bag was dark.
                    // Example: a first click on light_pic with all areas dark falls through to the
                    // bag branch, whose remove calls find nothing attached.
                    if (!AdvancedImage.isTransparent(light_pic) && event.getListenerActor() != light_pic) {
                        previousLight = light_pic;
                        paper.remove();
                        picture.remove();
                    } else if (!AdvancedImage.isTransparent(light_chimney) && event.getListenerActor() != light_chimney) {
                        previousLight = light_chimney;
                        door.remove();
                    } else if (event.getListenerActor() != light_bag) {
                        previousLight = light_bag;
                        cover.remove();
                        cover_open.remove();
                        key.remove();
                        comb.remove();
                        // The lock panel belongs to the bag area, so it is closed when the bag
                        // goes dark.
                        if (combLock.isShowing())
                            combLock.hide();
                    }
                    if (previousLight != null)
                        AdvancedImage.setTransparent(previousLight, true);
                    // Fades the clicked area in from its transparent state over 0.1 seconds.
                    event.getListenerActor().addAction(Actions.fadeIn(0.1f));
                    if (event.getListenerActor() == light_pic) {
                        // Items already in the rucksack are looked up by their hint region name
                        // and not re-added, so a picked-up paper does not reappear.
                        if (rucksack.getThing("paper_hint") == null)
                            group.addActor(paper);
                        group.addActor(picture);
                    } else if (event.getListenerActor() == light_chimney) {
                        group.addActor(door);
                    } else if (event.getListenerActor() == light_bag) {
                        // Before the lock is solved the bag shows the closed cover and the comb
                        // hotspot; afterwards it shows the open cover and, unless already taken,
                        // the key.
                        if (!isOpened) {
                            group.addActor(cover);
                            group.addActor(comb);
                        } else {
                            group.addActor(cover_open);
                            if (rucksack.getThing("key_hint") == null)
                                group.addActor(key);
                        }
                    }
                }
            }
        };
        ClickListener pictureListener = new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Rotates the picture 45 degrees clockwise around its top-left corner (origin set
                // below) and disables touch, so it can swing only once.
                event.getListenerActor().addAction(Actions.rotateBy(-45, 0.5f));
                event.getListenerActor().setTouchable(Touchable.disabled);
            }
        };
        // Clicking the door after it has opened moves on to Screen23.
        door.addAfterOpenClickListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.load(Screen23.class);
            }
        });
        door.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The door unlocks only when clicked with the key icon selected.
                if (rucksack.getSelected() != null && rucksack.getSelected().getName().equals("key_hint")) {
                    door.unlock();
                }
            }
        });

        door.setPosition(308, 180);
        comb.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Clears the lock's queued actions first, then toggles it: brought to the front
                // and shown if hidden, otherwise hidden.
                combLock.getActions().clear();
                if (!combLock.isShowing()) {
                    combLock.toFront();
                    combLock.show();
                    Gdx.app.log("Screen22", "comblock show");
                } else {
                    Gdx.app.log("Screen22", "comblock hide");
                    combLock.hide();
                }
            }
        });
        combLock.setPosition(GameScreen.STAGE_WIDTH, 116);
        comb.setSize(20, 23);
        comb.setPosition(527, 45);
        candleFire.setPosition(263, 85);
        light_pic.setPosition(0, 223);
        light_chimney.setPosition(258, 110);
        light_bag.setPosition(453, 0);
        picture.setPosition(30, 320);
        // An origin of (0, height) is the top-left corner, which is the pivot for the picture's
        // rotation.
        picture.setOriginY(picture.getHeight());
        cover.setPosition(488, 53);
        cover_open.setPosition(503, 73);
        // Links each collectible to its rucksack icon; flashlight_hint, paper_hint and key_hint
        // are the names the listeners test through getSelected and getThing.
        flashlight.setRucksackAtlasRegion(rucksack, atlas.findRegion("flashlight_hint"));
        paper.setRucksackAtlasRegion(rucksack, atlas.findRegion("paper_hint"));
        key.setRucksackAtlasRegion(rucksack, atlas.findRegion("key_hint"));

        // All three areas start dark, so only the flashlight and the candle are visible until one
        // is lit.
        AdvancedImage.setTransparent(light_pic, true);
        AdvancedImage.setTransparent(light_chimney, true);
        AdvancedImage.setTransparent(light_bag, true);

        light_pic.addListener(lightListener);
        light_chimney.addListener(lightListener);
        light_bag.addListener(lightListener);
        picture.addListener(pictureListener);
        // Adding order sets drawing order: the light areas sit above the candle, and combLock,
        // added last here, above those. Items that the listeners add later go on top.
        group.addActor(candleFire);
        group.addActor(light_pic);
        group.addActor(light_chimney);
        group.addActor(light_bag);
        group.addActor(flashlight);
        group.addActor(combLock);

        // Runs when the right code is entered: records the solved state, closes the panel and
        // replaces the closed cover and comb with the open cover and key. The key is added here
        // without the rucksack check used in the light listener.
        combLock.onUnlock(new ICallbackListener() {
            @Override
            public void doAfter() {
                isOpened = true;
                combLock.hide();
                comb.remove();
                cover.remove();
                group.addActor(cover_open);
                group.addActor(key);
            }
        });
        combLock.addToIgnoreStageListenerActors(comb);
        candleFire.play();

        System.out.println(door.getWidth() + " " + door.getHeight());
        System.out.println(combLock.getWidth() + " " + combLock.getHeight());
    }

    @Override
    public void dispose() {
        super.dispose();
        combLock.dispose();
    }
}
