/*
 * Builds an item-placement puzzle. A hat region goes straight into the rucksack, three more items
 * lie in the scene to be picked up, and an invisible click area accepts them. Clicking the area
 * while a rucksack item is selected checks the item's name against four known names. A known item
 * is removed from the rucksack, a matching placed image is added to the scene, and its slot in
 * placedItems is marked. When all four slots are set, the door unlocks and the area is removed;
 * opening the door loads Screen21.
 */
package com.brivarix.santaescape.screens;

import com.brivarix.santaescape.ui.Door;
import com.brivarix.santaescape.ui.Rucksack;
import com.brivarix.santaescape.ui.Thing;
import com.brivarix.santaescape.utils.SoundManager;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public class Screen20 extends AbstractScreen {
	/**
	 * Slots are 0 hat, 1 scarf, 2 carrots, 3 branch. They are only ever set to true, so the items
	 * can be placed in any order.
	 */
	private final boolean[] placedItems = new boolean[4];

	public Screen20(final Texture background, final GameScreen game,
			final Group mainGroup, final Rucksack rucksack) {
		super(background, mainGroup);
		atlas = new TextureAtlas(Gdx.files.internal("data/20.atlas"));
		for (Texture texture : atlas.getTextures())
			texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

		rucksack.addThing(atlas.findRegion("hatR"), false);

		final Door door = new Door(Door.DoorType.small);
		door.setPosition(315, 211);
		door.addAfterOpenClickListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				game.load(Screen21.class);
			}
		});
		mainGroup.addActor(door);

		Thing scarf = new Thing(atlas.findRegion("scarf"), 265, 115);
		// The area listener below accepts rucksack items named after these rucksack regions, such
		// as scarfR.
		scarf.setRucksackAtlasRegion(rucksack, atlas.findRegion("scarfR"));

		Thing branch = new Thing(atlas.findRegion("branch"), 634, 258);
		branch.setRucksackAtlasRegion(rucksack, atlas.findRegion("branchR"));

		Thing carrots = new Thing(atlas.findRegion("carrots"), 505, 112);
		carrots.setRucksackAtlasRegion(rucksack, atlas.findRegion("carrotsR"));

		mainGroup.addActor(scarf);
		mainGroup.addActor(branch);
		mainGroup.addActor(carrots);

		// A bare Actor draws nothing but still receives clicks inside its bounds, here 175 by 345
		// starting at (85, 60).
		final Actor area = new Actor();
		area.setPosition(85, 60);
		area.setSize(175, 345);
		area.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				Actor sel = rucksack.getSelected();
				// Clicking the area with nothing selected does nothing.
				if (sel == null)
					return;
				String name = sel.getName();
				Thing t;
				if (name.equals("hatR")) {
					t = new Thing(atlas.findRegion("hatS"), 104, 368);
					placedItems[0] = true;
				} else if (name.equals("scarfR")) {
					t = new Thing(atlas.findRegion("scarfS"), 137, 204);
					placedItems[1] = true;
				} else if (name.equals("carrotsR")) {
					t = new Thing(atlas.findRegion("carrotsS"), 178, 334);
					placedItems[2] = true;
				} else if (name.equals("branchR")) {
					// The branch produces two placed pieces, one at x 0 and a second at x 208,
					// both at y 277.
					t = new Thing(atlas.findRegion("branchS"), 0, 277);
					Thing t2 = new Thing(atlas.findRegion("branchS2"), 208, 277);
					mainGroup.addActor(t2);
					placedItems[3] = true;
				} else
					return;
				// Unknown names have already returned above, so only a recognised item is taken
				// out of the rucksack.
				rucksack.removeThing(sel.getName());
				mainGroup.addActor(t);
				// The new image was added after the area, so the area is brought to the front
				// again to keep receiving later clicks.
				event.getListenerActor().toFront();
				SoundManager.getInstance().play("push");
				{
					boolean allPlaced = true;
					for (int i = 0; i < 4; i++) {
						if (placedItems[i] == false) {
							allPlaced = false;
							break;
						}
					}
					if (allPlaced) {
						door.unlock();
						// Removing the area stops any further drops once the puzzle is solved.
						event.getListenerActor().remove();
					}
				}
			}
		});
		mainGroup.addActor(area);
	}
}
