/*
 * Loads, once in its constructor, everything the rooms draw and play: a FreeType font, the stat
 * bar texture, regions from the main, shop and rooms atlases under common/, eight Spine skeletons,
 * looping music and the sounds under sounds/. Every field is public and is filled in constructor
 * order, so nothing is ready until the constructor returns. Numbered arrays are sized up front and
 * Tools.loadArray fills them by index suffix, so each array's length must match the numbered
 * regions in its atlas. loadRatePrompt can load and release its picture at any later time.
 */
package com.briladex.mypet6.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;

/**
 * The assets every room shares: regions of the atlases in common/, the skeletons, the sounds, the
 * music and the font.
 */
public class Assets{
	public BitmapFont font;
	public Music music;
	public Texture statBarT;
	public TextureRegion ratePromptR;
	/**
	 * Each comes from its own folder's skeleton.atlas and skeleton.json, read at scale 1.
	 */
	public SkeletonData chickenD, funD, giftD, hungerD, level_upD, plateD, sleepD, tutorialD;

	public TextureRegion achievementIconR, blackR, bubbleR, bucketR, foodShortcutR, levelOverlayR, menuButtonR, menuButtonOnR, menuListR, poopR;
	public TextureRegion settingsR, settingsOffR, settingsOnR, smallArrowR, spongeR;
	/**
	 * The array sizes set how many numbered regions loadArray reads: coinR takes coin0 through
	 * coin19, diamondR diamond0 through diamond9.
	 */
	public TextureRegion[] coinR = new TextureRegion[20], diamondR = new TextureRegion[10], gardenFlyR = new TextureRegion[2];
	public TextureRegion[] candyR = new TextureRegion[8], drinkR = new TextureRegion[8], junkR = new TextureRegion[4], pastryR = new TextureRegion[6], vegetableR = new TextureRegion[6];
	public TextureRegion[] decLeftR = new TextureRegion[18], decRightR = new TextureRegion[23];

	public TextureRegion button_exitR, button_returnR, button_shopR, pageDotR, promptDiamondsR, promptNoDiamondsR;
	/**
	 * Filled from shop.atlas; sleeveLeftR, for example, reads sleeveLeft0 through sleeveLeft27.
	 */
	public TextureRegion[] legLeftR = new TextureRegion[13], legRightR = new TextureRegion[13], sleeveLeftR = new TextureRegion[28], sleeveRightR = new TextureRegion[28];

	public TextureRegion basketBoardR, basketHoopR, basketNetR, basketPoleR, moveDownR, moveLeftR, moveRightR, moveUpR, pvpArrowR, skateboardR, skateboardWheelR, trampolineR;
	public TextureRegion[] basketBallR = new TextureRegion[6], doorR = new TextureRegion[5], footballR = new TextureRegion[10], outdoorDecSmallR = new TextureRegion[11];
	public TextureRegion[] playroomDecLeftR = new TextureRegion[5], playroomDecRightR = new TextureRegion[5], windowR = new TextureRegion[5];

	public Sound basketball_netS, buy_itemS, changeRoomS, coinS, eatS, food_refuseS, moy_lvlS, plate_fallS, presentS, rimS, roomConnectS, slideS, soap_bubblesS;
	public Sound glad_poked0S, glad_poked1S, glad_poked2S, glad_poked3S, glad_poked4S, glad_special1S, glad_special2S, glad_special3S;
	public Sound neutral_poked0S, neutral_poked1S, neutral_poked2S, neutral_poked3S, neutral_poked4S, neutral_special2S;
	public Sound sad_poked0S, sad_poked1S, sad_poked2S, sad_special1S, sad_special2S, sad_special3S;
	/**
	 * sound() turns basket0 to basket2 and boing0 to boing3 into files under sounds/.
	 */
	public Sound[] basketS = new Sound[3], boingS = new Sound[4];

