/*
 * A lazily created singleton that saves completed levels in persistent preferences, keyed by the
 * level number as a string. It keeps the current level in memory only, so setCurrentCompleted
 * marks whichever level setCurrentLevel chose last.
 */
package com.brivarix.santaescape.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

public class LevelManager {

    public final static int count = 24;

    private int current = 1;

    /**
     * This field is read when the singleton is built, so the first getInstance call needs Gdx.app
     * to be ready.
     */
    Preferences pref = Gdx.app.getPreferences("game_save");

    private LevelManager() {}

    private static class LevelManagerHolder {
        public static LevelManager instance = new LevelManager();
    }

    public static LevelManager getInstance() {
        return LevelManagerHolder.instance;
    }

    public boolean isCompleted(int level) {
        if (level >= 1 && level <= count)
            return pref.getBoolean(String.valueOf(level), false);
        else
            return false;
    }

    public void setCompleted(int level) {
        pref.putBoolean(String.valueOf(level), true);
        pref.flush();
    }

    public void setCurrentCompleted() {
        setCompleted(current);
    }

    public void setCurrentLevel(int level) {
        current = level;
    }

    public int getCurrent() {
        return current;
    }
}
