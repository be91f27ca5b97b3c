/*
 * Shows a combination-lock keypad panel that slides in from the right edge of the stage. The
 * constructor builds the background, the signal lights, one star per answer digit and a 4x3 table
 * of invisible key areas, all from one atlas. Each key press lights the next star and records a
 * digit. When as many digits as answers have been entered, the attempt is checked: a match runs
 * unlock(), and a miss flashes red, then clears the stars and re-enables the keys. onUnlock() must
 * be called once the panel is on a stage, because it attaches the stage listener that hides the
 * panel on outside clicks; the small icon toggles the panel.
 */
package com.brivarix.santaescape.ui;

import com.brivarix.santaescape.screens.GameScreen;
import com.brivarix.santaescape.utils.ICallbackListener;
import com.brivarix.santaescape.utils.SoundManager;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Disposable;

import java.util.ArrayList;

public class CombLock extends WidgetGroup implements Disposable {

        private boolean isShowing = false;
	private int[] answers;
	/**
	 * Digits entered in the current attempt; its size before each add is the index of the star to
	 * light.
	 */
	private ArrayList<Integer> playerAnswers = new ArrayList<Integer>();
	private ClickListener stageListener;
   
	private TextureAtlas atlas = new TextureAtlas("data/comblock.atlas");
        
	private Image greenSignal;
	private Image redSignal;
	private Image background;
	private Image[] stars;
	private Image comblock_small;

	private Table buttons;

        // if click by this actors, comblock will not hide
        private ArrayList ignoreStageListenerActors;
        
	private ICallbackListener onUnlock;
	private ICallbackListener onWrong;

