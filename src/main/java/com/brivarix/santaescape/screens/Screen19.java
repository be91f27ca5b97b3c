/*
 * Builds a number-lock puzzle: six black labels sit over a field image, each cycles from 0 to 8
 * when clicked, and the door unlocks once every label shows its fixed target digit. One shared
 * listener reads the clicked label's index from its actor name, advances that label, plays a
 * sound, then checks all six against the answers. On a full match the labels are removed, the
 * field fades out and leaves the stage, and the door unlocks. Opening the door loads Screen20
 * through game.load. The screen creates its own font and releases it in dispose.
 */
package com.brivarix.santaescape.screens;

import com.brivarix.santaescape.ui.Door;
import com.brivarix.santaescape.ui.Rucksack;
import com.brivarix.santaescape.utils.SoundManager;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public class Screen19 extends AbstractScreen {
	private final Door door = new Door(Door.DoorType.big);
	/**
	 * Kept as a field, not a local, so dispose can release the font created in the constructor.
	 */
	private BitmapFont font;

	public Screen19(final Texture background, final GameScreen game,
			Group mainGroup, Rucksack rucksack) {
		super(background, mainGroup);
		atlas = new TextureAtlas(Gdx.files.internal("data/19.atlas"));
		for (Texture texture : atlas.getTextures())
			texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		
		SoundManager.getInstance().addSound("numchange", "data/sound/numchange.wav");
		
		font = new BitmapFont(Gdx.files.internal("data/font/font.fnt"), false);
		Label.LabelStyle style = new Label.LabelStyle(font, Color.BLACK);
		
		final Image field = new Image(atlas.findRegion("field"));
		field.setPosition(275, 225);
		
		final Label[] nums = new Label[6];
		
		// answers[i] is the target for nums[i]; every value lies in 0..8, so each one can be
		// reached by clicking.
		final int[] answers = new int[] { 3, 6, 3, 5, 4, 3 };
		
		ClickListener numListener = new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// The name given to each label in the creation loop below is its index into nums,
				// which lets one listener serve all six labels.
				int id = Integer.valueOf(event.getListenerActor().getName());
				int current = Integer.valueOf(nums[id].getText().toString());
				// Values wrap around: 7 becomes 8 and 8 becomes 0, so each label cycles through
				// nine values.
				if(current < 8) {
					nums[id].setText(String.valueOf(current + 1));
				}
				else {
					nums[id].setText(String.valueOf(0));
				}
				SoundManager.getInstance().play("numchange");
				{
					// i is declared outside the loop so its final value shows the result: it
					// reaches nums.length only when no label mismatched and broke out early.
					int i = 0;
					for(; i < nums.length; i++) {
						current = Integer.valueOf(nums[i].getText().toString());
						if(current != answers[i]) break;
					}
					if(i >= nums.length) {
						// Removing the labels stops further clicks from changing the solved code
						// while the field fades.
						for(i = 0; i < nums.length; i++)
							nums[i].remove();
						field.addAction(Actions.sequence(Actions.fadeOut(1), Actions.removeActor()));
						door.unlock();
					}
				}
			}
		};
		
		door.addAfterOpenClickListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				game.load(Screen20.class);
			}
		});
		
		door.setPosition(250, 225);
		
		for(int i = 0; i < nums.length; i++) {
			// Every label starts as "0", and the listener parses the text with Integer.valueOf, so
			// the text must stay a plain integer.
			nums[i] = new Label("0", style);
			nums[i].setName(String.valueOf(i));
			nums[i].addListener(numListener);
		}
		
		nums[0].setPosition(290, 396);
		nums[1].setPosition(420, 340);
		nums[2].setPosition(290, 283);
		nums[3].setPosition(355, 283);
		nums[4].setPosition(483, 283);
		nums[5].setPosition(355, 228);
		
		mainGroup.addActor(door);
		mainGroup.addActor(field);
		for(int i = 0; i < nums.length; i++)
			mainGroup.addActor(nums[i]);
	} 
	
	@Override
	public void dispose() {
		font.dispose();
		super.dispose();
	}
}
