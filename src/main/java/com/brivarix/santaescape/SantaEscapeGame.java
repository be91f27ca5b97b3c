/*
 * Keeps one game object that the Android host and the tests reach through getInstance(), and opens
 * on the menu screen once create() runs. The host hands in its request handler through
 * setRequestHandler, and getRequestHandler returns it. Pause, resume and dispose go first to the
 * current screen through Game, then to the shared SoundManager's music.
 */
package com.brivarix.santaescape;

import com.brivarix.santaescape.screens.MenuScreen;
import com.brivarix.santaescape.utils.IActivityRequestHandler;
import com.brivarix.santaescape.utils.SoundManager;
import com.badlogic.gdx.Game;

/**
 * Singleton game. It holds the host's request handler and opens on the main menu.
 */
public class SantaEscapeGame extends Game {

    /**
     * Stays null until setRequestHandler is called, and getRequestHandler returns the last value
     * set.
     */
    private IActivityRequestHandler requestHandler;

    private SantaEscapeGame() {}

    /**
     * The holder class is loaded on the first getInstance() call, and JVM class initialisation
     * builds the instance exactly once.
     */
    private static class SantaEscapeGameHolder {
        public static SantaEscapeGame instance = new SantaEscapeGame();
    }

    public static SantaEscapeGame getInstance() {
        return SantaEscapeGameHolder.instance;
    }

    @Override
    public void create() {
        setScreen(new MenuScreen(false));
    }

    @Override
    public void pause() {
        super.pause();
        SoundManager.getInstance().pauseMusic();
    }

    @Override
    public void resume() {
        super.resume();
        SoundManager.getInstance().resumeMusic();
    }

    @Override
    public void dispose() {
        super.dispose();
        SoundManager.getInstance().dispose();
    }

    public void setRequestHandler(IActivityRequestHandler requestHandler) {
        this.requestHandler = requestHandler;
    }

    public IActivityRequestHandler getRequestHandler() {
        return requestHandler;
    }
}
