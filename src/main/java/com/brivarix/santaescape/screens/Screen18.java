/*
 * Builds a room where two blinds cover a small combination-lock image. Dragging both blinds clear
 * makes that image touchable, and entering the combination on the CombLock unlocks the door, which
 * then loads Screen19. One DragListener serves both blinds and tells them apart by identity. The
 * lock is kept in a field so dispose can release it.
 */
package com.brivarix.santaescape.screens;

import com.brivarix.santaescape.ui.CombLock;
import com.brivarix.santaescape.ui.Door;
import com.brivarix.santaescape.ui.Rucksack;
import com.brivarix.santaescape.utils.ICallbackListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.DragListener;

public class Screen18 extends AbstractScreen {

	private CombLock combLock;
	
	public Screen18(final Texture background, final GameScreen game, final Group g, final Rucksack r) {
		super(background, g);
		
		atlas = new TextureAtlas(Gdx.files.internal("data/18.atlas"));		
        for (Texture t: atlas.getTextures())
        	t.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
                
        final Door door = new Door(Door.DoorType.small);
        door.addAfterOpenClickListener(new ClickListener() {
        	
        	@Override
        	public void clicked(InputEvent event, float x, float y) {        		
        		game.load(Screen19.class);
        		super.clicked(event, x, y);
        	}
        });
        door.setPosition(310, 185);
        g.addActor(door);
        
        final Image leftBlind = new Image(atlas.findRegion("left_blind"));
        final Image rightBlind = new Image(atlas.findRegion("right_blind"));
        
        // The lock is built with the digits 7, 6, 1, 8.
        this.combLock = new CombLock(new int[]{7, 6, 1, 8});
        final Image comblock_small = combLock.getComblockSmall();
        // The small lock ignores input until the blinds are pulled clear in dragStop.
        comblock_small.setTouchable(Touchable.disabled);
        comblock_small.setPosition(380, 265);
        
        DragListener dragListener = new DragListener() {
            
            // dx is the horizontal grab offset, since blinds move only along x. The shared
            // listener overwrites it on each touch-down.
            private float dx;
                       
            @Override
            public void drag(InputEvent event,float x,float y,int pointer) {
                Actor a = event.getListenerActor();
                // && binds tighter than ||. The left blind follows the pointer only while its x is
                // below 0, and the right one only while its x is past STAGE_WIDTH minus its width
                // plus 10. The test uses the position before the move, so a blind can step one
                // drag past the bound and then stays there.
                if (a.equals(leftBlind) && a.getX() < 0 || 
                		a.equals(rightBlind) && a.getX() > GameScreen.STAGE_WIDTH - rightBlind.getWidth() + 10) {
                	a.setX(event.getStageX() - dx);	
                }
                super.drag(event, x, y, pointer);
            }
            @Override
            public boolean touchDown(InputEvent event,float x,float y,int pointer,int button) {
                Vector2 coords = new Vector2(event.getStageX(), event.getStageY());
                Vector2 aCoords = event.getListenerActor().stageToLocalCoordinates(coords);
                dx = aCoords.x;                
                return super.touchDown(event, x, y, pointer, button);
            }
            @Override
            public void dragStop(InputEvent event,float x,float y,int pointer) {
            	// The check runs after a drag of either blind and enables the small lock only when
            	// both sit at or inside their bounds.
            	if (leftBlind.getX() >= 0 && rightBlind.getX() <= GameScreen.STAGE_WIDTH - rightBlind.getWidth() + 10) {
            		comblock_small.setTouchable(Touchable.enabled);
            	}
            	super.dragStop(event, x, y, pointer);
            }
        };
        // The left blind starts with just its rightmost 50 pixels on screen, and the right blind
        // starts at x 750.
        leftBlind.setX(-leftBlind.getWidth() + 50);
        rightBlind.setX(750);
        leftBlind.addListener(dragListener);        
        rightBlind.addListener(dragListener);
        g.addActor(leftBlind);
        g.addActor(rightBlind);
        g.addActor(comblock_small);
        
                
        // x = STAGE_WIDTH places the lock at the stage's right edge.
        combLock.setPosition(GameScreen.STAGE_WIDTH, 116);
        g.addActor(combLock);
        combLock.onUnlock(new ICallbackListener() {
			
			@Override
			public void doAfter() {
				door.unlock();				
			}
		});		
	}
	
	/**
	 * The lock is disposed after the base screen's resources, since the base dispose does not
	 * cover this field.
	 */
	@Override
	public void dispose() {		
		super.dispose();
		combLock.dispose();
	}
}
