/*
 * Builds the title screen and switches between three layouts on one stage: a main menu, a two-page
 * level picker and a how-to-play picture. The constructor loads the shared atlas, font, batch and
 * the sound and music toggles, then calls either the main-menu builder or the level builder. Each
 * builder loads its own background texture. Click handlers clear the stage and dispose the current
 * background before calling the next builder. render draws that background stretched behind the
 * stage every frame, and starting play or a level hands the game a new screen and then disposes
 * everything this screen holds.
 */
package com.brivarix.santaescape.screens;

import com.brivarix.santaescape.SantaEscapeGame;
import com.brivarix.santaescape.utils.AdvancedImage;
import com.brivarix.santaescape.utils.LevelManager;
import com.brivarix.santaescape.utils.SoundManager;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.input.GestureDetector.GestureListener;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public class MenuScreen implements Screen {
	/**
	 * Virtual stage size shared with PreviewScreen; all layout coordinates and the level pager's
	 * page width are in these units.
	 */
	public static final float STAGE_WIDTH = 800.0f;
	public static final float STAGE_HEIGHT = 480.0f;

	/**
	 * Number of level pages; at 15 levels per page this covers levels 1 to 30.
	 */
	private static final int PAGE_LEVEL_MENU_COUNT = 2;

	/**
	 * Background of the layout on show; each builder replaces it, and it is disposed before every
	 * switch.
	 */
	private Texture background;
	private Stage stage;
	private TextureAtlas atlas;
	private SpriteBatch sb;
	/**
	 * Kept as fields because both the main menu and the level picker add these same instances to
	 * the stage again.
	 */
	private AdvancedImage soundButton, musicButton;
	private BitmapFont font;
	private LabelStyle labelStyle;

	public MenuScreen(boolean levels) {
		stage = new Stage(STAGE_WIDTH, STAGE_HEIGHT, false);
		atlas = new TextureAtlas(Gdx.files.internal("data/menu.atlas"));
		sb = new SpriteBatch();
		soundButton = new AdvancedImage(atlas.findRegion("sound_on"), atlas.findRegion("sound_off"));
		musicButton = new AdvancedImage(atlas.findRegion("music_on"), atlas.findRegion("music_off"));
		font = new BitmapFont(Gdx.files.internal("data/font/font.fnt"), false);
		labelStyle = new LabelStyle(font, Color.WHITE);

		// Linear filtering on every atlas page and on the font texture smooths the art when the
		// 800×480 stage is scaled to the window.
		for (Texture texture : atlas.getTextures()) {
			texture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		}
		font.getRegion().getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);

		// Catches the back key so it reaches the main menu's key listener instead of leaving the
		// app.
		Gdx.input.setCatchBackKey(true);

		// Sound sits 10 units in from the top-right corner and music sits directly to its left; if
		// both icons were 64 wide, music would be at x = 800 - 64 - 64 - 10 = 662.
		soundButton.setPosition(STAGE_WIDTH - soundButton.getWidth() - 10.0f, STAGE_HEIGHT - soundButton.getHeight() - 10.0f);
		musicButton.setPosition(STAGE_WIDTH - musicButton.getWidth() - soundButton.getWidth() - 10.0f, STAGE_HEIGHT - musicButton.getHeight() - 10.0f);
		soundButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				SoundManager sm = SoundManager.getInstance();
				// Flips the global setting and the icon together so the picture follows the new
				// state.
				sm.setSoundEnabled(!sm.isSoundEnabled());
				soundButton.setChecked(!soundButton.isChecked());
				super.clicked(event, x, y);
			}
		});
		musicButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				SoundManager sm = SoundManager.getInstance();
				sm.setMusicEnabled(!sm.isMusicEnabled());
				musicButton.setChecked(!musicButton.isChecked());
				super.clicked(event, x, y);
			}
		});

		// The flag picks which layout is built first; both add the two toggle buttons to the
		// stage.
		if (levels) makeLevelsMenu();
		else makeMainMenu();

		// Checked is the inverse of enabled, so the icons start out matching the stored settings.
		soundButton.setChecked(!SoundManager.getInstance().isSoundEnabled());
		musicButton.setChecked(!SoundManager.getInstance().isMusicEnabled());

	}

	private void makeMainMenu() {
		// The stage alone takes input here; the level picker installs a gesture multiplexer
		// instead, so this has to be reset every time the main menu is rebuilt.
		Gdx.input.setInputProcessor(stage);
		
		// The back key asks the request handler to confirm. This listener sits on the stage root,
		// which the levels button clears.
		stage.addListener(new InputListener() {
			@Override
			public boolean keyUp(InputEvent event, int keycode) {
				if(keycode == Keys.BACK) {
					SantaEscapeGame.getInstance().getRequestHandler().confirm();
				}
				return super.keyUp(event, keycode);
			}
		});
		
		background = new Texture(Gdx.files.internal("data/backgrounds/menu_background.jpg"));
		background.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		Table table = new Table();
		ImageButton playButton = new ImageButton(new TextureRegionDrawable(atlas.findRegion("play_off")), new TextureRegionDrawable(atlas.findRegion("play_on")));
		ImageButton levelsButton = new ImageButton(new TextureRegionDrawable(atlas.findRegion("level_off")), new TextureRegionDrawable(atlas.findRegion("level_on")));
		playButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				SantaEscapeGame.getInstance().setScreen(new PreviewScreen());
				// The atlas, font, background, stage and batch are released right after handing
				// over; this screen is not used again.
				dispose();
				super.clicked(event, x, y);
			}
		});
		levelsButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Removes the back-key listener from the stage root so it does not fire on the
				// level pages.
				stage.getRoot().getListeners().clear();
				// Actors go first, then the old background is disposed; makeLevelsMenu loads the
				// new texture before the next render draws it.
				stage.clear();
				background.dispose();
				makeLevelsMenu();
				super.clicked(event, x, y);
			}
		});
		// Negative bottom padding pulls the levels button 5 units up against the play button.
		table.add(playButton).padBottom(-5.0f);
		table.row();
		table.add(levelsButton);
		table.pack();
		// Centres the table horizontally and puts its centre at y = 125.
		table.setPosition(STAGE_WIDTH / 2.0f - table.getWidth() / 2.0f, 120.0f - table.getHeight() / 2.0f + 5.0f);
		stage.addActor(table);

		ImageButton howToPlay = new ImageButton(new TextureRegionDrawable(atlas.findRegion("how_to_play_off")), new TextureRegionDrawable(atlas.findRegion("how_to_play_on")));
		// Positions chain from the toggles: how-to-play sits 10 units left of the music button at
		// the same height, and the link button sits 10 units left of that.
		howToPlay.setPosition(musicButton.getX() - 10.0f - howToPlay.getWidth(), musicButton.getY());
		howToPlay.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				stage.clear();
				background.dispose();
				makeHowToPlay();
				super.clicked(event, x, y);
			}
		});
		
		ImageButton fb = new ImageButton(new TextureRegionDrawable(atlas.findRegion("fb_off")), new TextureRegionDrawable(atlas.findRegion("fb_on")));
		fb.setPosition(howToPlay.getX() - 10.0f - fb.getWidth(), howToPlay.getY());
		
		fb.addListener(new ClickListener () {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Opens an external page through the platform request handler.
				SantaEscapeGame.getInstance().getRequestHandler().openURL("http://facebook.com/ExampleStudio");
			}
		});
		
		stage.addActor(howToPlay);
		stage.addActor(soundButton);
		stage.addActor(musicButton);
		stage.addActor(fb);
	}

	private void makeLevelsMenu() {
		// Builds the level picker: a horizontal pager of level grids, page dots, a back button and
		// the toggles.
		background = new Texture(Gdx.files.internal("data/backgrounds/levels_background.jpg"));
		background.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		Table container = new Table();
		// Each page cell is one stage width wide, so page n starts at x = n × 800 inside the
		// scroll pane.
		container.defaults().width(STAGE_WIDTH);
		for (int i = 0; i < PAGE_LEVEL_MENU_COUNT; i++) {
			container.add(getLevelsScreen(i));
		}
		container.pack();
		// One dot per page. The first is checked to mark page 0, and the fling handler moves the
		// check.
		final Table indicators = new Table();
		for (int i = 0; i < PAGE_LEVEL_MENU_COUNT; i++) {
			indicators.add(new AdvancedImage(atlas.findRegion("page_other"), atlas.findRegion("page_curret")));
		}
		((AdvancedImage)indicators.getChildren().get(0)).setChecked(true);
		indicators.pack();
		indicators.setPosition(STAGE_WIDTH / 2.0f - indicators.getWidth() / 2.0f, 45.0f);
		stage.addActor(indicators);

		final ScrollPane scrollPane = new ScrollPane(container);
		// Scrolling is horizontal only and flick scrolling is off, so pages change only through
		// the fling handler below.
		scrollPane.setScrollingDisabled(false, true);
		scrollPane.setFlickScroll(false);
		scrollPane.setFillParent(true);
		scrollPane.pack();
		stage.addActor(scrollPane);

		// Flings page through the level screens one at a time
		Gdx.input.setInputProcessor(new InputMultiplexer(new GestureDetector(new GestureListener() {
			// Index of the page on show, kept within 0 .. PAGE_LEVEL_MENU_COUNT - 1.
			private int currentScreen = 0;

			@Override
			public boolean zoom(float initialDistance, float distance) {
				return false;
			}

			@Override
			public boolean touchDown(float x, float y, int pointer, int button) {
				return false;
			}

			@Override
			public boolean tap(float x, float y, int count, int button) {
				return false;
			}

			@Override
			public boolean pinch(Vector2 initialPointer1, Vector2 initialPointer2, Vector2 pointer1, Vector2 pointer2) {
				return false;
			}

			@Override
			public boolean pan(float x, float y, float deltaX, float deltaY) {
				return false;
			}

			@Override
			public boolean longPress(float x, float y) {
				return false;
			}

			@Override
			public boolean panStop(float x, float y, int pointer, int button) {
				return false;
			}

			@Override
			public boolean fling(float velocityX, float velocityY, int button) {
				((AdvancedImage)indicators.getChildren().get(currentScreen)).setChecked(false);
				// A fling with negative x velocity (leftward) moves forward a page, and any other
				// fling moves back. For example, from page 0 a leftward fling gives 1 and scrolls
				// to x = 800, while a rightward one gives -1, which is clamped back to 0.
				currentScreen += velocityX < 0.0f ? 1 : -1;
				if(currentScreen < 0) currentScreen = 0;
				else if(currentScreen >= PAGE_LEVEL_MENU_COUNT) currentScreen = PAGE_LEVEL_MENU_COUNT - 1;
				((AdvancedImage)indicators.getChildren().get(currentScreen)).setChecked(true);
				scrollPane.scrollTo(currentScreen*STAGE_WIDTH, 0.0f, STAGE_WIDTH, STAGE_HEIGHT);
				// Returning false lets the event go on to the stage, so buttons still get their
				// taps.
				return false;
			}
		}), stage));

		ImageButton backButton = new ImageButton(new TextureRegionDrawable(atlas.findRegion("back_off")), new TextureRegionDrawable(atlas.findRegion("back_on")));
		backButton.setPosition(10.0f, 10.0f);
		backButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				stage.clear();
				background.dispose();
				// Rebuilding the main menu also makes the stage the input processor again,
				// replacing the gesture multiplexer.
				makeMainMenu();
				super.clicked(event, x, y);
			}
		});
		stage.addActor(backButton);
		// The toggles are added again because stage.clear removed them with the previous layout.
		stage.addActor(soundButton);
		stage.addActor(musicButton);
	}
	
	public void showAd() {
		
	}
	
	/**
	 * Shows the instructions picture. Only one invisible full-stage actor is added, and a click on
	 * it returns to the main menu.
	 */
	private void makeHowToPlay() {
		background = new Texture(Gdx.files.internal("data/backgrounds/how_to_play.jpg"));
		background.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		
		// Full-screen area: a tap anywhere returns to the main menu
		Actor area = new Actor();
		area.setSize(STAGE_WIDTH, STAGE_HEIGHT);
		area.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y){
				stage.clear();
				stage.removeListener(this);
				background.dispose();
				makeMainMenu();
			}
		});
		stage.addActor(area);
	}

	/**
	 * Builds one 3×5 page of level tiles. Numbers run row by row from the top: level = screen × 15
	 * + i × 5 + j + 1, so page 1, row 2, column 3 is 15 + 10 + 3 + 1 = 29.
	 */
	private Table getLevelsScreen(int screen) {
		Table table = new Table();
		table.defaults().pad(5.0f);
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 5; j++) {
				final int level = screen * 15 + i * 5 + j + 1;
				LevelManager levelManager = LevelManager.getInstance();
				Image img;
				// A completed level shows as done. A level is open when the one before it is
				// completed, and level 1 is always open. Any other level gets a closed tile with
				// no number and no listener.
				if (levelManager.isCompleted(level)) {
					img = new Image(atlas.findRegion("level_done"));
				} else if (!levelManager.isCompleted(level) && levelManager.isCompleted(level - 1) || level == 1) {
					img = new Image(atlas.findRegion("level_open"));
				} else {
					table.add(new Image(atlas.findRegion("level_closed")));
					continue;
				}

				Group levelGroup = new Group();
				levelGroup.addActor(img);
				levelGroup.setSize(img.getWidth(), img.getHeight());
				Label label = new Label(String.valueOf(level), labelStyle);
				// Centres the number on the tile inside a group sized to the tile, so a click
				// anywhere on the tile reaches the listener.
				label.setPosition(img.getWidth() / 2.0f - label.getWidth() / 2.0f, img.getHeight() / 2.0f - label.getHeight() / 2.0f);
				levelGroup.addActor(label);
				levelGroup.addListener(new ClickListener() {
					@Override
					public void clicked(InputEvent event, float x, float y) {
						try {
							// The level class is found by name, "Screen" plus the number, e.g.
							// Screen29. If no such class exists, the exception is printed and the
							// menu stays as it is.
							SantaEscapeGame.getInstance().setScreen(new GameScreen(Class.forName("com.brivarix.santaescape.screens.Screen" + level)));
							dispose();
						} catch (ClassNotFoundException e) {
							e.printStackTrace();
						}
					}
				});
				table.add(levelGroup);
			}
			table.row();
		}
		table.pack();
		table.setPosition(STAGE_WIDTH / 2.0f - table.getWidth() / 2.0f, STAGE_HEIGHT / 2.0f - table.getHeight() / 2.0f);
		return table;
	}

	@Override
	public void render(float delta) {
		// The background is drawn with blending off, stretched to the window in pixels; the stage
		// then draws on top in its 800×480 units.
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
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
		// Keeps the same 800×480 virtual area for any window size and recentres the camera at
		// (400, 240).
		stage.setViewport(STAGE_WIDTH, STAGE_HEIGHT, false);
		stage.getCamera().position.set(STAGE_WIDTH / 2.0f, STAGE_HEIGHT / 2.0f, 0.0f);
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

	/**
	 * This releases the atlas, font, current background, stage and sprite batch, so the screen
	 * must not render afterwards.
	 */
	@Override
	public void dispose() {
		// Only the background in use at that moment is released; earlier ones were disposed when
		// the layout switched.
		background.dispose();
		atlas.dispose();
		font.dispose();
		stage.dispose();
		sb.dispose();
	}

}
