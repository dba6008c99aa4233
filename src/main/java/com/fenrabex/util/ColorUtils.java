/*
 * Gives list rows a repeating divider image by cycling through four color resources by row
 * position.
 */
package com.fenrabex.util;

import android.widget.ImageView;

import com.mivitro.edu.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 水平分隔线 颜色工具类
 */
public class ColorUtils {

    private static List<Integer> colorList = new ArrayList<>();

    static{
        colorList.add(R.color.exam_divider_color_bule);
        colorList.add(R.color.exam_divider_color_green);
        colorList.add(R.color.exam_divider_color_red);
        colorList.add(R.color.exam_divider_color_yellow);
    }

    /**
     * 根据position循环选择颜色。
     * @param divider
     * @param position
     */
    public static void showColor(ImageView divider,int position){
        // Index is position modulo 4, so positions 0 to 3 use each color in turn and position 5
        // reuses the second; a negative position gives a negative index and get throws.
        divider.setImageResource(colorList.get(position%colorList.size()));
    }
}
