/*
 * Drives the pet chicken's Spine skeleton: it builds mood-prefixed animation names, equips
 * clothing, skin and pupil attachments with palette tints, steers the pupil bones, tracks dirt
 * spots and reacts to pokes and animation events. Clothing and dirt live in int and float fields
 * that loadData fills from prefs and saveData writes back under the same keys. update stores the
 * frame delta that the dirt, poke and eye code read, so it should run each frame before those
 * helpers. draw starts any queued animation once the current one completes, then positions and
 * renders the skeleton.
 */
package com.briladex.mypet6;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.esotericsoftware.spine.Bone;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.Slot;
import com.briladex.mypet6.interfaces.SpineListener;
import com.briladex.mypet6.misc.Colors;
import com.briladex.mypet6.utils.BaseClass;
import com.briladex.mypet6.utils.SpineObject;
import com.briladex.mypet6.utils.Tools;
import com.briladex.mypet6.utils.shop.Colored;

import java.util.Random;

public class Chicken extends BaseClass implements SpineListener{
	
	Random gen = new Random();
	
	//Eye movement.
	float eyeT;
	/**
	 * Seconds to wait before the next random eye target; starts at 0, so the first
	 * moveEyesRandomly call picks a target at once.
	 */
	float eyeCD;
	/**
	 * Seconds since the screen was last touched; eyesLookAt follows the pointer while this is
	 * under 3.
	 */
	float eyeTouchedT;
	Bone pupilLeftBone; //Pupil_Right on the spine version is the left pupil.
	Bone pupilRightBone; //Pupil_Left on the spine version is the right pupil.
	Vector2 eye = new Vector2();
	Vector2 eye_target = new Vector2();
	Vector2 eye_origin = new Vector2();
	
	/**
	 * Counts down to the next special idle animation; the first one can fire after 15 seconds.
	 */
	float specialT = 15; //Random intervals for idle randomness.
	
	/**
	 * Seconds left in which updatePoked keeps raising the FUN stat after a poke.
	 */
	float pokedT;
	
	public static float EYE_RAD;
	
	public static final int GLAD = 2;
	public static final int NEUTRAL = 1;
	public static final int SAD = 0;
	
	static final String savePrep = "chicken";
	
	public static String[] moodPrepend = {"sad", "neutral", "glad"};
	
	public SpineObject spine;
	
	/**
	 * Per-spot dirt level from 0 (clean) to 1, used directly as the slot's alpha.
	 */
	public float[] 	dirtAlpha = new float[4];
	/**
	 * mood indexes moodPrepend, so it must stay in 0..2. Clothing types default to -1 when no save
	 * exists.
	 */
	public int 		mood,
					skin,
					pants = -1,
					pantsColor,
					shirt = -1,
					shirtColor,
					hat = -1, 
					hatColor,
					glasses = -1,
					glassesColor,
					beard = -1,
					beardColor,
					pupils;
	
	float dirtT;
	
	static float EIGHT_HOURS;
	
	public static int 
						DIRT_SPOTS = 4;
	
	/**
	 * Names in the first array are exact, prefix included, and are matched by specificAnimation;
	 * the other arrays hold unprefixed names matched under any mood by animationType.
	 */
	public static String[] specificMoveEyesAnims = {
			"glad_poked0",
			"glad_poked1",
			"glad_poked2",
			"neutral_poked0",
			"sad_special1",
			"sad_special2",
			"sad_special3",
			"glad_special3",
	},
	moveEyesAnims = {	
			"idle0",
			"food_chew",
			"food_idle",
			"food_open",
			"talk",
			"walk",
			"jump0",
			"jump1",
			"jump2",
			"jump3"
	}, idleAnimations = {
			"idle0" 
	}, jumpingAnimations = {
			"jump0",
			"jump1",
			"jump2",
			"jump3" 
	},
			pokeAnimations = {
					"poked0",
					"poked1",
					"poked2",
					"poked3",
					"poked4" 
			};
	
