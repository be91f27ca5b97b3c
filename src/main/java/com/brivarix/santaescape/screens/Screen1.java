/*
 * Builds the first level's puzzle. Nine tiles in a 3×3 grid start rotated by multiples of 90
 * degrees, and each tap turns a tile a further quarter turn. An action on the group checks every
 * frame whether all tiles are upright. When they are, the tiles and frame fade out, the door is
 * unlocked and a success sound plays. Clicking the door after it opens asks the game screen to
 * load the second level.
 */
package com.brivarix.santaescape.screens;

import com.brivarix.santaescape.ui.Door;
import com.brivarix.santaescape.ui.Rucksack;
import com.brivarix.santaescape.utils.SoundManager;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public class Screen1 extends AbstractScreen {
	private final Door door = new Door(Door.DoorType.big);
	
	public Screen1(Texture background, final GameScreen game, final Group group, Rucksack rucksack) {
		super(background, group);
		// Loads this level's atlas into the atlas field declared in the superclass.
		atlas = new TextureAtlas(Gdx.files.internal("data/1.atlas"));
		for(Texture texture : atlas.getTextures()) {
			texture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		}
		// Registers the two sounds played below by their keys.
		SoundManager.getInstance().addSound("imgchange", "data/sound/imgchange.mp3");
		SoundManager.getInstance().addSound("right", "data/sound/right button_1.mp3");
		
		final Image frame = new Image(atlas.findRegion("frame"));
		frame.setPosition(210, 20);
		// Declared before it is filled so the checking action can capture the array; it is filled
		// before that action first runs.
		final Image imgs[] = new Image[9];
		// Puzzle is solved once every tile is back at an upright rotation
		group.addAction(new Action(){
			@Override
			public boolean act(float delta) {
				for(int i = 0; i < imgs.length; i++) {
					// Rounding absorbs float drift from rotateBy. Any multiple of 360 counts as
					// upright, negatives included: a tile starting at 90 reaches -360 after five
					// taps, and -360 % 360 is 0.
					int rotation = Math.round(imgs[i].getRotation());
					// Returning false keeps the action running, so it checks again on the next
					// frame.
					if(rotation != 0 && rotation % 360 != 0) return false;
				}
				
				for(int i = 0; i < imgs.length; i++) {
					// Disables taps so solved tiles cannot be turned during the 2 s delay before
					// the 0.5 s fade.
					imgs[i].setTouchable(Touchable.disabled);	
					imgs[i].addAction(Actions.sequence(
							Actions.delay(2),
							Actions.fadeOut(0.5f),
							Actions.removeActor()
					));
				}
				frame.addAction(Actions.sequence(
						Actions.delay(2),
						Actions.fadeOut(0.5f),
						Actions.removeActor()));
				door.unlock();
				SoundManager.getInstance().play("right");
				
				// Returning true ends the action, so the solved handling runs only once.
				return true;
			}	
		});
		
		ClickListener imgListener = new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Each tap adds a -90 degree turn over 0.5 s to the tile that was tapped.
				event.getListenerActor().addAction(Actions.rotateBy(-90, 0.5f));
				SoundManager.getInstance().play("imgchange");
			}
		};
		
		for(int i = 0; i < imgs.length; i++) {
			imgs[i] = new Image(atlas.findRegion("img" + (i+1)));
			imgs[i].setOrigin(imgs[i].getWidth()/2, imgs[i].getHeight()/2);
			// The starting rotation is (i + 1) × 90. Tile 1 at 90 needs one tap, tile 3 at 270
			// needs three, and tile 4 at 360 already counts as upright.
			imgs[i].setRotation((i+1)*90);
			imgs[i].addListener(imgListener);
		}
		
		// Columns are at x 220, 344 and 467, and rows at y 271, 150 and 28, so imgs[0..2] form the
		// top row.
		imgs[0].setPosition(220, 271);
		imgs[1].setPosition(344, 271);
		imgs[2].setPosition(467, 271);
		imgs[3].setPosition(220, 150);
		imgs[4].setPosition(344, 150);
		imgs[5].setPosition(467, 150);
		imgs[6].setPosition(220, 28);
		imgs[7].setPosition(344, 28);
		imgs[8].setPosition(467, 28);
		
		door.addAfterOpenClickListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				game.load(Screen2.class);
			}
		});
		door.setPosition(250, 225);
		
		// The door is added first so the frame and tiles draw over it.
		group.addActor(door);
		group.addActor(frame);
		for(int i = 0; i < imgs.length; i++) group.addActor(imgs[i]);
	}
}
