package com.galrabex.uimanager;

/**
 * Margins or paddings in dp, given as left, top, right, bottom and read back as start, top, end,
 * bottom.
 */
public class UiMargin {
    private final int start;
    private final int top;
    private final int end;
    private final int bottom;

    UiMargin(int left, int top, int right, int bottom) {
        this.start = left;
        this.top = top;
        this.end = right;
        this.bottom = bottom;
    }

    public int getStart() {
        return start;
    }

    public int getTop() {
        return top;
    }

    public int getEnd() {
        return end;
    }

    public int getBottom() {
        return bottom;
    }
}
