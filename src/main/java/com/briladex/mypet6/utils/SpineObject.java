/*
 * Each frame, update advances the animation state, applies it to the skeleton and recomputes world
 * transforms; draw then hands the skeleton to the game's renderer, and render does both in that
 * order. The constructors chain: the base one builds the skeleton and state and hooks the event
 * forwarder, later ones start a looping animation, seek into it, set the listener and finally
 * place the skeleton. size is kept apart from the sign of scaleX so setFlipX and setSize never
 * undo each other.
 */
package com.briladex.mypet6.utils;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.briladex.mypet6.Game;
import com.briladex.mypet6.interfaces.SpineListener;
import com.esotericsoftware.spine.Animation;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationState.TrackEntry;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Event;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.Slot;

/**
 * A Spine skeleton with its animation state, drawn with the game's renderer on the game's batch.
 * Animations play on track 0; their events go to the listener by name.
 */
public class SpineObject{
	Game g;
	Skeleton skel;
	AnimationState state;
	SpineListener listener;
	float size = 1;

	public SpineObject(Game g, SkeletonData data){
		this.g = g;
		skel = new Skeleton(data);
		state = new AnimationState(new AnimationStateData(data));
		// The listener field is read when each event fires, so a later setListener takes effect;
		// with no listener, events are dropped.
		state.addListener(new AnimationState.AnimationStateAdapter(){
			@Override
			public void event(TrackEntry entry, Event event){
				if (listener != null) listener.onEvent(event.getData().getName());
			}
		});
		// Computes world transforms for the setup pose so the skeleton can be drawn or queried
		// before its first update.
		skel.updateWorldTransform();
	}

	/**
	 * Starts the looping animation.
	 */
	public SpineObject(Game g, SkeletonData data, String animation){
		this(g, data);
		setAnimation(animation, true);
	}

	/**
	 * Starts the looping animation at the given time into it.
	 */
	public SpineObject(Game g, SkeletonData data, String animation, float time, SpineListener listener){
		this(g, data, animation);
		// Track 0 holds the entry setAnimation just created, so a time of 0.5 starts the loop half
		// a second in.
		state.getCurrent(0).setTrackTime(time);
		this.listener = listener;
	}

	public SpineObject(Game g, SkeletonData data, float x, float y, String animation, float time, SpineListener listener){
		this(g, data, animation, time, listener);
		setPosition(x, y);
	}

	/**
	 * True while a looping animation or an unfinished one plays, or another is queued after it.
	 */
	public boolean active(){
		TrackEntry e = state.getCurrent(0);
		return e != null && (e.getLoop() || !e.isComplete() || e.getNext() != null);
	}

	public void addAnimation(String name, boolean loop){
		// With delay 0 the queued animation starts when the current one on track 0 ends.
		state.addAnimation(0, name, loop, 0);
	}

	public boolean animationActive(String name){
		TrackEntry e = state.getCurrent(0);
		return e != null && e.getAnimation().getName().equals(name);
	}

	public void clearAnimations(){
		state.clearTracks();
		// clearTracks leaves the bones where the last animation put them, so the setup pose is
		// restored explicitly.
		skel.setToSetupPose();
	}

	public void draw(){
		g.renderer.draw(g.b, skel);
	}

	public void draw(Batch batch, float delta){
		g.renderer.draw(batch, skel);
	}

	public float getAnimationDuration(String name){
		Animation animation = skel.getData().findAnimation(name);
		return animation == null ? 0 : animation.getDuration();
	}

	public float getRotation(String bone){
		// findBone gives null for an unknown bone name, so a wrong name throws here and in
		// setRotation.
		return skel.findBone(bone).getRotation();
	}

	public float getSize(){
		return size;
	}

	public Skeleton getSkel(){
		return skel;
	}

	public float getX(){
		return skel.getX();
	}

	public float getY(){
		return skel.getY();
	}

	public boolean isComplete(){
		TrackEntry e = state.getCurrent(0);
		return e == null || e.isComplete();
	}

	public void render(float delta){
		update(delta);
		draw();
	}

	public void setAnimation(String name, boolean loop){
		state.setAnimation(0, name, loop);
	}

	/**
	 * Sets the slot's attachment by name, or none where the skeleton has no such attachment.
	 */
	public void setAttachment(String slot, String attachment){
		skel.findSlot(slot).setAttachment(skel.getAttachment(slot, attachment));
	}

	public void setFlipX(boolean flip){
		// The sign carries the flip and size the magnitude: size 1.5 flipped gives scaleX -1.5.
		skel.setScaleX(flip ? -size : size);
	}

	public void setListener(SpineListener listener){
		this.listener = listener;
	}

	public void setPosition(float x, float y){
		skel.setPosition(x, y);
	}

	public void setRotation(float rotation, String bone){
		skel.findBone(bone).setRotation(rotation);
	}

	public void setSize(float size){
		this.size = size;
		// Keeps the current flip through the sign of scaleX: scaleX -1 with size 2 becomes -2, 2.
		skel.setScale(Math.signum(skel.getScaleX()) * size, size);
	}

	/**
	 * The color as 0-255 components.
	 */
	public void setSlotColor(String slot, float[] rgb){
		// For example {255, 128, 0} becomes 1, about 0.5 and 0, always with alpha 1.
		skel.findSlot(slot).getColor().set(rgb[0] / 255f, rgb[1] / 255f, rgb[2] / 255f, 1);
	}

	public void setSlotColor(String slot, Color color){
		Slot s = skel.findSlot(slot);
		s.getColor().set(color);
	}

	public void setX(float x){
		skel.setX(x);
	}

	public void update(float delta){
		// The order matters: advance time, pose the bones from the animations, then recompute the
		// world transforms that drawing and bone queries read.
		state.update(delta);
		state.apply(skel);
		skel.updateWorldTransform();
	}
}
