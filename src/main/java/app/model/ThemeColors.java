/*
 * Holds one calculator theme's ARGB colours: number, operator and action keys, their labels and
 * the display text, plus the background as one colour or as a gradient. The trailing varargs
 * collect the background colours in order, so passing a null orientation and the single value
 * 0xFF000000 makes a flat black background. ThemeAdapter reads these through the getters to draw
 * its previews.
 */
package app.model;

import android.graphics.drawable.GradientDrawable;

/**
 * One calculator colour theme. Colours are ARGB values; a null orientation means the background is
 * the single colour backgroundColors[0], otherwise a gradient of all of them.
 */
public class ThemeColors {

    public final String id;
    public final int numberColor;
    public final int numberTextColor;
    public final int operatorColor;
    public final int operatorTextColor;
    public final int actionColor;
    public final int actionTextColor;
    public final int displayTextColor;
    /**
     * ThemeAdapter passes this straight to GradientDrawable, so its value sets the direction in
     * which the background colours run.
     */
    public final GradientDrawable.Orientation gradientOrientation;
    /**
     * The varargs array is stored as passed, not copied, and getBackgroundColors returns that same
     * array, so changing its entries changes the theme.
     */
    public final int[] backgroundColors;

    public ThemeColors(String id, int numberColor, int numberTextColor, int operatorColor,
                       int operatorTextColor, int actionColor, int actionTextColor,
                       int displayTextColor, GradientDrawable.Orientation gradientOrientation,
                       int... backgroundColors) {
        this.id = id;
        this.numberColor = numberColor;
        this.numberTextColor = numberTextColor;
        this.operatorColor = operatorColor;
        this.operatorTextColor = operatorTextColor;
        this.actionColor = actionColor;
        this.actionTextColor = actionTextColor;
        this.displayTextColor = displayTextColor;
        this.gradientOrientation = gradientOrientation;
        this.backgroundColors = backgroundColors;
    }

    public String getId() {
        return id;
    }

    public int getNumberColor() {
        return numberColor;
    }

    public int getNumberTextColor() {
        return numberTextColor;
    }

    public int getOperatorColor() {
        return operatorColor;
    }

    public int getOperatorTextColor() {
        return operatorTextColor;
    }

    public int getActionColor() {
        return actionColor;
    }

    public int getActionTextColor() {
        return actionTextColor;
    }

    public int getDisplayTextColor() {
        return displayTextColor;
    }

    public GradientDrawable.Orientation getGradientOrientation() {
        return gradientOrientation;
    }

    public int[] getBackgroundColors() {
        return backgroundColors;
    }
}
