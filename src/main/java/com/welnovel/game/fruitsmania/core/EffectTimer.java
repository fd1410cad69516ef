package com.welnovel.game.fruitsmania.core;

public final class EffectTimer {

    private EffectListener listener;
    private float spawnInterval = 2;
    private float effectAMin = 0.1f, effectAMax = 0.2f;;
    private float effectBMin = 0.5f, effectBMax = 0.57f;
    private float effectCMin = 0.8f, effectCMax = 0.95f;
    private float effectDMin = 0.6f, effectDMax = 0.65f;
    private float effectEMin = 0.3f, effectEMax = 0.35f;
    /**
     * Starting at -1 makes the first roll wait until more than 3 seconds have accumulated. Later
     * rolls come every 2 seconds or more.
     */
    private float elapsed = -1.0f;

    public EffectTimer(EffectListener l){
        this.listener = l;
    }

    public final void update(float delta){
        elapsed += delta;
        if(elapsed > spawnInterval){
            // Reset to 0 rather than reduced, so any overshoot past the interval is dropped.
            elapsed = 0;
            float roll = (float) Math.random();
            // The five ranges together span 0.42 of the roll, so about 58% of rolls fire nothing.
            // Range names do not match the listener methods they call; for example, range A calls
            // onEffectD.
            if(roll >= effectAMin && roll <= effectAMax){
                listener.onEffectD();
            }else if(roll >= effectBMin && roll <= effectBMax){
                listener.onEffectA();
            }else if(roll >= effectDMin && roll <= effectDMax){
                listener.onEffectC();
            }else if(roll >= effectEMin && roll <= effectEMax){
                listener.onEffectB();
            }else if(roll >= effectCMin && roll <= effectCMax){
                listener.onEffectE();
            }
        }
    }

    public static interface EffectListener{

        public void onEffectA();

        public void onEffectB();

        public void onEffectC();

        public void onEffectD();

        public void onEffectE();
    }
}
