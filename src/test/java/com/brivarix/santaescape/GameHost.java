package com.brivarix.santaescape;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.brivarix.santaescape.screens.GameScreen;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.WindowedMean;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.GdxNativesLoader;

import org.junit.Assume;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.time.Duration;

import javax.microedition.khronos.opengles.GL10;

import standin.GlStandIn;

/**
 * Test-side host: launches MainActivity under Robolectric, then does the GL thread's part (surface,
 * frames, pause and resume) and the touchscreen's part (taps, drags and Back on the game view).
 * Positions are in the game's 800x480 stage units, y up.
 */
public class GameHost {

    /** libGDX 0.9.9 ships its native library for x86-64 only. */
    static final boolean NATIVES = "amd64".equals(System.getProperty("os.arch"));

    final ActivityController<MainActivity> controller;
    final MainActivity activity;
    private final GL10 gl10 = GlStandIn.of(GL10.class);
    private AndroidGraphics graphics;

    GameHost() {
        if (!NATIVES) GdxNativesLoader.disableNativesLoading = true;
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    /** Brings the game's surface up at 800x480, which runs SantaEscapeGame.create() and resize(). */
    GameHost start() {
        Assume.assumeTrue("libGDX 0.9.9 has no native library for " + System.getProperty("os.arch"), NATIVES);
        graphics = (AndroidGraphics) Gdx.graphics;
        GL20 gl = GlStandIn.of(GL20.class);
        set("gl20", gl);
        set("gl", gl);
        Gdx.gl = gl;
        Gdx.gl20 = gl;
        set("mean", new WindowedMean(1)); // frame times as given, not smoothed
        graphics.onSurfaceChanged(gl10, 800, 480);
        return this;
    }

    /** Loads a level in a new GameScreen, as the level pages do. */
    GameScreen open(Class<?> level) {
        GameScreen screen = new GameScreen(level);
        SantaEscapeGame.getInstance().setScreen(screen);
        frame(0.02f);
        return screen;
    }

    /** One frame that lasts the given seconds of the device's clock: queued input, then render(); then the UI thread's messages. */
    void frame(float seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofNanos((long) (seconds * 1e9)));
        graphics.onDrawFrame(gl10);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Frames of at most 0.1 s until the given time has passed. */
    void run(float seconds) {
        for (; seconds > 0.001f; seconds -= 0.1f) frame(Math.min(0.1f, seconds));
    }

    /** Enough frames for a level change: the old level slides away and input comes back. */
    void slide() {
        for (int i = 0; i < 50; i++) frame(0.02f);
    }

    void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
        frame(0.02f);
    }

    void tap(Actor a) {
        Vector2 c = center(a);
        tap(c.x, c.y);
    }

    static Vector2 center(Actor a) {
        return a.localToStageCoordinates(new Vector2(a.getWidth() / 2, a.getHeight() / 2));
    }

    void drag(float x0, float y0, float x1, float y1) {
        touch(MotionEvent.ACTION_DOWN, x0, y0);
        touch(MotionEvent.ACTION_MOVE, (x0 + x1) / 2, (y0 + y1) / 2);
        touch(MotionEvent.ACTION_MOVE, x1, y1);
        touch(MotionEvent.ACTION_UP, x1, y1);
        frame(0.02f);
    }

    void back() {
        view().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        view().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        frame(0.02f);
    }

    /** The GL thread's side of AndroidApplication.onPause: the frame that sees the pause. */
    void pause() {
        Object synch = get("synch");
        synchronized (synch) {
            set("running", false);
            set("pause", true);
        }
        frame(0);
        controller.pause();
    }

    void resume() {
        controller.resume();
        frame(0);
    }

    /** The stage that takes the game's input now. */
    Stage stage() {
        InputProcessor p = Gdx.input.getInputProcessor();
        return (Stage) (p instanceof InputMultiplexer ? ((InputMultiplexer) p).getProcessors().get(1) : p);
    }

    /** The first visible image on the stage that shows the named atlas region, or null. */
    Image image(String region) {
        return find(Image.class, region);
    }

    /** The first visible actor of the given class on the stage, depth first, that shows the region if one is named. */
    <T extends Actor> T find(Class<T> type, String region) {
        return find(stage().getRoot(), type, region);
    }

    private static <T extends Actor> T find(Group group, Class<T> type, String region) {
        for (Actor a : group.getChildren()) {
            if (!a.isVisible()) continue;
            if (type.isInstance(a) && (region == null || region.equals(shows(a)))) return type.cast(a);
            T found = a instanceof Group ? find((Group) a, type, region) : null;
            if (found != null) return found;
        }
        return null;
    }

    /** The atlas region that an image shows, or null. */
    static String shows(Actor a) {
        if (!(a instanceof Image) || !(((Image) a).getDrawable() instanceof TextureRegionDrawable)) return null;
        Object region = ((TextureRegionDrawable) ((Image) a).getDrawable()).getRegion();
        return region instanceof AtlasRegion ? ((AtlasRegion) region).name : null;
    }

    void tap(String region) {
        Image img = image(region);
        if (img == null) throw new AssertionError("nothing on the stage shows " + region);
        tap(img);
    }

    private View view() {
        return graphics.getView();
    }

    private void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(now, now, action, x, 480 - y, 0);
        view().dispatchTouchEvent(e);
        e.recycle();
    }

    private Object get(String name) {
        try {
            Field f = AndroidGraphics.class.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(graphics);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private void set(String name, Object value) {
        try {
            Field f = AndroidGraphics.class.getDeclaredField(name);
            f.setAccessible(true);
            f.set(graphics, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