	public static int 
				ANIMS_IDLE = idleAnimations.length, 
				ANIMS_JUMP = jumpingAnimations.length;
	
	/**
	 * Used with the inclusive MathUtils.random(int), so 4 yields suffixes 0 to 4, five choices
	 * each.
	 */
	private static final int 	
				POKED_ANIMATIONS = 4,
				SPECIAL_ANIMATIONS = 4;
	
	/**
	 * Hit area tested in update against the touch position to trigger poke.
	 */
	public Rectangle mainRoomBounds = new Rectangle(177, 263, 127, 202);
	
	//Shirts with arms included.
	public static int[] SLEEVES = {
		0, 1, 2, 4, 5, 8, 11, 13, 15, 17, 18, 19, 20, 21, 22, 23, 24
	};
	
	//Pants with legs included.
	public static int[] LEGS = {
		0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12
	};
	
	/**
	 * Last frame delta, stored by update and read by cleanSpot, updatePoked and eyesLookAt.
	 */
	float delta;
	
	boolean
				queuedAnim,
				queuedAnimLoop;
	
	String 		queuedAnimName;
	
	/**
	 * loadData already calls resetClothes when a save exists; the extra equipDefaultSkin covers
	 * the case with no save, where skin is still 0.
	 */
	public Chicken(Game game) {
		super(game);
		
		spine = new SpineObject(game, a.chickenD, "glad_idle0", 0, null);
		spine.setListener(this);
		
		pupilLeftBone = spine.getSkel().findBone("Pupil_Right");
		pupilRightBone = spine.getSkel().findBone("Pupil_Left");
		eye.x = eye_target.y = eye_origin.x = pupilLeftBone.getX();
		eye.y = eye_target.y = eye_origin.y =pupilLeftBone.getY() - 3.47f;
		
		loadData();
		
		equipDefaultSkin();
	}
	
	/**
	 * Appends after the current track entry. With mood GLAD, "jump" and suffix 4, the name is
	 * "glad_jump" plus a random digit 0..3; suffix 0 adds no digit.
	 */
	public void addAnimation(String string, int suffix, boolean loop){
		String s = "";
		if(suffix > 0) s = MathUtils.random(suffix - 1) + "";
		spine.addAnimation(moodPrepend[mood] + "_" + string + s, loop);
	}
	
	public void addAnimation(String string, boolean loop){
		addAnimation(string, 0, loop);
	}
	
	/**
	 * True if the named animation is active under any of the three mood prefixes, so checks
	 * survive a mood change mid-animation.
	 */
	public boolean anim(String string){
		boolean anim = false;
		if(spine != null) {
			if(spine.animationActive(moodPrepend[SAD] + "_" + string) || spine.animationActive(moodPrepend[NEUTRAL] + "_" + string) || spine.animationActive(moodPrepend[GLAD] + "_" + string))
				anim = true;
		}
		return anim;
	}
	
	public boolean animationType(String[] anims){
		for(int i = 0; i < anims.length; i++)
			if(anim(anims[i])) return true;
		return false;
	}
	
	/**
	 * Called once per frame while scrubbing, so a spot at alpha 1 fades out in about one second.
	 * Once alpha drops below zero it is clamped to 0 and the achievement is unlocked; another call
	 * on the same spot drops below zero again and repeats both.
	 */
	public void cleanSpot(int spot){
		dirtAlpha[spot] -= delta;
		if(dirtAlpha[spot] < 0) {
			dirtAlpha[spot] = 0;
			
			g.unlockAchievement("ACHIEVEMENT_ID_PLACEHOLDER");
		}
		updateDirtVisuals();
	}
	
	public void draw(float x, float y, float delta){
		// The queued animation starts only after the current one completes; setAnimation clears
		// the flag so it runs once.
		if(spine.isComplete() && queuedAnim) setAnimation(queuedAnimName, queuedAnimLoop);
			
		spine.setPosition(x, y);
		spine.render(delta);
	}
	
