/*
 * Builds a room of three bobbing presents held up by balloons. Clicking a balloon with the needle
 * selected pops it, drops its present, fades in a broken-present image and then reveals a key.
 * Each key picked up adds its own hint to the rucksack, and the third pick swaps those for one
 * combined key hint. Clicking the door with that hint selected unlocks it, and the opened door
 * loads Screen18. Presents, broken images, balloons and keys are matched by index 0 to 2, and
 * foundKeys is the counter shared by the key clicks.
 */
package com.brivarix.santaescape.screens;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

import com.brivarix.santaescape.ui.Door;
import com.brivarix.santaescape.ui.Rucksack;
import com.brivarix.santaescape.ui.Thing;
import com.brivarix.santaescape.utils.AdvancedImage;
import com.brivarix.santaescape.utils.SoundManager;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import java.util.Random;

public class Screen17 extends AbstractScreen {
	
	private final Door door;
	
	/**
	 * rand is used only by getRand to pick one of the four balloon sounds.
	 */
	private Random rand = new Random(); 
	/**
	 * foundKeys counts keys picked up. It is incremented before the check, so the third pick makes
	 * it 3.
	 */
	private int foundKeys = 0;
		
	public Screen17(final Texture background, final GameScreen game, final Group g, final Rucksack r) {
		super(background, g);
		
		door = new Door(Door.DoorType.small);
		
		atlas = new TextureAtlas(Gdx.files.internal("data/17.atlas"));		
        for (Texture t: atlas.getTextures())
        	t.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        SoundManager.getInstance().addSound("baloon1", "data/sound/baloon1.mp3");
        SoundManager.getInstance().addSound("baloon2", "data/sound/baloon2.mp3");
        SoundManager.getInstance().addSound("baloon3", "data/sound/baloon3.mp3");
        SoundManager.getInstance().addSound("baloon4", "data/sound/baloon4.mp3");
        
        // Each group holds a balloon and its present, so the bobbing and falling move both
        // together.
        final Group[] presents = new Group[3];
        for (int i = 0; i < presents.length; i++)
        	presents[i] = new Group();
        
        final Image present1 = new Image(atlas.findRegion("present1"));
		final Image present1_baloon = new Image(atlas.findRegion("present1_baloons"));		
		final Image present1_broken = new Image(atlas.findRegion("present1_broken"));
		presents[0].addActor(present1_baloon);
		presents[0].addActor(present1);
		presents[0].setPosition(185, 155);		
		// The balloon sits directly above the present, and the present is centred under it. For
		// example, a 100-wide balloon and a 60-wide present shift the present right by 20.
		present1_baloon.translate(0, present1.getHeight());
		present1.translate(present1_baloon.getWidth() / 2 - present1.getWidth() / 2, 0);
		present1_broken.setPosition(208, 37);
		// The broken image is made transparent so it stays unseen until its present falls and the
		// fadeIn shows it.
		AdvancedImage.setTransparent(present1_broken, true);
		
		final Image present2 = new Image(atlas.findRegion("present2"));
		final Image present2_baloon = new Image(atlas.findRegion("present2_baloons"));
		final Image present2_broken = new Image(atlas.findRegion("present2_broken"));
		presents[1].addActor(present2_baloon);
		presents[1].addActor(present2);
		presents[1].setPosition(375, 155);
		present2_baloon.translate(0, present2.getHeight());
		present2.translate(present2_baloon.getWidth() / 2 - present2.getWidth() / 2, 0);
		present2_broken.setPosition(325, 40);
		AdvancedImage.setTransparent(present2_broken, true);
		
		final Image present3 = new Image(atlas.findRegion("present3"));
		final Image present3_baloon = new Image(atlas.findRegion("present3_baloons"));
		final Image present3_broken = new Image(atlas.findRegion("present3_broken"));
		presents[2].addActor(present3_baloon);
		presents[2].addActor(present3);
		presents[2].setPosition(600, 180);
		present3_baloon.translate(0, present3.getHeight());
		present3.translate(present3_baloon.getWidth() / 2 - present3.getWidth() / 2, 0);
		present3_broken.setPosition(555, 18);
		AdvancedImage.setTransparent(present3_broken, true);
		
		// The keys are not added to the group here. Each appears only when its present's drop
		// sequence reaches its last action.
		final Thing[] keys = {new Thing(atlas.findRegion("key1"), 260, 50), 
				new Thing(atlas.findRegion("key2"), 360, 55), 
				new Thing(atlas.findRegion("key3"), 620, 25)};
		
		final Thing needle = new Thing(atlas.findRegion("needle"), 525, 165);
		needle.setRucksackAtlasRegion(r, atlas.findRegion("needle_hint"));
		
		ClickListener keysListener = new ClickListener() {
			
			@Override
			public void clicked(InputEvent event,float x,float y) {
				// The first two picks add key1_hint, key2_hint or key3_hint for the clicked key.
				// The third removes all three hints and adds key_hint instead.
				if (++foundKeys >= 3) {
					r.removeThing("key1_hint");
					r.removeThing("key2_hint");
					r.removeThing("key3_hint");
					r.addThing(atlas.findRegion("key_hint"), true);
				} else {
					for (int i = 0; i < 3; i++) {
						if (keys[i].equals(event.getListenerActor())) {
							r.addThing(atlas.findRegion("key" + (i + 1) + "_hint"), true);
						}
					}
				}
				// The clicked key leaves the stage in both branches, so each key counts only once.
				event.getListenerActor().remove();
			}
		};
		for (int i = 0; i < 3; i++) {
			// Clearing the listeners already on each key leaves keysListener as its only handler.
			keys[i].getListeners().clear();
			keys[i].addListener(keysListener);
		}
		
		ClickListener baloonsListener = new ClickListener() {
			
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (r.getSelected() != null && r.getSelected().getName().equals("needle_hint")) {
					// getRand(1, 4) picks one of baloon1 to baloon4.
					SoundManager.getInstance().play("baloon" + getRand(1, 4));
					// Clearing the group's actions stops the endless bob, so it does not fight the
					// drop move.
					event.getListenerActor().getParent().clearActions();
					if (event.getListenerActor() == present1_baloon) {			
						// Sequence: fall to (190, 37) over 0.6 seconds, then fade the group while
						// an instant action starts the broken image's fadeIn, then add the key.
						// Each custom action returns true, so it finishes in a single frame.
						presents[0].addAction(sequence(moveTo(190, 37, 0.6f), 
								parallel(fadeOut(0.3f), new Action() {
									
									@Override
									public boolean act(float delta) {
										present1_broken.addAction(fadeIn(0.3f));										
										return true;
									}
								}), new Action() {
									
									@Override
									public boolean act(float delta) {
										g.addActor(keys[0]);										
										return true;
									}
								}));						
					} else if (event.getListenerActor() == present2_baloon) {
						presents[1].addAction(sequence(moveTo(375, 40, 0.6f), 
								parallel(fadeOut(0.3f), new Action() {
									
									@Override
									public boolean act(float delta) {
										present2_broken.addAction(fadeIn(0.3f));	
										return true;
									}
								}), new Action() {
									
									@Override
									public boolean act(float delta) {
										g.addActor(keys[1]);										
										return true;
									}
								}));							
					} else {
						presents[2].addAction(sequence(moveTo(605, 45, 0.6f), 
								parallel(fadeOut(0.3f), new Action() {
									
									@Override
									public boolean act(float delta) {
										present3_broken.addAction(fadeIn(0.3f));	
										return true;
									}
								}), new Action() {
									
									@Override
									public boolean act(float delta) {
										g.addActor(keys[2]);										
										return true;
									}
								}));							
					}
					// Removing the balloon means each present can only be dropped once.
					event.getListenerActor().remove();
				} 			
			}
		};
		
