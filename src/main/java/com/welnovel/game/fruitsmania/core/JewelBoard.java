/*
 * Animates the cells a BoardStage owns and draws the level, score and target panels with the hint
 * prompt. The stage supplies the cells and the level. When animations end, this class calls back
 * the stage through trySwap, finishSwap, refillCell and unlockInput. Each kind of animation goes
 * to its own TweenManager, and update must advance them every frame before render draws the
 * panels. A typical cascade runs resolveCombos, then refill, then fallJewels, which repeats while
 * the stage has JEWEL_COMBINE_SUSPEND cells and then calls trySwap. score grows in resolveCombos,
 * collectJewel and processMatches, and it reaches the display on the next update.
 */
package com.welnovel.game.fruitsmania.core;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenManager;
import aurelienribon.tweenengine.equations.Linear;
import aurelienribon.tweenengine.equations.Quad;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.welnovel.game.fruits.tool.ProgressCallback;
import com.welnovel.game.fruits.tool.SpriteAssets;
import com.welnovel.game.fruits.tool.SpriteFont;
import com.welnovel.game.fruits.tool.SpriteTweenManager;
import com.welnovel.game.fruitsmania.FruitGame;
import com.welnovel.game.fruitsmania.core.JewelCell.JewelStatus;
import com.welnovel.game.fruitsmania.core.JewelCell.MagicType;

import java.util.ArrayList;

/** This class is all about drawing the visual representation of the jewel board and handling the tweening effects and surrounding
 *  text and prompts.
 */
final public class JewelBoard {
	/**
	 * This is static, so it is shared by every board. It multiplies the duration of the fold,
	 * collapse, blast, fall, swap and prompt tweens, but not the 0.8 opening drop or the fixed
	 * pauses.
	 */
	public static float speedScale = 1;
	Timeline promptTimeline;
	/**
	 * resolveCombos and processMatches both overwrite this. A timeline they already added to
	 * removeTweens keeps running after the field is replaced.
	 */
	private Timeline cascadeTimeline;
	protected int score = 0;
	private BoardStage stage;
	private SpriteAssets atlas;
	private SpriteBatch batch;
	private Camera camera;

	/**
	 * Keeping the managers separate lets stopTweens kill every group at once. update advances them
	 * in the order remove, fall, prompt, swap, match.
	 */
	private TweenManager removeTweens;
	private TweenManager fallTweens;
	private TweenManager promptTweens;
	private TweenManager swapTweens;
	private TweenManager matchTweens;
	private EffectPlayer effects;
	// set once the opening drop of the jewels has finished
	private boolean animationDone = false;
	private Sprite promptSprite;
	private Sprite scoreSprite, targetSprite;
	private Sprite levelSprite;

	private Sprite levelEffectSprite;
	private SpriteFont scoreFont;
	private SpriteFont targetFont;
	private SpriteFont levelFont;
	private boolean promptVisible = false;