	/**
	 * dirtT counts seconds, so one minute adds 60.
	 */
	public void elapseTime(int mins){
		dirtT += 60 * mins;
	}
	
	public void equipBeard(int type, int palette){
		Skeleton skeleton = spine.getSkel();
		// The attachment is swapped for every type; only types listed in Colored.BEARD take a
		// palette tint from Colors.HAT, scaled from 0..255 to 0..1.
		skeleton.findSlot("Beard").setAttachment(skeleton.getAttachment("Beard", "beard/beard" + type));
		if(Tools.arrayContainsValue(Colored.BEARD, type))
			skeleton.findSlot("Beard").getColor().set(Colors.HAT[palette][0] / 255f, Colors.HAT[palette][1] / 255f, Colors.HAT[palette][2] / 255f, 1);
		else skeleton.findSlot("Beard").getColor().set(Color.WHITE);
	}
	
	public void equipDefaultBeard(){
		equipBeard(beard, beardColor);
	}
	
	public void equipDefaultGlasses(){
		equipGlasses(glasses, glassesColor);
	}

	public void equipDefaultHat(){
		equipHat(hat, hatColor);
	}
	
	public void equipDefaultPants(){
		equipPants(pants, pantsColor);
	}
	
	public void equipDefaultPupils(){
		equipPupils(pupils);
	}
	
	public void equipDefaultShirt(){
		equipShirt(shirt, shirtColor);
	}
	
	public void equipDefaultSkin(){
		equipSkin(skin);
	}
	
	public void equipGlasses(int type, int palette){
		Skeleton skeleton = spine.getSkel();
		skeleton.findSlot("Glasses").setAttachment(skeleton.getAttachment("Glasses", "glasses/glasses" + type));
		if(Tools.arrayContainsValue(Colored.GLASSES, type))
			skeleton.findSlot("Glasses").getColor().set(Colors.CLOTHES[palette][0] / 255f, Colors.CLOTHES[palette][1] / 255f, Colors.CLOTHES[palette][2] / 255f, 1);
		else skeleton.findSlot("Glasses").getColor().set(Color.WHITE);
	}
	
	public void equipHat(int type, int palette){
		Skeleton skeleton = spine.getSkel();
		skeleton.findSlot("Hat").setAttachment(skeleton.getAttachment("Hat", "hat/hat" + type));
		if(Tools.arrayContainsValue(Colored.HAT, type))
			skeleton.findSlot("Hat").getColor().set(Colors.HAT[palette][0] / 255f, Colors.HAT[palette][1] / 255f, Colors.HAT[palette][2] / 255f, 1);
		else skeleton.findSlot("Hat").getColor().set(Color.WHITE);
	}
	
	public void equipPants(int type, int palette){
		// All three slots get the new attachment, but the leg slots are recolored only for types
		// listed in LEGS.
		spine.setAttachment("Pants", "pants/pant" + type);
		spine.setAttachment("Pant_Leg_Left", "pants/legs/leg_left" + type);
		spine.setAttachment("Pant_Leg_Right", "pants/legs/leg_right" + type);
		if(Tools.arrayContainsValue(Colored.PANTS, type)) {
			spine.setSlotColor("Pants", Colors.CLOTHES[palette]);
			if(Tools.arrayContainsValue(LEGS, type)) {
				spine.setSlotColor("Pant_Leg_Left", Colors.CLOTHES[palette]);
				spine.setSlotColor("Pant_Leg_Right", Colors.CLOTHES[palette]);
			}
		}
		else {
			spine.setSlotColor("Pants", Color.WHITE);
			if(Tools.arrayContainsValue(LEGS, type)) {
				spine.setSlotColor("Pant_Leg_Left", Color.WHITE);
				spine.setSlotColor("Pant_Leg_Right", Color.WHITE);
			}
		}
			
	}
	