		present1_baloon.addListener(baloonsListener);
		present2_baloon.addListener(baloonsListener);
		present3_baloon.addListener(baloonsListener);
		
		door.addAfterOpenClickListener(new ClickListener() {
			
			@Override
			public void clicked(InputEvent event,float x,float y) {
				game.load(Screen18.class);
			}
		});
		// This listener unlocks the door only while the combined key_hint is selected.
		door.addListener(new ClickListener() {
			
			@Override
			public void clicked(InputEvent event,float x,float y) {
				if (r.getSelected() != null && r.getSelected().getName().equals("key_hint")) {
					door.unlock();					
				}
			}
		});
        door.setPosition(312, 190);
        g.addActor(door);
        
        // The broken images are added before the present groups, so they are drawn beneath them.
        g.addActor(present1_broken);
        g.addActor(present2_broken);
        g.addActor(present3_broken);
        
        for (int i = 0; i < presents.length; i++) {
        	// Each present bobs 10 pixels down and back up, one second each way, until a pop
        	// clears the action.
        	presents[i].addAction(forever(sequence(moveBy(0, -10, 1), moveBy(0, 10, 1))));
        	g.addActor(presents[i]);        	
        }
		g.addActor(needle);		
	}
	
	/**
	 * The range includes both ends. For (1, 4), nextInt(4) gives 0 to 3, and adding 1 gives 1 to
	 * 4.
	 */
	private int getRand(int min, int max) {
		return (rand.nextInt(((max - min) + 1)) + min);
	}
}
