/*
 * Gives a pressed actor a looping pulse and restores it on release, while ClickListener still
 * tracks the click itself.
 */
package com.welnovel.game.fruits.tool;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public class ScaleClickListener extends ClickListener {
	@Override
	public final boolean touchDown(final InputEvent event, float x, float y, int pointer, int button) {
		event.getTarget().setScale(0.95f);
		Action scaleSequence = Actions.sequence(Actions.scaleTo(1.1f, 1.1f, .7f), Actions.scaleTo(.95f, .95f, .6f));
        // repeat with -1 loops the scale sequence until touchUp clears it.
        event.getTarget().addAction(Actions.repeat(-1, scaleSequence));
		return super.touchDown(event, x, y, pointer, button);
	}

	@Override
	public final void touchUp(final InputEvent event, float x, float y, int pointer, int button) {
        // clearActions removes every action on the target, not only the pulse started in
        // touchDown.
        event.getTarget().clearActions();
        event.getTarget().setScale(1.f);
		super.touchUp(event, x, y, pointer, button);
	}
}