	public JewelBoard(BoardStage stage, SpriteAssets atlas, int level) {
		this.stage = stage;
		this.atlas = atlas;
		batch = new SpriteBatch();
		// A 480x800 view centred at (240, 400) puts (0,0) at the bottom-left corner, so the panel
		// coordinates below are virtual screen pixels whatever the window size.
		camera = new OrthographicCamera(480, 800);
		camera.position.set(240f, 400f, 0);
		camera.update();

		removeTweens = new TweenManager();
		fallTweens = new TweenManager();
		promptTweens = new TweenManager();
		swapTweens = new TweenManager();
		matchTweens = new TweenManager();

		// Tween type numbers passed to Tween.to in this class are read by these accessors. For
		// Sprite, type 6 is the scale used by the prompt.
		Tween.registerAccessor(Sprite.class, new SpriteAccessor());
		Tween.registerAccessor(JewelCell.class, new CellAccessor());
		Tween.registerAccessor(FrameActor.class, new PositionAccessor());

		effects = new EffectPlayer(this.atlas);
		promptSprite = this.atlas.getSprite("Effect", "prompt");
		scoreSprite = this.atlas.getSprite("Screen", "score");
		targetSprite = this.atlas.getSprite("Screen", "target");
		levelSprite = this.atlas.getSprite("Screen", "lv");
		// off is a third of what 460 leaves after the three sprites' getWidth() values. For example, 100,
		// 120 and 120 give off = 40. Each panel below is then placed 20 plus the preceding getWidth()
		// values and off steps along.
		float off = (460 - (scoreSprite.getWidth() + targetSprite.getWidth() + levelSprite.getWidth())) / 3;
		levelSprite.setPosition(20, 700);
		scoreSprite.setPosition(20 + off + levelSprite.getWidth(), 700);
		targetSprite.setPosition(20 + off + off + scoreSprite.getWidth() + levelSprite.getWidth(), 700);
		levelEffectSprite = this.atlas.getSprite("Effect", "level");
		scoreFont = this.atlas.getSpriteFont("Combo1");
		targetFont = this.atlas.getSpriteFont("Combo1");
		levelFont = this.atlas.getSpriteFont("Combo1");

		// The level arrives 0-based and is shown 1-based, so level 0 shows "1".
		levelFont.setDisplayValue(level+1);
		levelFont.setLayout(55, SpriteFont.FontShowType.CENTER);
		targetFont.setLayout(128, SpriteFont.FontShowType.CENTER);
		scoreFont.setLayout(128, SpriteFont.FontShowType.CENTER);
		levelFont.setPosition(levelSprite.getX()+5, 708f);
		scoreFont.setPosition(scoreSprite.getX()+5, 710f);
		targetFont.setPosition(targetSprite.getX()+5, 710f);

		// Putting the origin at the centre of the 88x88 prompt makes the scale tweens in
		// showPromptAt grow and shrink it about its middle.
		promptSprite.setSize(88, 88);
		promptSprite.setOrigin(44, 44);
		// Input stays locked until the drop that follows this intro completes, because only
		// dropJewels' completion callback calls unlockInput.
		showLevelIntro();
	}

	/**
	 * 菜单播放完毕，则开始生成水果
	 */
	public void showLevelIntro(){
		// The intro shows the 1-based level number, and its completion starts the opening drop.
		effects.playLevelIntro(stage.getLevel().getLevel()+1, levelEffectSprite, new ProgressCallback() {
			@Override
			public void onComplete() {
				dropJewels();
			}
		});
	}

	/** Visually animate the drop on jewels at the start of the round.
	 */
	public void dropJewels() {
		Timeline dropped = Timeline.createSequence();
		// Every cell that must move is tweened within one parallel block, so all the drops start
		// together and the block lasts as long as the slowest one.
		dropped.beginParallel();
		for (Actor actor : stage.getCellGroup().getChildren()) {
			final JewelCell cell = (JewelCell) actor;
			final Vector2 off = BoardStage.cellPosition(cell.getRow(), cell.getColumn());
			// Cells already in place are only snapped to their exact board position, with no tween
			// and no status change.
			if (cell.isAtPosition()) {
				cell.setPosition(off.x, off.y);
			} else {
				cell.setPulsing(false);
				dropped.push(Tween.to(cell, 3, 0.8f).target(off.x, off.y).ease(Quad.OUT)
						.setCallback(new StaticResetListener()));
				cell.dropFromTop();
			}
		}
		dropped.end();
		// With any cell dropping, the timeline completes 0.8 + 0.2 = 1.0 second after it starts.
		dropped.pushPause(0.2f);
		Timeline timeline = dropped.setCallbackTriggers(TweenCallback.COMPLETE);
		timeline.setCallback(new TweenCallback() {
			@Override
			public void onEvent(int type, BaseTween<?> source) {
				// animationDone is set before the stage is asked to check the board and before
				// input is unlocked.
				animationDone = true;
				stage.trySwap(null, null);
				stage.unlockInput();
			}
		});
		// The drop lives in matchTweens, so it advances only through update and stopTweens can
		// cancel it.
		matchTweens.add(timeline);
	}

