/*
 * Drives the shop room through TestGame the way a player would, with taps at screen coordinates
 * and frame steps, then checks Shop fields, the chicken's equipped items and skeleton attachments,
 * coins, diamonds and the storage list. Every test calls start() first, which sets t and s for the
 * helpers. tapSlot turns a grid slot into a tap position, and settle then steps until the shop's
 * transition ends; buySlot adds opening the prompt and paying in coins. Storage entries are read
 * as int arrays of category, item index and colour.
 */
package com.briladex.mypet6.rooms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.briladex.mypet6.TestGame;
import com.briladex.mypet6.utils.shop.Colored;
import com.briladex.mypet6.utils.shop.Prices;

import org.junit.Test;

/**
 * Jobs 14-16: the shop through Main, and the rules it rests on.
 */
public class ShopTest{
	TestGame t;
	Shop s;

	@Test
	public void atlasesHoldEveryRegion(){
		start();
		TextureAtlas atlas = s.manager.get("shop/items.atlas", TextureAtlas.class);
		for (String name : new String[]{"background", "prompt", "promptCoins", "promptDecline", "promptNoCoins", "shelf", "tag", "level", "tagColored", "equipped",
			"shortcutGarden", "shortcutAquarium", "shortcutOutdoor", "shortcutPlayroom"}) assertNotNull(name, atlas.findRegion(name));
		// Runs over every item category from CLOTHES_SHIRT to AQUARIUM_SAND, so the loop relies on
		// those constants forming one unbroken range; a category whose texture array is null is
		// skipped.
		for (int category = Shop.CLOTHES_SHIRT; category <= Shop.AQUARIUM_SAND; category++) if (s.helper.getItemTextures(category) != null)
			for (Object region : s.helper.getItemTextures(category)) assertNotNull("category " + category, region);
		for (Object[] array : new Object[][]{s.mainCatR, s.mainCat0SubR, s.mainCat3SubR, s.mainCat6SubR, s.mainCat7SubR, t.g.a.sleeveLeftR, t.g.a.legRightR})
			for (Object region : array) assertNotNull(region);
		assertNotNull(t.g.a.promptNoDiamondsR);
	}

	@Test
	public void shopJob(){
		start();
		t.g.stats.level = 30;
		int coins = t.g.coins = 10000;
		tapSlot(0); // clothes
		assertEquals(Shop.CLOTHES, s.category);
		tapSlot(0); // shirts, four pages
		assertEquals(Shop.CLOTHES_SHIRT, s.category);
		assertEquals(4, s.maxPages);

		// A 300-pixel leftward drag in 50-pixel moves turns the page; 120 steps let the menu
		// settle, and page 1 sits at -480, one page width to the left.
		t.touchDown(400, 300);
		for (int x = 350; x >= 100; x -= 50) t.touchDrag(x, 300);
		t.touchUp();
		t.step(120);
		assertEquals(1, s.page);
		assertEquals(-480, s.menuPos, 0);

		// Item 9 heads the second page because each page holds nine slots in three columns and
		// three rows; it is not a coloured shirt, so a tap opens the buy prompt rather than the
		// colour view.
		Shop.Item item = s.itemArray.get(9);
		assertFalse(contains(Colored.SHIRT, item.index));
		// (80, 520) is where slot 0 sits, and on page 1 that slot shows item 9.
		t.tap(80, 520); // first slot of the second page
		openPrompt();
		assertEquals("shirts/shirt" + item.index, t.g.chicken.spine.getSkel().findSlot("Shirt").getAttachment().getName());
		// The tap dresses the skeleton, but shirt stays -1 until the item is paid for.
		assertEquals(-1, t.g.chicken.shirt); // only a preview

		// (313, 244) is the prompt's coin button, (167, 244) the diamond button, and (367, 484)
		// declines.
		t.tap(313, 244); // pays in coins
		assertEquals(coins - item.price, t.g.coins);
		assertEquals(item.index, t.g.chicken.shirt);
		// Buying spawns one ghost, whose posY grows over the next 40 steps.
		assertEquals(1, s.ghosts.size);
		float ghostY = s.ghosts.get(0).posY;
		t.step(40);
		assertTrue(s.ghosts.get(0).posY > ghostY);
		// owned() searches the current category with colour 0, the colour under which a plain item
		// is stored.
		assertTrue(owned(item.index, 0));
		assertTrue(item.equipped);

		// (355, 664) goes back one level: from shirts to clothes, then to the main menu.
		tapButton(355, 664); // back to the clothes
		assertEquals(Shop.CLOTHES, s.category);
		tapButton(355, 664); // back to the main menu
		tapSlot(5); // playroom, with its shortcut
		// (278, 664) is the playroom shortcut: it queues the playroom and starts the room
		// transition instead of buying anything.
		t.tap(278, 664);
		assertEquals(t.g.playroom, t.g.roomToLoad);
		assertTrue(t.g.roomTransition.active());
	}

