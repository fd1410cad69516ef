/*
 * isFullExitExit reads exitDialog, which only onBackPressed sets, so it stays false until back is
 * first pressed.
 */
package com.photo.commsdk.ui;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;

import com.badlogic.gdx.backends.android.AndroidApplication;

/**
 * Stand-in for the publisher's base activity CommonEndialogActivity: on create the subclass sets
 * its view; back asks in a plain dialog whether to leave, and the answer calls exitFull() or
 * dismissFull().
 */
public abstract class CommonEndialogActivity extends AndroidApplication {
	private AlertDialog exitDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView();
	}

	@Override
	public void onBackPressed() {
		exitDialog = new AlertDialog.Builder(this)
				.setMessage("Exit the game?")
				.setPositiveButton(android.R.string.ok, (dialog, which) -> exitFull())
				.setNegativeButton(android.R.string.cancel, (dialog, which) -> dismissFull())
				.show();
	}

	/** True while the exit dialog is up. */
	public boolean isFullExitExit() {
		return exitDialog != null && exitDialog.isShowing();
	}

	public abstract void setView();

	public abstract View getParentView();

	public abstract void dismissFull();

	public abstract void exitFull();
}
