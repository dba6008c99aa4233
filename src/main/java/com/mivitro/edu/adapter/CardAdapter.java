/*
 * Declares what a card pager adapter provides: card views by position, their count, item creation
 * and a base elevation.
 */
package com.mivitro.edu.adapter;

import android.support.v7.widget.CardView;
import android.view.ViewGroup;

public interface CardAdapter {

    int MAX_ELEVATION_FACTOR = 8;

    float getBaseElevation();

    CardView getCardViewAt(int position);

    int getCount();

    Object instantiateItem(ViewGroup container, final int position);
}
