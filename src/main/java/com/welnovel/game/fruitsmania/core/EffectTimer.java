/*
 * Fires at most one random magic callback on an EffectListener each time the summed frame deltas
 * pass spawnInterval. update must be called every frame with that frame's delta. Each firing rolls
 * one number and calls the listener method whose range holds it.
 */
package com.welnovel.game.fruitsmania.core;

public final class EffectTimer {

    private EffectListener listener;
    private float spawnInterval = 2;
    private float aroundMin = 0.1f, aroundMax = 0.2f;
    private float rowMin = 0.5f, rowMax = 0.57f;
    private float iceMin = 0.8f, iceMax = 0.95f;
    private float colMin = 0.6f, colMax = 0.65f;
    private float randomMin = 0.3f, randomMax = 0.35f;
    /**
     * Starting at -1 makes the first firing need more than 3 seconds of deltas, while later ones
     * need more than 2.
     */
    private float elapsed = -1.0f;

    public EffectTimer(EffectListener listener){
        this.listener = listener;
    }

    public final void update(float delta){
        elapsed += delta;
        if(elapsed > spawnInterval){
            // Resetting to 0 instead of subtracting spawnInterval drops any overshoot, so 2.1
            // gives 0, not 0.1.
            elapsed = 0;
            // Math.random gives a value in [0,1), and the ranges don't overlap, so the order of
            // the checks below never changes which method runs. For example, 0.55 falls only in
            // the row range and calls onRowMagic.
            float roll = (float) Math.random();
            // The five ranges together span 0.42 of the roll, so about 58% of rolls fire nothing.
            if(roll >= aroundMin && roll <= aroundMax){
                listener.onAroundMagic();
            }else if(roll >= rowMin && roll <= rowMax){
                listener.onRowMagic();
            }else if(roll >= colMin && roll <= colMax){
                listener.onColMagic();
            }else if(roll >= randomMin && roll <= randomMax){
                listener.onRandomMagic();
            }else if(roll >= iceMin && roll <= iceMax){
                listener.onIceMagic();
            }
        }
    }

    public static interface EffectListener{

        public void onRowMagic();

        public void onRandomMagic();

        public void onColMagic();

        public void onAroundMagic();

        public void onIceMagic();
    }
}
