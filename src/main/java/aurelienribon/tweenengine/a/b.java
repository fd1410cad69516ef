package aurelienribon.tweenengine.a;

import aurelienribon.tweenengine.TweenEquation;

public abstract class b extends TweenEquation {
// In: time in [0, 1]
// Out: returns time in [0, 1]
	/**
	 * A simple linear interpolation.
     */
	public static final b a = new b() {
		// Identity easing: the output equals the input, so 0.5 in gives 0.5 out.
		@Override
		public final float compute(final float time) {
			return time;
		}

		@Override
		public final String toString() {
            return "Linear.INOUT";
        }
    };
}
