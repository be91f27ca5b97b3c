/*
 * Plays a short intro before the first level. Three picture frames slide in from the right edge
 * one after another, then a text image fades in, and only after that does an invisible play area
 * become clickable. The constructor loads all assets and schedules the whole timeline as nested
 * actions on the first frame; render draws the stretched background under the stage. Clicking the
 * play area starts the first level and disposes this screen.
 */
package com.brivarix.santaescape.screens;

import com.brivarix.santaescape.SantaEscapeGame;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public class PreviewScreen implements Screen {
	private TextureAtlas atlas;
	private SpriteBatch sb;
	private Texture background;
	private Stage stage;
	/**
	 * This starts Screen1 and releases this screen's atlas, batch, background and stage.
	 */
	private ClickListener playListener = new ClickListener() {
		@Override
		public void clicked(InputEvent event, float x, float y) {
			SantaEscapeGame.getInstance().setScreen(new GameScreen(Screen1.class));
			dispose();
			
		}
	};
	
	public PreviewScreen() {
		atlas = new TextureAtlas(Gdx.files.internal("data/preview.atlas"));
		sb = new SpriteBatch();
		background = new Texture(Gdx.files.internal("data/backgrounds/preview_background.jpg"));
		// Same virtual size as the menu, so the fixed positions below are in 800×480 units.
		stage = new Stage(MenuScreen.STAGE_WIDTH, MenuScreen.STAGE_HEIGHT, false);

		Gdx.input.setInputProcessor(stage);
		background.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		
		for(Texture texture : atlas.getTextures()) {
			texture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		}

		// Frames are added to the stage in this order, so frame1 draws over frame2 and frame3
		// draws over both.
		Image frame2 = getFrame("frame2");
		Image frame1 = getFrame("frame1");
		Image frame3 = getFrame("frame3");
		Image text = new Image(atlas.findRegion("text"));
		text.setVisible(false);
		Actor playArea = new Actor();
		// The hit area covers part of the lower right of the stage. It is only added at the end of
		// the timeline, so earlier taps do nothing.
		playArea.setPosition(539, 54);
		playArea.setSize(170, 65);
		playArea.addListener(playListener);
		// The text starts hidden and only the last step reveals it. Timing: frame1 moves from 0.5
		// s, frame3 from 2.2 s, frame2 from 3.9 s, the text fades in from 5.6 s and the play area
		// goes live at 6.6 s.
		stage.addActor(text);
		// Slide the frames in one after another, then fade in the text and enable the play area
		frame1.addAction(Actions.sequence(
				Actions.delay(0.5f),
				Actions.moveTo(0.0f, 0.0f, 0.7f),
				Actions.delay(1.0f),
				Actions.addAction(Actions.sequence(
						Actions.moveTo(0, 0, 0.7f),
						Actions.delay(1.0f),
						Actions.addAction(Actions.sequence(
								Actions.moveTo(0.0f, 0.0f, 0.7f),
								Actions.delay(1.0f),
								Actions.addAction(Actions.sequence(
										Actions.alpha(0),
										Actions.visible(true),
										Actions.fadeIn(1),
										Actions.run(new Runnable() {
											@Override
											public void run() {
												stage.addActor(playArea);
											}
										})
										), text)), frame3)), frame2)));
	}

	/**
	 * Places a frame at x = 800, just past the right edge, so its moveTo slides it into view.
	 */
	private Image getFrame(String name) {
		Image img = new Image(atlas.findRegion(name));
		img.setX(MenuScreen.STAGE_WIDTH);
		stage.addActor(img);
		return img;
	}

	@Override
	public void render(float delta) {
		sb.begin();
		sb.disableBlending();
		sb.draw(background, 0.0f, 0.0f, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		sb.enableBlending();
		sb.end();
		stage.act(delta);
		stage.draw();
	}

	@Override
	public void resize(int width, int height) {
		stage.setViewport(MenuScreen.STAGE_WIDTH, MenuScreen.STAGE_HEIGHT, false);
		stage.getCamera().position.set(MenuScreen.STAGE_WIDTH / 2.0f, MenuScreen.STAGE_HEIGHT / 2.0f, 0.0f);
	}

	@Override
	public void show() {

	}

	@Override
	public void hide() {

	}

	@Override
	public void pause() {

	}

	@Override
	public void resume() {

	}

	@Override
	public void dispose() {
		atlas.dispose();
		sb.dispose();
		background.dispose();
		stage.dispose();
	}
	
	

}