	public void startLevel(int level){
		levelFont.setDisplayValue(level);
		resetScore();
		// An empty sequence completes on its first update, so the intro starts during the next
		// update call rather than inside startLevel. A stopTweens call before then cancels it.
		Timeline timeline = Timeline.createSequence();
		timeline.setCallbackTriggers(TweenCallback.COMPLETE).setCallback(new TweenCallback() {
			@Override
			public void onEvent(int type, BaseTween<?> source) {
				effects.playLevelIntro(stage.getLevel().getLevel()+1, levelEffectSprite, new ProgressCallback() {
					@Override
					public void onComplete() {
						dropJewels();
					}
				});
			}
		});
		swapTweens.add(timeline);
	}

	/* Advance all tweens and the score display */
	public void update(float delta) {
		// Tween callbacks fired here can start new timelines or change score, and those changes
		// take effect within this same call chain.
		removeTweens.update(delta);
		fallTweens.update(delta);
		promptTweens.update(delta);
		swapTweens.update(delta);
		matchTweens.update(delta);
		// Copying score every frame makes points added in tween callbacks appear on the next
		// render.
		scoreFont.setValue(score);
		
		SpriteTweenManager.update(delta);
	}

	/* Updates the camera and runs an empty batch */
	public void beginFrame() {
		camera.update();
		batch.setProjectionMatrix(camera.combined);
		batch.begin();
		batch.end();
	}

	/** Draws the score panel, the prompt and the fonts. */
	public void render() {
		camera.update();
		batch.setProjectionMatrix(camera.combined);
		batch.begin();
		scoreSprite.draw(batch);
		targetSprite.draw(batch);
		levelSprite.draw(batch);
        if(promptVisible)
			promptSprite.draw(batch);
		// Effect sprites draw over the panels and the prompt, and the three fonts draw last so the
		// numbers stay on top.
		SpriteTweenManager.draw(batch);
        scoreFont.draw(batch);
        levelFont.draw(batch);
        targetFont.draw(batch);
		batch.end();


	}

	/** Scores and hides a single cell that is being removed. */
	public void collectJewel(final JewelCell tile) {
		// Cells not in the removing state are left alone, so calling this twice on the same cell
		// scores it only once if the first call has already hidden it.
		if (tile.isRemoving()) {
			if (tile.isPulsing()) {
				tile.setPulsing(false);
			}
			// The effects go to the saved row and column, not the current ones, and the score is a
			// flat 10 whatever the level or combo.
			final Vector2 off = BoardStage.cellPosition(tile.getSavedRow(), tile.getSavedColumn());
			tile.getColor();
			effects.showComboText(10, tile.getX() - 10, tile.getY());
			score += 10;
			tile.getColor();
			effects.playBlast(off.x, off.y);
			effects.playEffort(off.x, off.y);
			tile.setStatus(JewelStatus.JEWEL_HIDE);
		}
	}
	
