/*
 * Lays out a horizontal row of dots. setStyle prepares the shared paints once, setNumberOfDots
 * rebuilds the children, and setSelectedDot moves the highlight. Each dot is followed by a Space,
 * except when there is only one dot, so dot i sits at child index 2i. setSelectedDot relies on
 * that index.
 */
package com.velsavio.newsfeed.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.Space;

import androidx.annotation.ColorInt;

import com.velsavio.mcservices.R;
import com.velsavio.newsfeed.NewsfeedStyleAndroid;
import com.velsavio.newsfeed.NewsfeedUtils;

/**
 * NewsfeedDotsLayout.java
 *
 * UI Class for the component containing the dots
 */
public class NewsfeedDotsLayout extends LinearLayout {

    private Paint backgroundPaint;
    private Paint selectedPaint;
    private int selectedDotIndex = 0;
    private boolean styleIsSet = false;
    @ColorInt
    private int gradientColor;

    public NewsfeedDotsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setStyle(Paint.Style.FILL);
        selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        selectedPaint.setStyle(Paint.Style.FILL);
    }

    public void setStyle(NewsfeedStyleAndroid style) {
        // Empty color strings leave the paint's earlier color unchanged. Color.parseColor throws
        // on a string it cannot parse.
        if (!style.dotBackgroundColor.isEmpty()) {
            int backgroundColor = Color.parseColor(style.dotBackgroundColor);
            backgroundPaint.setColor(backgroundColor);
        }

        if (!style.selectedDotBackgroundHexColor.isEmpty()) {
            int selectedColor = Color.parseColor(style.selectedDotBackgroundHexColor);
            selectedPaint.setColor(selectedColor);
        }

        if (!style.selectedDotGradientHexColor.isEmpty()) {
            gradientColor = Color.parseColor(style.selectedDotGradientHexColor);
        }

        styleIsSet = true;
    }

    public void setNumberOfDots(int numberOfDots) {

        // Calls made before setStyle are ignored, and the dots are not built later on their own.
        if (!styleIsSet) {
            return;
        }

        removeAllViews();
        // A selection past the new last dot falls back to the first dot.
        if (selectedDotIndex >= numberOfDots) {
            selectedDotIndex = 0;
        }
        LayoutInflater li = (LayoutInflater) NewsfeedUtils.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        for (int i = 0; i < numberOfDots; ++i) {
            // The layout is inflated with no parent, and its root must be a NewsfeedDotView for
            // the cast to work. A null result stops building, leaving only the dots added so far.
            NewsfeedDotView dot = (NewsfeedDotView)li.inflate(R.layout.newsfeed_dot, null);

            if (null == dot) {
                return;
            }

            // Every dot gets the same Paint objects, so a color change on these paints shows on
            // all dots.
            dot.setStyle(backgroundPaint, selectedPaint, gradientColor, i == selectedDotIndex);
            addView(dot);

            // This is false only when there is exactly one dot. Three dots give six children: dot,
            // space, dot, space, dot, space.
            if (1 != numberOfDots || i != numberOfDots - 1) {
                Space space = new Space(NewsfeedUtils.getActivity());
                // Each spacer is as wide as a default dot and 1 px high.
                LinearLayout.LayoutParams spaceParams = new LinearLayout.LayoutParams((int) NewsfeedUtils.DEFAULT_DOT_WIDTH, 1);
                space.setLayoutParams(spaceParams);
                addView(space);
            }
        }
    }

    public void setSelectedDot(int selectedIndex) {
        int count = this.getChildCount();
        // The bound is checked against all children, spacers included. An index past the last dot
        // can pass here, but getChildAt then returns null below and nothing changes.
        if (selectedIndex < 0 || selectedIndex >= count) {
            return;
        }

        // If the stored selection has no child, the method returns before changing anything.
        NewsfeedDotView previousSelection = (NewsfeedDotView)this.getChildAt(selectedDotIndex * 2);
        if (null == previousSelection) {
            return;
        }

        NewsfeedDotView currentSelection = (NewsfeedDotView)this.getChildAt(selectedIndex * 2);
        if (null != currentSelection) {
            previousSelection.setSelected(false);
            currentSelection.setSelected(true);
            this.selectedDotIndex = selectedIndex;
        }
    }
}