	public Assets(){
		FreeTypeFontGenerator generator = new FreeTypeFontGenerator(Gdx.files.internal("font/DejaVuSans.ttf"));
		FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
		// The glyphs are rasterised at 48 pixels.
		parameter.size = 48;
		font = generator.generateFont(parameter);
		// With integer positions off, text can sit at fractional coordinates instead of snapping
		// to whole units.
		font.setUseIntegerPositions(false);
		// The generated font keeps its own glyph texture, so the generator can be freed right
		// after generateFont.
		generator.dispose();

		statBarT = new Texture(Gdx.files.internal("common/statBar.png"));
		// Each atlas goes straight to its loader, which copies the regions it needs into fields;
		// no loader reads another's fields, so the order of these three calls is free.
		loadMain(new TextureAtlas(Gdx.files.internal("common/main.atlas")));
		loadShop(new TextureAtlas(Gdx.files.internal("common/shop.atlas")));
		loadRooms(new TextureAtlas(Gdx.files.internal("common/rooms.atlas")));

		// Each call reads folder/skeleton.atlas and folder/skeleton.json, so "stats/fun" reads
		// stats/fun/skeleton.atlas and stats/fun/skeleton.json.
		chickenD = createSkeletonData("chicken", 1);
		funD = createSkeletonData("stats/fun", 1);
		giftD = createSkeletonData("gift", 1);
		hungerD = createSkeletonData("stats/hunger", 1);
		level_upD = createSkeletonData("level_up", 1);
		plateD = createSkeletonData("plate", 1);
		sleepD = createSkeletonData("stats/sleep", 1);
		tutorialD = createSkeletonData("tutorial/hand", 1);

		// The music is streamed from its file and set to loop; this constructor never starts it.
		music = Gdx.audio.newMusic(Gdx.files.internal("sounds/music.wav"));
		music.setLooping(true);
		// Each name maps to sounds/<name>.wav, so change_room becomes sounds/change_room.wav for
		// changeRoomS.
		basketball_netS = sound("basketball_net");
		buy_itemS = sound("buy_item");
		changeRoomS = sound("change_room");
		coinS = sound("coin");
		eatS = sound("eat");
		food_refuseS = sound("food_refuse");
		moy_lvlS = sound("moy_lvl");
		plate_fallS = sound("plate_fall");
		presentS = sound("present");
		rimS = sound("rim");
		roomConnectS = sound("room_connect");
		slideS = sound("slide");
		soap_bubblesS = sound("soap_bubbles");
		glad_poked0S = sound("glad_poked0");
		glad_poked1S = sound("glad_poked1");
		glad_poked2S = sound("glad_poked2");
		glad_poked3S = sound("glad_poked3");
		glad_poked4S = sound("glad_poked4");
		glad_special1S = sound("glad_special1");
		glad_special2S = sound("glad_special2");
		glad_special3S = sound("glad_special3");
		neutral_poked0S = sound("neutral_poked0");
		neutral_poked1S = sound("neutral_poked1");
		neutral_poked2S = sound("neutral_poked2");
		neutral_poked3S = sound("neutral_poked3");
		neutral_poked4S = sound("neutral_poked4");
		neutral_special2S = sound("neutral_special2");
		sad_poked0S = sound("sad_poked0");
		sad_poked1S = sound("sad_poked1");
		sad_poked2S = sound("sad_poked2");
		sad_special1S = sound("sad_special1");
		sad_special2S = sound("sad_special2");
		sad_special3S = sound("sad_special3");
		// Numbered sets come from numbered files, so the array lengths must match the files
		// present.
		for (int i = 0; i < basketS.length; i++) basketS[i] = sound("basket" + i);
		for (int i = 0; i < boingS.length; i++) boingS[i] = sound("boing" + i);
	}

	/**
	 * Reads folder/skeleton.json against the atlas, scaled.
	 */
	public SkeletonData createSkeletonData(TextureAtlas atlas, String folder, float scale){
		// SkeletonJson resolves attachment names against the given atlas, and setScale multiplies
		// every position and size read from the JSON, so the scale has to be set before
		// readSkeletonData.
		SkeletonJson json = new SkeletonJson(atlas);
		json.setScale(scale);
		return json.readSkeletonData(Gdx.files.internal(folder + "/skeleton.json"));
	}

	/**
	 * The region's height in pixels as a float, ready for position arithmetic; w does the same for
	 * width.
	 */
	public float h(TextureRegion region){
		return region.getRegionHeight();
	}

	/**
	 * Loads the rate prompt's picture, or lets it go.
	 */
	public void loadRatePrompt(boolean load){
		// Disposing the old texture first means two calls with true never leave the first texture
		// loaded, and a call with false frees the picture.
		if (ratePromptR != null) ratePromptR.getTexture().dispose();
		// With load false the field becomes null, so code that draws it must check for null first.
		ratePromptR = load ? new TextureRegion(new Texture(Gdx.files.internal("common/ratePrompt.png"))) : null;
	}