	/** Scores every cell marked for removal and folds or hides it, then refills the board. */
	public void resolveCombos(int combo) {
		final JewelCell[][] cells = stage.getCells();
		cascadeTimeline = Timeline.createSequence();
		cascadeTimeline.beginParallel();
		int tmpCombo = 0;
		ArrayList<JewelCell> removeQueue = new ArrayList<JewelCell>();
		// combo maps to a multiplier as follows: 2 gives -2, and any other value gives combo - 1.
		// For example, 1 gives 0 and 4 gives 3.
		if (combo == 2) {
			tmpCombo = -2;
		} else {
			tmpCombo = combo - 1;
		}
		boolean ones = false;
		// The grid is indexed [column][row], and rows are the outer loop.
		for (int y = 0; y < BoardStage.boardRows; y++) {
			for (int x = 0; x < BoardStage.boardCols; x++) {
				final JewelCell tile = cells[x][y];
				if (tile.isRemoving()) {
					if (tile.isPulsing())
						tile.setPulsing(false);
					final int comboAmount = tmpCombo;
					final Vector2 off = BoardStage.cellPosition(tile.getRow(), tile.getColumn());
					// Ice cells aren't removed. They lose the ice, turn static, play a bomb and
					// shake, and they are never queued or scored.
					if (tile.getMagic() == MagicType.MAGIC_ICE) {
						tile.setStatus(JewelStatus.JEWEL_STATIC);
						tile.setMagic(MagicType.MAGIC_NULL);
						effects.playBomb(off.x, off.y);
						// shake the cell around its place three times
						tile.addAction(Actions.repeat(3, Actions.sequence(Actions.moveTo(tile.getX() - 8, tile.getY() + 8, 0.02f),
								Actions.moveTo(tile.getX() + 8, tile.getY() + 8, 0.02f),
								Actions.moveTo(tile.getX() + 8, tile.getY() - 8, 0.02f),
								Actions.moveTo(tile.getX() - 8, tile.getY() - 8, 0.02f),
								Actions.moveTo(tile.getX(), tile.getY(), 0.02f))));
					} else {
						
						// The fold flag is read before the status is overwritten below.
						boolean fold = tile.hasStatus(JewelStatus.JEWEL_WAIT_FOLD);
						int comboScore = 0;
						int lv = stage.getLevel().getLevel()+1;
						// The level bands multiply the combo as follows: 1–20 by 5, 21–40 by 10,
						// 41–60 by 20, 61–80 by 30 and 81–100 by 40. Above 100 nothing matches, so
						// the score stays 0.
						if(lv <= 20) comboScore = comboAmount*5;
						else if(lv > 20 && lv <= 40) comboScore = comboAmount*10;
						else if(lv > 40 && lv <= 60) comboScore = comboAmount*20;
						else if(lv > 60 && lv <= 80) comboScore = comboAmount*30;
						else if(lv > 80 && lv <= 100) comboScore = comboAmount*40;
						// Negative results are clamped, so combo 2 scores 0. Combo 3 at level 25
						// gives 2 × 10 = 20 per cell.
						comboScore = comboScore >= 0 ? comboScore : 0;
						tile.getColor();
						effects.showComboText(comboScore, tile.getX() - 10, tile.getY());
						score += comboScore;
						tile.getColor();
						effects.playBlast(off.x, off.y);
						// The ones flag makes sound 1 play once per call however many cells are
						// removed.
						if(!ones){
							FruitGame.soundManager.playSound(1);
							ones = true;
						}
						MagicType aroundMagic = tile.getMagic();
						aroundMagic = MagicType.MAGIC_AROUND_ANI;
						MagicType rowMagic = tile.getMagic();
						rowMagic = MagicType.MAGIC_ROW_ANI;
						MagicType colMagic = tile.getMagic();
						colMagic = MagicType.MAGIC_COL_ANI; 
						
						// Every non-ice removed cell is queued so the completion callback can
						// refill it.
						removeQueue.add(tile);
						// Each tween sits in its own nested sequence inside the parallel block, so
						// folds (0.26) and collapses (0.46) run concurrently. The timeline ends
						// with the longest one.
						if (fold) {
							 tile.setStatus(JewelStatus.JEWEL_FOLD);
							FruitGame.soundManager.playSound(4);
							Vector2 targetOff = BoardStage.cellPosition(tile.getTargetRow(), tile.getTargetColumn()); 
							Tween foldTween = Tween.to(tile, 3, 0.26f * speedScale).target(targetOff.x, targetOff.y).ease(Linear.INOUT);
							cascadeTimeline.beginSequence();
							cascadeTimeline.push(foldTween);
							cascadeTimeline.end();
						} else {
							tile.setStatus(JewelStatus.JEWEL_HIDE);
							Tween collapseTween = Tween.to(tile, 8, (0.46f) * speedScale).target().ease(Linear.INOUT);
							cascadeTimeline.beginSequence();
							cascadeTimeline.push(collapseTween);
							cascadeTimeline.end();
							
						}
					}
				}
			}
		}
		// This closes the parallel block opened at the top. If nothing was removed the timeline is
		// empty, and it completes on its first update with an empty list.
		Timeline collapseTimeline = cascadeTimeline.end();
		removeTweens.add(collapseTimeline);
		// The queue travels as user data, so the callback refills exactly the cells this call
		// removed.
		collapseTimeline.setUserData(removeQueue).setCallbackTriggers(TweenCallback.COMPLETE).setCallback(new TweenCallback() {
			@Override
			public void onEvent(int type, BaseTween<?> source) {
				ArrayList<JewelCell> cellList = (ArrayList<JewelCell>) source.getUserData();
				if (!cellList.isEmpty()) {
					for (final JewelCell cell : cellList) {
						// After a refill, hidden cells become JEWEL_COMBINE. Any other status is
						// only logged and left unchanged.
						stage.refillCell(cell);
						if(cell.isHidden()){
							cell.setStatus(JewelStatus.JEWEL_COMBINE);
						}else{
							Gdx.app.log("test", "happen changed!  " + cell.getStatus().toString() );
						}
					}
					cellList.clear();
					// The fall starts only if the stage still has a JEWEL_COMBINE cell after the
					// refill.
					if(stage.hasStatus(JewelCell.JewelStatus.JEWEL_COMBINE)){
						fallJewels();
					}
				}
			}
		});
	}
	
	

