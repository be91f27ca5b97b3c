/*
 * Draws one level's full-screen background behind its actor group and slides both down during
 * level changes. The constructor hands its own sound map and door list to SoundManager and Door,
 * so the level's sounds and doors are collected here. dispose releases them with the atlas,
 * background and sprite batch.
 */
package com.brivarix.santaescape.screens;

import com.brivarix.santaescape.ui.Door;
import com.brivarix.santaescape.utils.SoundManager;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class AbstractScreen  {

    protected TextureAtlas atlas;
    protected Texture background;
    private Group gameGroup;
    private SpriteBatch sb = new SpriteBatch();
    private boolean isHide = false;

    private HashMap<String, Sound> levelSounds;
    private ArrayList<Door> doors = new ArrayList<Door>();
    private float y;

    public AbstractScreen(Texture background, Group screenGroup) {

        levelSounds = new HashMap<String, Sound>();

        this.background = background;
        this.background.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        this.gameGroup = screenGroup;
        this.y = gameGroup.getY();

        SoundManager.getInstance().setLevelSoundMap(levelSounds);
        // The doors built for this level join this list, and are disposed with the screen.
        Door.setLevelDoors(doors);
    }

    public void dispose() {

        for(Sound s : levelSounds.values()){
            s.dispose();
        }
        if(atlas != null){
            atlas.dispose();
        }
        if(background != null) {
            background.dispose();
        }
        for(Door door : doors){
            door.dispose();
        }
        sb.dispose();

    }

    public void render (float delta) {
        // slide the screen down while it enters from above or after it was hidden
        if(y > 0 || isHide){
            // Moves 10 units per frame: an entering screen starting at 480 reaches 0 after 48
            // frames and stops, while a hidden one keeps falling until GameScreen removes it at
            // -480.
            y -= 10;
            gameGroup.setY(y);
        }

        sb.begin();

        // Blending is off for the opaque background and turned back on for later draws.
        sb.disableBlending();
        sb.draw(background, 0, y, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        sb.enableBlending();

        sb.end();

    }



    public void hide(){
        this.isHide = true;
    }
}
