/*
 * Holds one card tab item's title and image resource ids; the constructor takes the title first,
 * and nothing changes the ids afterwards.
 */
package com.mivitro.edu.domain;

/**
 * @description 卡片页签子项数据
 */
public class CardItem {
    private int mImageResource;
    private int mTitleResource;

    public CardItem(int title, int imageResource) {
        mTitleResource = title;
        mImageResource = imageResource;
    }

    public int getImageId() {
        return mImageResource;
    }

    public int getTitle() {
        return mTitleResource;
    }
}