	@Test
	public void pricesInCoinsAndDiamonds(){
		start();
		t.g.stats.level = 30;
		t.g.coins = 100;
		t.g.diamonds = 2;
		open(0, 0);
		int slot = slotOf(18); // 2500 coins: 2 diamonds
		s.clickedOnItem(slot);
		openPrompt();
		assertEquals(2500, s.coinPrice);
		assertEquals(2, s.diamondPrice);
		// 100 coins is short of 2500, so the coin button changes neither the coins nor storage.
		t.tap(313, 244); // not enough coins: nothing happens
		assertEquals(100, t.g.coins);
		assertFalse(owned(18, 0));
		// The diamond price of 2 spends both diamonds and leaves the coins alone.
		t.tap(167, 244);
		t.step(60);
		assertEquals(0, t.g.diamonds);
		assertEquals(100, t.g.coins);
		assertTrue(owned(18, 0));
		assertTrue(t.comm.called("analytics Diamond Purchase"));

		// Item 2 comes in colours, so clicking it opens the colour view; tapping slot 0 there
		// picks colour 0 and opens the prompt.
		s.clickedOnItem(slotOf(2)); // 500 coins in any colour: still one diamond
		settle();
		tapSlot(0);
		openPrompt();
		assertEquals(1, s.diamondPrice);
		// With 0 diamonds against a price of 1, the diamond tap buys nothing.
		t.tap(167, 244); // no diamonds left
		assertFalse(owned(2, 0));
		// Declining closes the prompt and restores shirt 18, bought above, both in the chicken's
		// field and on the skeleton.
		t.tap(367, 484); // declines: the preview comes off
		t.step(60);
		assertEquals(0, s.promptTween.getX(), 0);
		assertEquals(18, t.g.chicken.shirt);
		assertEquals("shirts/shirt18", t.g.chicken.spine.getSkel().findSlot("Shirt").getAttachment().getName());
	}

	@Test
	public void levelLocksAndSorting(){
		start();
		open(0, 0);
		// Items must be ordered by level requirement, then by price within one level.
		for (int i = 1; i < s.itemArray.size; i++){
			Shop.Item a = s.itemArray.get(i - 1), b = s.itemArray.get(i);
			assertTrue(a.levelReq < b.levelReq || a.levelReq == b.levelReq && a.price <= b.price);
		}
		assertEquals(1, s.itemArray.get(0).levelReq);
		int coins = t.g.coins;
		// The last item has the highest requirement; clicking it while locked leaves the prompt
		// closed at x 0 and the coins unchanged.
		s.clickedOnItem(s.itemArray.size - 1); // the highest level: locked at level 1
		t.step(60);
		assertEquals(0, s.promptTween.getX(), 0);
		assertEquals(coins, t.g.coins);
	}

