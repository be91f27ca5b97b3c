/*
 * Builds a room where a rag from the rucksack wipes off a dust patch and five balls must be
 * dragged onto five target slots. Slots (balls_f) and balls share indexes, so ball i only fits
 * slot i. A placed ball is removed and its balls entry set to null, and once all five entries are
 * null the door unlocks. The opened door then loads Screen17.
 */
package com.brivarix.santaescape.screens;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

import com.brivarix.santaescape.ui.Door;
import com.brivarix.santaescape.ui.Rucksack;
import com.brivarix.santaescape.ui.Thing;
import com.brivarix.santaescape.utils.SoundManager;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.DragListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public class Screen16 extends AbstractScreen {
		
	public Screen16(final Texture background, final GameScreen game, final Group g, final Rucksack r) {
		super(background, g);
		
		atlas = new TextureAtlas(Gdx.files.internal("data/16.atlas"));		
        for (Texture t: atlas.getTextures())
        	t.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        SoundManager.getInstance().addSound("wipe", "data/sound/wipe glass_0.mp3");        
        
        final Door door = new Door(Door.DoorType.small);
        door.addAfterOpenClickListener(new ClickListener() {
        	
        	@Override
        	public void clicked(InputEvent event, float x, float y) {        		
        		game.load(Screen17.class);   
        		super.clicked(event, x, y);
        	}
        });
        door.setPosition(310, 190);
        g.addActor(door);
        
        final Thing rag = new Thing(atlas.findRegion("rag"), 587, 21);
        rag.setRucksackAtlasRegion(r, atlas.findRegion("ragR"));
        g.addActor(rag);
        
        final Thing dust = new Thing(atlas.findRegion("dust"), 28, 230);
        dust.addListener(new ClickListener() {
        	@Override
        	public void clicked(InputEvent event, float x, float y) {
        		Actor sel = r.getSelected();
        		if (sel != null && sel.getName().equals("ragR")) {
        			SoundManager.getInstance().play("wipe");
        			// With the rag selected, the dust fades over 0.7 seconds and then removes
        			// itself from its parent.
        			dust.addAction(sequence(Actions.fadeOut(0.7f), Actions.removeActor()));        			
        		}
        		super.clicked(event, x, y);
        	}
        });        
        g.addActor(dust);
        
        // Slots start as empty 64x64 images. Their size alone gives the area in which a dropped
        // ball counts as a hit.
        final Image[] balls_f = new Image[5];        
        for (int i = 0; i < 5; i++) {
        	balls_f[i] = new Image();        		
        	balls_f[i].setSize(64, 64);
        	g.addActor(balls_f[i]);
        }
        balls_f[0].setPosition(637, 285);
        balls_f[1].setPosition(694, 365);
        balls_f[2].setPosition(710, 113);
        balls_f[3].setPosition(645, 174);
        balls_f[4].setPosition(721, 243);        
        
        final Image[] balls = new Image[5];
        for (int i = 0; i < 5; i++) {
        	balls[i] = new Image(atlas.findRegion("ball" + i));
        	// Each ball gets its own listener instance, so the grab offset and start position
        	// fields are per ball.
        	balls[i].addListener(new DragListener() {
        		
        		// dx and dy hold the grab point in the ball's local coordinates. prevX and prevY
        		// hold where the ball should return to.
        		private float dx;
        		private float dy;
        		
        		private float prevX;
        		private float prevY;
        		
        		@Override
        		public void drag(InputEvent event,float x,float y,int pointer) {
        			Actor a = event.getListenerActor();
        			a.toFront();
        			// Keeps the grab point under the pointer. For example, grabbed at local (10,
        			// 20) with the pointer at stage (300, 100), the ball goes to (290, 80).
        			a.setPosition(event.getStageX() - dx, event.getStageY() - dy);
        			super.drag(event, x, y, pointer);
        		}
        		@Override
        		public boolean touchDown(InputEvent event,float x,float y,int pointer,int button) {
        			Vector2 coords = new Vector2(event.getStageX(), event.getStageY());
        			Vector2 aCoords = event.getListenerActor().stageToLocalCoordinates(coords);
        			dx = aCoords.x;
        			dy = aCoords.y;
        			// Pointer minus grab offset is the ball's stage position at touch-down, which
        			// is where an unplaced ball goes back to.
        			prevX = event.getStageX() - dx;
        			prevY = event.getStageY() - dy;
        			return super.touchDown(event, x, y, pointer, button);
        		}
        		@Override
        		public void dragStop(InputEvent event,float x,float y,int pointer) {
        			Actor a = event.getListenerActor();
        			// The dropped ball's index is found by identity, and only the slot with that
        			// index is tested.
        			for (int i = 0; i < 5; i++) {
        				if (a.equals(balls[i])) {
        					Vector2 v = new Vector2(event.getStageX(), event.getStageY());
        					Vector2 lV = balls_f[i].stageToLocalCoordinates(v);
        					// The test uses the pointer's drop point, not the ball's centre,
        					// converted into the slot's local coordinates.
        					if (balls_f[i].hit(lV.x, lV.y, true) != null) {
        						a.remove();
        						SoundManager.getInstance().play("addToRucksack");
        						AtlasRegion ar = atlas.findRegion("ball_f" + i);
        						balls_f[i].setDrawable(new TextureRegionDrawable(ar));
        						// The slot takes on the filled region's size. Centring the origin
        						// makes the 1.1 pulse grow from the middle.
        						balls_f[i].setSize(ar.getRegionWidth(), ar.getRegionHeight());
        						balls_f[i].setOrigin(ar.getRegionWidth() / 2, ar.getRegionHeight() / 2);
        						balls_f[i].addAction(sequence(scaleTo(1.1f, 1.1f, 0.2f), scaleTo(1.0f, 1.0f, 0.2f)));
        						// null marks ball i as placed, and later identity checks skip it
        						// because equals against null is false.
        						balls[i] = null;
        					}
        					// The completion scan runs on every drop that matches a ball, so the
        					// door unlocks on the drop that places the fifth ball.
        					boolean allPlaced = true;
        					for (int j = 0; j < 5; j++) {
        						if (balls[j] != null) {
        							allPlaced = false;
        							break;
        						}
        					}
        					if (allPlaced) {
        						door.unlock();
        					}
        					break;
        				}
        			}
        			// Balls still in play glide back to their start over 0.3 seconds.
        			event.getListenerActor().addAction(moveTo(prevX, prevY, 0.3f));
        			super.dragStop(event, x, y, pointer);
        		}        		
        	});
        	g.addActor(balls[i]);        	
        }
        // Starting positions form a row at y 60. They are set after the listeners, before any drag
        // can happen.
        balls[0].setPosition(213, 60);
        balls[1].setPosition(287, 60);
        balls[2].setPosition(359, 60);
        balls[3].setPosition(430, 60);
        balls[4].setPosition(505, 60);
	}
}