	public void equipPupils(int type){
		Skeleton skeleton = spine.getSkel();
		skeleton.findSlot("Pupil_Left").setAttachment(skeleton.getAttachment("Pupil_Left", "pupils/pupil" + type));
		skeleton.findSlot("Pupil_Right").setAttachment(skeleton.getAttachment("Pupil_Right", "pupils/pupil" + type));
	}
	
	public void equipShirt(int type, int palette){
		Skeleton skeleton = spine.getSkel();
		skeleton.findSlot("Shirt").setAttachment(skeleton.getAttachment("Shirt", "shirts/shirt" + type));
		skeleton.findSlot("Sleeve_Left").setAttachment(skeleton.getAttachment("Sleeve_Left", "shirts/sleeves/sleeve_left" + type));
		skeleton.findSlot("Sleeve_Right").setAttachment(skeleton.getAttachment("Sleeve_Right", "shirts/sleeves/sleeve_right" + type));
		// Sleeves take the shirt tint only for types in SLEEVES; a sleeve slot on any other type
		// keeps its earlier color.
		if(Tools.arrayContainsValue(Colored.SHIRT, type)) {
			skeleton.findSlot("Shirt").getColor().set(Colors.CLOTHES[palette][0] / 255f, Colors.CLOTHES[palette][1] / 255f, Colors.CLOTHES[palette][2] / 255f, 1);
			if(Tools.arrayContainsValue(SLEEVES, type)) {
				skeleton.findSlot("Sleeve_Left").getColor().set(Colors.CLOTHES[palette][0] / 255f, Colors.CLOTHES[palette][1] / 255f, Colors.CLOTHES[palette][2] / 255f, 1);
				skeleton.findSlot("Sleeve_Right").getColor().set(Colors.CLOTHES[palette][0] / 255f, Colors.CLOTHES[palette][1] / 255f, Colors.CLOTHES[palette][2] / 255f, 1);
			}
		} else {
			skeleton.findSlot("Shirt").getColor().set(Color.WHITE);
			if(Tools.arrayContainsValue(SLEEVES, type)) {
				skeleton.findSlot("Sleeve_Left").getColor().set(Color.WHITE);
				skeleton.findSlot("Sleeve_Right").getColor().set(Color.WHITE);
			}
		}
	}
	
	/**
	 * An unknown skin name makes setSkin throw, in which case the chicken falls back to "body0".
	 */
	public void equipSkin(int type){
		try {
			spine.getSkel().setSkin("body" + type);
		} catch(Exception e){
			spine.getSkel().setSkin("body0");
		}
	}
	
	public void eyesFollowPoint(float x, float y){
		// Outside the listed animations the eye vector is synced to the bone's animated position,
		// so a later lerp starts from where the pupil really is.
		if(animationType(moveEyesAnims) || specificAnimation(specificMoveEyesAnims)) eyesLookAt(x, y);
		else {
			eye.x = pupilLeftBone.getX();
			eye.y = pupilLeftBone.getY();
		}
	}
	
	public float getRotation(){
		return spine.getRotation("Rotation_Bone");
	}
	
	/**
	 * Returns 1 or 0 rather than a boolean.
	 */
	public int isDirtVisible(int id){
		if(spine.getSkel().findSlot("Dirt" + id).getAttachment() != null)
			return 1;
		return 0;
	}
	