	/**
	 * Each pass below 9 cells blasts one randomly picked cell worth 100 and adds it to blastedCells. It
	 * then calls itself with the list. Once the list holds more than 8 cells, they are refilled
	 * after a 0.6 delay.
	 */
	public void processMatches(ArrayList<JewelCell> blastedCells) {
		final JewelCell[][] cells = stage.getCells();

		cascadeTimeline = Timeline.createSequence();
		// Starting from an empty list, calls with sizes 0 to 8 each blast one cell. That makes
		// nine passes and 900 points before the tenth call refills.
		if (blastedCells.size() > 8) {
			cascadeTimeline.pushPause(0.6f);
			cascadeTimeline.setUserData(blastedCells);
			removeTweens.add(cascadeTimeline);
			cascadeTimeline.setCallbackTriggers(TweenCallback.COMPLETE).setCallback(new TweenCallback() {
				@Override
				public void onEvent(int type, BaseTween<?> source) {
					ArrayList<JewelCell> list = (ArrayList<JewelCell>) source.getUserData();
					stage.containsStatus(JewelCell.JewelStatus.JEWEL_WAIT_REMOVE);
					 if(!list.isEmpty()){
					 for (final JewelCell cell : list) {
							stage.refillCell(cell);
							// Unlike resolveCombos, every listed cell is set to JEWEL_COMBINE
							// whatever its status after the refill.
							cell.setStatus(JewelStatus.JEWEL_COMBINE);
						}
						list.clear();
						if(stage.hasStatus(JewelCell.JewelStatus.JEWEL_COMBINE)){
							fallJewels();
						}
					 }
				}
			});
		} else {
			ArrayList<JewelCell> removeQueue = new ArrayList<JewelCell>();
			JewelCell randomTile = JewelBoardLogic.pickRandomCell(cells, BoardStage.boardCols, BoardStage.boardRows);
			blastedCells.add(randomTile);
			if (randomTile.isPulsing())
				randomTile.setPulsing(false);
			removeQueue.add(randomTile);
			// Triggering on BEGIN hides and scores the cell as soon as its 0.18 × speedScale tween
			// starts, not when it ends.
			Tween blastTile = Tween.to(randomTile, 8, 0.18f * speedScale).target().ease(Linear.INOUT).setCallbackTriggers(TweenCallback.BEGIN)
					.setCallback(new TweenCallback() {
						@Override
						public void onEvent(int type, BaseTween<?> source) {
							JewelCell cell = (JewelCell) ((Tween) source).getTarget();
							// The hide, scoring and effects run only for the BEGIN event, not on
							// completion.
							if (type == TweenCallback.BEGIN) {
								cell.setStatus(JewelStatus.JEWEL_HIDE);
								cell.getColor();
								effects.showComboText(100, cell.getX() - 10, cell.getY());
								score += 100;
								// The blast effects use the cell's current actor position, not the
								// board position that resolveCombos uses.
								float blastX = cell.getX();
								float blastY = cell.getY();
								cell.getColor();
								effects.playBlast(blastX, blastY);
								effects.playEffort(cell.getX(), cell.getY());
								effects.playLaser(cell.getX(), cell.getY());
								FruitGame.soundManager.playSound(17);
							}
						}
					});
			cascadeTimeline.beginSequence();
			cascadeTimeline.push(blastTile);
			cascadeTimeline.end();
			cascadeTimeline.setUserData(blastedCells);
			removeTweens.add(cascadeTimeline);
			// The next pass starts from this completion callback during a later update, so the
			// chain doesn't grow the call stack.
			cascadeTimeline.setCallbackTriggers(TweenCallback.COMPLETE).setCallback(new TweenCallback() {
				@Override
				public void onEvent(int type, BaseTween<?> source) {
					ArrayList<JewelCell> list = (ArrayList<JewelCell>) source.getUserData();
					processMatches(list);
				}
			});
		}
	}

