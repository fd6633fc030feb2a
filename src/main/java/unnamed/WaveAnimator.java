/*
 * Runs a looping wave animation on a WaveView. The constructor builds one AnimatorSet of three
 * property animations that play together. start shows the wave and starts the set, and cancel
 * stops it.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import com.gelitenight.waveview.library.WaveView;

import java.util.ArrayList;
import java.util.List;

public class WaveAnimator {

    private WaveView waveView;
    private AnimatorSet animatorSet;

    public WaveAnimator(WaveView waveView) {
        this.waveView = waveView;
        setupAnimations();
    }

    public void start() {
        waveView.setShowWave(true);
        if(animatorSet != null) {
            animatorSet.start();
        }
    }

    public void cancel() {
        if(animatorSet != null) {
            animatorSet.cancel();
        }
    }

    private void setupAnimations() {
        List<Animator> animators = new ArrayList<>();
        // ObjectAnimator sets these properties by name, so WaveView needs matching setters such as
        // setWaveShiftRatio.
        ObjectAnimator waveShiftAnim = ObjectAnimator.ofFloat(
                waveView, "waveShiftRatio", 0f, 1f);
        // The wave shifts one full cycle per second, at constant speed, without end.
        waveShiftAnim.setRepeatCount(ValueAnimator.INFINITE);
        waveShiftAnim.setDuration(1000);
        waveShiftAnim.setInterpolator(new LinearInterpolator());
        animators.add(waveShiftAnim);
        // The water level rises once from empty to half over ten seconds, slowing near the end,
        // and then stays there.
        ObjectAnimator waterLevelAnim = ObjectAnimator.ofFloat(
                waveView, "waterLevelRatio", 0f, 0.5f);
        waterLevelAnim.setDuration(10000);
        waterLevelAnim.setInterpolator(new DecelerateInterpolator());
        animators.add(waterLevelAnim);
        // The amplitude swings between a near-flat 0.0001 and 0.05, taking five seconds each way.
        ObjectAnimator amplitudeAnim = ObjectAnimator.ofFloat(
                waveView, "amplitudeRatio", 0.0001f, 0.05f);
        amplitudeAnim.setRepeatCount(ValueAnimator.INFINITE);
        amplitudeAnim.setRepeatMode(ValueAnimator.REVERSE);
        amplitudeAnim.setDuration(5000);
        amplitudeAnim.setInterpolator(new LinearInterpolator());
        animators.add(amplitudeAnim);
        animatorSet = new AnimatorSet();
        animatorSet.playTogether(animators);
    }

}