	public void loadData(){
		// The "shirt" key marks an existing clothing save; without it the field defaults stay and
		// no attachments are changed here.
		if(prefs.contains("shirt")){
			pants = prefs.getInteger("pants");
			pantsColor = prefs.getInteger("pantsColor");
			shirt = prefs.getInteger("shirt");
			shirtColor = prefs.getInteger("shirtColor");
			hat = prefs.getInteger("hat");
			hatColor = prefs.getInteger("hatColor");
			glasses = prefs.getInteger("glasses");
			glassesColor = prefs.getInteger("glassesColor");
			// Only beard passes a default, so a missing key keeps -1 instead of the Preferences
			// default of 0.
			beard = prefs.getInteger("beard", beard);
			beardColor = prefs.getInteger("beardColor");
			skin = prefs.getInteger("skin");
			pupils = prefs.getInteger("pupils");
			resetClothes();
		}
		
		// Dirt is read whether or not clothing was saved; missing keys give 0, which means clean.
		dirtT = prefs.getFloat("chickenDirtT");
		for(int i = 0; i < DIRT_SPOTS; i++)
			dirtAlpha[i] = prefs.getFloat("chickenDirtAlpha" + i);
		updateDirtVisuals();
	}
	
	/**
	 * Power is clamped to 6.5 and the angle turned by -90 degrees; each call moves the eye 10% of
	 * the remaining distance to the target.
	 */
	public void moveEyes(float dir, float power){
		if(power > 6.5f) power = 6.5f;
		eye_target.set(eye_origin.x + MathUtils.cosDeg(dir - 90) * power,
				eye_origin.y + MathUtils.sinDeg(dir - 90) * power);
		
		eye.lerp(eye_target, 0.1f);
		updateEyePosition();
	}
	
	public void moveEyesRandomly(float delta){
		eyeT += delta;
		// After each wait a new target is picked at a random angle 0..360 and radius 0..6.5, and
		// the next wait is set between 1.5 and 4 seconds.
		if(eyeT > eyeCD){
			eyeT = 0;
			eyeCD = gen.nextFloat() * 2.5f + 1.5f;
			int dir = MathUtils.random(360);
			float power = MathUtils.random(6.5f);
			
			eye_target.set(eye_origin.x + MathUtils.cosDeg(dir) * power,
					eye_origin.y + MathUtils.sinDeg(dir) * power);
		}
		
		// Eases 5% of the way per call, so the pupils drift toward the target over several frames.
		eye.lerp(eye_target, 0.05f);
		updateEyePosition();
	}
	
	@Override
	public void onEvent(String name) {
		float volume = 1f;
		if(name.equals("glad_poked0")) g.playSound(a.glad_poked0S, volume);
		else if(name.equals("glad_poked1")) g.playSound(a.glad_poked1S, volume);
		else if(name.equals("glad_poked2")) g.playSound(a.glad_poked2S, volume);
		else if(name.equals("glad_poked3")) g.playSound(a.glad_poked3S, volume);
		else if(name.equals("glad_poked4")) g.playSound(a.glad_poked4S, volume);
		
		else if(name.equals("glad_special1")) g.playSound(a.glad_special1S, volume);
		else if(name.equals("glad_special2")) g.playSound(a.glad_special2S, volume);
		else if(name.equals("glad_special3")) g.playSound(a.glad_special3S, volume);
		
		else if(name.equals("neutral_poked0")) g.playSound(a.neutral_poked0S, volume);
		else if(name.equals("neutral_poked1")) g.playSound(a.neutral_poked1S, volume);
		else if(name.equals("neutral_poked2")) g.playSound(a.neutral_poked2S, volume);
		else if(name.equals("neutral_poked3")) g.playSound(a.neutral_poked3S, volume);
		else if(name.equals("neutral_poked4")) g.playSound(a.neutral_poked4S, volume);
		
		else if(name.equals("neutral_special2")) g.playSound(a.neutral_special2S, volume);
		
		else if(name.equals("sad_poked0")) g.playSound(a.sad_poked0S, volume);
		else if(name.equals("sad_poked1")) g.playSound(a.sad_poked1S, volume);
		else if(name.equals("sad_poked2")) g.playSound(a.sad_poked2S, volume);
		
		else if(name.equals("sad_special1")) g.playSound(a.sad_special1S, volume);
		else if(name.equals("sad_special2")) g.playSound(a.sad_special2S, volume);
		else if(name.equals("sad_special3")) g.playSound(a.sad_special3S, volume);
			
		else if(name.equals("glad_food_refuse")) g.playSound(a.food_refuseS, volume);
		else if(name.equals("neutral_food_refuse")) g.playSound(a.food_refuseS, volume);
		else if(name.equals("sad_food_refuse")) g.playSound(a.food_refuseS, volume);
		
		else if(name.equals("basket") && g.room == g.arcade.basket) g.arcade.basket.throwBall();
	}
	
