/*
 * A lazily created singleton for sound effects and looping music. Six fixed effects load at
 * construction and live in one map. Each level supplies a second map through setLevelSoundMap;
 * addSound fills it, and play searches it when a name is not among the fixed effects. All effects
 * share one playback id, so starting any effect first stops the one started before it, and the
 * mute flag only blocks new effects. Music exists only while enabled: enabling loads and starts
 * it, and disabling stops and frees it.
 */
package com.brivarix.santaescape.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;

import java.util.HashMap;

public class SoundManager {

    private HashMap<String, Sound> sounds = new HashMap<>();

    /**
     * Null until setLevelSoundMap runs, so addSound and the fallback lookup in play need it set
     * first.
     */
    private HashMap<String, Sound> levelSounds;

    private boolean soundEnabled = true;

    private Music music;
    private boolean isMusicPause = false;

    private Sound selectThingSound = Gdx.audio.newSound(Gdx.files.internal("data/sound/inventory_Select.mp3"));
    private Sound lockCloseNoKeySound = Gdx.audio.newSound(Gdx.files.internal("data/sound/lock_close_no_key.wav"));
    private Sound lockOpenKeySound = Gdx.audio.newSound(Gdx.files.internal("data/sound/lock_open_key.mp3"));
    private Sound addToRucksackSound = Gdx.audio.newSound(Gdx.files.internal("data/sound/push_To_Inventory.mp3"));
    private Sound gateOpenSound = Gdx.audio.newSound(Gdx.files.internal("data/sound/gate_open.mp3"));
    private Sound pushSound = Gdx.audio.newSound(Gdx.files.internal("data/sound/push button.wav"));

    /**
     * Id of the last effect started, or -1 before any has played; all effects share it.
     */
    long curIdSound = -1;

    private SoundManager() {
        sounds.put("selectThing", selectThingSound);
        sounds.put("noKey", lockCloseNoKeySound);
        sounds.put("openKey", lockOpenKeySound);
        sounds.put("addToRucksack", addToRucksackSound);
        sounds.put("gateOpen", gateOpenSound);
        sounds.put("push", pushSound);
    }

    private static class SoundManagerHolder {
        public static SoundManager instance = new SoundManager();
    }

    public static SoundManager getInstance() {
        return SoundManagerHolder.instance;
    }

    public void addSound(String name, String path) {
        levelSounds.put(name, Gdx.audio.newSound(Gdx.files.internal(path)));
    }

    public void play(String name) {
        if (soundEnabled) {
            Sound s = sounds.get(name);
            // A name absent from both maps leaves s null, so callers must pass a registered name.
            if (s == null) s = levelSounds.get(name);
            if (curIdSound != -1) s.stop(curIdSound);
            // Playing at volume 1 and then setting pitch 1 and pan 0 at gain 1 gives centered
            // playback with no pitch shift.
            curIdSound = s.play(1.0f);
            s.setPitch(curIdSound, 1.0f);
            s.setPan(curIdSound,0,1f);
        }
    }

    public void setSoundEnabled(boolean soundEnabled) {
        this.soundEnabled = soundEnabled;
    }

    public boolean isSoundEnabled() {
        return soundEnabled;
    }

    public boolean isMusicEnabled() {
        // Enabled here means playing, so paused music reads as disabled.
        return music != null && music.isPlaying();
    }

    public void setMusicEnabled(boolean musicEnabled) {
        if (!musicEnabled) {
            if (music != null) {
                if (music.isPlaying()) music.stop();
                music.dispose();
                music = null;
            }
        } else {
            if (music==null) {
                music = Gdx.audio.newMusic(Gdx.files.internal("data/sound/music.mp3"));
                music.setLooping(true);
                music.play();
            }
        }
    }

    public void pauseMusic() {
        if (music != null && music.isPlaying()) {
            music.pause();
            isMusicPause = true;
        }
    }

    public void resumeMusic() {
        // Only music that this class paused is resumed, so music turned off by
        // setMusicEnabled(false) stays off.
        if (isMusicPause) {
            if (music != null && !music.isPlaying()) {
                music.play();
            }
            isMusicPause = false;
        }
    }

    public void dispose() {
        for (Sound s: sounds.values()) {
            s.dispose();
        }
        if (music != null) {
            music.stop();
            music.dispose();
            music = null;
        }
    }

    public void setLevelSoundMap(HashMap<String, Sound> levelSounds) {
        this.levelSounds = levelSounds;
    }

}
