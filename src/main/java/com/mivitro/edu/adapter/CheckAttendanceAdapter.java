/*
 * Feeds a two-level expandable list of room arrangements: each inner list is one group, titled
 * with the building of its first entry, and its entries are the child rows. Group and child views
 * are reused through tags that the holder constructors set, and both item objects and ids are
 * plain positions.
 */
package com.mivitro.edu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.mivitro.edu.R;
import com.mivitro.edu.domain.RoomArrange;

import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class CheckAttendanceAdapter extends BaseExpandableListAdapter {
    /**
     * Each inner list needs at least one entry, since getGroupView reads index 0 and an empty one
     * throws; a null outer list means no groups.
     */
    private List<List<RoomArrange>> list = null;
    private Context context;

    static class ViewHolderGroup {
        @ViewInject(id = R.id.tv_title)
        private TextView tv_title;

        ViewHolderGroup(View view) {
            FinalActivity.initInjectedView(this, view);
            view.setTag(this);
        }
    }

    /**
     * Only swaps the reference; the list view redraws only when it is notified separately.
     */
    public void setList(List<List<RoomArrange>> list) {
        this.list = list;
    }

    public List<List<RoomArrange>> getList() {
        return list;
    }

    public CheckAttendanceAdapter(List<List<RoomArrange>> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getGroupCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null outer list gives 0 here as in getGroupCount; a null inner list is not guarded.
        return list == null ? 0 : list.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Returns the position itself as an Integer, not the group's list.
        return groupPosition;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are positions, so they shift when the list changes; false tells the view not to rely
        // on them.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ViewHolderGroup holder;
        // A new view gets its holder stored as tag by the constructor; a recycled view hands it
        // back through getTag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.exlv_check_attendance_group_adapter, null);
            holder = new ViewHolderGroup(convertView);
        } else {
            holder = (ViewHolderGroup) convertView.getTag();
        }
        RoomArrange roomArrange = list.get(groupPosition).get(0);
        holder.tv_title.setText(roomArrange.getBuilding());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHolder holder;
        RoomArrange roomArrange = list.get(groupPosition).get(childPosition);
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.ll_room_arrage, null);
            holder = new ViewHolder(convertView);
        } else holder = (ViewHolder) convertView.getTag();
        holder.tv_class_room.setText(roomArrange.getRoomName());
        holder.tv_course_name.setText(roomArrange.getCoursrName());
        // Joins the classes with a space after each, e.g. ["A", "B"] gives "A B ", and shows the
        // result in the tv_state field.
        String classes = "";
        for (String c : roomArrange.getClasses())
            classes += c + " ";
        holder.tv_state.setText(classes);
        holder.tv_teacher.setText(roomArrange.getTeacherName());
        holder.tv_week.setText(roomArrange.getWeekName());
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children are display-only; false keeps them from being selected or clicked.
        return false;
    }

    static class ViewHolder {
        @ViewInject(id = R.id.tv_state)
        TextView tv_state;
        @ViewInject(id = R.id.tv_teacher)
        TextView tv_teacher;
        @ViewInject(id = R.id.tv_week)
        TextView tv_week;
        @ViewInject(id = R.id.tv_class_room)
        TextView tv_class_room;
        @ViewInject(id = R.id.tv_course_name)
        TextView tv_course_name;

        ViewHolder(View view) {
            FinalActivity.initInjectedView(this, view);
            // The tag lets getChildView find this holder again when the row is recycled.
            view.setTag(this);
        }
    }
}
