/*
 * Group that pulses its own scale and swings its own rotation in endless back-and-forth loops, the
 * rotation running at three quarters of the scale period so the two drift out of phase.
 * setShake(true) records the current transform and starts both transitions, and setShake(false)
 * stops them and puts that transform back. Duration changes reach the transitions at once. Scale
 * and rotate amounts are read only on the next setShake(true).
 */
package fx.components;

import javafx.animation.RotateTransition;
import javafx.animation.ScaleTransition;
import javafx.scene.Group;
import javafx.util.Duration;

public class EgGroupShake extends Group {
    private boolean shakeState = false;

    private double shakeDuration = 400;
    private double shakeScale = 1.5;
    private double shakeRotate = 25;

    /**
     * Transform saved when shaking starts and restored when it stops.
     */
    private double shakeScaleDefaultX = 1;
    private double shakeScaleDefaultY = 1;
    private double shakeRotateDefault = 0;

    private ScaleTransition shakeScaleTrans = new ScaleTransition(Duration.millis(shakeDuration), this);
    private RotateTransition shakeRotateTrans = new RotateTransition(Duration.millis(shakeDuration * 0.75), this);

    public EgGroupShake() { }

    public void setShake(boolean pState) {
        shakeState = pState;

        if (shakeState == true) {
            // The current transform is saved so that stopping restores it exactly. Calling this
            // again while already shaking keeps the values saved before the shake.
            if (shakeScaleTrans.getStatus() != ScaleTransition.Status.RUNNING) {
                shakeScaleDefaultX = getScaleX();
                shakeScaleDefaultY = getScaleY();
                shakeRotateDefault = getRotate();
            }

            // Targets are relative to the saved transform: saved scale 2 with shakeScale 1.5
            // pulses up to 3. No start value is set, so the scale transition runs from the current
            // scale.
            shakeScaleTrans.setToX(shakeScaleDefaultX * shakeScale);
            shakeScaleTrans.setToY(shakeScaleDefaultY * shakeScale);
            shakeScaleTrans.setCycleCount(ScaleTransition.INDEFINITE);
            shakeScaleTrans.setAutoReverse(true);

            // With the defaults, the group swings from 25 degrees below to 25 degrees above the
            // saved angle.
            shakeRotateTrans.setFromAngle(shakeRotateDefault - shakeRotate);
            shakeRotateTrans.setToAngle(shakeRotateDefault + shakeRotate);
            shakeRotateTrans.setCycleCount(ScaleTransition.INDEFINITE);
            shakeRotateTrans.setAutoReverse(true);

            shakeScaleTrans.play();
            shakeRotateTrans.play();
        }//end playing
        else {
            shakeScaleTrans.stop();
            shakeRotateTrans.stop();

            setScaleX(shakeScaleDefaultX);
            setScaleY(shakeScaleDefaultY);
            setRotate(shakeRotateDefault);
        }//end stopping
    }
    public boolean isShake() {
        return shakeState;
    }

    public void setShakeDuration(double pMs) {
        shakeDuration = pMs;
        shakeScaleTrans.setDuration(Duration.millis(shakeDuration));
        shakeRotateTrans.setDuration(Duration.millis(shakeDuration * 0.75));
    }
    public double getShakeDuration() { return shakeDuration; }

    public void setShakeScale(double pScale) { shakeScale = pScale; }
    public double getShakeScale() { return shakeScale; }

    public void setShakeRotate(double pRotate) { shakeRotate = pRotate; }
    public double getShakeRotate() { return shakeRotate; }
}//end of class