	public float w(TextureRegion region){
		return region.getRegionWidth();
	}

	/**
	 * Used for skeletons whose atlas lies in the same folder as their skeleton.json.
	 */
	SkeletonData createSkeletonData(String folder, float scale){
		return createSkeletonData(new TextureAtlas(Gdx.files.internal(folder + "/skeleton.atlas")), folder, scale);
	}

	/**
	 * findRegion gives null for a name the atlas lacks, so a missing picture shows up as a null
	 * field here.
	 */
	void loadMain(TextureAtlas atlas){
		achievementIconR = atlas.findRegion("achievementIcon");
		blackR = atlas.findRegion("black");
		bubbleR = atlas.findRegion("bubble");
		bucketR = atlas.findRegion("bucket");
		foodShortcutR = atlas.findRegion("foodShortcut");
		levelOverlayR = atlas.findRegion("levelOverlay");
		menuButtonR = atlas.findRegion("menuButton");
		menuButtonOnR = atlas.findRegion("menuButtonOn");
		menuListR = atlas.findRegion("menuList");
		poopR = atlas.findRegion("poop");
		settingsR = atlas.findRegion("settings");
		settingsOffR = atlas.findRegion("settingsOff");
		settingsOnR = atlas.findRegion("settingsOn");
		smallArrowR = atlas.findRegion("smallArrow");
		spongeR = atlas.findRegion("sponge");
		Tools.loadArray(atlas, coinR, "coin");
		Tools.loadArray(atlas, diamondR, "diamond");
		Tools.loadArray(atlas, gardenFlyR, "gardenFly");
		Tools.loadArray(atlas, candyR, "candy");
		Tools.loadArray(atlas, drinkR, "drink");
		Tools.loadArray(atlas, junkR, "junk");
		Tools.loadArray(atlas, pastryR, "pastry");
		Tools.loadArray(atlas, vegetableR, "vegetable");
		Tools.loadArray(atlas, decLeftR, "decLeft");
		Tools.loadArray(atlas, decRightR, "decRight");
	}

	void loadRooms(TextureAtlas atlas){
		basketBoardR = atlas.findRegion("basketBoard");
		basketHoopR = atlas.findRegion("basketHoop");
		basketNetR = atlas.findRegion("basketNet");
		basketPoleR = atlas.findRegion("basketPole");
		moveDownR = atlas.findRegion("moveDown");
		moveLeftR = atlas.findRegion("moveLeft");
		moveRightR = atlas.findRegion("moveRight");
		moveUpR = atlas.findRegion("moveUp");
		pvpArrowR = atlas.findRegion("pvpArrow");
		skateboardR = atlas.findRegion("skateboard");
		skateboardWheelR = atlas.findRegion("skateboardWheel");
		trampolineR = atlas.findRegion("trampoline");
		Tools.loadArray(atlas, basketBallR, "basketBall");
		Tools.loadArray(atlas, doorR, "door");
		Tools.loadArray(atlas, footballR, "football");
		Tools.loadArray(atlas, outdoorDecSmallR, "outdoorDecSmall");
		Tools.loadArray(atlas, playroomDecLeftR, "playroomDecLeft");
		Tools.loadArray(atlas, playroomDecRightR, "playroomDecRight");
		Tools.loadArray(atlas, windowR, "window");
	}

	/**
	 * Fills the shop.atlas fields: shop buttons, the diamond prompts and the leg and sleeve
	 * arrays.
	 */
	void loadShop(TextureAtlas atlas){
		button_exitR = atlas.findRegion("button_exit");
		button_returnR = atlas.findRegion("button_return");
		button_shopR = atlas.findRegion("button_shop");
		pageDotR = atlas.findRegion("pageDot");
		promptDiamondsR = atlas.findRegion("promptDiamonds");
		promptNoDiamondsR = atlas.findRegion("promptNoDiamonds");
		Tools.loadArray(atlas, legLeftR, "legLeft");
		Tools.loadArray(atlas, legRightR, "legRight");
		Tools.loadArray(atlas, sleeveLeftR, "sleeveLeft");
		Tools.loadArray(atlas, sleeveRightR, "sleeveRight");
	}

	/**
	 * A Sound is loaded fully into memory, unlike the streamed music.
	 */
	Sound sound(String name){
		return Gdx.audio.newSound(Gdx.files.internal("sounds/" + name + ".wav"));
	}
}