	public CombLock(int[] answers) {
		for(Texture t : atlas.getTextures()) {
			t.setFilter(Texture.TextureFilter.Linear,Texture.TextureFilter.Linear);
		}
		greenSignal = new Image(atlas.findRegion("greensignal"));
		redSignal = new Image(atlas.findRegion("redsignal"));
		background = new Image(atlas.findRegion("background"));
		comblock_small = new Image(atlas.findRegion("comblock_small"));
		buttons = new Table();
                ignoreStageListenerActors = new ArrayList();
		this.answers = answers;
		setSize(background.getWidth(),background.getHeight());
		// Starts with its left edge at STAGE_WIDTH, just off the right side of the stage; show()
		// slides it in.
		setPosition(GameScreen.STAGE_WIDTH,116);
		SoundManager.getInstance().addSound("select", "data/sound/buttot sound_0.mp3");
		SoundManager.getInstance().addSound("wrong", "data/sound/wrong_0.mp3");
		SoundManager.getInstance().addSound("right", "data/sound/right button_1.mp3");

		greenSignal.setPosition(250,160);
		redSignal.setPosition(250,89);
		greenSignal.addAction(Actions.alpha(0));
		redSignal.addAction(Actions.alpha(0));

		final ClickListener buttonListener = new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				SoundManager.getInstance().play("select");
				// Stars light in entry order, so the third digit lights stars[2].
				stars[playerAnswers.size()].setColor(Color.WHITE);
				// The digit is parsed from the key actor's name, which the button loop sets.
				playerAnswers.add(Integer.valueOf(event.getListenerActor().getName()));
				if(playerAnswers.size() == CombLock.this.answers.length) {
					boolean correct = true;
					for(int i=0;i<CombLock.this.answers.length;i++) {
						if(CombLock.this.answers[i] != playerAnswers.get(i).intValue()) {
							correct = false;
                                                        break;
						}
					}
					// Keys stay disabled while the result animates; only the wrong-answer path
					// turns them back on.
					buttons.setTouchable(Touchable.disabled);
					if(correct) {
						unlock();
					} else {
						SoundManager.getInstance().play("wrong");
						redSignal.addAction(Actions.sequence(Actions.fadeIn(0.2f),Actions.delay(0.5f),Actions.fadeOut(0.2f),Actions.run(new Runnable() {
							@Override
							public void run() {
								for(int i=0;i<stars.length;i++) {
									stars[i].setColor(Color.CLEAR);
								}
								buttons.setTouchable(Touchable.childrenOnly);
							}
						})));
						if(onWrong != null) {
							onWrong.doAfter();
                                                }
					}

					// Cleared at once, so the next attempt starts again from star 0 while the red
					// flash is still running.
					playerAnswers.clear();
				}
			}
		};

		addActor(background);
		addActor(greenSignal);
		addActor(redSignal);
		stars = new Image[this.answers.length];
		for(int i=0;i<stars.length;i++) {
			stars[i] = new Image(atlas.findRegion("star"));
			// The 5 is added once rather than per star, so with a 40-wide star the x values are
			// 35, 75, 115 and the stars touch.
			stars[i].setPosition(30+i*stars[i].getWidth()+5,258);    
			stars[i].setColor(Color.CLEAR);
			addActor(stars[i]);
		}

		buttons.defaults().pad(8);
		// Twelve cells in rows of three, named 1..9, 10, 0, 12; cells 9 and 11 get no listener,
		// giving a 1-9 keypad with 0 centred on the bottom row. A row break follows every third
		// cell except the last, which makes four rows.
		for(int i=0;i<12;i++) {
			
			Actor button = new Actor();
			if(i!=10) {
				button.setName(String.valueOf(i+1));
			} else {
				button.setName(String.valueOf(0));
			}
			button.setSize(60, 40);
			if(i!=9 && i!=11) {
				button.addListener(buttonListener);
			}
			buttons.add(button);
			if((i+1)%3 == 0 && i+1!=12) {
				buttons.row();
			}
		}   
		buttons.pack();
		buttons.setPosition(13,13);
		addActor(buttons);

		stageListener = new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Clicks on the panel, its direct children, the small icon, a key or a registered
				// ignore actor keep it open; any other hit, or a miss (null), hides it.
				Actor hitActor = getParent().hit(x, y, true);
				if(hitActor != null && (
                                        getChildren().contains(hitActor, true)
					||
					hitActor.equals(comblock_small)
					||
					buttons.getChildren().contains(hitActor, true)
                                        ||
                                        ignoreStageListenerActors.contains(hitActor)    
                                        )) {
					super.clicked(event, x, y);
				} else {
					hide();
				}
			}
		};
                comblock_small.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Pending slides are dropped so that a toggle in mid-move starts a new move
				// instead of queuing behind the old one.
				getActions().clear();
				if(!isShowing()) {
					toFront();
					show();
				} else {
					hide();
				}
				
			}

		});
                
	}

	/**
	 * Needs getStage() to be non-null, so call it only after the panel has been added to a stage.
	 */
	public void onUnlock(ICallbackListener l) {
		onUnlock = l;  
		getStage().addListener(stageListener);
	}

	public void onWrong(ICallbackListener t) {
		onWrong = t;
	}

	/**
	 * Flashes green, then runs the callback and hides; the small icon fades out and leaves its
	 * parent, and with the stage listener gone, outside clicks no longer hide the panel.
	 */
	public void unlock () {
		SoundManager.getInstance().play("right");
		greenSignal.addAction(Actions.sequence(Actions.fadeIn(0.2f),Actions.delay(0.5f),Actions.fadeOut(0.2f),Actions.run(new Runnable() {
			@Override
			public void run() {
				if(onUnlock != null) {
					onUnlock.doAfter();
				}
				hide();
			}
		})));     

		comblock_small.addAction(Actions.sequence(Actions.fadeOut(0.5f),Actions.removeActor()));    

		getStage().removeListener(stageListener);

	}

    public void show() {
		// Leaves 30 px of the panel off-screen; with STAGE_WIDTH 800 and width 400 it stops at x =
		// 430.
		addAction(Actions.moveTo(GameScreen.STAGE_WIDTH-getWidth()+30,getY(),0.7f));
		isShowing = true;
    }
 
		/**
		 * Slides back to x = STAGE_WIDTH, out of view, over 0.7 s.
		 */
		public void hide() {
			addAction(Actions.moveTo(GameScreen.STAGE_WIDTH,getY(),0.7f));
			isShowing = false;
		}
		
		public boolean isShowing() {
			return isShowing;
		}

		public Image getComblockSmall() {
			return comblock_small;
		}

	@Override
	public void dispose() {
		atlas.dispose();
		Gdx.app.log("comblock", "comblock dispose");
	}
    
        /**
         * Clicks that land on these actors do not hide the panel.
         */
        public void addToIgnoreStageListenerActors(Actor a) {
            ignoreStageListenerActors.add(a);
        }
    
}
