/*
 * Runs play on one 800x480 Stage: a game group holds level screens under a UI group with the
 * rucksack toolbar, hand slot, popup, snow strip and menu button. load builds each level by
 * reflection, passing a background texture, this screen, a fresh Group and the shared Rucksack.
 * When a level is already showing, the new one slides in from above while the old one falls away.
 * render draws outgoing then incoming backgrounds before the stage, and disposes the outgoing
 * level once its group is a full stage height down.
 */
package com.brivarix.santaescape.screens;

import com.brivarix.santaescape.SantaEscapeGame;
import com.brivarix.santaescape.ui.HandSlot;
import com.brivarix.santaescape.ui.Popup;
import com.brivarix.santaescape.ui.Rucksack;
import com.brivarix.santaescape.ui.Toolbar;
import com.brivarix.santaescape.utils.LevelManager;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import java.lang.reflect.Constructor;

public class GameScreen implements Screen {

	protected TextureAtlas uiAtlas;

    private Rucksack r;
    private Group uiGroup, screenGroup, gameGroup, prevScreenGroup;
    private Stage stage;
    private AbstractScreen screen;
    private AbstractScreen prevScreen;
    public static final float STAGE_WIDTH = 800;
    public static final float STAGE_HEIGHT = 480;

    /**
     * Levels that hide the banner; any other level number shows it.
     */
    private static final int[] adsDisableLevels = {2, 3, 7, 8, 13, 19, 21, 24};

