/*
 * Shows game effects by taking a pooled entity, placing it and handing it to the
 * SpriteTweenManager for that effect's layer index. The constructor builds one Pool per effect,
 * each making its entity from the shared SpriteAssets. It then registers six of those pools with
 * the managers for their layers, so an instance must be built before any play method runs. Each
 * play method obtains an entity, sets its position and adds it to its layer's manager, sometimes
 * with a move tween. playBomb also plays a sound through the game's sound manager.
 */
package com.welnovel.game.fruitsmania.core;

import aurelienribon.tweenengine.equations.Quad;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.utils.Pool;
import com.welnovel.game.fruits.tool.Entity;
import com.welnovel.game.fruits.tool.LaserEffect;
import com.welnovel.game.fruits.tool.ProgressCallback;
import com.welnovel.game.fruits.tool.SpriteActor;
import com.welnovel.game.fruits.tool.SpriteAnimation;
import com.welnovel.game.fruits.tool.SpriteAssets;
import com.welnovel.game.fruits.tool.SpriteFont;
import com.welnovel.game.fruits.tool.SpriteTweenManager;
import com.welnovel.game.fruitsmania.FruitGame;

public final class EffectPlayer {
	private SpriteAssets resources;
	/**
	 * These indices choose which SpriteTweenManager handles each effect, and the constructor and
	 * play methods must use the same index for a given pool.
	 */
	private int blastLayer = 0;
	private int bombLayer = 1;
	private int comboLayer = 2;
	private int lightingLayer = 3;
	private int laserLayer = 4;
	private int effortLayer = 5;
	private Pool<Entity> blastPool;
	private Pool<Entity> bombPool;
	private Pool<Entity> lightingPool;
	private Pool<Entity> lightingBeamPool;
	private Pool<Entity> comboPool;
	private Pool<Entity> laserPool;
	private Pool<Entity> effortPool;

	public EffectPlayer(SpriteAssets resources) {
		this.resources = resources;
		// With libGDX Pool, newObject runs only when obtain finds no free object, so assets are
		// looked up once per new entity and not once per play.
		blastPool = new Pool<Entity>() {
			@Override
			protected Entity newObject() {
				return new SpriteAnimation(EffectPlayer.this.resources.getAnimation("BlastAnimation"));
			}
		};
		bombPool = new Pool<Entity>() {
			@Override
			protected Entity newObject() {
				return new SpriteAnimation(EffectPlayer.this.resources.getAnimation("BombAnimation"));
			}
		};
		lightingPool = new Pool<Entity>() {
			@Override
			protected Entity newObject() {
				return new SpriteAnimation(EffectPlayer.this.resources.getAnimation("LightingAnimation"));
			}
		};
		lightingBeamPool = new Pool<Entity>() {
			@Override
			protected Entity newObject() {
				// Same animation name as lightingPool, but built through getRotatedAnimation.
				return new SpriteAnimation(EffectPlayer.this.resources.getRotatedAnimation("LightingAnimation"));
			}
		};
		comboPool = new Pool<Entity>() {
			@Override
			protected Entity newObject() {
				return EffectPlayer.this.resources.getSpriteFont("Combo1");
			}
		};
		laserPool = new Pool<Entity>() {
			@Override
			protected Entity newObject() {
				return new LaserEffect(EffectPlayer.this.resources.getAnimation("LaserAnimation"));
			}
		};
		effortPool = new Pool<Entity>() {
			@Override
			protected Entity newObject() {
				return new SpriteActor(EffectPlayer.this.resources.getSprite("Effort", "experience"));
			}
		};

		// Each pool is handed to the manager of the layer that its play method uses, so both sides
		// share one pool per effect.
		SpriteTweenManager.getManager(blastLayer).setPool(blastPool);
		SpriteTweenManager.getManager(comboLayer).setPool(comboPool);
		SpriteTweenManager.getManager(bombLayer).setPool(bombPool);
		SpriteTweenManager.getManager(lightingLayer).setPool(lightingPool);
		SpriteTweenManager.getManager(laserLayer).setPool(laserPool);
		SpriteTweenManager.getManager(effortLayer).setPool(effortPool);
	}

	public final void playLevelIntro(int value, Sprite sign, ProgressCallback callback) {
		// The cast holds as long as comboPool's factory yields SpriteFont objects from
		// getSpriteFont.
		SpriteFont font = (SpriteFont) comboPool.obtain();
		// Centers the text near x 200 by subtracting half a digit width: a digit width of 40 gives
		// x 180, at y 900.
		font.setPosition(200 - font.getDigitWidth() / 2.0F, 900);
		font.setCallback(callback);
		font.setDisplayValue(value);
		font.setIcon(sign, SpriteFont.FontShowType.LEFT);
		font.setColor(Color.BLACK);
		// The slide target uses the same x as the start position and eases with Quad.OUT.
		SpriteTweenManager.getManager(comboLayer).addTween(font).slideTo(font, 200 - font.getDigitWidth() / 2.0F, Quad.OUT);
	}

	public final void showComboText(int value, float x, float y) {
		SpriteFont font = (SpriteFont) comboPool.obtain();
		font.setPosition(x, y);
		font.setDisplayValue(value);
		font.setColor(new Color(0.9607843f, 0.7372549f, 0.007843138f, 1));
		// The text rises 20 units from where it was placed, for example from y 300 to y 320, with
		// 0.8 as the move's last argument.
		SpriteTweenManager.getManager(comboLayer).addTween(font).moveTo(font, x, 20 + y, 0.8f);
	}

	public final void playBlast(float x, float y) {
		Entity obj = blastPool.obtain();
		obj.setPosition(x, y);
		// Added with no move, so the blast stays where it was placed.
		SpriteTweenManager.getManager(blastLayer).addTween(obj);
	}
	public final void playEffort(float x, float y) {
		Entity obj = effortPool.obtain();
		obj.setPosition(x, y);
		// Every effort sprite heads for the fixed point (150, 720), whatever its start.
		SpriteTweenManager.getManager(effortLayer).addTween(obj).moveTo(obj, 150, 720, 1f);
	}

	public final void playBomb(float x, float y) {
		Entity obj = bombPool.obtain();
		obj.setPosition(x, y);
		SpriteTweenManager.getManager(bombLayer).addTween(obj);
		FruitGame.soundManager.playSound(15);
	}

	public final void playLaser(float x, float y) {
		Entity obj = laserPool.obtain();
		obj.setPosition(x, y);
		SpriteTweenManager.getManager(laserLayer).addTween(obj);
	}
}
