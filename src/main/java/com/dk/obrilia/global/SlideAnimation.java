package com.dk.obrilia.global;

import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.view.animation.TranslateAnimation;

/**
 * A translate animation that pause() freezes where it is: from then on its start time moves along
 * with the clock, so it neither advances nor ends.
 */
public class SlideAnimation extends TranslateAnimation {

	private boolean isPaused;
	private long pauseTime;

	public SlideAnimation(float fromXDelta, float toXDelta, float fromYDelta, float toYDelta) {
		super(fromXDelta, toXDelta, fromYDelta, toYDelta);
	}

	public void pause() {
		isPaused = true;
		pauseTime = AnimationUtils.currentAnimationTimeMillis();
	}

	@Override
	public boolean getTransformation(long currentTime, Transformation outTransformation) {
		if (isPaused && hasStarted()) {
			setStartTime(getStartTime() + currentTime - pauseTime);
			pauseTime = currentTime;
		}
		return super.getTransformation(currentTime, outTransformation);
	}
}
