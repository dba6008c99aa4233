/*
 * Shows TeacherAttendanceTask entries as an expandable list: each task is a group, and each entry
 * of its time list is a child row. Group rows carry the task's tcID as a tag, and tapping a row
 * reports that tcID to the item click listener. Tapping btNewTime either asks DownLoadDetail to
 * fetch the task's data or, once the data is loaded, opens the create-time screen. Tapping a child
 * stamps every record with the slot index and opens the detail screen for a result. Both listeners
 * are optional.
 */
package com.mivitro.edu.rvadapter;

import android.app.Activity;
import android.content.Intent;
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
import com.mivitro.edu.activity.TeacherAttendanceCreateTimeActivity;
import com.mivitro.edu.activity.TeacherAttendanceDetailActivity;
import com.mivitro.edu.domain.StartActivityRequestAndResult;
import com.mivitro.edu.domain.attendance.TeacherAttandenceTimes;
import com.mivitro.edu.domain.attendance.TeacherAttendanceTask;
import com.mivitro.edu.domain.attendance.TeacherAttendceRecord;
import com.fenrabex.util.ColorUtils;
import com.fenrabex.util.LogProxy;

import java.io.Serializable;
import java.util.List;

public class TeachAttendanceAdapter extends AbstractExpandableItemAdapter<TeachAttendanceAdapter.GroupViewHolder, TeachAttendanceAdapter.ChildViewHolder> {


    private List<TeacherAttendanceTask> list = null;

    /**
     * Called when btNewTime is tapped on a task whose data is not yet loaded; while it is null,
     * such taps do nothing.
     */
    private DownLoadDetail downLoadDetail;

    /**
     * Receives group-row taps along with the tcID stored as the row's tag.
     */
    private OnRecyclerViewItemClickListener itemClickListener=null;

    public List<TeacherAttendanceTask> getList() {
        return list;
    }

    public void setList(List<TeacherAttendanceTask> list) {
        this.list = list;
    }

    /**
     * Both screens are started for a result through this reference, so it must be an Activity.
     */
    private Activity context;

    public TeachAttendanceAdapter(List<TeacherAttendanceTask> list, Activity context) {
        this.list = list;
        setHasStableIds(true);
        this.context = context;
    }

    @Override
    public int getGroupCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public int getChildCount(int groupPosition) {
        // A task with a null time list shows as a group with no children.
        List<TeacherAttandenceTimes> timeList = list.get(groupPosition).getTimeList();
        return null == timeList ? 0 : timeList.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // children of all preceding groups come first
        int size = 0;
        // Example: with child counts 3 and 2 for groups 0 and 1, group 1 child 1 gets id 3 + 1 =
        // 4, and group 2 starts at 5. The cost grows with groupPosition, since each call sums the
        // counts of all earlier groups.
        for (int group = 0; group <= groupPosition - 1; group++) {
            size += getChildCount(group);
        }
        return size + childPosition;
    }

