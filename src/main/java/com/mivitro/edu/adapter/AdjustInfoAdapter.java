/*
 * Shows each adjusted course as a list row: bindData writes the classes, the course name and a
 * multi-line text of its sources into a ViewHolder, and colors a divider by row position. bindData
 * casts its holder back to ViewHolder, so it expects the object that getHolder builds over the
 * layout named by getLayoutResource.
 */
package com.mivitro.edu.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivitro.edu.R;
import com.mivitro.edu.domain.AdjustCourseInfo;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class AdjustInfoAdapter extends AbstractAdapter<AdjustCourseInfo> {

    /**
     * Four color resources in a fixed order; bindData picks one with position % 4, so the list
     * must keep exactly four entries or the modulus must change with it.
     */
    private List<Integer> colorList = new ArrayList<>();

    public AdjustInfoAdapter(List<AdjustCourseInfo> list, Context context) {
        super(list, context);
        colorList.add(R.color.exam_divider_color_bule);
        colorList.add(R.color.exam_divider_color_green);
        colorList.add(R.color.exam_divider_color_red);
        colorList.add(R.color.exam_divider_color_yellow);
    }

    @Override
    public void bindData(Object holderObject, int position, AdjustCourseInfo adjustCourseInfo) {
        ViewHolder holder = (ViewHolder) holderObject;
        holder.tv_class_room.setText(adjustCourseInfo.getClasses());
        // Rows cycle through the colors, e.g. position 5 gives 5 % 4 = 1, the second color.
        holder.iv_divider.setImageResource(colorList.get(position % 4));
        holder.tv_course_name.setText(adjustCourseInfo.getCourse());
        String infos = "";
        // Builds one line per non-empty source, e.g. ["A ", "", "B"] gives "A\nB\n" with a
        // trailing newline; a source of only spaces passes the check and adds an empty line.
        for (String info : adjustCourseInfo.getSources()) {
            if (info.equals(""))
                continue;
            infos += info.trim() + "\n";
        }
        holder.tv_infos.setText(infos);
    }

    @Override
    public Object getHolder(View view) {
        return new ViewHolder(view);
    }

    static class ViewHolder {
        @ViewInject(id = R.id.iv_divider)
        private ImageView iv_divider;
        @ViewInject(id = R.id.tv_course_name)
        private TextView tv_course_name;
        @ViewInject(id = R.id.tv_class_room)
        private TextView tv_class_room;
        @ViewInject(id = R.id.tv_infos)
        private TextView tv_infos;

        ViewHolder(View view) {
            FinalActivity.initInjectedView(this, view);
        }
    }

    @Override
    public int getLayoutResource() {
        return R.layout.lv_adaper_adjust_infos;
    }
}