	/** After all matches are cleared, tell jewels to move down. */
	public void fallJewels() {
		final JewelCell[][] cells = stage.getCells();
		Timeline timeline = Timeline.createSequence();
		timeline.beginParallel();
		// Only JEWEL_WAIT_FALL cells are picked. Switching them to JEWEL_WAIT_FALLING means a
		// second call made before they land won't tween them again.
		for (int y = 0; y < BoardStage.boardRows; y++) {
			for (int x = 0; x < BoardStage.boardCols; x++) {
				final JewelCell cell = cells[x][y];
				if (cell.hasStatus(JewelStatus.JEWEL_WAIT_FALL)) {
					if (cell.isPulsing()) {
						cell.setPulsing(false);
					}
					cell.setStatus(JewelStatus.JEWEL_WAIT_FALLING);
					cell.selected = true;
					final Vector2 off = BoardStage.cellPosition(cell.getRow(), cell.getColumn());
					timeline.beginSequence();
					// The callback checks for COMPLETE, clears selected and the tag, and finishes
					// the fall.
					timeline.push(Tween.to(cell, 3, 0.4f * speedScale).target(off.x, off.y).ease(Quad.OUT).setCallback(new TweenCallback() {
						@Override
						public void onEvent(int type, BaseTween<?> source) {
							if (type == TweenCallback.COMPLETE) {
								JewelCell tile = (JewelCell) ((Tween) source).getTarget();
								tile.selected = false;
								tile.clearTag();
								// If the status changed during the fall, the cell keeps that
								// status and the mismatch is only logged.
								if(tile.getStatus() != JewelStatus.JEWEL_WAIT_FALLING){
									Gdx.app.log("test", "fall error!  " + tile.getStatus().toString());
								}else{
									tile.updateStatus(JewelCell.JewelStatus.JEWEL_STATIC);
								}
							}
						}
					}));
					timeline.end();
				}
			}
		}
		timeline.end();
		// The 0.05 pause runs after the parallel block, so with speedScale 1 a fall takes 0.45
		// seconds.
		timeline.pushPause(0.05f * speedScale);
		fallTweens.add(timeline);
		timeline.setCallbackTriggers(TweenCallback.COMPLETE).setCallback(new TweenCallback() {
			@Override
			public void onEvent(int type, BaseTween<?> source) {
				// Falls repeat while the stage has a JEWEL_COMBINE_SUSPEND cell. Otherwise the
				// board is handed back through trySwap(null, null).
				if(stage.hasStatus(JewelCell.JewelStatus.JEWEL_COMBINE_SUSPEND)){
					fallJewels();
				}else{
					stage.trySwap(null, null);
				}
			}
		});
	}