    @Override
    public GroupViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater mInflater = LayoutInflater.from(parent.getContext());
        View view = mInflater.inflate(R.layout.rv_teacher_attendance_adapter_task, parent, false);
        // The listener is attached once per created view, but the tag it reads is reset on every
        // bind, so a recycled row reports the tcID of the task it currently shows.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (itemClickListener!=null){
                    itemClickListener.onItemClick(v, (Integer) v.getTag());
                }


            }
        });
        return new GroupViewHolder(view);
    }


    /**
     * Receives the clicked group row and its task's tcID.
     */
    public interface OnRecyclerViewItemClickListener{
        public void onItemClick(View view,int data);
    }

    @Override
    public ChildViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater mInflater = LayoutInflater.from(parent.getContext());
        return new ChildViewHolder(mInflater.inflate(R.layout.rv_teacher_attendance_adapter_task_child, parent, false));
    }

    @Override
    public void onBindGroupViewHolder(GroupViewHolder holder, int groupPosition, int viewType) {
        final TeacherAttendanceTask task = list.get(groupPosition);
        ColorUtils.showColor(holder.ivDivider, groupPosition);
        holder.tvCourseName.setText(task.getCourseName());
        holder.tvClassName.setText(task.getClassName());
        holder.btNewTime.setTag(task.getTcID());

        // 用 tcId 标记整个 item，点击 item 时监听器取出该 tcId
        holder.getItemView().setTag(task.getTcID());
        holder.btNewTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without loaded data, the tap only requests a download and returns, so the
                // create-time screen opens on a later tap.
                if (!task.isHasLoadData()) {
                    // 数据未加载时先下载
                    if (downLoadDetail != null){
                        downLoadDetail.download(task.getTcID());
                    }
                    return;
                }
                try {
                    Intent intent = new Intent(context, TeacherAttendanceCreateTimeActivity.class);
                    intent.putExtra("tcId", task.getTcID());
                    // The record list travels as a Serializable. If the list is not Serializable,
                    // the cast throws and the tap is only logged.
                    intent.putExtra("recordList", (Serializable) task.getRecordList());
                    // CREATE_NEW_TIME marks results from the create-time screen; UPDATE_OLD_TIME
                    // marks those from the detail screen.
                    context.startActivityForResult(intent, StartActivityRequestAndResult.CREATE_NEW_TIME);

                } catch (Exception e) {
                    // Any failure while building or starting the Intent is logged under the JSON
                    // tag instead of propagating.
                    LogProxy.i("JSON", e.getMessage());
                }
            }
        });
    }


    /**
     * Receives the tcID of a task whose details are not loaded yet.
     */
    public interface DownLoadDetail {
        void download(int tcId);
    }

    public DownLoadDetail getDownLoadDetail() {
        return downLoadDetail;
    }

    public void setDownLoadDetail(DownLoadDetail downLoadDetail) {
        this.downLoadDetail = downLoadDetail;
    }
    @Override
    public void onBindChildViewHolder(ChildViewHolder holder, int groupPosition, final int childPosition, int viewType) {

        final TeacherAttendanceTask task = list.get(groupPosition);
        // childPosition indexes the same time list that getChildCount sized.
        final TeacherAttandenceTimes times = task.getTimeList().get(childPosition);
        holder.tvCount.setText("第" + (childPosition + 1) + "次");
        holder.tvTime.setText(times.getTime());
        holder.llContainer.setOnClickListener(view -> {

            List<TeacherAttendceRecord> recordList = task.getRecordList();
            // Before sending, every record is stamped with this slot index and its modified flag
            // is reset, so the detail screen gets records aimed at this slot with no pending
            // changes.
            for (TeacherAttendceRecord record : recordList) {
                record.setCurTime(childPosition);
                record.setModify(false);
            }
            Intent intent = new Intent(context, TeacherAttendanceDetailActivity.class);
            intent.putExtra("recordList", (Serializable) recordList);
            intent.putExtra("tcId", task.getTcID());
            intent.putExtra("timeId", times.getId());
            // The extras name the task, the time entry and the slot; operation is always old on
            // this path.
            intent.putExtra("operation", "old");
            intent.putExtra("curTime", childPosition);
            context.startActivityForResult(intent, StartActivityRequestAndResult.UPDATE_OLD_TIME);
        });
    }

    @Override
    public boolean onCheckCanExpandOrCollapseGroup(GroupViewHolder holder, int groupPosition, int x, int y, boolean expand) {
        return true;
    }

    public void setItemClickListener(OnRecyclerViewItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Keeps its own reference to the row view, so onBindGroupViewHolder can tag it with the tcID.
     */
    static class GroupViewHolder extends AbstractExpandableItemViewHolder {


        @BindView(R.id.iv_divider)
        ImageView ivDivider;
        @BindView(R.id.tv_course_name)
        TextView tvCourseName;
        @BindView(R.id.tv_class_name)
        TextView tvClassName;
        @BindView(R.id.bt_new_time)
        TextView btNewTime;

        private View itemView;

        public GroupViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.itemView=itemView;
        }

        public View getItemView() {
            return itemView;
        }
    }


    /**
     * llContainer takes taps for the whole child row.
     */
    static class ChildViewHolder extends AbstractExpandableItemViewHolder {
        @BindView(R.id.tv_count)
        TextView tvCount;
        @BindView(R.id.tv_time)
        TextView tvTime;

        @BindView(R.id.ll_container)
        View llContainer;

        public ChildViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
