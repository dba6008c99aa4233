/*
 * Adapts a list of TeacherTask entries to an expandable list, with one group row per task and
 * exactly ten child rows beneath each. Group rows show the task's course, class and alias. Child
 * rows read their time and marked state from the Times that maps holds for the task's tcID.
 * Tapping a child opens AttendanceDetailActivity for a result, passing the slot index together
 * with its Times. The list and maps are read only at bind time, and the setters make no notify
 * call, so the caller must refresh the view after changing them.
 */
package com.mivitro.edu.rvadapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemViewHolder;
import com.mivitro.edu.R;
import com.mivitro.edu.activity.AttendanceActivity;
import com.mivitro.edu.activity.AttendanceDetailActivity;
import com.mivitro.edu.domain.TeacherTask;
import com.mivitro.edu.domain.attendance.Record;
import com.mivitro.edu.domain.attendance.Times;
import com.fenrabex.util.ColorUtils;
import com.fenrabex.util.Pair;

import java.util.List;
import java.util.Map;

public class TeachAdapter extends AbstractExpandableItemAdapter<TeachAdapter.GroupViewHolder, TeachAdapter.ChildViewHolder> {
    /**
     * The detail screen is started for a result through this reference, so it must be an Activity.
     */
    private Activity context;
    private List<TeacherTask> list;

    /**
     * Keyed by a task's tcID. Every task shown needs an entry here, because onBindChildViewHolder
     * uses the looked-up Times directly.
     */
    private Map<Integer, Times> maps;

    public Map<Integer, Times> getMaps() {
        return maps;
    }

    public void setMaps(Map<Integer, Times> maps) {
        this.maps = maps;
    }

    public List<TeacherTask> getList() {
        return list;
    }

    public void setList(List<TeacherTask> list) {
        this.list = list;
    }
    public TeachAdapter(List<TeacherTask> item, Map<Integer, Times> maps, Activity context) {
        list = item;
        this.maps = maps;
        // ExpandableItemAdapter requires stable IDs, provided by getGroupId()/getChildId().
        setHasStableIds(true);
        this.context = context;
    }
    @Override
    public int getGroupCount() {
        // A null list shows no groups instead of failing.
        return list == null ? 0 : list.size();
    }

    @Override
    public int getChildCount(int groupPosition) {
        // Every group always shows exactly ten children, so the comma lists read in
        // onBindChildViewHolder need at least ten entries or indexing by childPosition goes out of
        // range.
        return 10;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids stay distinct because childPosition is always 0 to 9. For example, group 2,
        // child 3 gives 23, and group 3 starts at 30.
        return groupPosition * 10 + childPosition;
    }

    @Override
    public GroupViewHolder onCreateGroupViewHolder(ViewGroup viewGroup, int viewType) {
        LayoutInflater mInflater = LayoutInflater.from(viewGroup.getContext());
        return new GroupViewHolder(mInflater.inflate(R.layout.rv_adapter_task, viewGroup, false));
    }

    @Override
    public ChildViewHolder onCreateChildViewHolder(ViewGroup viewGroup, int viewType) {
        LayoutInflater mInflater = LayoutInflater.from(viewGroup.getContext());
        return new ChildViewHolder(mInflater.inflate(R.layout.rv_adapter_task_child, viewGroup, false));
    }

    @Override
    public void onBindGroupViewHolder(GroupViewHolder groupViewHolder, int groupPosition, int viewType) {

        final TeacherTask task = list.get(groupPosition);
        ColorUtils.showColor(groupViewHolder.ivDivider, groupPosition);
        groupViewHolder.tvCourseName.setText(task.getCourseName());
        groupViewHolder.tvClassRoom.setText(task.getClassName());
        // In the group row, tvTime holds the task's alias name, not a time.
        groupViewHolder.tvTime.setText(task.getAliasName());

    }

    @Override
    public void onBindChildViewHolder(ChildViewHolder childViewHolder, final int groupPosition, final int childPosition, int viewType) {
        TeacherTask task = list.get(groupPosition);

        final Times times = maps.get(task.getTcID());

        // allTime is a comma-separated list with one entry per slot, so child 4 uses the fifth
        // entry.
        String time = times.getAllTime().split(",")[childPosition];
        List<Record> records = times.getRecords();
        int state = 0;
        for (Record record : records) {

            // A slot counts as marked when any record has a non-zero number at position
            // childPosition; the first hit ends the loop. A non-numeric entry makes parseInt throw.
            boolean isLabel = Integer.parseInt(record.getRecString().split(",")[childPosition]) != 0;
            if (isLabel) {
                state = 1;
                break;
            }
        }
        // isUpload is true when bit childPosition of the upload mask is clear. Example: upload 5
        // (binary 101) gives false for slots 0 and 2, true for slot 1.
        boolean isUpload = (times.getUpload() >> childPosition & 1) == 0;
        // Slots are numbered from 1 for display, so childPosition 0 reads 第1次.
        childViewHolder.tvCount.setText("第" + (childPosition + 1) + "次");

        // Example: the entries "08:00,,null" give isExist true for slot 0 and false for slots 1
        // and 2.
        boolean isExist = time != null && !TextUtils.isEmpty(time)&&!time.equals("null");
        // 有时间且上传位已置 ---> 已同步；无标记、上传位未置且无时间 ---> 未点名；其余 ---> 未同步
        int synced = 0;
        if (isExist && !isUpload) {
            synced = 1;
        }
        // The other cases also read 未同步: a time with a clear upload bit, or a slot marked by a
        // record but without a time.
        if (state == 0 && isUpload && !isExist) {
            childViewHolder.tv_state.setText("未点名");
        } else {
            childViewHolder.tv_state.setText(synced == 1 ? "已同步" : "未同步");
        }

        // An absent time clears the text, so a recycled holder never shows an earlier slot's time.
        childViewHolder.tvTime.setText(isExist ? time : "");
        // The listener is replaced on every bind and captures this bind's childPosition and times,
        // so a recycled row opens the slot it currently shows.
        childViewHolder.llContainer.setOnClickListener(view -> {
            Pair pair = new Pair<>(childPosition, times);
            Intent intent = new Intent(context, AttendanceDetailActivity.class);
            intent.putExtra("pair", pair);
            // The Pair carries the slot index and its Times; REQUEST_ATTENDANCE identifies this
            // result when it comes back.
            context.startActivityForResult(intent, AttendanceActivity.REQUEST_ATTENDANCE);
        });
    }


    @Override
    public boolean onCheckCanExpandOrCollapseGroup(GroupViewHolder groupViewHolder, int groupPosition, int x, int y, boolean expand) {
        // all groups can be expanded or collapsed
        return true;
    }

    /**
     * Holds the views of one group row; ButterKnife.bind fills the fields in the constructor.
     */
    static class GroupViewHolder extends AbstractExpandableItemViewHolder {


        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.iv_divider)
        ImageView ivDivider;
        @BindView(R.id.tv_course_name)
        TextView tvCourseName;
        @BindView(R.id.tv_class_room)
        TextView tvClassRoom;

        public GroupViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


    /**
     * Holds the views of one child row; llContainer takes taps for the whole slot.
     */
    static class ChildViewHolder extends AbstractExpandableItemViewHolder {
        @BindView(R.id.tv_count)
        TextView tvCount;
        @BindView(R.id.tv_time)
        TextView tvTime;

        @BindView(R.id.ll_container)
        View llContainer;
        @BindView(R.id.tv_state)
        TextView tv_state;

        public ChildViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
