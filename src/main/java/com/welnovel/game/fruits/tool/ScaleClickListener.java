package com.welnovel.game.fruits.tool;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public class ScaleClickListener extends ClickListener {
	@Override
	public final boolean a(final InputEvent event, float x, float y, int pointer, int button) {
		// Sets 0.95, then repeats the 1.1 and 0.95 steps (0.7 and 0.6 long) without end, since -1
		// means forever.
		event.d().g(0.95f);
		Action scaleSequence = Actions.a(Actions.b(1.1f, 1.1f, .7f), Actions.b(.95f, .95f, .6f));
        event.d().a(Actions.repeat(-1, scaleSequence));
		return super.a(event, x, y, pointer, button);
	}

	@Override
	public final void b(final InputEvent event, float x, float y, int pointer, int button) {
        // Release sets 1 where press set 0.95, then defers to ClickListener.
        event.d().c();
        event.d().g(1.f);
		super.b(event, x, y, pointer, button);
	}
}
