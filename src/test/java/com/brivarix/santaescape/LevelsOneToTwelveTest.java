/*
 * Plays levels 1 to 12 start to finish through GameHost's taps, drags and timed frames, using
 * LevelPlay's picking, rucksack selection and door helpers. Most tests end in throughDoor or
 * nextLevel, which check that the next level is current and this one is saved as completed.
 * Several tests first make a wrong move and assert that the door stays shut. The last test checks
 * the rucksack on its own: selecting an item, opening its popup with a double tap, and using it up
 * on the cannon.
 */
package com.brivarix.santaescape;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.brivarix.santaescape.screens.*;
import com.brivarix.santaescape.ui.HandSlot;
import com.brivarix.santaescape.ui.Toolbar;
import com.brivarix.santaescape.utils.AdvancedImage;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LevelsOneToTwelveTest extends LevelPlay {

    /**
     * Indexes are positions in the Table's child order, so the taps land in the order listed.
     */
    private void tapCells(Table table, int... cells) {
        for (int cell : cells) host.tap(table.getChildren().get(cell));
    }

    @Test
    public void level1TilesTurnedUprightUnlockTheDoor() {
        host.open(Screen1.class);
        for (int i = 0; i < 9; i++) {
            Image tile = host.image("img" + (i + 1));
            // Tile imgN gets N mod 4 taps: img3 gets 3, img4 gets none and img5 gets 1.
            for (int turns = (i + 1) % 4; turns > 0; turns--) host.tap(tile);
        }
        // 3.5 s of frames pass before the "frame" image is expected to be gone.
        host.run(3.5f);
        assertNull(host.image("frame"));
        throughDoor(1);
    }

    @Test
    public void level2AllPairsFoundUnlockTheDoor() {
        host.open(Screen2.class);
        int[][] pairs = {{0, 13}, {1, 10}, {2, 7}, {3, 12}, {4, 18}, {5, 15}, {6, 16}, {8, 21}, {9, 17}, {11, 19}, {14, 20}};
        // Actors 0 and 1 are not a pair in the table above (0 goes with 13), so the door must
        // still show closed afterwards.
        host.tap(named("0"));
        host.run(0.6f);
        host.tap(named("1"));
        // Each pair gets 0.6 s after its first tap and 2.6 s after its second before the next pair
        // starts.
        host.run(2.6f);
        assertNotNull(host.image("door_close"));
        for (int[] pair : pairs) {
            host.tap(named(String.valueOf(pair[0])));
            host.run(0.6f);
            host.tap(named(String.valueOf(pair[1])));
            host.run(2.6f);
        }
        throughDoor(2);
    }

    @Test
    public void level3ThirteenPoppedBalloonsUnlockTheDoor() {
        host.open(Screen3.class);
        for (int popped = 0; popped < 13; popped++) {
            // Checked before every tap, so the door may open only after the thirteenth pop.
            assertNull(host.image("door_half_open"));
            Image balloon = null;
            // Picks the lowest-numbered balloon still visible; the loop counts up until it finds
            // one, so a balloon must still be shown.
            for (int i = 1; balloon == null; i++) balloon = host.image("baloon" + i);
            host.tap(balloon);
        }
        throughDoor(3);
    }

    @Test
    public void level4CandiesDroppedInTheirSocksUnlockTheDoor() {
        host.open(Screen4.class);
        Image candy = host.image("candy0");
        float x = candy.getX();
        // A drop at (357, 369) is not on a sock, and 0.4 s later the candy must be back at its
        // starting x.
        drag(candy, 357, 369);
        host.run(0.4f);
        assertEquals(x, candy.getX(), 0);
        for (int i = 0; i < 4; i++) {
            Image sock = host.image("sock" + i);
            // The drop point is the sock's lower-left corner plus 35 right and 45 up, in stage
            // units.
            drag(host.image("candy" + i), sock.getX() + 35, sock.getY() + 45);
        }
        throughDoor(4);
    }

    @Test
    public void level5SixGiftsInTheirPlacesUnlockTheDoor() {
        host.open(Screen5.class);
        for (int gift = 6; gift >= 1; gift--) host.tap(named(String.valueOf(gift)));
        host.run(0.6f);
        throughDoor(5);
    }

    @Test
    public void level6KeyUnderTheBoxOpensTheDoor() {
        host.open(Screen6.class);
        // Tapping the door before the key is in hand must leave it shut.
        host.tap("door_close");
        assertNull(host.image("door_half_open"));
        host.tap("box");
        // 1.1 s passes after the box tap before the key is picked up.
        host.run(1.1f);
        pick("key");
        select("key");
        host.tap("door_close");
        throughDoor(6);
    }

    @Test
    public void level7BallsBrokenInOrderUnlockTheDoor() {
        host.open(Screen7.class);
        select("hammer");
        Table balls = host.find(Table.class, null);
        // Cells 0 then 3 are out of order, so no ball may stay checked after them.
        tapCells(balls, 0, 3);
        for (Actor ball : balls.getChildren()) assertFalse(((AdvancedImage) ball).isChecked());
        tapCells(balls, 0, 2, 4, 3, 1, 5, 7, 6, 8);
        // After the right sequence the ball table is off the stage.
        assertNull(balls.getStage());
        throughDoor(7);
    }

    @Test
    public void level8RoadBuiltSendsTheTrainAndUnlocksTheDoor() {
        host.open(Screen8.class);
        for (int i = 1; i <= 5; i++) pick("road_piece" + i);
        for (int i = 1; i <= 5; i++) {
            select("road" + i);
            host.tap("road_m" + i);
        }
        // Every road piece has been placed, so the last one is no longer in the hand slot.
        assertNull(host.find(HandSlot.class, null).findActor("road5"));
        host.tap("run");
        throughDoor(8);
    }

    @Test
    public void level9AxeBreaksTheBricksTopFirst() {
        host.open(Screen9.class);
        host.tap("box");
        pick("axe1");
        select("axe");
        for (int i = 0; i < 5; i++) host.tap("brick" + i);
        assertNotNull(host.image("arrow"));
        // This level has no door: once the arrow shows, a tap at the stage centre leads on, and
        // nextLevel checks the result.
        host.tap(400, 240);
        nextLevel(9);
    }

    @Test
    public void level10LoadedCanonBreaksTheWall() {
        host.open(Screen10.class);
        pick("ball");
        pick("firework");
        select("ball_hint");
        host.tap("canon");
        select("firework_hint");
        host.tap("canon_loaded");
        select("matches_hint");
        host.tap("firework_loaded");
        // 4 s pass before the broken wall is tapped.
        host.run(4f);
        host.tap("brokenwall");
        nextLevel(10);
    }

    @Test
    public void level11EightLitSpotsUnlockTheDoor() {
        host.open(Screen11.class);
        pick("matches1");
        select("matches");
        int[][] spots = {{90, 230}, {188, 133}, {233, 200}, {326, 90}, {518, 175}, {568, 75}, {706, 149}, {695, 360}};
        // 32 is added to each axis, so the first spot (90, 230) is tapped at (122, 262).
        for (int[] spot : spots) host.tap(spot[0] + 32, spot[1] + 32);
        throughDoor(11);
    }

    @Test
    public void level12RepeatedSequenceUnlocksTheDoor() {
        host.open(Screen12.class);
        Table grid = host.find(Table.class, null);
        Image start = host.image("start");
        host.tap(start);
        Actor[] shown = new Actor[12];
        for (int i = 0; i < 12; i++) {
            // Each 1 s frame shows the next element of the sequence; the grid cell whose drawable
            // matches the start image's is recorded. If none matches, that slot stays null.
            host.frame(1f);
            Drawable d = start.getDrawable();
            for (Actor a : grid.getChildren()) if (a != start && ((Image) a).getDrawable() == d) shown[i] = a;
        }
        host.frame(1f);
        // Starting at shown[1] instead of shown[0] makes twelve wrong taps, and the door must stay
        // shut.
        host.tap(shown[1]);
        for (int i = 1; i < 12; i++) host.tap(shown[i]);
        assertNull(host.image("door_half_open"));
        for (Actor a : shown) host.tap(a);
        host.run(0.6f);
        throughDoor(12);
    }

    @Test
    public void rucksackSelectsShowsAndUsesUpItems() {
        host.open(Screen10.class);
        pick("ball");
        select("ball_hint");
        assertNotNull(host.find(HandSlot.class, null).findActor("ball_hint"));
        host.tap(75, 60);
        host.run(0.6f);
        tapItem("ball_hint");
        // tapItem has just recorded a tap on this item, so this immediate second tap falls within
        // the 0.4 s window and counts as a double tap, which opens the popup.
        host.tap(host.find(Toolbar.class, null).findActor("ball_hint"));
        Group popup = host.image("popup_window").getParent();
        // The popup's last child must be the image of the double-tapped item.
        assertEquals("ball_hint", GameHost.shows(popup.getChildren().peek()));
        assertNotNull(host.find(HandSlot.class, null).findActor("ball_hint"));
        host.tap(75, 60);
        host.run(0.6f);
        host.tap("canon");
        // Using the ball on the cannon removes it from both the hand slot and the toolbar.
        assertNull(host.find(HandSlot.class, null).findActor("ball_hint"));
        assertNull(host.find(Toolbar.class, null).findActor("ball_hint"));
        assertNotNull(host.image("canon_loaded"));
    }
}
