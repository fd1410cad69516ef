/*
 * Pairs a scene2d Actor with a public integer slot as a Runnable whose run method does nothing.
 */
package com.welnovel.game.fruitsmania.core;

import com.badlogic.gdx.scenes.scene2d.Actor;

public class ActorTask implements Runnable {
    private Actor actor;
    public int slot;
    public ActorTask(Actor actor, int slot) {
	this.actor = actor;
	this.slot = slot;
    }
    public final Actor getActor() {
	return actor;
    }
    @Override
    public void run() {
    }
}
