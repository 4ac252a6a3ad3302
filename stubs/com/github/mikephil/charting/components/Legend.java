// Stand-in for MPAndroidChart (com.github.mikephil.charting), a chart library not served here.
package com.github.mikephil.charting.components;

/**
 * Keeps plain fields; its enums hold fewer constants than the library's, such as LegendForm
 * without SQUARE, CIRCLE or LINE.
 */
public class Legend extends ComponentBase {
    public enum LegendForm {
        NONE, DEFAULT
    }

    public enum LegendHorizontalAlignment {
        LEFT, CENTER, RIGHT
    }

    public enum LegendVerticalAlignment {
        TOP, CENTER, BOTTOM
    }

    public enum LegendOrientation {
        HORIZONTAL, VERTICAL
    }

    public enum LegendPosition {
        ABOVE_CHART_RIGHT
    }

    private LegendForm form = LegendForm.DEFAULT;
    private LegendHorizontalAlignment horizontalAlignment = LegendHorizontalAlignment.LEFT;
    private LegendVerticalAlignment verticalAlignment = LegendVerticalAlignment.BOTTOM;
    private LegendOrientation orientation = LegendOrientation.HORIZONTAL;

    public void setForm(LegendForm form) {
        this.form = form;
    }

    public LegendForm getForm() {
        return form;
    }

    public void setHorizontalAlignment(LegendHorizontalAlignment alignment) {
        this.horizontalAlignment = alignment;
    }

    public LegendHorizontalAlignment getHorizontalAlignment() {
        return horizontalAlignment;
    }

    public void setVerticalAlignment(LegendVerticalAlignment alignment) {
        this.verticalAlignment = alignment;
    }

    public LegendVerticalAlignment getVerticalAlignment() {
        return verticalAlignment;
    }

    public void setOrientation(LegendOrientation orientation) {
        this.orientation = orientation;
    }

    // ABOVE_CHART_RIGHT: top, right aligned
    public void setPosition(LegendPosition position) {
        verticalAlignment = LegendVerticalAlignment.TOP;
        horizontalAlignment = LegendHorizontalAlignment.RIGHT;
    }
}