	@Test
	public void consumablesCount(){
		start();
		int coins = t.g.coins;
		open(2, 0); // vegetables
		Shop.Item item = s.itemArray.get(0);
		// A consumable is bought on each tap with no prompt, so two taps give quantity 2, two
		// vegetables in the main room and two prices taken.
		tapSlot(0);
		tapSlot(0);
		assertEquals(2, item.quantity);
		assertEquals(2, t.g.mainRoom.getFoodQuantity(Shop.FOOD_VEGETABLE, item.index));
		assertEquals(coins - 2 * item.price, t.g.coins);
		// With 1 coin the third tap buys nothing and the quantity stays 2.
		t.g.coins = 1;
		tapSlot(0);
		assertEquals(2, item.quantity);

		tapButton(355, 664);
		tapButton(355, 664);
		t.g.coins = 1000;
		t.g.aquarium.foodSupply = 10;
		// Slot 3 of the aquarium menu is a refill bought on the tap: supply goes from 10 to 40 for
		// 150 coins, so 1000 becomes 850.
		open(6, 3); // fish food refills to 40 for 150
		assertEquals(850, t.g.coins);
		assertEquals(40, t.g.aquarium.foodSupply);
		// Tapping the refill again while the supply is at 40 charges nothing.
		tapSlot(3);
		assertEquals(850, t.g.coins);
		// Slot 0 opens the fish list; a fish bought there adds one to aquarium.fish at its index.
		tapSlot(0); // fish go to the aquarium
		item = s.itemArray.get(0);
		tapSlot(0);
		assertEquals(1, item.quantity);
		assertEquals(1, t.g.aquarium.fish[item.index]);
		assertEquals(850 - item.price, t.g.coins);

		tapButton(355, 664);
		tapButton(355, 664);
		open(4, 0); // seeds go to the garden
		item = s.itemArray.get(0);
		tapSlot(0);
		assertEquals(1, item.quantity);
		// A seed bought here adds one to garden.seeds at its index.
		assertEquals(1, t.g.garden.seeds[item.index]);
	}

	@Test
	public void colourVariantsAreOwnedSeparately(){
		start();
		t.g.coins = 10000;
		open(0, 0);
		// The first coloured shirt opens the colour view, whose slots stand for colours:
		// buySlot(3) buys and equips colour 3 only.
		int index = Colored.SHIRT[0];
		tapSlot(slotOf(index));
		assertEquals(index, s.coloredItem.index);
		buySlot(3);
		assertEquals(3, t.g.chicken.shirtColor);
		assertTrue(owned(index, 3));
		assertFalse(owned(index, 4));

		// Each colour is a separate purchase with its own storage entry.
		buySlot(4); // another colour is bought again
		assertEquals(4, t.g.chicken.shirtColor);
		int coins = t.g.coins;
		// A colour already owned is equipped on the tap, with no prompt and no charge.
		tapSlot(3); // an owned colour is equipped for free
		assertEquals(0, s.promptTween.getX(), 0);
		assertEquals(3, t.g.chicken.shirtColor);
		assertEquals(coins, t.g.coins);
	}

	@Test
	public void storageIsSavedAndLoaded(){
		start();
		t.g.coins = 10000;
		open(1, 0); // main room walls
		int index = s.itemArray.get(1).index;
		buySlot(1);
		// pause() saves the game and restart builds a new one from that save, so s has to be read
		// again.
		t.main.pause();
		t = TestGame.restart(t);
		s = t.g.shop;
		// count() is used instead of owned() so the check names the category and also proves
		// loading added no second entry; the pupil 0 and playroom floor 0 entries are there
		// although this test never bought them.
		assertTrue(count(Shop.MAINROOM_WALL, index) == 1);
		assertTrue(count(Shop.CLOTHES_PUPIL, 0) == 1);
		assertTrue(count(Shop.PLAYROOM_FLOOR, 0) == 1);
		assertEquals(index, t.g.mainRoom.wall);
	}

	@Test
	public void dressJob(){
		start();
		t.g.stats.level = 30;
		t.g.coins = 10000;
		open(0, 6); // pants
		// firstPlain picks an item that comes in one colour, so buySlot goes straight to the
		// prompt and skips the colour view.
		Shop.Item pants = s.itemArray.get(firstPlain(Colored.PANTS));
		buySlot(firstPlain(Colored.PANTS));
		tapButton(355, 664);
		tapSlot(1); // hats
		int hat = s.itemArray.get(firstPlain(Colored.HAT)).index;
		buySlot(firstPlain(Colored.HAT));
		// (432, 664) leaves the shop, and waitForRoom lets the next room finish loading.
		tapButton(432, 664);
		t.waitForRoom();
		assertNull(t.g.room);
		assertEquals("pants/pant" + pants.index, t.g.chicken.spine.getSkel().findSlot("Pants").getAttachment().getName());
		assertEquals("hat/hat" + hat, t.g.chicken.spine.getSkel().findSlot("Hat").getAttachment().getName());

		// After a save and restart the pants are still equipped, and the skeleton shows both the
		// pants and their left leg.
		t.main.pause();
		t = TestGame.restart(t);
		assertEquals(pants.index, t.g.chicken.pants);
		assertEquals("hat/hat" + hat, t.g.chicken.spine.getSkel().findSlot("Hat").getAttachment().getName());
		assertEquals("pants/legs/leg_left" + pants.index, t.g.chicken.spine.getSkel().findSlot("Pant_Leg_Left").getAttachment().getName());
	}

