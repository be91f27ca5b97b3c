/*
 * Builds a memory pair-matching game with 22 face images: 11 come from distinct atlas regions and
 * the other 11 reuse the drawable of an earlier image. Each face has a clickable cover tile at the
 * same position. Clicking a tile fades it out and fades its face in. After two clicks the faces
 * are compared by drawable identity. A match hides both faces after a delay and counts a pair. A
 * mismatch fades the faces back out and restores both tiles. When all 11 pairs are found, the
 * frame is removed and the door unlocks; opening the door loads Screen3. The state shared between
 * clicks is kept in final one-element arrays so the anonymous listener can change it.
 */
package com.brivarix.santaescape.screens;

import com.brivarix.santaescape.ui.Door;
import com.brivarix.santaescape.ui.Rucksack;
import com.brivarix.santaescape.utils.AdvancedImage;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public class Screen2 extends AbstractScreen {
	private final Door door = new Door(Door.DoorType.small);

	public Screen2(final Texture background, final GameScreen game,
			Group mainGroup, Rucksack rucksack) {
		super(background, mainGroup);
		atlas = new TextureAtlas(Gdx.files.internal("data/2.atlas"));
		for (Texture texture : atlas.getTextures())
			texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

		Image frame = new Image(atlas.findRegion("frame"));

		// imgs holds the faces and disabled holds their cover tiles; the same index always refers
		// to the same board position.
		final Image[] imgs = new Image[22];
		final Image[] disabled = new Image[22];

		for (int i = 0; i < 5; i++)
			imgs[i] = new Image(atlas.findRegion("img" + (i + 1)));

		imgs[0].setPosition(165, 370);
		imgs[1].setPosition(285, 370);
		imgs[2].setPosition(405, 370);
		imgs[3].setPosition(525, 370);
		imgs[4].setPosition(645, 370);

		imgs[5] = new Image(atlas.findRegion("img6"));
		imgs[5].setPosition(47, 277);

		imgs[6] = new Image(atlas.findRegion("img7"));
		imgs[6].setPosition(167, 277);

		// Passing imgs[2]'s drawable, not a new region, makes both images share one Drawable
		// object, and the listener's == test relies on that to detect a pair. The pairs are 0/13,
		// 1/10, 2/7, 3/12, 4/18, 5/15, 6/16, 8/21, 9/17, 11/19 and 14/20.
		imgs[7] = new Image(imgs[2].getDrawable());
		imgs[7].setPosition(287, 277);

		imgs[8] = new Image(atlas.findRegion("img8"));
		imgs[8].setPosition(407, 277);

		imgs[9] = new Image(atlas.findRegion("img9"));
		imgs[9].setPosition(527, 277);

		imgs[10] = new Image(imgs[1].getDrawable());
		imgs[10].setPosition(643, 277);

		imgs[11] = new Image(atlas.findRegion("img10"));
		imgs[11].setPosition(50, 187);

		imgs[12] = new Image(imgs[3].getDrawable());
		imgs[12].setPosition(167, 187);

		imgs[13] = new Image(imgs[0].getDrawable());
		imgs[13].setPosition(287, 187);

		imgs[14] = new Image(atlas.findRegion("img11"));
		imgs[14].setPosition(407, 187);

		imgs[15] = new Image(imgs[5].getDrawable());
		imgs[15].setPosition(525, 187);

		imgs[16] = new Image(imgs[6].getDrawable());
		imgs[16].setPosition(643, 185);

		imgs[17] = new Image(imgs[9].getDrawable());
		imgs[17].setPosition(170, 97);

		imgs[18] = new Image(imgs[4].getDrawable());
		imgs[18].setPosition(287, 97);

		imgs[19] = new Image(imgs[11].getDrawable());
		imgs[19].setPosition(407, 97);

		imgs[20] = new Image(imgs[14].getDrawable());
		imgs[20].setPosition(525, 97);

		imgs[21] = new Image(imgs[8].getDrawable());
		imgs[21].setPosition(642, 95);

		// opened holds the indices of the two most recently revealed tiles and starts as {0, 0}.
		// openedCount and foundPairCount are one-element arrays because the anonymous listener
		// cannot assign to captured locals.
		final int[] opened = new int[2];
		final int count = 2;
		final int[] openedCount = { 0 };
		final int[] foundPairCount = { 0 };

		ClickListener picListener = new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (openedCount[0] < count) {
					// ignore clicks while the previous pair is still animating
					if (disabled[opened[0]].getActions().size == 0
							&& disabled[opened[1]].getActions().size == 0
							&& imgs[opened[0]].getActions().size == 0
							&& imgs[opened[1]].getActions().size == 0) {
						// The tile's name is its index, set in the setup loop below.
						int id = Integer.valueOf(event.getListenerActor()
								.getName());
						// Making the tile untouchable stops the same tile from being clicked twice
						// and paired with itself.
						event.getListenerActor().setTouchable(
								Touchable.disabled);
						event.getListenerActor().addAction(
								Actions.fadeOut(0.5f));
						imgs[id].addAction(Actions.fadeIn(0.5f));
						// The index is stored before the count is incremented, so the first click
						// fills opened[0] and the second fills opened[1].
						opened[openedCount[0]++] = id;
						if (openedCount[0] == count) {
							// The comparison is by reference: two faces match only when they were
							// built from the same Drawable instance.
							if (imgs[opened[0]].getDrawable() == imgs[opened[1]]
									.getDrawable()) {
								// A matched pair's faces are hidden after 2 seconds, and their
								// tiles stay faded out and untouchable, so the pair leaves the
								// board for good.
								imgs[opened[0]]
										.addAction(Actions.sequence(
												Actions.delay(2f),
												Actions.hide()));
								imgs[opened[1]]
										.addAction(Actions.sequence(
												Actions.delay(2f),
												Actions.hide()));
								foundPairCount[0]++;
								// 22 images make 11 pairs, so the eleventh match solves the board.
								if (foundPairCount[0] == 11) {
								    frame.addAction(Actions.sequence(Actions.delay(2f), Actions.removeActor()));
									door.unlock();
								}
							} else {
								// On a mismatch, both faces fade out and both tiles fade back in
								// after 2 seconds. The tiles become touchable at once, but the
								// action check above blocks clicks until these animations have
								// finished.
								imgs[opened[0]].addAction(Actions.sequence(
										Actions.delay(2f), Actions.fadeOut(0.5f)));
								imgs[opened[1]].addAction(Actions.sequence(
										Actions.delay(2f), Actions.fadeOut(0.5f)));
								disabled[opened[0]].addAction(Actions.sequence(
										Actions.delay(2f), Actions.fadeIn(0.5f)));
								disabled[opened[1]].addAction(Actions.sequence(
										Actions.delay(2f), Actions.fadeIn(0.5f)));
								disabled[opened[0]]
										.setTouchable(Touchable.enabled);
								disabled[opened[1]]
										.setTouchable(Touchable.enabled);
							}
							// Only the count is reset; opened keeps the last pair's indices, so
							// the next click waits until that pair's animations are done.
							openedCount[0] = 0;
						}
					}
				}
			}
		};

		for (int i = 0; i < imgs.length; i++) {
			AdvancedImage.setTransparent(imgs[i], true);
			
			// All tiles share one region; each tile is named after its index and placed exactly
			// over its face.
			disabled[i] = new Image(atlas.findRegion("img_disabled"));
			disabled[i].setName(String.valueOf(i));
			disabled[i].setPosition(imgs[i].getX(), imgs[i].getY());
			disabled[i].addListener(picListener);
		}

		door.addAfterOpenClickListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				game.load(Screen3.class);
				super.clicked(event,x,y);
			}
		});
		
		door.setPosition(312, 190);
		
		mainGroup.addActor(door);
		mainGroup.addActor(frame);
		// Each tile is added after its face, so it draws on top and receives the click first.
		for (int i = 0; i < imgs.length; i++) {
		    mainGroup.addActor(imgs[i]);
			mainGroup.addActor(disabled[i]);
		}
	}
}