	public void swapJewels(final JewelCell t1, final JewelCell t2) {
		final JewelCell pair[] = new JewelCell[] { t1, t2 };
		// The animated swap runs only when both cells are in the swapping state.
		if (t1.isSwapping() && t2.isSwapping()) {
			// The grid swap happens first, so the positions read next are each cell's new slot.
			JewelBoardLogic.swapCells(stage.getCells(), t2, t1);
			final Vector2 off1 = BoardStage.cellPosition(t1.getRow(), t1.getColumn());
			final Vector2 off2 = BoardStage.cellPosition(t2.getRow(), t2.getColumn());
			// The pause runs alongside the tweens in the parallel, so the timeline lasts max(0.2 ×
			// speedScale, 0.32), which is 0.32 seconds at speedScale 1, before finishSwap.
			Timeline finalSwap = Timeline.createParallel()
					.push(Tween.to(t2, 7, 0.2f * speedScale).target(off2.x, off2.y).ease(Linear.INOUT))
					.push(Tween.to(t1, 7, 0.2f * speedScale).target(off1.x, off1.y).ease(Linear.INOUT))
					.pushPause(0.32f);
			swapTweens.add(finalSwap);
			finalSwap.setUserData(pair).setCallback(new TweenCallback() {
				@Override
				public void onEvent(int type, BaseTween<?> source) {
					JewelCell[] tiles = (JewelCell[]) source.getUserData();
					if (type == TweenCallback.COMPLETE) {
						stage.finishSwap(tiles[0], tiles[1]);
					}
				}
			});
		} else {
			// When only one cell is swapping, it is reset to static with no animation, and
			// finishSwap is not called.
			if (t1.isSwapping()) {
				t1.setStatus(JewelStatus.JEWEL_STATIC);
			}
			if (t2.isSwapping()) {
				t2.setStatus(JewelStatus.JEWEL_STATIC);
			}
		}
	}
	
	/**
	 * On the COMPLETE event, marks the tweened cell static. The opening drop uses this.
	 */
	private class StaticResetListener implements TweenCallback {
        @Override
        public final void onEvent(int type, BaseTween<?> source) {
            if (type == TweenCallback.COMPLETE) {
                ((JewelCell) ((Tween) source).getTarget()).updateStatus(JewelStatus.JEWEL_STATIC);
            }
        }
    }
	
	public void hidePrompt(){
		promptVisible = false;
	}
	
	/**
	 * cell[0] is the row and cell[1] the column, as cellPosition takes them.
	 */
	public void showPromptAt(int[] cell) {
		final Vector2 off = BoardStage.cellPosition(cell[0], cell[1]);
		promptTimeline = Timeline.createSequence();
		// Type 6 calls setScale, so the prompt scales from its current size to 1.25 and then to
		// 0.85, each step taking 0.25 × speedScale.
		promptTimeline.push(Tween.to(promptSprite, 6, speedScale * 0.25f).target(1.25f).ease(Linear.INOUT));
		promptTimeline.push(Tween.to(promptSprite, 6, speedScale * 0.25f).target(0.85f).ease(Linear.INOUT));
		// build returns the timeline without repeating it, so the pulse runs once per call.
		Timeline continuous = promptTimeline.build();
		promptTweens.add(continuous);
		// Offsets by half of getWidth() and getHeight(), so the prompt sits centred on the cell position.
		promptSprite.setPosition(off.x - promptSprite.getWidth() / 2, off.y - promptSprite.getHeight() / 2);
		promptVisible = true;
	}
	
	public boolean isPromptVisible(){
		return promptVisible;
	}
	
	
	
	/** End all the tweens. */
	public void stopTweens() {
		removeTweens.killAll();
		fallTweens.killAll();
		promptTweens.killAll();
		swapTweens.killAll();
		matchTweens.killAll();
	}

	/* Just reset the score and update the screen. */
	public void resetScore() {
		score = 0;
		scoreFont.setDisplayValue(0);
	}
	
	public void setTargetCount(int target){
		int tar = target;
		// Targets below 10 show as 0, so 7 shows 0 and 12 shows 12.
		if(tar < 10)
			tar = 0;
		targetFont.setDisplayValue(tar);
	}
}
