/*
 * Lists the levels in a scrollable column, one row per level showing its number, last and best
 * scores, target and three stars, built once from a LevelConfig created here. Each time the screen
 * appears, show() reads DataStore and updates the rows. It unlocks rows in order, up to and
 * including the first level whose best is below its target, lights stars for passed levels and
 * fills in the score labels. Clicking a label in an unlocked row sets that level on the shared
 * LevelConfig and opens a new GameScreen for it.
 */
package com.welnovel.game.fruitsmania.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.welnovel.game.fruits.tool.DataStore;
import com.welnovel.game.fruits.tool.ScaleClickListener;
import com.welnovel.game.fruits.tool.SpriteAssets;
import com.welnovel.game.fruitsmania.FruitGame;
import com.welnovel.game.fruitsmania.core.LevelConfig;

public final class LevelSelectScreen implements Screen {
    private Stage stage;
    private FruitGame game;
    private SpriteAssets resources;
    private LevelConfig levelSet;
    private SwitchableDrawable[] levelButtons;
    private Label[] levelNumberLabels;
    Table levelTable;

    private Label[][] levelScoreLabels;

    private SwitchableDrawable[][] starImages;

    public LevelSelectScreen(FruitGame fruitsGame, SpriteAssets spriteAssets) {
        this.game = fruitsGame;
        this.resources = spriteAssets;
        stage = new Stage(new StretchViewport(480F, 800F));

        levelSet = new LevelConfig();
        levelSet.markBoosterUsed();
        levelSet.markFailed();

        buildUi();
    }

