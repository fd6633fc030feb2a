/*
 * Drives the animation of a CircleProgressView on the main thread as a state machine keyed on the
 * view's animationState and the incoming SpinnerMessage. Callers post START_SPINNING,
 * STOP_SPINNING, SET_VALUE or SET_VALUE_ANIMATED. Each transition writes the view's bar length,
 * spinner angle or current value, notifies its stateChangedListener and, when motion is needed,
 * starts a chain of TICK messages. Each TICK advances one frame, invalidates the view and
 * schedules the next, until a state reaches IDLE, where the next TICK is dropped and the chain
 * ends. The helpers set startTime, startAngle and duration, and later ticks read them.
 */
package unnamed;

import android.animation.TimeInterpolator;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import com.cyveria.filemanager.Utils.clener.CircleProgressView;

import java.lang.ref.WeakReference;

public class SpinnerHandler extends Handler {

    /**
     * Weak so queued messages do not keep a detached view alive; once the view is collected,
     * messages are ignored.
     */
    private final WeakReference<CircleProgressView> viewRef;
    /**
     * Length in milliseconds of the current bar collapse or resize, set by startSpinning and
     * prepareEndSpin.
     */
    private double duration;
    /**
     * Wall-clock start of that collapse or resize; startAngle is the bar length at that moment.
     */
    private long startTime;
    private float startAngle;
    /**
     * Wall-clock start of the current value animation, read by isAnimationFinished.
     */
    private long lastTickTime;
    /**
     * Uptime at which the current message began, so scheduling can subtract the time spent
     * handling it.
     */
    private long lastUptime = 0;

    /**
     * spinInterpolator shapes value animations in isAnimationFinished, and collapseInterpolator
     * shapes bar-length changes.
     */
    private TimeInterpolator spinInterpolator = new AccelerateDecelerateInterpolator();
    private TimeInterpolator collapseInterpolator = new DecelerateInterpolator();
    public SpinnerHandler(CircleProgressView view) {
        // Runs on the view's main looper so every field change happens on the thread that draws
        // the view.
        super(view.getContext().getMainLooper());
        viewRef = new WeakReference<CircleProgressView>(view);
    }

    public void setSpinInterpolator(TimeInterpolator interpolator) {
        spinInterpolator = interpolator;
    }

    public void setCollapseInterpolator(TimeInterpolator interpolator) {
        collapseInterpolator = interpolator;
    }

