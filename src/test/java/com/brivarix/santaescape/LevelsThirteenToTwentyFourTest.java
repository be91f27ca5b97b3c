/*
 * Plays levels 13 to 24 through GameHost and LevelPlay's helpers, mostly ending with throughDoor,
 * which checks the next level is current and this one is completed. Some steps look actors up by
 * stage hit-testing at fixed 800x480 coordinates instead of by atlas region. Two extra tests look
 * closely at the combination lock (a wrong code, hiding, then the right code) and at level 22's
 * light areas. Level 19 also checks that the old room's textures are freed.
 */
package com.brivarix.santaescape;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.brivarix.santaescape.screens.*;
import com.brivarix.santaescape.ui.CombLock;
import com.brivarix.santaescape.utils.AdvancedImage;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LevelsThirteenToTwentyFourTest extends LevelPlay {

    private void tapTimes(Actor a, int times) {
        for (int i = 0; i < times; i++) host.tap(a);
    }

    /**
     * The cell comes from the first visible Table on the stage, in its child order.
     */
    private Actor cell(int index) {
        return host.find(Table.class, null).getChildren().get(index);
    }

    @Test
    public void level13CountersAtFiveAndNineUnlockTheDoor() {
        host.open(Screen13.class);
        // hit() returns the touchable actor at that stage point; the left one is tapped 5 times
        // and the right one 9.
        tapTimes(host.stage().hit(263, 410, true), 5);
        tapTimes(host.stage().hit(541, 410, true), 9);
        throughDoor(13);
    }

    @Test
    public void level14ColoursInOrderUnlockTheDoor() {
        host.open(Screen14.class);
        for (String colour : new String[]{"yellow", "blue", "red", "green", "blue"}) host.tap(colour);
        host.run(0.6f);
        throughDoor(14);
    }

    @Test
    public void level15WoundRobotWalksAndUnlocksTheDoor() {
        host.open(Screen15.class);
        pick("hammer1");
        select("hammer");
        // The hammer is used on wall0 four times before the key can be picked up.
        tapTimes(host.image("wall0"), 4);
        pick("key");
        select("keyR");
        host.tap(227, 85);
        tapTimes(host.image("keyA2"), 4);
        // 4.5 s of frames pass before the door is used.
        host.run(4.5f);
        throughDoor(15);
    }

    @Test
    public void level16BallsInTheirSlotsUnlockTheDoorAndTheRagWipesTheDust() {
        host.open(Screen16.class);
        int[][] slots = {{637, 285}, {694, 365}, {710, 113}, {645, 174}, {721, 243}};
        // Ball i goes to slot i plus 32 on each axis, so ball0 lands at (669, 317).
        for (int i = 0; i < 5; i++) drag(host.image("ball" + i), slots[i][0] + 32, slots[i][1] + 32);
        pick("rag");
        select("ragR");
        host.tap("dust");
        // 0.8 s after the rag is used, the dust image must be gone.
        host.run(0.8f);
        assertNull(host.image("dust"));
        throughDoor(16);
    }

    @Test
    public void level17WholeKeyFromThreePresentsOpensTheDoor() {
        host.open(Screen17.class);
        pick("needle");
        select("needle_hint");
        host.tap("door_close");
        // The needle is not the key, so the door must stay shut.
        assertNull(host.image("door_half_open"));
        for (int i = 1; i <= 3; i++) host.tap("present" + i + "_baloons");
        // 1.5 s pass after the presents are tapped before the three key parts are picked.
        host.run(1.5f);
        for (int i = 1; i <= 3; i++) pick("key" + i);
        select("key_hint");
        host.tap("door_close");
        throughDoor(17);
    }

    @Test
    public void level18BlindsThenTheLockUnlockTheDoor() {
        host.open(Screen18.class);
        Image small = host.image("comblock_small");
        host.drag(25, 240, 330, 240);
        // With only the left blind dragged open, the lock icon still takes no touches.
        assertEquals(Touchable.disabled, small.getTouchable());
        host.drag(775, 240, 480, 240);
        // The second drag, from the right edge, has to come before the lock can be opened with 7,
        // 6, 1, 8.
        enter(small, 7, 6, 1, 8);
        throughDoor(18);
    }

    @Test
    public void level19DigitsSetToTheCodeUnlockTheDoor() {
        host.open(Screen19.class);
        // The textures are captured now because the actors that hold them are gone once the level
        // slides away.
        Texture font = ((Label) named("0")).getStyle().font.getRegion().getTexture();
        Texture door = ((TextureRegionDrawable) host.image("door_close").getDrawable()).getRegion().getTexture();
        int[] code = {3, 6, 3, 5, 4, 3};
        // Digit label i is tapped code[i] times, so label "1" is tapped 6 times and label "4" 4
        // times.
        for (int i = 0; i < 6; i++) tapTimes(named(String.valueOf(i)), code[i]);
        host.run(1.2f);
        throughDoor(19);
        // the room that slid away freed its font and its door's atlas
        assertEquals(0, font.getTextureObjectHandle());
        assertEquals(0, door.getTextureObjectHandle());
    }

    @Test
    public void level20DressedSnowmanUnlocksTheDoor() {
        host.open(Screen20.class);
        pick("scarf");
        pick("branch");
        pick("carrots");
        for (String item : new String[]{"hatR", "scarfR", "carrotsR", "branchR"}) {
            select(item);
            // Each selected item is used at the same point, (172, 232).
            host.tap(172, 232);
        }
        throughDoor(20);
    }

    @Test
    public void level21TapsInOrderUnlockTheDoor() {
        host.open(Screen21.class);
        for (int index : new int[]{3, 4, 0, 8, 5}) host.tap(cell(index));
        host.run(0.6f);
        throughDoor(21);
    }

    @Test
    public void level22FlashlightLockAndKeyOpenTheDoor() {
        host.open(Screen22.class);
        pick("flashlight");
        select("flashlight_hint");
        host.tap("light_bag");
        // Once the bag is lit, the actor at (537, 56) serves as the lock opener.
        Actor comb = host.stage().hit(537, 56, true);
        enter(comb, 4, 1, 1, 4);
        pick("key");
        host.tap("light_chimney");
        select("key_hint");
        host.tap("door_close");
        throughDoor(22);
    }

    @Test
    public void level23LockCodeUnlocksTheDoor() {
        host.open(Screen23.class);
        enter(host.image("comblock_small"), 4, 6, 4, 2);
        throughDoor(23);
    }

    @Test
    public void level24PiecesInPlaceOpenTheDoorToTheEnd() {
        host.open(Screen24.class);
        Image first = host.image("1");
        drag(first, 700, 400);
        // The first piece dragged off target stays where it was dropped, with its centre within 1
        // unit of x = 700.
        assertEquals(700, first.getX() + first.getWidth() / 2, 1);
        int[] targets = {540, 355, 263, 355, 263, 448};
        for (int i = 0; i < 6; i++) drag(host.image(String.valueOf(i + 1)), targets[i], 130);
        // Once every piece is placed, the first piece's left edge is at 520.
        assertEquals(520, first.getX(), 0);
        throughDoor(24);
    }

    @Test
    public void combLockRedOnAWrongCodeHidesOnATapOutsideAndGreenOnTheRightCode() {
        host.open(Screen23.class);
        Image small = host.image("comblock_small");
        CombLock lock = enter(small, 1, 1, 1);
        // A fourth 1 completes a wrong four-digit code.
        host.tap(lock.findActor("1"));
        Image red = host.image("redsignal");
        host.run(0.3f);
        // The red signal is visible 0.3 s later and faded to alpha 0 by 1.3 s.
        assertTrue(red.getColor().a > 0);
        host.run(1f);
        assertEquals(0, red.getColor().a, 0);
        assertEquals(Color.CLEAR, host.image("star").getColor());
        // The keypad's parent takes touches again, so a new code can be entered.
        assertEquals(Touchable.childrenOnly, lock.findActor("1").getParent().getTouchable());

        // A tap away from the lock at (100, 400) hides it; after 0.8 s it sits at x = 800, the
        // stage's right edge.
        host.tap(100, 400);
        host.run(0.8f);
        assertFalse(lock.isShowing());
        assertEquals(800, lock.getX(), 0);

        enter(small, 4, 6, 4, 2);
        assertNotNull(host.image("door_half_open"));
        assertFalse(lock.isShowing());
        // The right code opens the door, hides the lock and takes the small icon off the stage.
        assertNull(small.getStage());
    }

    @Test
    public void level22LightingOneAreaDarkensTheOneLitBefore() {
        host.open(Screen22.class);
        pick("flashlight");
        select("flashlight_hint");
        host.tap("light_bag");
        host.run(0.2f);
        assertNotNull(host.image("cover"));
        host.tap("light_pic");
        host.run(0.2f);
        // Lighting the picture area makes the bag area transparent again, so only one area is lit
        // at a time.
        assertTrue(AdvancedImage.isTransparent(host.image("light_bag")));
        assertFalse(AdvancedImage.isTransparent(host.image("light_pic")));
        assertNull(host.image("cover"));
        assertNotNull(host.image("picture"));
    }
}