	public GameScreen(Class<?> level){

        stage = new Stage(STAGE_WIDTH, STAGE_HEIGHT, false);

		uiAtlas = new TextureAtlas(Gdx.files.internal("data/ui.atlas"));
		for (Texture t : uiAtlas.getTextures()) {
			t.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		}
        uiGroup = new Group();
        gameGroup = new Group();
        prevScreenGroup = null;
        screen = null;
        prevScreen = null;

        r = new Rucksack();

        // Every 45 seconds of stage time an interstitial is requested; returning true ends the
        // inner action so forever starts the delay again.
        stage.addAction(Actions.forever(Actions.delay(45f, new Action() {
            @Override
            public boolean act(float v) {
                SantaEscapeGame.getInstance().getRequestHandler().showFullscreenAd();
                return true;
            }
        })));

        final Toolbar toolbar = r.getToolbar();
        HandSlot hand_slot = r.getHandSlot();
        hand_slot.setBackground(uiAtlas.findRegion("hand_slot"),  uiAtlas.findRegion("hand_slot_close"));
        toolbar.setBackground(uiAtlas.findRegion("toolbar"));
        Popup popup = r.getPopup();


		toolbar.setPosition(hand_slot.getWidth() - 15, -toolbar.getHeight());
		hand_slot.setPosition(0, 0);
        popup.setBackground(uiAtlas.findRegion("popup_window"));
        // Centres the popup across, and vertically within the space above the toolbar: toolbar 100
        // and popup 200 high give 100 + 190 - 100 = 190.
        popup.setPosition(STAGE_WIDTH/2 - popup.getWidth()/2, toolbar.getHeight() + (STAGE_HEIGHT - toolbar.getHeight())/2 - popup.getHeight()/2);

        Image bottomSnowImg = new Image(new TextureRegionDrawable(uiAtlas.findRegion("bottom_snow")));
        bottomSnowImg.setX(hand_slot.getWidth() - 15);

        ImageButton menuButton = new ImageButton(new TextureRegionDrawable(uiAtlas.findRegion("menu_on")),
                new TextureRegionDrawable(uiAtlas.findRegion("menu_off")));
        menuButton.setPosition(10, STAGE_HEIGHT - menuButton.getHeight() - 10);
        menuButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The menu is set before this screen's atlas, stage and level are disposed; both
                // ad views are then hidden.
                SantaEscapeGame.getInstance().setScreen(new MenuScreen(true));
                GameScreen.this.dispose();

                SantaEscapeGame.getInstance().getRequestHandler().showAds(false);
                SantaEscapeGame.getInstance().getRequestHandler().showExchanger(false);
                super.clicked(event, x, y);
            }
        });

        stage.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // A tap outside the UI group while the toolbar is raised lowers it below the
                // screen over half a second.
                if(toolbar.getY() > 0 && uiGroup.hit(x, y, true) == null){
                    toolbar.addAction(Actions.moveTo(toolbar.getX(), -toolbar.getHeight(), 0.5f, Interpolation.fade));
                }
                super.clicked(event, x, y);
            }
        });

        uiGroup.addActor(toolbar);
        uiGroup.addActor(hand_slot);
        uiGroup.addActor(bottomSnowImg);
        uiGroup.addActor(popup);
        uiGroup.addActor(menuButton);
        // Added before uiGroup so levels draw under the UI and the UI gets hits first.
        stage.addActor(gameGroup);
		stage.addActor(uiGroup);

        Gdx.input.setInputProcessor(stage);

		load(level);

        SantaEscapeGame.getInstance().getRequestHandler().showExchanger(true);

	}

    public void load(Class<?> c){

        r.clear();
        prevScreen = screen;
        prevScreenGroup = screenGroup;
        screenGroup = new Group();
        gameGroup.addActor(screenGroup);

        // On a level change input is switched off and the new group starts 480 up for
        // AbstractScreen to slide down; render restores input once the old level is gone. The
        // first load appears in place.
        if(screen != null){
            Gdx.input.setInputProcessor(null);
            screenGroup.setY(STAGE_HEIGHT);
        }

        try {
            Constructor<AbstractScreen> con = (Constructor<AbstractScreen>)
                    c.getDeclaredConstructor(Texture.class, GameScreen.class, Group.class, Rucksack.class);
            // the level number follows the six-character prefix of the class name
            int  i = Integer.valueOf(c.getSimpleName().substring(6));
            Gdx.app.log("GameScreen", "Loading level: "+i);
            // The background is chosen by number, e.g. level 12 loads data/backgrounds/12.jpg; the
            // level disposes that texture.
            screen = con.newInstance(new Texture(Gdx.files.internal("data/backgrounds/"+i+".jpg")),this,
                    screenGroup, r);
            // The level being left is marked completed before the current level number changes.
            if(prevScreen != null) {
                LevelManager.getInstance().setCurrentCompleted();
                prevScreen.hide();
            }
            LevelManager.getInstance().setCurrentLevel(i);

            // E.g. level 7 is listed, so the banner is hidden; level 6 is not, so it is shown.
            boolean showAd = true;
            for (int j = 0; j < adsDisableLevels.length; j++) {
                if(i == adsDisableLevels[j]){
                    showAd = false;
                    break;
                }
            }

            SantaEscapeGame.getInstance().getRequestHandler().showAds(showAd);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
	public void render(float delta){

        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        // The outgoing level is drawn first so the incoming one covers it.
        if(prevScreen != null) {
            prevScreen.render(delta);
            // Once the old group is 480 units down, its actors, sounds, doors and textures are
            // released and the stage takes input again.
            if(prevScreenGroup.getY() <= -STAGE_HEIGHT){
                prevScreenGroup.clear();
                prevScreen.dispose();
                gameGroup.removeActor(prevScreenGroup);
                prevScreen = null;
                System.out.println("dispose previous screen");
                Gdx.input.setInputProcessor(stage);
            }
        }
        if(screen != null) {
            screen.render(delta);
        }

		stage.act(delta);
		stage.draw();
	}

	@Override
	public void resize(int width, int height){

        // Keeps the 800x480 virtual size stretched to the window and recentres the camera on it.
        stage.setViewport(STAGE_WIDTH, STAGE_HEIGHT, false);
        stage.getCamera().position.set(STAGE_WIDTH/2, STAGE_HEIGHT/2, 0);

	}

	@Override
	public void show(){}

	@Override
	public void hide(){}

	@Override
	public void pause(){}

	@Override
	public void resume(){}

	@Override
	public void dispose(){
		uiAtlas.dispose();
        if(screen != null){
            screen.dispose();
        }
        stage.dispose();
	}
}