	/**
	 * Only recorded here; draw starts it when the running animation completes.
	 */
	public void queueAnimation(String name, boolean loop){
		queuedAnim = true;
		queuedAnimName = name;
		queuedAnimLoop = loop;
	}
	
	public void queueIdle(){
		queueAnimation("idle0", true);
	}
	
	public void resetClothes(){
		equipDefaultShirt();
		equipDefaultHat();
		equipDefaultGlasses();
		equipDefaultBeard();
		equipDefaultPants();
		equipDefaultPupils();
		equipDefaultSkin();
	}
	
	public void saveData(){
		prefs.putInteger("pants", pants);
		prefs.putInteger("pantsColor", pantsColor);
		prefs.putInteger("shirt", shirt);
		prefs.putInteger("shirtColor", shirtColor);
		prefs.putInteger("hat", hat);
		prefs.putInteger("hatColor", hatColor);
		prefs.putInteger("glasses", glasses);
		prefs.putInteger("glassesColor", glassesColor);
		prefs.putInteger("beard", beard);
		prefs.putInteger("beardColor", beardColor);
		prefs.putInteger("skin", skin);
		prefs.putInteger("pupils", pupils);
		
		prefs.putFloat("chickenDirtT", dirtT);
		for(int i = 0; i < DIRT_SPOTS; i++)
			prefs.putFloat("chickenDirtAlpha" + i, dirtAlpha[i]);
	}
	
	/**
	 * Calling this discards any queued animation, because the three-argument overload resets
	 * queuedAnim.
	 */
	public void setAnimation(String string, boolean loop){
		setAnimation(string, 0, loop);
	}
	
	public void setAnimation(String string, int suffix, boolean loop){
		queuedAnim = false;
		String s = "";
		if(suffix > 0) s = MathUtils.random(suffix - 1) + "";
		spine.setAnimation(moodPrepend[mood] + "_" + string + s, loop);
	}
	
	public void setIdle(){
		setAnimation("idle0", true);
	}
	
	public void setRotation(float rot){
		spine.setRotation(rot, "Rotation_Bone");
	}
	
	/**
	 * The attachment is touched only when the requested state differs from the current one.
	 */
	public void setShadowActive(boolean active){
		if(active != shadowActive()){
			Slot shadow = spine.getSkel().findSlot("Shadow");
			shadow.setAttachment(active ? spine.getSkel().getAttachment("Shadow", "body/shadow") : null);
		}
	}
	
	public void setSize(float size){
		spine.setSize(size);
	}
	
	public boolean shadowActive(){
		return spine.getSkel().findSlot("Shadow").getAttachment() != null;
	}
	
	public void update(float delta){
		this.delta = delta;
		
		updateDirt();
		updatePoked();
		eyesFollowPoint(g.x, g.y);
		
		specialT -= delta;
		// The timer is reset only while idle0 plays; if another animation is running, the timer
		// stays negative and the special fires at the next idle. random(SPECIAL_ANIMATIONS) is
		// inclusive, giving "special0" to "special4", and idle is queued to follow.
		if(specialT < 0 && animationType(idleAnimations)){
			specialT = MathUtils.random(25f, 35f);
			setAnimation("special" + MathUtils.random(SPECIAL_ANIMATIONS), false);
			queueIdle();
		}
		
		// Both conditions must hold: a fresh touch this frame and a position inside
		// mainRoomBounds.
		if(m.justTouched) if(mainRoomBounds.contains(m.x, m.y)) poke();
		
	}

