package com.brivarix.santaescape;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brivarix.santaescape.ui.CombLock;
import com.brivarix.santaescape.ui.Toolbar;
import com.brivarix.santaescape.utils.LevelManager;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

/** What the level tests share: loading a level, the player's moves with the rucksack, and the way out. */
abstract class LevelPlay {

    final GameHost host = new GameHost().start();
    private long lastItemTap;

    Actor named(String name) {
        return host.stage().getRoot().findActor(name);
    }

    /** Taps a thing in the scene to pick it up, then closes the popup that shows it. */
    void pick(String region) {
        host.tap(region);
        host.tap(790, 470);
    }

    /** Raises the toolbar, selects the item and lowers the toolbar again. */
    void select(String item) {
        host.tap(75, 60);
        host.run(0.6f);
        tapItem(item);
        host.tap(75, 60);
        host.run(0.6f);
    }

    /** Taps an item in the raised toolbar, as a single tap. */
    void tapItem(String item) {
        // two taps on rucksack items within 0.4 s of real time make a double tap
        long wait = lastItemTap + 450_000_000L - System.nanoTime();
        if (wait > 0) {
            try {
                Thread.sleep(wait / 1_000_000 + 1);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        host.tap(host.find(Toolbar.class, null).findActor(item));
        lastItemTap = System.nanoTime();
    }

    void drag(Actor a, float x, float y) {
        Vector2 c = GameHost.center(a);
        host.drag(c.x, c.y, x, y);
    }

    /** Opens the combination lock with its small icon or another actor and enters the code. */
    CombLock enter(Actor opener, int... code) {
        host.tap(opener);
        host.run(0.8f);
        CombLock lock = host.find(CombLock.class, null);
        for (int digit : code) host.tap(lock.findActor(String.valueOf(digit)));
        host.run(1f);
        return lock;
    }

    /** Opens the unlocked door, goes through it and checks that the next level loaded and this one is saved. */
    void throughDoor(int level) {
        Image door = host.image("door_half_open");
        Vector2 c = GameHost.center(door);
        host.tap(door);
        host.tap(c.x, c.y);
        nextLevel(level);
    }

    void nextLevel(int level) {
        host.slide();
        assertEquals(level + 1, LevelManager.getInstance().getCurrent());
        assertTrue(LevelManager.getInstance().isCompleted(level));
    }
}
