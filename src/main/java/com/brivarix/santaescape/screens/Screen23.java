/*
 * Builds a room whose small door stays locked until the combination lock with code 4-6-4-2 is
 * solved; the lock's unlock callback unlocks the door, and clicking the opened door loads
 * Screen24. The lock supplies its own small image, placed on the wall here. The full lock panel is
 * added last, so it draws above the door and that image.
 */
package com.brivarix.santaescape.screens;

import com.brivarix.santaescape.ui.CombLock;
import com.brivarix.santaescape.ui.Door;
import com.brivarix.santaescape.ui.Rucksack;
import com.brivarix.santaescape.utils.ICallbackListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public class Screen23 extends AbstractScreen {

    private final Door door = new Door(Door.DoorType.small);
    private final CombLock combLock = new CombLock(new int[]{4, 6, 4, 2});

    public Screen23(final Texture background, final GameScreen game, final Group group, final Rucksack rucksack) {
        super(background, group);
        atlas = new TextureAtlas(Gdx.files.internal("data/23.atlas"));
        for (Texture t : atlas.getTextures())
            t.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        // This small image comes from the lock itself rather than from this screen's atlas.
        Image comblock_small = combLock.getComblockSmall();

        door.addAfterOpenClickListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.load(Screen24.class);
            }
        });

        door.setPosition(308, 180);
        combLock.setPosition(GameScreen.STAGE_WIDTH, 116);
        comblock_small.setPosition(380, 265);
        group.addActor(door);
        group.addActor(comblock_small);
        group.addActor(combLock);

        combLock.onUnlock(new ICallbackListener() {
            @Override
            public void doAfter() {
                door.unlock();
            }
        });
    }

    @Override
    public void dispose() {
        // Releases the base screen's resources first, then the lock's own.
        super.dispose();
        combLock.dispose();
    }
}
