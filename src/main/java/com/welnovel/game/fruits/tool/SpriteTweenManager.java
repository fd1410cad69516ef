/*
 * Keeps six layers, each holding a tween engine manager for property tweens and a list of entities
 * that advance themselves. Before initialize, managerCount is 0, so update, draw and clearAll do
 * nothing and getManager fails on the null array. Each frame update runs the layers in index
 * order, and draw paints them in that order, so layer 5 ends up on top. An entity that advance
 * reports finished leaves its list, gets its callback and goes back to the layer's pool when one
 * is set.
 */
package com.welnovel.game.fruits.tool;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenEquation;
import aurelienribon.tweenengine.TweenManager;
import aurelienribon.tweenengine.equations.Linear;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Pool;

import java.util.Iterator;
import java.util.LinkedList;

public final class SpriteTweenManager {
	
	private static SpriteTweenManager[] managers;
	private static int managerCount = 0;
	private Pool<Entity> pool;
	private LinkedList<Entity> tweens;
    private TweenManager tweenManager;
	
	private SpriteTweenManager() {
		tweens = new LinkedList<Entity>();
		tweenManager = new TweenManager();
		
		// Registration is global to Tween, so each of the six constructions sets the same accessor
		// for Entity again.
		Tween.registerAccessor(Entity.class, new ActorAccessor());
	}
	
	public static void initialize() {
		managerCount = 6;
		managers = new SpriteTweenManager[managerCount];
		for(int i = 0; i < managerCount; ++i) {
			managers[i] = new SpriteTweenManager();
		}
	}
	
	public final void setPool(Pool<Entity> entityPool) {
		pool = entityPool;
	}
	
	/**
	 * layer must be 0 to 5. Any other index throws ArrayIndexOutOfBoundsException.
	 */
	public static SpriteTweenManager getManager(int layer) {
		
		SpriteTweenManager manager;
		if(managers[layer] != null)
			manager = managers[layer];
		else
			manager = managers[layer] = new SpriteTweenManager();
	
		return manager;
	}
	
	/**
	 * Returns this so calls chain; the entity is advanced and drawn from the next update and draw
	 * on.
	 */
	public final SpriteTweenManager addTween(Entity entity) {
		tweens.add(entity);
		return this;
	}
	
	public static void update(float dt) {
		
		for(int i = 0; i < managerCount; ++i) {
		
			SpriteTweenManager manager = managers[i];
			manager.tweenManager.update(dt);
			
			if(!manager.tweens.isEmpty()) {
				final Iterator<Entity> iter = manager.tweens.iterator();
				while(iter.hasNext()) {
					
					final Entity entity = iter.next();
					// Removing through the iterator lets finished entities leave the list mid-loop
					// without a ConcurrentModificationException.
					if(entity.advance(dt)) {
						
						iter.remove();
						if(entity.callback != null) {
							entity.callback.onComplete();
						}
						if(manager.pool != null) {
							manager.pool.free(entity);
						}
					}
				}
			}
		}
	}
	
	public static void draw(SpriteBatch batch) {
		for(int i = 0; i < managerCount; ++i) {
		
			SpriteTweenManager manager = managers[i];
			for(int j = 0; j < manager.tweens.size(); ++j) {
				// List order is draw order within a layer, so later additions draw over earlier
				// ones.
				manager.tweens.get(j).draw(batch);
			}
		}
	}
	
	public final void moveTo(Entity s, float x, float y, float duration) {
		s.setTweening(true);

        // Tweens x and y linearly to (x, y) over duration seconds. On completion the entity is
        // reset and released.
        Tween tween = Tween.to(s, 1, duration)
                .target(x, y).ease(Linear.INOUT);
		// The tween goes only to tweenManager, not to tweens, so draw paints the entity only if
		// addTween also added it.
		tweenManager.add(tween);

        tween.setCallback(new TweenCallback() {
			
			@Override
			public final void onEvent(int type, final BaseTween<?> source) {
				if(type == TweenCallback.COMPLETE) {
					Entity s = (Entity)((Tween)source).getTarget();
					s.reset();
                    s.release();
				}
			}
        });
	}

	public final void slideTo(final Entity s, float x, final TweenEquation easeFunction) {

		s.setTweening(true);

        // Always one second long and always ends at y 400, whatever the entity's current y.
        Tween tween = Tween.to(s, 1, 1f)
                .target(x, 400).ease(easeFunction);

        tweenManager.add(tween);

        tween.setCallback(new TweenCallback() {

			@Override
			public final void onEvent(int type, final BaseTween<?> source) {

				if (type == TweenCallback.COMPLETE) {
					Entity s = (Entity)((Tween)source).getTarget();
					s.reset();
                    s.release();
				}
			}
		});
	}
	
	public static void clearAll() {
		for(int i = 0; i < managerCount; ++i) {
		
			SpriteTweenManager manager = managers[i];
			manager.tweens.clear();
			// Entities are dropped without their callbacks running and without being freed to the
			// pool.
			manager.tweenManager.killAll();
		}
	}
}