    private void buildUi() {
        // Every per-level array is sized by getLimit() and indexed from 0, while row names and
        // visible numbers start at 1.
        levelScoreLabels = new Label[levelSet.getLimit()][2];

        levelNumberLabels = new Label[levelSet.getLimit()];
        levelButtons = new SwitchableDrawable[levelSet.getLimit()];

        starImages = new SwitchableDrawable[levelSet.getLimit()][3];

        levelTable = new Table();

        Label.LabelStyle lightFontStyle = new Label.LabelStyle();
        lightFontStyle.font = resources.getFont("LevId");

        Label.LabelStyle darkFontStyle = new Label.LabelStyle();
        darkFontStyle.font = resources.getFont("LevDes");

        Label.LabelStyle titleFontStyle = new Label.LabelStyle();
        titleFontStyle.font = resources.getFont("LevTit");

        int levelBests[] = DataStore.getInstance().getIntArray("levelbest");

        for (int i = 0; i < levelSet.getLimit(); i++) {
            Table levelRoot = new Table();
            // the row is named after its level number, read back by the click listener
            levelRoot.setName(String.valueOf(i + 1));
            SwitchableDrawable scrollBackgroundBox = new SwitchableDrawable(
                    resources.getSprite("Screen", "levlist2"),
                    resources.getSprite("Screen", "levlist"));
            levelRoot.setBackground(scrollBackgroundBox);
            levelRoot.left();

            levelButtons[i] = scrollBackgroundBox;

            Table scoreInfoTable = new Table();
            Table levelStarTable = new Table();

            scoreInfoTable.row();
            scoreInfoTable.add(new Label("last score", titleFontStyle)).width(100);
            scoreInfoTable.add(new Label("best score", titleFontStyle)).width(100);
            scoreInfoTable.add(new Label("target", titleFontStyle)).width(60);
            scoreInfoTable.row();
            // The last and best labels start with the index as their text, and show() replaces
            // both with stored scores.
            Label lastLabel = new Label(String.valueOf(i), darkFontStyle);
            scoreInfoTable.add(lastLabel).width(100);
            Label bestLabel = new Label(String.valueOf(i), darkFontStyle);
            scoreInfoTable.add(bestLabel).width(100);
            scoreInfoTable.add(new Label(String.valueOf(levelSet.targetScoreFor(i)), darkFontStyle)).width(60);

            levelScoreLabels[i][0] = lastLabel;
            levelScoreLabels[i][1] = bestLabel;

            levelStarTable.row();

            SwitchableDrawable levelStar1 = new SwitchableDrawable(
                    resources.getSprite("Screen", "star1"),
                    resources.getSprite("Screen", "star2"));

            SwitchableDrawable levelStar2 = new SwitchableDrawable(
                    resources.getSprite("Screen", "star1"),
                    resources.getSprite("Screen", "star2"));

            SwitchableDrawable levelStar3 = new SwitchableDrawable(
                    resources.getSprite("Screen", "star1"),
                    resources.getSprite("Screen", "star2"));

            levelStarTable.add(new Image(levelStar1)).colspan(2).width(40).height(40);

            levelStarTable.add(new Image(levelStar2)).colspan(2).width(40).height(40);

            levelStarTable.add(new Image(levelStar3)).colspan(2).width(40).height(40);

            starImages[i][0] = levelStar1;
            starImages[i][1] = levelStar2;
            starImages[i][2] = levelStar3;

            Label levelLabel = new Label(String.valueOf(i + 1), lightFontStyle);
            // The number is blanked for any level whose stored best is below its target. show()
            // restores it only for the first such level, so later unpassed rows stay blank.
            if (levelBests[i] < levelSet.targetScoreFor(i)) {
                levelLabel.setText("");
            }
            levelNumberLabels[i] = levelLabel;
            levelLabel.pack();

            levelRoot.add(levelLabel).width(45).left();
            levelRoot.add().width(10).left();
            levelRoot.add(scoreInfoTable).left();
            levelRoot.add(levelStarTable).left();

            levelRoot.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent e, float x, float y) {
                    // Only clicks on a Label do anything; the star images and the row background
                    // are not Labels, so clicking them has no effect.
                    if (e.getTarget() instanceof Label) {

                        Actor actor = e.getTarget();
                        int level = 0;
                        // A level-number label sits directly in the named row, whose parent, the
                        // level table, has no name, so the row's own name is used. A score label
                        // sits in scoreInfoTable, so its grandparent is the named row. Example: a
                        // click on row 3's best score reads the name 3 and gives level index 2.
                        if (actor.getParent().getParent().getName() == null) {
                            level = Integer.valueOf(actor.getParent().getName().toString()) - 1;
                        } else {
                            level = Integer.valueOf(actor.getParent().getParent().getName().toString()) - 1;
                        }
                        // isSwitched() is true only for rows activated in show(), so rows after
                        // the first unpassed level cannot be opened.
                        if (levelButtons[level].isSwitched()) {
                            levelSet.setLevel(level);
                            FruitGame.soundManager.playSound(12);
                            // Each click builds a fresh GameScreen, which starts the level just
                            // set on levelSet.
                            game.showScreen(new GameScreen(game, levelSet, resources));
                        }
                    }
                }
            });
            levelTable.add(levelRoot);
            levelTable.row();
            levelTable.add().height(2);
            levelTable.row();

        }
        ScrollPane scroller = new ScrollPane(levelTable);

        scroller.updateVisualScroll();

        Table rootTable = new Table();
        rootTable.setBackground(new TextureRegionDrawable(resources.getSprite("sprite", "Background2")));
        rootTable.setWidth(480F);
        rootTable.setHeight(800F);
        // The scroller gets a fixed height of 630 units inside the 800-unit stage.
        rootTable.add(scroller).height(630);
        rootTable.row();
        rootTable.add().height(20);
        rootTable.row();

        // add scroller to stage
        stage.addActor(rootTable);

        // These images are added after rootTable, so they are drawn above the list.
        Image image = new Image(resources.getSprite("Screen", "listbot"));
        stage.addActor(image);

        image = new Image(resources.getSprite("Screen", "menu"));
        // The menu image sits at (300, 80), over the bottom strip added just before it.
        image.setPosition(300, 80);
        image.addListener(new ScaleClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.showMenu();
                FruitGame.soundManager.playSound(12);
            }
        });
        stage.addActor(image);

        image = new Image(resources.getSprite("Screen", "listtop"));
        // Subtracting its height puts listtop flush with the top edge.
        image.setPosition(0, 800 - image.getHeight());
        stage.addActor(image);


    }

    @Override
    public void render(float delta) {
        stage.act(delta);
        stage.draw();
    }

    @Override
    public void show() {
        Gdx.input.setInputProcessor(stage);

        int levelBests[] = DataStore.getInstance().getIntArray("levelbest");
        int levelStars[] = DataStore.getInstance().getIntArray("levelstar");

        // Example: bests of 1500, 200 and 0 against targets of 1000, 1000 and 1200. Row 1 is
        // unlocked and starred, row 2 is unlocked and the loop stops there, and row 3 stays blank
        // and locked.
        for (int k = 0; k < levelSet.getLimit(); k++) {
            if (levelBests[k] < levelSet.targetScoreFor(k)) {
                levelNumberLabels[k].setText(String.valueOf(k + 1));
                levelButtons[k].activate();
                break;
            } else {
                levelNumberLabels[k].setText(String.valueOf(k + 1));
                levelButtons[k].activate();

                // Stars follow the stored rating: 1 or more lights the first star, 2 the second
                // and 3 the third. This method only ever switches stars and rows on.
                if (levelStars[k] > 0) {
                    starImages[k][0].activate();
                }

                if (levelStars[k] >= 2) {
                    starImages[k][1].activate();
                }

                if (levelStars[k] >= 3) {
                    starImages[k][2].activate();
                }
            }
        }

        for (int k = 0; k < levelSet.getLimit(); k++) {
            // A negative stored best or last is shown as 0. These loops cover every level, locked
            // or not.
            if (levelBests[k] < 0) {
                levelScoreLabels[k][1].setText("0");
            } else {
                levelScoreLabels[k][1].setText(String.valueOf(levelBests[k]));
            }
        }

        int levelLasts[] = DataStore.getInstance().getIntArray("levellast");
        for (int k = 0; k < levelSet.getLimit(); k++) {
            if (levelLasts[k] < 0) {
                levelScoreLabels[k][0].setText("0");
            } else {
                levelScoreLabels[k][0].setText(String.valueOf(levelLasts[k]));
            }
        }

    }


    @Override
    public void resize(int width, int height) {

    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void hide() {

    }

    @Override
    public void dispose() {

    }
}