	@Test
	public void decorateJob(){
		start();
		t.g.stats.level = 30;
		t.g.coins = 100000;
		open(1, 2); // main room carpets: coloured ones go through the colour view
		int carpet = Colored.MAINROOM_CARPET[0];
		tapSlot(slotOf(carpet));
		buySlot(2);
		// Two backs return to the main room's sub-categories, where slot 4 is the right
		// decoration.
		tapButton(355, 664);
		tapButton(355, 664);
		tapSlot(4); // right decoration
		int dec = s.itemArray.get(0).index;
		buySlot(0);
		// From here on, each pair of backs returns to the main menu before the next open().
		tapButton(355, 664);
		tapButton(355, 664);
		open(3, 0); // outdoor roof
		int roof = s.itemArray.get(1).index;
		buySlot(1);
		tapButton(355, 664);
		tapButton(355, 664);
		open(6, 4); // aquarium sand
		int sand = s.itemArray.get(1).index;
		buySlot(1);
		tapButton(355, 664);
		tapButton(355, 664);
		open(5, 5); // playroom balls
		int ball = s.itemArray.get(1).index;
		buySlot(1);
		tapButton(432, 664);
		t.waitForRoom();

		assertEquals(carpet, t.g.mainRoom.carpet);
		assertEquals(2, t.g.mainRoom.carpetColor);
		assertEquals(dec, t.g.mainRoom.decRight);
		assertEquals(roof, t.g.outdoor.roof);
		assertEquals(ball, t.g.playroom.ball);
		assertEquals(sand, t.g.aquarium.sand);
	}

	/**
	 * Sets t and s, which every helper reads, so each test must call it first.
	 */
	void start(){
		t = TestGame.start(false);
		s = t.g.shop;
		t.goToRoom(s);
		assertEquals(Shop.MAIN, s.category);
	}

	/**
	 * Opens a main category and one of its sub-categories by their slots.
	 */
	void open(int main, int sub){
		tapSlot(main);
		tapSlot(sub);
	}

	void tapSlot(int slot){
		// Slots form a three-column grid: x steps by 160 from 80 and y falls by 200 from 520, so
		// slot 4 is tapped at (240, 320).
		t.tap(80 + slot % 3 * 160, 520 - slot / 3 * 200);
		settle();
	}

	void tapButton(float x, float y){
		t.tap(x, y);
		settle();
	}

	void settle(){
		// One step lets the tap start a transition; after that it steps while the transition runs,
		// at most 300 times, so a transition that never ends cannot hang the test.
		t.step(1);
		for (int i = 0; i < 300 && s.transition.active(); i++) t.step(1);
	}

	/**
	 * Pays in coins and waits for the prompt to close.
	 */
	void buySlot(int slot){
		tapSlot(slot);
		openPrompt();
		buy();
	}

	void buy(){
		t.tap(313, 244);
		// The prompt is given 60 steps to slide; x 680 means open and 0 closed.
		t.step(60);
		assertEquals(0, s.promptTween.getX(), 0);
	}

	void openPrompt(){
		t.step(60);
		assertEquals(680, s.promptTween.getX(), 0);
	}

	/**
	 * The first slot on the first page whose item comes in one colour only.
	 */
	int firstPlain(int[] colored){
		// Only the first nine items, the first page, are checked; the result is -1 if all of them
		// come in colours.
		for (int i = 0; i < 9; i++) if (!contains(colored, s.itemArray.get(i).index)) return i;
		return -1;
	}

	int slotOf(int index){
		// Gives the item's position in the sorted list, or -1 if the index is not there.
		for (int i = 0; i < s.itemArray.size; i++) if (s.itemArray.get(i).index == index) return i;
		return -1;
	}

	boolean owned(int index, int color){
		// Storage entries are {category, index, colour}, and only the current category is
		// searched.
		for (int[] item : s.storage) if (item[0] == s.category && item[1] == index && item[2] == color) return true;
		return false;
	}

	int count(int category, int index){
		int n = 0;
		// Counts entries of any colour.
		for (int[] item : s.storage) if (item[0] == category && item[1] == index) n++;
		return n;
	}

	static boolean contains(int[] array, int value){
		for (int v : array) if (v == value) return true;
		return false;
	}
}
