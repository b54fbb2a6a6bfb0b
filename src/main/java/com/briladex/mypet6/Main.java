/*
 * Runs the pet game through the libGDX lifecycle. create builds the sprite batch, preferences,
 * assets, tween manager and loopback match before the Game, then finishes the game and passes its
 * ad flag to the platform bridge. Each frame, render turns the raw touch into both virtual spaces
 * and counts down the shared timers. It keeps the music in step with the game's setting, advances
 * tweens, and updates and draws the game under a projection sized for the current orientation.
 * pause saves and flushes, so progress is stored whenever the app goes to the background.
 */
package com.briladex.mypet6;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.briladex.mypet6.interfaces.Communicator;
import com.briladex.mypet6.interfaces.PvPCommunicator;
import com.briladex.mypet6.match.LoopbackMatch;
import com.briladex.mypet6.utils.Assets;
import com.briladex.mypet6.utils.Tools;
import com.briladex.mypet6.utils.Tweenable;

/**
 * The application: builds the assets and the game, reads the touch into the portrait (480x800)
 * and landscape (800x480) spaces, and runs and draws the game each frame.
 */
public class Main implements ApplicationListener{
	public Game g;
	public Assets a;
	public SpriteBatch b;
	public Communicator communicator;
	public PvPCommunicator pvp;
	public Preferences prefs;
	public TweenManager tweenManager;
	/**
	 * Touch in portrait units (x, y) and landscape units (xLand, yLand), rewritten each frame;
	 * inputDelay only ever falls here and can go below zero.
	 */
	public float x, y, xLand, yLand, inputDelay;
	public boolean justTouched, isTouched, portrait = true;

	public Main(Communicator communicator){
		this.communicator = communicator;
	}

	@Override
	public void create(){
		// The rooms read the back key themselves; the system must not also close the app.
		Gdx.input.setCatchKey(Input.Keys.BACK, true);
		b = new SpriteBatch();
		prefs = Gdx.app.getPreferences("mypet6");
		a = new Assets();
		tweenManager = new TweenManager();
		pvp = new LoopbackMatch(this);
		Tween.registerAccessor(Tweenable.class, new Tweenable.Accessor());
		g = new Game(this);
		g.postConstruct();
		// Reads g.removedAds, so it must follow the game's construction and its postConstruct.
		communicator.postConstruct(g.removedAds);
	}

	@Override
	public void resize(int width, int height){
		// Real pixels per virtual unit: a 960x1600 portrait screen gives Sx = Sy = 2.
		Tools.Sx = width / (portrait ? 480f : 800f);
		Tools.Sy = height / (portrait ? 800f : 480f);
	}

	@Override
	public void render(){
		// A long stall counts as at most 0.1 s, so a 3 s freeze does not make timers and tweens
		// jump 3 s.
		float delta = Math.min(Gdx.graphics.getDeltaTime(), .1f);
		float w = Gdx.graphics.getWidth(), h = Gdx.graphics.getHeight();
		justTouched = Gdx.input.justTouched();
		isTouched = Gdx.input.isTouched();
		x = Gdx.input.getX() * 480 / w;
		// Screen y grows downward and the projection's y grows upward, hence h minus y: on a
		// 960x1600 screen a touch at (480, 400) gives x 240, y 600 and xLand 400, yLand 360.
		y = (h - Gdx.input.getY()) * 800 / h;
		xLand = Gdx.input.getX() * 800 / w;
		yLand = (h - Gdx.input.getY()) * 480 / h;
		inputDelay -= delta;
		g.autoSaveTimer -= delta;
		g.adTimer -= delta;

		if (g.musicOn && !a.music.isPlaying()) a.music.play();
		else if (!g.musicOn && a.music.isPlaying()) a.music.pause();

		tweenManager.update(delta);
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		setProjection();
		g.update(delta);
		g.draw();
		// Reset again so the transition draws in the virtual space whatever g.draw left on the
		// batch's matrix.
		setProjection();
		g.roomTransition.draw();
	}

	@Override
	public void pause(){
		g.save(true);
		prefs.flush();
	}

	@Override
	public void resume(){
		communicator.cancelNotification();
	}

	@Override
	public void dispose(){
		b.dispose();
	}

	/**
	 * Draws the region centred on x, y.
	 */
	public void drawTexture(TextureRegion region, float x, float y){
		b.draw(region, x - region.getRegionWidth() / 2f, y - region.getRegionHeight() / 2f);
	}

	/**
	 * Draws the region centred on x, y, flipped, scaled and rotated (degrees) about its centre.
	 */
	public void drawTexture(TextureRegion region, float x, float y, boolean flipX, boolean flipY, float scale, float rotation){
		float w = region.getRegionWidth(), h = region.getRegionHeight();
		// The origin is the region's centre, so scale and rotation pivot there; a negative scale
		// mirrors, so flipX with scale 1 draws with scaleX -1.
		b.draw(region, x - w / 2, y - h / 2, w / 2, h / 2, w, h, flipX ? -scale : scale, flipY ? -scale : scale, rotation);
	}

	public void setOrientation(boolean portrait){
		this.portrait = portrait;
		communicator.setOrientation(portrait);
		resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
	}

	void setProjection(){
		b.getProjectionMatrix().setToOrtho2D(0, 0, portrait ? 480 : 800, portrait ? 800 : 480);
	}
}
