/*
 * Holds a level number and grid size and derives each level's target score and reward from them;
 * endless mode uses fixed values instead.
 */
package com.welnovel.game.fruitsmania.core;

public final class LevelConfig {
    private int cols = 0;
    private int rows = 0;
    private boolean boosterUsed = false;
    private boolean failed = false;
    private int level = 0;
    private int limit = 100;

    public int getLimit() {
        return limit;
    }
    boolean endless = false;

    public LevelConfig() {
    }

    public LevelConfig(int cols, int rows) {
        this.cols = cols;
        this.rows = rows;
    }

    public void advanceLevel() {
        this.level++;
    }

    public int getCols() {
        return this.cols;
    }

    public int getRows() {
        return this.rows;
    }

    public void markBoosterUsed() {
        this.boosterUsed = true;
    }

    public int getReward() {
        // Level 3 outside endless mode gives 113.
        return this.endless ? 10 : level + 110;
    }

    public void markFailed() {
        this.failed = true;
    }

    public int getLevel() {
        return this.level;
    }

    public void setLevel(int level) {
        this.level = level;
        // Setting a level also forces the grid to 7 by 7.
        this.cols = 7;
        this.rows = 7;
    }

    public int getTargetScore() {
        return targetScoreFor(this.level);
    }

    public int targetScoreFor(int lv) {
        if (this.endless) {
            return 100;
        }
        // 5000 plus 200 per level, capped at 20000: level 10 gives 7000, and from level 75 on the
        // cap holds.
        int score = (lv * 200) + 5000;
        return score > 20000 ? 20000 : score;
    }
}
