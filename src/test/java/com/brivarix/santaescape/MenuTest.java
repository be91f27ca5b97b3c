/*
 * Exercises the game's menus, level pages, intro, level screens and end screen through one
 * GameHost per test, which taps images by name or points and advances frames. The tests then check
 * the current screen, the images on the stage, sound state and level progress. The helpers find
 * level cells inside the ScrollPane's page tables and read the two page indicators. Tests that
 * need saved progress call LevelManager before opening the level pages, because the pages read it
 * when they are built. SoundManager, LevelManager and SantaEscapeGame are reached as singletons,
 * so their state is shared across everything in a run.
 */
package com.brivarix.santaescape;

import static com.brivarix.santaescape.GameHost.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.brivarix.santaescape.screens.GameScreen;
import com.brivarix.santaescape.screens.PreviewScreen;
import com.brivarix.santaescape.screens.Screen10;
import com.brivarix.santaescape.screens.Screen2;
import com.brivarix.santaescape.ui.Toolbar;
import com.brivarix.santaescape.utils.LevelManager;
import com.brivarix.santaescape.utils.SoundManager;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    /**
     * JUnit builds a new instance for each test method, so each test gets its own started host;
     * start() returns the host so it can be assigned here.
     */
    private final GameHost host = new GameHost().start();

    private Screen screen() {
        return SantaEscapeGame.getInstance().getScreen();
    }

    /**
     * Runs one 0.02 s frame before tapping, as the other tests do before their first tap, and
     * returns the host so a tap can be chained onto it.
     */
    private GameHost levelPages() {
        host.frame(0.02f);
        host.tap("level_off");
        return host;
    }

    /** Level n's cell on the level pages: a bare image when closed, else a group of image and number. */
    private Actor level(int n) {
        for (Actor a : host.stage().getActors()) {
            if (a instanceof ScrollPane) {
                // Each page holds 15 cells, so level n lies on page (n-1)/15 at cell (n-1)%15; for
                // n = 26 that is page 1, cell 10, the eleventh cell of the second page.
                Table page = (Table) ((Table) ((ScrollPane) a).getWidget()).getChildren().get((n - 1) / 15);
                return page.getChildren().get((n - 1) % 15);
            }
        }
        throw new AssertionError("no level pages on the stage");
    }

    private String levelShows(int n) {
        Actor cell = level(n);
        // Closed cells are a bare image; open and done cells are a group whose child 0 is the
        // image and child 1 a label that must read n.
        if (!(cell instanceof Group)) return shows(cell);
        assertEquals(String.valueOf(n), ((Label) ((Group) cell).getChildren().get(1)).getText().toString());
        return shows(((Group) cell).getChildren().get(0));
    }

    /** 0 or 1: the page whose indicator shows page_curret. */
    private int currentPage() {
        // Takes the indicator group to be the stage's first actor, and asserts that exactly one of
        // its two children shows page_curret before reporting which.
        Group indicators = (Group) host.stage().getActors().get(0);
        assertEquals("page_curret".equals(shows(indicators.getChildren().get(0))),
                !"page_curret".equals(shows(indicators.getChildren().get(1))));
        return "page_curret".equals(shows(indicators.getChildren().get(1))) ? 1 : 0;
    }

    private void fling(boolean toNextPage) {
        // Drags across the middle height: right to left (600 to 200) for the next page, left to
        // right for the previous, then runs 1 s so the scroll settles.
        host.drag(toNextPage ? 600 : 200, 240, toNextPage ? 200 : 600, 240);
        host.run(1f);
    }

    @Test
    public void mainMenuOpensLevelPagesAndHowToPlay() {
        levelPages();
        assertNotNull(host.image("level_open"));
        host.tap("back_off");
        host.tap("how_to_play_off");
        assertNull(host.image("play_off"));
        host.tap(400, 240);
        assertNotNull(host.image("play_off"));
    }

    @Test
    public void soundButtonSilencesTheGameSounds() {
        int[] plays = {0};
        HashMap<String, Sound> probe = new HashMap<>();
        // The proxy counts only calls to play; since the count is at least 1 after the increment,
        // play returns 1L, and every other method returns null.
        probe.put("probe", (Sound) Proxy.newProxyInstance(Sound.class.getClassLoader(), new Class<?>[]{Sound.class},
                (p, m, args) -> m.getName().equals("play") && ++plays[0] > 0 ? 1L : null));
        host.frame(0.02f);
        host.tap("sound_on");
        // The probe map is installed after sound is switched off, so the first play must not reach
        // the proxy.
        SoundManager.getInstance().setLevelSoundMap(probe);
        SoundManager.getInstance().play("probe");
        assertEquals(0, plays[0]);
        assertNull(host.image("sound_on"));
        host.tap("sound_off");
        SoundManager.getInstance().play("probe");
        assertEquals(1, plays[0]);
        assertNotNull(host.image("sound_on"));
    }

    @Test
    public void musicButtonPlaysMusicThatPausesWithTheApp() {
        host.frame(0.02f);
        host.tap("music_off");
        assertTrue(SoundManager.getInstance().isMusicEnabled());
        assertNotNull(host.image("music_on"));
        // Pausing the app turns music off and resuming turns it back on, while the music button
        // keeps its music_on state.
        host.pause();
        assertFalse(SoundManager.getInstance().isMusicEnabled());
        host.resume();
        assertTrue(SoundManager.getInstance().isMusicEnabled());
        host.tap("music_on");
        assertFalse(SoundManager.getInstance().isMusicEnabled());
        assertNotNull(host.image("music_off"));
    }

    @Test
    public void levelPagesFlingPageByPageAndStartAnOpenLevel() {
        levelPages();
        assertEquals(0, currentPage());
        fling(true);
        assertEquals(1, currentPage());
        fling(false);
        assertEquals(0, currentPage());
        host.tap(level(1));
        assertTrue(screen() instanceof GameScreen);
        assertEquals(1, LevelManager.getInstance().getCurrent());
    }

    @Test
    public void levelPagesShowDoneOpenAndClosedFromTheSavedLevels() {
        LevelManager.getInstance().setCompleted(24);
        LevelManager.getInstance().setCompleted(25);
        levelPages();
        assertEquals("level_closed", levelShows(23));
        assertEquals("level_done", levelShows(24));
        assertEquals("level_open", levelShows(25));
        assertEquals("level_closed", levelShows(26));
        Screen pages = screen();
        fling(true);
        // Level 26 is closed, so tapping it must leave the very same screen object in place.
        host.tap(level(26));
        assertSame(pages, screen());
    }

    @Test
    public void pageIndicatorsStayOnTheFirstAndLastPage() {
        levelPages();
        // A backward fling on the first page and an extra forward fling on the last page must not
        // move the indicator out of the range 0 to 1.
        fling(false);
        assertEquals(0, currentPage());
        fling(true);
        fling(true);
        assertEquals(1, currentPage());
        fling(false);
        assertEquals(0, currentPage());
    }

    @Test
    public void introShowsThePlayAreaOnlyAfterItsAnimation() {
        host.frame(0.02f);
        host.tap("play_off");
        // After 6 s, frame3 has reached x = 0 while the text is still partly transparent, yet a
        // tap at that point already moves on to the preview. One second later, a second tap there
        // starts level 1.
        host.run(6f);
        assertEquals(0, host.image("frame3").getX(), 0);
        assertTrue(host.image("text").getColor().a < 1);
        host.tap(624, 86);
        assertTrue(screen() instanceof PreviewScreen);
        host.run(1f);
        host.tap(624, 86);
        assertTrue(screen() instanceof GameScreen);
        assertEquals(1, LevelManager.getInstance().getCurrent());
    }

    /** Live GL objects: textures of this app, then meshes and shaders per app. */
    private static String glObjects() {
        // Joins the three counts into one string so that a single equality check compares them
        // all.
        return Texture.getNumManagedTextures() + " " + Mesh.getManagedStatus() + " " + ShaderProgram.getManagedStatus();
    }

    @Test
    public void menuIntroAndLevelFreeTheirGpuObjectsOnTheWayBackToTheMenu() {
        host.frame(0.02f);
        // The snapshot is taken after the menu's first frame. The test then waits 7 s through the
        // intro, taps into the level and returns through menu_on.
        String menu = glObjects();
        host.tap("play_off");
        host.run(7f);
        host.tap(624, 86);
        host.tap("menu_on");
        assertEquals(menu, glObjects());
    }

    @Test
    public void levelHostSlidesToTheNextLevelAndRecordsItDone() {
        levelPages().tap(level(1));
        Actor tile = host.image("img1");
        ((GameScreen) screen()).load(Screen2.class);
        host.frame(0.02f);
        host.frame(0.02f);
        assertNull(Gdx.input.getInputProcessor());
        assertTrue(tile.getParent().getY() < 0);
        host.slide();
        assertNull(tile.getStage());
        assertNotNull(host.image("img_disabled"));
        assertTrue(LevelManager.getInstance().isCompleted(1));

        host.tap("menu_on");
        assertEquals("level_done", levelShows(1));
        assertEquals("level_open", levelShows(2));
        // A freshly started second host must still show level 1 as done.
        GameHost next = new GameHost().start();
        next.frame(0.02f);
        next.tap("level_off");
        assertEquals("level_done", levelShows(1));
    }

    @Test
    public void handSlotMovesTheToolbarAndThePopupShowsAPickedUpItem() {
        host.open(Screen10.class);
        Actor toolbar = host.find(Toolbar.class, null);
        // Two taps on the hand slot, with a 0.1 s frame between them, raise the toolbar to y = 10.
        // A tap elsewhere lowers it to minus its height, just below the screen.
        host.tap(75, 60);
        host.frame(0.1f);
        host.tap(75, 60);
        host.run(0.5f);
        assertEquals(10, toolbar.getY(), 0);
        assertNotNull(host.image("hand_slot"));
        host.tap(400, 400);
        host.run(0.6f);
        assertEquals(-toolbar.getHeight(), toolbar.getY(), 0);

        // Picking up the ball opens a popup with its hint, and a tap near the top right closes it.
        host.tap("ball");
        assertNotNull(host.image("popup_window"));
        assertNotNull(host.image("ball_hint"));
        host.tap(700, 450);
        assertNull(host.image("popup_window"));
    }

    @Test
    public void endScreenReturnsToTheMainMenu() {
        // Saving level 24 as done opens level 25, which sits on the second page. Finishing it
        // leads to the end screen, and a tap at its center returns to the main menu.
        LevelManager.getInstance().setCompleted(24);
        levelPages();
        fling(true);
        host.tap(level(25));
        host.slide();
        assertEquals(25, LevelManager.getInstance().getCurrent());
        host.tap(400, 240);
        assertNotNull(host.image("play_off"));
    }
}
