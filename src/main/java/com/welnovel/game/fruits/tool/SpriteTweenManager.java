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

/**
 * Six managers, each with its own tween engine and entity list. They update and draw in index
 * order.
 */
public final class SpriteTweenManager {
	
	private static SpriteTweenManager[] managers;
	private static int managerCount = 0;
	private Pool<Entity> pool;
	private LinkedList<Entity> tweens;
    private TweenManager tweenManager;
	
	private SpriteTweenManager() {
		tweens = new LinkedList<Entity>();
		tweenManager = new TweenManager();
		
		// Runs once per instance, so the accessor is registered again for every manager.
		Tween.registerAccessor(Entity.class, new ActorAccessor());
	}
	
	/**
	 * Must run before update, draw, getManager or clearAll, since these index managers directly.
	 */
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
	 * level must be 0 to 5. Any other index throws ArrayIndexOutOfBoundsException.
	 */
	public static SpriteTweenManager getManager(int level) {
		
		SpriteTweenManager st;
		if(managers[level] != null)
			st = managers[level];
		else
			st = managers[level] = new SpriteTweenManager();
	
		return st;
	}
	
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
					// Finished entities are removed through the iterator, which is allowed during
					// the loop. The callback runs before the entity goes back to the pool.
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
				manager.tweens.get(j).draw(batch);
			}
		}
	}
	
	public final void moveTo(Entity s, float wPos, float hPos, float second) {
		s.setTweening(true);

        // Tweens x and y linearly to (wPos, hPos) over second seconds. On type 8 the entity is
        // reset and released.
        Tween tween = Tween.to(s, 1, second)
                .target(wPos, hPos).ease(Linear.INOUT);
		tweenManager.add(tween);

        ((Tween)tween).setCallback(new TweenCallback() {
			
			@Override
			public final void onEvent(int type, final BaseTween<?> source) {
				// 8: the tween has completed
				if(type == 8) {
					Entity s = (Entity)((Tween)source).getTarget();
					s.reset();
                    s.release();
				}
			}
        });
	}

	public final void slideTo(final Entity s, float vx, final TweenEquation easeFunction) {

		s.setTweening(true);

        Tween tween = Tween.to(s, 1, 1f)
                .target(vx, 400).ease(easeFunction);

        tweenManager.add(tween);

        ((Tween)tween).setCallback(new TweenCallback() {

			@Override
			public final void onEvent(int type, final BaseTween<?> source) {

				// 8: the tween has completed
				if (type == 8) {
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
			manager.tweenManager.killAll();
		}
	}
}