    @Override
    public void handleMessage(Message msg) {
        CircleProgressView view = viewRef.get();
        if (view != null) {
            // msg.what must be a SpinnerMessage ordinal; any other value throws here.
            SpinnerMessage message = SpinnerMessage.values()[msg.what];
            boolean isTick = message == SpinnerMessage.TICK;

            if(isTick){
                // Drops queued ticks so only one chain runs even after a transition posted an
                // extra TICK; the branch below schedules the next one.
                removeMessages(SpinnerMessage.TICK.ordinal());
            }

            lastUptime = SystemClock.uptimeMillis();
            switch(view.animationState){
                case IDLE:
                    switch(message){
                        case START_SPINNING:
                            startSpinning(view);
                            break;
                        case STOP_SPINNING:
                            //do nothing
                            break;
                        case SET_VALUE:
                            setValueImmediate(msg, view);
                            break;
                        case SET_VALUE_ANIMATED:
                            startAnimation(msg, view);
                            break;
                        case TICK:
                            // In IDLE the chain ends, because no further TICK is scheduled.
                            removeMessages(SpinnerMessage.TICK.ordinal());
                            //do nothing
                            break;
                        default:

                            break;
                    }
                    break;
                case SPINNING:
                    switch(message){
                        case START_SPINNING:
                            //do nothing
                            break;
                        case STOP_SPINNING:
                            stopSpinning(view);
                            break;
                        case SET_VALUE:
                            setValueImmediate(msg, view);
                            break;
                        case SET_VALUE_ANIMATED:
                            startEndSpinning(view, msg);
                            break;
                        case TICK:
                            // The bar eases from startAngle toward barLength: within 1 degree it
                            // snaps, shorter bars grow and longer ones shrink. With startAngle 90,
                            // barLength 42 and interpolation 0.5, it becomes 90 - 48 × 0.5 = 66.
                            float relativeAngleEnd = view.currentBarLength - view.barLength;
                            // Elapsed wall-clock fraction of duration, clamped to 1 on the next
                            // line.
                            float interpolatedRelativeTime = (float) ((double) (System.currentTimeMillis() - startTime) / duration);
                            interpolatedRelativeTime = interpolatedRelativeTime > 1.0f ? 1.0f : interpolatedRelativeTime;
                            float smoothInterpolatedTime = collapseInterpolator.getInterpolation(interpolatedRelativeTime);
                            if (Math.abs(relativeAngleEnd) < 1.0f) {
                                relativeAngleEnd = 0.0f;
                                view.currentBarLength = view.barLength;
                            } else if (view.currentBarLength < view.barLength) {
                                relativeAngleEnd = view.barLength - startAngle;
                                view.currentBarLength = startAngle + relativeAngleEnd * smoothInterpolatedTime;
                            } else {
                                relativeAngleEnd = startAngle - view.barLength;
                                view.currentBarLength = startAngle - relativeAngleEnd * smoothInterpolatedTime;
                            }
                            // The head advances spinSpeed degrees per frame and wraps to 0 after
                            // passing 360.
                            view.spinnerAngle += view.spinSpeed;
                            if (view.spinnerAngle > 360.0f) {
                                view.spinnerAngle = 0.0f;
                            }

                            // The delay is one frame minus the time already spent here:
                            // frameDelayMillis 16 and 4 ms of work give 12 ms. A negative delay is
                            // sent at once.
                            sendEmptyMessageDelayed(SpinnerMessage.TICK.ordinal(), view.frameDelayMillis - (SystemClock.uptimeMillis() - lastUptime));
                            view.invalidate();
                            break;
                        default:

                            break;
                    }
                    break;
                case END_SPINNING:
                    switch(message){
                        case START_SPINNING:
                            // Resumes spinning without resetting the bar or its timing fields.
                            view.animationState = SpinnerState.SPINNING;
                            if(view.stateChangedListener != null){view.stateChangedListener.onStateChanged(view.animationState);}
                            sendEmptyMessageDelayed(SpinnerMessage.TICK.ordinal(), view.frameDelayMillis - (SystemClock.uptimeMillis() - lastUptime));
                            break;
                        case STOP_SPINNING:
                            //do nothing
                            break;
                        case SET_VALUE:
                            setValueImmediate(msg, view);
                            break;
                        case SET_VALUE_ANIMATED:
                            startEndSpinning(view, msg);
                            break;
                        case TICK:
                            float interpolatedRelativeTime = (float) ((double) (System.currentTimeMillis() - startTime) / duration);
                            interpolatedRelativeTime = interpolatedRelativeTime > 1.0f ? 1.0f : interpolatedRelativeTime;
                            float smoothInterpolatedTime = collapseInterpolator.getInterpolation(interpolatedRelativeTime);
                            // The bar collapses from startAngle to 0 over duration; below 0.01 the
                            // state becomes IDLE, and the next TICK ends the chain.
                            view.currentBarLength = startAngle * (1.0f - smoothInterpolatedTime);
                            view.spinnerAngle += view.spinSpeed;

                            if(view.currentBarLength < 0.01f){
                                view.animationState = SpinnerState.IDLE;
                                if(view.stateChangedListener != null){view.stateChangedListener.onStateChanged(view.animationState);}
                            }
                            sendEmptyMessageDelayed(SpinnerMessage.TICK.ordinal(), view.frameDelayMillis - (SystemClock.uptimeMillis() - lastUptime));
                            view.invalidate();
                            break;
                        default:
                            //do nothing
                            break;
                    }
                    break;
                case END_SPINNING_START_ANIMATING:
                    switch(message){
                        case START_SPINNING:
                            //cancel the current animation and just spin
                            view.shrinkingAfterSpin = false;
                            startSpinning(view);
                            break;
                        case STOP_SPINNING:
                            //keep animating
                            break;
                        case SET_VALUE:
                            //end immediately
                            view.shrinkingAfterSpin = false;
                            setValueImmediate(msg, view);
                            break;
                        case SET_VALUE_ANIMATED:
                            //a new target value has been set
                            view.animationStartValue = 0;
                            view.animationEndValue = ((float[]) msg.obj)[1];
                            // This TICK joins the running chain; the next TICK handled removes
                            // queued duplicates.
                            sendEmptyMessageDelayed(SpinnerMessage.TICK.ordinal(), view.frameDelayMillis - (SystemClock.uptimeMillis() - lastUptime));
                            break;
                        case TICK:
                            float interpolatedRelativeTime;
                            // Phase one: until the head completes a full turn, the bar collapses
                            // as in END_SPINNING while it is longer than barLength.
                            if(view.currentBarLength > view.barLength){
                                if(!view.shrinkingAfterSpin){
                                    interpolatedRelativeTime = (float) ((double) (System.currentTimeMillis() - startTime) / duration);
                                    interpolatedRelativeTime = interpolatedRelativeTime > 1.0f ? 1.0f : interpolatedRelativeTime;
                                    view.currentBarLength = startAngle * (1.0f - collapseInterpolator.getInterpolation(interpolatedRelativeTime));
                                }
                            }
                            view.spinnerAngle += view.spinSpeed;
                            // After one full turn the shrink phase starts. prepareEndSpin times
                            // the collapse from the current bar length, and listeners get
                            // START_ANIMATING_AFTER_SPINNING, which is never stored as
                            // animationState.
                            if (view.spinnerAngle > 360.0f && !view.shrinkingAfterSpin) {
                                //start to slowly shrink the arc
                                lastTickTime = System.currentTimeMillis();
                                view.shrinkingAfterSpin = true;
                                //we already know the end angle ... prepare
                                prepareEndSpin(view);

                                if(view.stateChangedListener != null){view.stateChangedListener.onStateChanged(SpinnerState.START_ANIMATING_AFTER_SPINNING);}
                            }
                            if(view.shrinkingAfterSpin) {
                                // During the shrink phase the head is pinned at 360 while
                                // currentValue animates from 0 to animationEndValue and the bar
                                // collapses over duration.
                                view.spinnerAngle = 360.0f;
                                view.currentBarLength -= view.spinSpeed;
                                isAnimationFinished(view);
                                interpolatedRelativeTime = (float) ((double) (System.currentTimeMillis() - startTime) / duration);
                                interpolatedRelativeTime = interpolatedRelativeTime > 1.0f ? 1.0f : interpolatedRelativeTime;
                                view.currentBarLength = startAngle * (1.0f - collapseInterpolator.getInterpolation(interpolatedRelativeTime));
                            }
                            // Once the bar is nearly gone, the state becomes ANIMATING, which
                            // finishes the value animation; the bar is reset to barLength for the
                            // next spin.
                            if ((double)view.currentBarLength < 0.1) {
                                view.animationState = SpinnerState.ANIMATING;
                                if(view.stateChangedListener != null){view.stateChangedListener.onStateChanged(view.animationState);}
                                view.invalidate();
                                view.shrinkingAfterSpin = false;
                                view.currentBarLength = view.barLength;
                            } else {
                                view.invalidate();
                            }
                            sendEmptyMessageDelayed(SpinnerMessage.TICK.ordinal(), view.frameDelayMillis - (SystemClock.uptimeMillis() - lastUptime));
                            break;
                        default:
                            //do nothing
                            break;
                    }
                    break;
                case ANIMATING:
                    switch(message){
                        case START_SPINNING:
                            startSpinning(view);
                            break;
                        case STOP_SPINNING:
                            //do nothing
                            break;
                        case SET_VALUE:
                            setValueImmediate(msg, view);
                            break;
                        case SET_VALUE_ANIMATED:
                            // Retargets mid-animation from the current value and restarts the
                            // clock; the running TICK chain carries it on, so no TICK is posted.
                            lastTickTime = System.currentTimeMillis();
                            view.animationStartValue = view.currentValue;
                            view.animationEndValue = ((float[]) msg.obj)[1];
                            break;
                        case TICK:
                            // When the value animation completes, the state becomes IDLE and the
                            // value snaps to the exact target; the tick posted below is then
                            // dropped in IDLE.
                            if(isAnimationFinished(view)){
                                //we are idle
                                view.animationState = SpinnerState.IDLE;
                                if(view.stateChangedListener != null){view.stateChangedListener.onStateChanged(view.animationState);}
                                view.currentValue = view.animationEndValue;
                            }
                            sendEmptyMessageDelayed(SpinnerMessage.TICK.ordinal(), view.frameDelayMillis - (SystemClock.uptimeMillis() - lastUptime));
                            view.invalidate();
                            break;
                        default:

                            break;
                    }
                    break;
            }
        }
    }