	/** Every full eight hours (28800 seconds) of dirt time dirties a random spot. **/
	public void updateDirt() {
		// dirtT counts seconds (elapseTime adds 60 per minute), so 28800 is eight hours. With
		// dirtT = 61000, periods = 2 and two random spots are set fully dirty; both may land on
		// the same spot. The leftover 3400 seconds are dropped when dirtT resets to 0.
		if(dirtT >= 28800f){
			int periods = MathUtils.floor(dirtT / 28800f);
			for(int i = 0; i < periods; i++)
				dirtAlpha[MathUtils.random(3)] = 1f;
			updateDirtVisuals();
			dirtT = 0;
		}
	}
	
	/**
	 * A spot above zero gets its dirt attachment with alpha set to its level; a spot at zero loses
	 * the attachment if it still has one.
	 */
	public void updateDirtVisuals() {
		for(int i = 0; i < DIRT_SPOTS; i++) {
			Skeleton skeleton = spine.getSkel();
			if(dirtAlpha[i] > 0){
				skeleton.findSlot("Dirt" + i).setAttachment(skeleton.getAttachment("Dirt" + i, "body/dirt" + i));
				skeleton.findSlot("Dirt" + i).getColor().a = dirtAlpha[i];
			}
			else if(skeleton.findSlot("Dirt" + i).getAttachment() != null)
				skeleton.findSlot("Dirt" + i).setAttachment(null);
		}
	}
	
	/**
	 * Both pupil bones follow the same eye vector; the right bone is offset by 57.19 in y.
	 */
	public void updateEyePosition(){
		pupilLeftBone.setX(eye.x);
		pupilLeftBone.setY(eye.y);
		
		pupilRightBone.setX(eye.x);
		pupilRightBone.setY(eye.y + 57.19f);
	}
	
	void eyesLookAt(float x, float y){
		// Any touch restarts the 3-second follow window.
		if(Gdx.input.isTouched()){
			eyeTouchedT = 0;
		}
		
		eyeTouchedT += delta;
		
		if(eyeTouchedT < 3){
			// atan2 of the chicken's point (y raised by 100 times the size) minus the target, plus
			// PI, gives the angle from the chicken toward (x, y); subtracting 90 below matches the
			// bone's axes, and the full 6.5 radius is used.
			float dir = MathUtils.radDeg * (MathUtils.PI + MathUtils.atan2((spine.getY() + 100 * spine.getSize()) - y, spine.getX() - x));
			eye_target.set(eye_origin.x + MathUtils.cosDeg(dir - 90) * 6.5f,
					eye_origin.y + MathUtils.sinDeg(dir - 90) * 6.5f);
			eye.lerp(eye_target, 0.05f);
			updateEyePosition();
		} else {
			moveEyesRandomly(delta);
		}
	}
	
	void poke(){
		// A poke is ignored while the chicken chews or is already playing a poke animation, so
		// repeated taps do not restart it.
		if(!(anim("food_chew") || animationType(pokeAnimations))){
			// Inclusive random gives "poked0" to "poked4", matching the five names in
			// pokeAnimations.
			String prep = "poked" + MathUtils.random(POKED_ANIMATIONS);
			pokedT = 1.5f;
			setAnimation(prep, false);
			queueIdle();
		}
	}
	
	void updatePoked(){
		// While the 1.5-second window runs, FUN rises by 0.002 every frame, so the total depends
		// on frame rate.
		if(pokedT > 0) {
			pokedT -= delta;
			g.stats.modifyStat(Stats.FUN, 0.002f);
		}
	}
	
	/**
	 * Unlike animationType, names are checked exactly, with no mood prefix added.
	 */
	private boolean specificAnimation(String[] anims){
		for(int i = 0; i < anims.length; i++)
			if(spine.animationActive(anims[i])) return true;
		return false;
	}
	

}
