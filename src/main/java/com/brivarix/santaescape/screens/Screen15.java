/*
 * Builds a room where a hammer from the rucksack breaks a wall in stages until it shows a key, and
 * that key, given to a robot and wound up, sends the robot walking and unlocks the door. Shared
 * state is held in final locals captured by the listeners: the stack of wall images still to show,
 * the sound manager, the door and the robot. Once the door is open, its after-open listener loads
 * Screen16.
 */
package com.brivarix.santaescape.screens;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

import com.brivarix.santaescape.ui.Door;
import com.brivarix.santaescape.ui.Rucksack;
import com.brivarix.santaescape.ui.Thing;
import com.brivarix.santaescape.utils.AdvancedImage;
import com.brivarix.santaescape.utils.AnimatedSprite;
import com.brivarix.santaescape.utils.ICallbackListener;
import com.brivarix.santaescape.utils.SoundManager;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import java.util.Stack;

public class Screen15 extends AbstractScreen {
		
	public Screen15(final Texture background, final GameScreen game, final Group g, final Rucksack r) {
		super(background, g);
		
		// Linear filtering on each atlas texture smooths sprites drawn at a size other than their
		// native one.
		atlas = new TextureAtlas(Gdx.files.internal("data/15.atlas"));		
        for (Texture t: atlas.getTextures())
        	t.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);  
        final SoundManager sm = SoundManager.getInstance();
        // These keys are the names the wall and robot listeners below pass to play.
        sm.addSound("tilebreak", "data/sound/tilebreak.mp3");
        sm.addSound("tilesmash", "data/sound/tile smash.mp3");
        sm.addSound("robottoy", "data/sound/robottoy.mp3");
        sm.addSound("toysetup", "data/sound/toysetup_0.mp3");
        
        final Door door = new Door(Door.DoorType.small);
        door.setPosition(315, 220);
        door.addAfterOpenClickListener(new ClickListener() {        	
        	@Override
        	public void clicked(InputEvent event, float x, float y) {        		        		
        		game.load(Screen16.class);
        	}
        });
        g.addActor(door);
                
        final Thing hammer = new Thing(atlas.findRegion("hammer1"), 457, 79);
        hammer.setRucksackAtlasRegion(r, atlas.findRegion("hammer"));
        g.addActor(hammer);
        
        // Pushing wall3 down to wall0 leaves wall0 on top, so the first pop gives the wall's
        // starting image, and hits then show wall1, wall2 and wall3.
        final Stack<AtlasRegion> stackWall = new Stack<AtlasRegion>();
        for (int i = 3; i >= 0; i--)
        	stackWall.add(atlas.findRegion("wall" + i));
        
        final Thing wall = new Thing(stackWall.pop(), 496, 214);
        // Clicks with nothing or another item selected do nothing. With the hammer selected, the
        // first three hits pop wall1, wall2 and wall3; the fourth finds the stack empty and
        // replaces the wall with remains and a key.
        wall.addCallback(new ICallbackListener() {
			
			@Override
			public void doAfter() {
				Actor sel = r.getSelected();
				if (sel != null && sel.getName().equals("hammer")) {
					if (!stackWall.empty()) {
						wall.setDrawable(new TextureRegionDrawable(stackWall.pop()));
						sm.play("tilebreak");
					} else {
						wall.remove();
						sm.play("tilesmash");
						Thing remains = new Thing(atlas.findRegion("remains"), 468, 202);
						g.addActor(remains);
						// The key is only created once the wall is gone. Its rucksack region is
						// named keyR, which the robot listener checks for.
						Thing key = new Thing(atlas.findRegion("key"), 505, 233);
						key.setRucksackAtlasRegion(r, atlas.findRegion("keyR"));
						g.addActor(key);
					}
				}
			}
		});
        g.addActor(wall);
                
        // The robot is a two-frame animated sprite, with frames switching every 0.3 seconds while
        // it plays.
        final AnimatedSprite robot = new AnimatedSprite(new AtlasRegion[] {atlas.findRegion("robot1"), atlas.findRegion("robot2")}, 0.3f, true);
        robot.setPosition(187, 25);
        robot.addListener(new ClickListener() {
        	
        	public void clicked(InputEvent event,float x,float y) {
        		Actor sel = r.getSelected();
        		// Handing over keyR takes it out of the rucksack and puts a clickable winding key
        		// beside the robot.
        		if (sel != null && sel.getName().equals("keyR")) {
        			r.removeThing("keyR");
        			final AdvancedImage keyRA = new AdvancedImage(atlas.findRegion("keyA2"), atlas.findRegion("keyA1"));
        			keyRA.setPosition(154, 42);
        			keyRA.addListener(new ClickListener() {
        				
        				// count is per winding key. Each click toggles the image between its two
        				// regions, and the fourth click (count becomes 4, which is > 3) starts the
        				// robot.
        				int count = 0;
        				
        				public void clicked(InputEvent event,float x,float y) {
        					keyRA.setChecked(!keyRA.isChecked());
        					sm.play("toysetup");
        					if (++count > 3) {
        						keyRA.remove();
        						// toFront keeps the walking robot drawn above the other actors in
        						// the group.
        						robot.toFront();
        						robot.play();
        						// The robot walks to x 625 over 4 seconds at its current height.
        						// Only when the move ends does the run action stop the animation
        						// and unlock the door.
        						robot.addAction(sequence(moveTo(625, robot.getY(), 4), run(new Runnable() {
									
									@Override
									public void run() {
										robot.stop();
										door.unlock();										
									}
								})));
        						sm.play("robottoy");
        					}
        				};
        			});
        			g.addActor(keyRA);               			     
        			SoundManager.getInstance().play("push");
        		}
        		super.clicked(event,x,y);
        	};
		});        
        g.addActor(robot);        
	}
}
