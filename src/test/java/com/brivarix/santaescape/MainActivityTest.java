/*
 * Checks the Android side of the game: the banner and the exchanger prelude views, the full-screen
 * ad timer, the exit prompt on Back from the menu, the rate and page links, and willExit. Each
 * test builds its own GameHost, so the activity, the game's request handler and the GL surface
 * come from one launch. Checks on Android state run after a host.frame, which drains the main
 * looper's queued messages.
 */
package com.brivarix.santaescape;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.brivarix.santaescape.screens.GameScreen;
import com.brivarix.santaescape.screens.Screen1;
import com.brivarix.santaescape.screens.Screen2;
import com.metaps.ExchangerPrelude;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final GameHost host = new GameHost();

    /**
     * The prelude is found among the banner view's siblings; if none is there, the test fails.
     */
    private int preludeVisibility() {
        ViewGroup layout = (ViewGroup) host.activity.adView.getParent();
        for (int i = 0; i < layout.getChildCount(); i++) {
            if (layout.getChildAt(i) instanceof ExchangerPrelude) return layout.getChildAt(i).getVisibility();
        }
        throw new AssertionError("no exchanger prelude in the layout");
    }

    private Intent nextStartedActivity() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Draws the menu, presses Back, and returns the dialog that this produces.
     */
    private AlertDialog backOnMainMenu() {
        host.start().frame(0.02f);
        host.back();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void bannerFollowsTheLevelAndHidesOnLeavingForTheMenu() {
        host.start();
        GameScreen screen = host.open(Screen1.class);
        assertEquals(View.VISIBLE, host.activity.adView.getVisibility());
        // While a level loads, the banner's visibility depends on the level: GONE for Screen2 and
        // VISIBLE for Screen1.
        screen.load(Screen2.class);
        host.frame(0.02f);
        assertEquals(View.GONE, host.activity.adView.getVisibility());
        host.slide();
        screen.load(Screen1.class);
        host.frame(0.02f);
        assertEquals(View.VISIBLE, host.activity.adView.getVisibility());
        host.slide();
        host.tap("menu_on");
        assertEquals(View.GONE, host.activity.adView.getVisibility());
    }

    @Test
    public void fullScreenAdShowsAfterEvery45SecondsOfPlay() {
        host.start();
        host.open(Screen1.class);
        // frame() advances the main looper's clock by the frame time before it draws, so 44 s of
        // play shows no dialog and 45.5 s does.
        host.frame(44f);
        assertNull(ShadowDialog.getLatestDialog());
        host.frame(1.5f);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void exchangerShowsWhilePlayingAndHidesOnLeaving() {
        assertEquals(View.GONE, preludeVisibility());
        host.start();
        host.open(Screen1.class);
        assertEquals(View.VISIBLE, preludeVisibility());
        host.tap("menu_on");
        assertEquals(View.GONE, preludeVisibility());
    }

    @Test
    public void backOnTheMainMenuAsksBeforeExit() {
        AlertDialog dialog = backOnMainMenu();
        assertTrue(dialog.isShowing());
        // The neutral button closes the prompt and the activity keeps running.
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        host.frame(0.02f);
        assertFalse(dialog.isShowing());
        assertFalse(host.activity.isFinishing());

        host.back();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        host.frame(0.02f);
        assertTrue(host.activity.isFinishing());
    }

    @Test
    public void rateOpensTheStorePageAndIsRememberedForTheNextLaunch() {
        // The negative button opens the store page, finishes the activity and stores "isRate" as
        // true.
        backOnMainMenu().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        host.frame(0.02f);
        Intent store = nextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.brivarix.santaescape", store.getDataString());
        assertTrue(host.activity.isFinishing());
        host.controller.stop();
        assertTrue(host.activity.getSharedPreferences("Santa Escape", Context.MODE_PRIVATE).getBoolean("isRate", false));

        // A second launch reads the stored flag: Back on the menu finishes at once, and no new
        // dialog appears.
        GameHost next = new GameHost().start();
        next.frame(0.02f);
        Dialog before = ShadowDialog.getLatestDialog();
        next.back();
        assertTrue(next.activity.isFinishing());
        assertEquals(before, ShadowDialog.getLatestDialog());
    }

    @Test
    public void fbButtonOpensItsPageInANewTask() {
        host.start().frame(0.02f);
        host.tap("fb_off");
        Intent page = nextStartedActivity();
        assertNotNull(page);
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("http://facebook.com/ExampleStudio", page.getDataString());
        assertTrue((page.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void willExitShowsTheFinishScreen() {
        // Called on the handler directly, without starting the surface.
        SantaEscapeGame.getInstance().getRequestHandler().willExit();
        assertTrue(host.activity.isFinishing());
    }
}