    /**
     * msg.obj must be a float array holding the start and end values; the value animates from
     * index 0 to index 1.
     */
    private void startAnimation(Message msg, CircleProgressView view) {
        view.animationStartValue = ((float[]) msg.obj)[0];
        view.animationEndValue = ((float[]) msg.obj)[1];
        lastTickTime = System.currentTimeMillis();
        view.animationState = SpinnerState.ANIMATING;
        if(view.stateChangedListener != null){view.stateChangedListener.onStateChanged(view.animationState);}
        sendEmptyMessageDelayed(SpinnerMessage.TICK.ordinal(), view.frameDelayMillis - (SystemClock.uptimeMillis() - lastUptime));
    }

    /**
     * Entered from a spin when an animated value arrives. The bar first collapses from its current
     * length over the duration last computed, then the value animates from 0.
     */
    private void startEndSpinning(CircleProgressView view, Message msg) {
        view.animationState = SpinnerState.END_SPINNING_START_ANIMATING;
        if(view.stateChangedListener != null){view.stateChangedListener.onStateChanged(view.animationState);}
        view.animationStartValue = 0;
        view.animationEndValue = ((float[]) msg.obj)[1];
        startTime = System.currentTimeMillis();
        startAngle = view.currentBarLength;
        sendEmptyMessageDelayed(SpinnerMessage.TICK.ordinal(), view.frameDelayMillis - (SystemClock.uptimeMillis() - lastUptime));
    }

