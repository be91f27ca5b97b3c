/*
 * Builds a click-sequence puzzle: nine image cells sit in a 3x3 table, and the player must click
 * five of them in the order stored in answer. A shared listener turns the clicked cell's row and
 * column into an index and appends it to a history list. When the list holds five entries, it is
 * compared with answer. A correct sequence fades out and removes the table and unlocks the door,
 * which then loads Screen22. A wrong sequence clears the list so the player starts over. Every
 * click also pulses the clicked cell's scale.
 */
package com.brivarix.santaescape.screens;

import com.brivarix.santaescape.ui.Door;
import com.brivarix.santaescape.ui.Rucksack;
import com.brivarix.santaescape.utils.SoundManager;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.esotericsoftware.tablelayout.Cell;

import java.util.ArrayList;

public class Screen21 extends AbstractScreen {
	private Table t = new Table();
	/**
	 * Indices use row * 3 + column: 3 is the first cell of the middle row, 0 is the top-left cell
	 * and 8 is the bottom-right cell.
	 */
	private int[] answer = new int[] { 3, 4, 0, 8, 5 };
	private final Door door = new Door(Door.DoorType.big);

	public Screen21(final Texture background, final GameScreen game,
			Group mainGroup, Rucksack rucksack) {
		super(background, mainGroup);
		atlas = new TextureAtlas(Gdx.files.internal("data/21.atlas"));
		for (Texture texture : atlas.getTextures())
			texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		
		{
			SoundManager sm = SoundManager.getInstance();
			sm.addSound("click", "data/sound/buttot sound_0.mp3");
			sm.addSound("right", "data/sound/right button_1.mp3");
			sm.addSound("wrong", "data/sound/wrong_0.mp3");
		}

		door.setPosition(255.0f, 225.0f);
		door.addAfterOpenClickListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				game.load(Screen22.class);
			}
		});
		mainGroup.addActor(door);

		t.defaults().pad(5);
		// Cells are added row by row, so part(3i + j) lands at row i, column j, which matches the
		// index formula in the listener.
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 3; j++)
				t.add(getCell("part" + (3 * i + j)));
			t.row();
		}
		t.pack();
		// After pack gives the table its size, this centres it horizontally on x = 400.
		t.setPosition(400 - t.getWidth() / 2, 220);
		mainGroup.addActor(t);
	}

	private Image getCell(String name) {
		Image cell = new Image(atlas.findRegion(name));
		// With the origin at the centre, the click pulse scales the cell around its middle instead
		// of its corner.
		cell.setOrigin(cell.getWidth() / 2, cell.getHeight() / 2);
		cell.addListener(clickListener);
		return cell;
	}

	/**
	 * Instance field initialisers run before the constructor body, so this listener already exists
	 * when the constructor calls getCell.
	 */
	ClickListener clickListener = new ClickListener() {
		// The history persists across clicks and is cleared only after a wrong five-click attempt.
		ArrayList<Integer> playerClickArr = new ArrayList<Integer>(5);

		@Override
		public void clicked(InputEvent event, float x, float y) {
			Actor a = event.getListenerActor();
			Cell<?> c = t.getCell(a);
			// index of the clicked cell in the 3x3 grid
			playerClickArr.add(c.getRow() * 3 + c.getColumn());
			SoundManager.getInstance().play("click");
			// The check runs only at exactly five entries. For example, clicking middle-left,
			// centre, top-left, bottom-right, middle-right gives 3, 4, 0, 8, 5, which matches.
			if (playerClickArr.size() == answer.length) {
				boolean correct = true;
				for (int i = 0; i < answer.length; i++) {
					// The Integer from the list is unboxed against the int, so the values are
					// compared numerically.
					if (playerClickArr.get(i) != answer[i]) {
						correct = false;
						break;
					}
				}
				if (correct) {
					t.addAction(Actions.sequence(Actions.fadeOut(0.5f),
							Actions.removeActor()));
					door.unlock();
					SoundManager.getInstance().play("right");
				} else {
					playerClickArr.clear();
					SoundManager.getInstance().play("wrong");
					System.out.println("wrong");
				}
			}
			a.addAction(Actions.sequence(Actions.scaleTo(1.3f, 1.3f, 0.15f),
					Actions.scaleTo(1f, 1f, 0.15f)));
			super.clicked(event, x, y);
		}
	};
}
