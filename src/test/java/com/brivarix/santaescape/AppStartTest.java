/*
 * Launches the activity and checks that it registered itself as the game's request handler with
 * the banner view GONE. It then brings up the surface, draws one frame and expects a MenuScreen
 * that shows the "play_off" image.
 */
package com.brivarix.santaescape;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.brivarix.santaescape.screens.MenuScreen;
import com.badlogic.gdx.Gdx;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void startsOnTheMainMenuWithTheBannerHidden() {
        // Sends Robolectric's log, including the Gdx.app.log line below, to standard output so the
        // current screen's class name appears in the test output.
        ShadowLog.stream = System.out;
        GameHost host = new GameHost();
        assertSame(host.activity, SantaEscapeGame.getInstance().getRequestHandler());
        assertEquals(View.GONE, host.activity.adView.getVisibility());
        host.start();
        // create() already ran inside start(); one drawn frame then lets the stage be searched for
        // images.
        host.frame(0.02f);
        Gdx.app.log("AppStartTest", "screen: " + SantaEscapeGame.getInstance().getScreen().getClass().getSimpleName());
        assertTrue(SantaEscapeGame.getInstance().getScreen() instanceof MenuScreen);
        assertNotNull(host.image("play_off"));
    }
}