    /**
     * Begins the collapse of the bar to 0, timed from its current length.
     */
    private void stopSpinning(CircleProgressView view) {
        view.animationState = SpinnerState.END_SPINNING;
        prepareEndSpin(view);
        if(view.stateChangedListener != null){view.stateChangedListener.onStateChanged(view.animationState);}
        sendEmptyMessageDelayed(SpinnerMessage.TICK.ordinal(), view.frameDelayMillis - (SystemClock.uptimeMillis() - lastUptime));
    }

    private void prepareEndSpin(CircleProgressView view) {
        // Twice the frames needed to consume the bar at spinSpeed per frame: bar 90°, spinSpeed 3
        // and 10 ms frames give 90 / 3 × 10 × 2 = 600 ms. spinSpeed must be non-zero.
        duration = ((float) view.frameDelayMillis * (view.currentBarLength / view.spinSpeed))*2.0f;
        startTime = System.currentTimeMillis();
        startAngle = view.currentBarLength;
    }

    private void startSpinning(CircleProgressView view) {
        view.animationState = SpinnerState.SPINNING;
        if(view.stateChangedListener != null){view.stateChangedListener.onStateChanged(view.animationState);}

        // Bar and head start at the angle of the current value: maxValue 100 and currentValue 25
        // give 90°.
        view.currentBarLength = ((360f / view.maxValue) * view.currentValue);
        view.spinnerAngle = ((360f / view.maxValue) * view.currentValue);
        startTime = System.currentTimeMillis();
        startAngle = view.currentBarLength;
        // The resize toward barLength is timed from barLength, not from the starting length.
        duration = ((float)view.frameDelayMillis * (view.barLength / view.spinSpeed))*2.0f;
        sendEmptyMessageDelayed(SpinnerMessage.TICK.ordinal(), view.frameDelayMillis - (SystemClock.uptimeMillis() - lastUptime));
    }

    private boolean isAnimationFinished(CircleProgressView view) {
        // Elapsed time since lastTickTime over animationDuration, clamped to 1 and shaped by
        // spinInterpolator; from 20 to 80 at interpolation 0.5, the value becomes 50. Returns true
        // once the full duration has passed.
        float interPolatedRelationTime = (float) ((System.currentTimeMillis() - lastTickTime) / view.animationDuration);
        if (interPolatedRelationTime > 1.0f) {
            interPolatedRelationTime = 1.0f;
        }
        float interPolatedTime = spinInterpolator.getInterpolation(interPolatedRelationTime);
        float deltaTurn = (view.animationEndValue - view.animationStartValue) * interPolatedTime;
        view.currentValue = view.animationStartValue + deltaTurn;
        return interPolatedRelationTime >= 1.0f;
    }

    /**
     * Jumps straight to index 0 of msg.obj from any state. The previous target becomes the start
     * value and the state goes IDLE, so queued ticks die out.
     */
    private void setValueImmediate(Message msg, CircleProgressView view) {
        view.animationStartValue = view.animationEndValue;
        view.animationEndValue = ((float[]) msg.obj)[0];
        view.currentValue = view.animationEndValue;
        view.animationState = SpinnerState.IDLE;
        if(view.stateChangedListener != null){view.stateChangedListener.onStateChanged(view.animationState);}
        view.invalidate();
    }
}
