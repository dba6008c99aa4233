/*
 * Shows a teacher's teaching tasks as an expandable list, with one group per week and one child
 * row per scheduled lesson, and lets the user mark lessons for change before submitting them.
 * Tapping a row opens either a substitute-teacher input dialog (when the task has no zones) or a
 * stop-class dialog. Each confirmed edit is stored as a comma-joined string in a map keyed by the
 * row's flat child id, and the row is redrawn from that map and the lesson's change flag.
 * sendPacket then gathers every stored string into an apply packet and posts it through the shared
 * connection.
 */
package com.mivitro.edu.rvadapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.PopupMenu;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemViewHolder;
import com.mivitro.edu.R;
import com.mivitro.edu.dialog.StopClassDialog;
import com.mivitro.edu.domain.Apply;
import com.mivitro.edu.domain.Arrange;
import com.mivitro.edu.domain.room.TeachTasks;
import com.mivitro.edu.domain.room.Weeks;
import com.mivitro.edu.domain.room.Zones;
import com.fenrabex.net.Connection;
import com.fenrabex.net.tools.PacketCreator;
import com.fenrabex.net.tools.output.impl.Packet;
import com.fenrabex.util.CommonUtil;
import com.fenrabex.util.LogProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class TaskAdapter extends AbstractExpandableItemAdapter<TaskAdapter.GroupInforViewHolder, TaskAdapter.ChildViewHolder> {
    private TeachTasks tasks;
    private String[] courseSections;
    private String[] weekDay;
    private static final String TAG = TaskAdapter.class.getSimpleName();
    /**
     * Pending edits keyed by the flat id from getChildId; an entry exists only while the matching
     * Arrange has its change flag set by the same callback.
     */
    private Map<Integer, String> maps = new HashMap<>();
    private Context context;
    private Weeks afterChange;
    private List<Integer> colorList;
    private Apply apply;

    public TaskAdapter(TeachTasks tasks, Apply apply, Context context) {
        this.tasks = tasks;
        this.context = context;
        this.apply = apply;
        // Ids come from getGroupId and getChildId, so both must stay unique and tied to position
        // for the adapter to track rows.
        setHasStableIds(true);
        colorList = new ArrayList<>();
        colorList.add(R.color.exam_divider_color_bule);
        colorList.add(R.color.exam_divider_color_green);
        colorList.add(R.color.exam_divider_color_red);
        colorList.add(R.color.exam_divider_color_yellow);
        // Index 0 is a filler, so a start section of 1 reads as the first label and 9 as the last.
        courseSections = new String[]{"占位", "1-2节", "2-3节", "3-4节", "4-5节", "5-6节", "6-7节", "7-8节", "8-9节", "9-10节",};
        weekDay = new String[]{"日", "一", "二", "三", "四", "五", "六", "日",};// 从星期日开始
        afterChange = new Weeks();
        afterChange.setArrange(new ArrayList<Arrange>());
        afterChange.setiWeek(-1);
    }

    @Override
    public int getGroupCount() {
        // A null week list yields no groups, so the per-group methods are then never asked for a
        // position.
        return tasks.getWeeks() == null ? 0 : tasks.getWeeks().size();
    }

    @Override
    public int getChildCount(int groupPosition) {
        // A null lesson list counts as an empty group rather than failing.
        List<Arrange> commonLessons = tasks.getWeeks().get(groupPosition).getArrange();
        return commonLessons == null ? 0 : commonLessons.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Adds up the lesson counts of all earlier groups to give each child a flat index; with
        // groups of 3 and 2 lessons, child 1 of group 1 gets 3 + 1 = 4. This index is also the key
        // into maps, so reordering weeks would move edits onto other rows.
        int position = 0;
        for (int i = 0; i < groupPosition; i++) {
            List<Arrange> commonLessons = tasks.getWeeks().get(i).getArrange();
            position += commonLessons == null ? 0 : commonLessons.size();
        }
        return position + childPosition;
    }

    @Override
    public GroupInforViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
        final Context context = parent.getContext();
        return new GroupInforViewHolder(LayoutInflater.from(context).inflate(R.layout.rv_adapter_group_item, parent, false));
    }

    @Override
    public ChildViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the adapter's stored context, not the parent's as the group holder does.
        return new ChildViewHolder(LayoutInflater.from(context).inflate(R.layout.rv_adapter_tasks, parent, false));
    }

    @Override
    public boolean onCheckCanExpandOrCollapseGroup(GroupInforViewHolder holder, int groupPosition, int x, int y, boolean expand) {
        return true;
    }

    @Override
    public void onBindGroupViewHolder(GroupInforViewHolder holder, int groupPosition, int viewType) {
        holder.tv_group_name.setText("第" + tasks.getWeeks().get(groupPosition).getiWeek() + "周");
    }

    @Override
    public void onBindChildViewHolder(ChildViewHolder holder, int groupPosition, int childPosition, int viewType) {
        // The divider colour cycles through the four colours by child position; child 5 gets index
        // 1, the green one.
        holder.iv_divider.setImageResource(colorList.get(childPosition % 4));
        final Arrange arrange = tasks.getWeeks().get(groupPosition).getArrange().get(childPosition);
        // Copies the group's week number into the lesson, since onItemClick builds the change
        // string from getWeekId.
        arrange.setWeekId(tasks.getWeeks().get(groupPosition).getiWeek());
        holder.tv_class_room.setText(arrange.getRoomNumber());
        holder.tv_course_name.setText(arrange.getCoursrName());
        holder.tv_week.setText(arrange.getWeekName());
        holder.tv_class_name.setText(arrange.getClassesName());
        // For week day 3 and start section 5 this shows the day label "三" on one line and "5-6节"
        // under it.
        holder.tv_time.setText("星期" + weekDay[arrange.getWeekDay()] + "\n" + courseSections[arrange.getStartSection()]);
        holder.ll_item.setOnClickListener(v -> {
            // The click handler receives the flat child id so it uses the same key into maps as
            // the bind step.
            TaskAdapter.this.onItemClick(arrange, (int) getChildId(groupPosition, childPosition), viewType);
        });

        // Holders are recycled, so both change panels are hidden first and reopened only by the
        // branches below.
        holder.ll_container_tiaoke_change.setVisibility(View.GONE);
        holder.ll_container_tingke_change.setVisibility(View.GONE);
        holder.iv_divider_change_horizontal.setVisibility(arrange.isChange() ? View.VISIBLE : View.GONE);
        final List<Zones> zones = tasks.getZones();
        // A lesson that carries stop-class info shows the new time and room from that info.
        if (arrange.isChange() && arrange.getInfo() != null) {
            holder.ll_container_tiaoke_change.setVisibility(View.GONE);
            holder.ll_container_tingke_change.setVisibility(View.VISIBLE);
            holder.iv_divider_tingke_change.setImageResource(colorList.get(childPosition % 4));
            holder.tv_time_change.setText(arrange.getInfo().getWeek() + " " + arrange.getInfo().getWeekDay() + " " + "第" + arrange.getInfo().getSection().getKey() + "");
            holder.tv_class_room_change.setText(arrange.getInfo().getRoom().getName());
        } else if (arrange.isChange() && (zones == null || zones.size() == 0)) {
            holder.ll_container_tiaoke_change.setVisibility(View.VISIBLE);
            holder.ll_container_tingke_change.setVisibility(View.GONE);
            holder.iv_divider_tiaoke_change.setImageResource(colorList.get(childPosition % 4));
            String content = maps.get((int) getChildId(groupPosition, childPosition));
            holder.tv_teacher_change.setText(content.substring(content.lastIndexOf(",") + 1));
        }
    }

    /**
     * Offers a delete action that drops the pending edit and clears the change flag, then redraws
     * the list.
     */
    private synchronized void showPopupMenu(View view, final Arrange arrange, final int childId) {
        final PopupMenu popupMenu = new PopupMenu(context, view);//显示菜单项
        popupMenu.getMenuInflater().inflate(R.menu.menu_delete_apply, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(item -> {
            if (item.getItemId() == R.id.menu_delete) {
                maps.remove(childId);
                arrange.setChange(false);
                this.notifyDataSetChanged();
            }
            return true;
        });
        popupMenu.show();
    }


    public void onItemClick(final Arrange arrange, final int childId, int viewType) {
        LogProxy.i(TAG, arrange);
        final List<Zones> zones = tasks.getZones();
        // An empty zone list picks the substitute-teacher flow; any zones open the stop-class
        // dialog instead.
        if (zones == null || zones.size() == 0) {//代课
            String content = maps.get(childId);
            // Prefills the input with the name already stored for this row, if there is one.
            new MaterialDialog.Builder(context).title("代课老师姓名").content("请输入代课老师姓名").inputType(InputType.TYPE_CLASS_TEXT).input("请输入代课老师姓名", TextUtils.isEmpty(content) ? "" : content.substring(content.lastIndexOf(",") + 1), (dialog, input) -> {
                // An empty name is refused with a toast and leaves maps unchanged.
                if (TextUtils.isEmpty(input)) {
                    CommonUtil.showToast(this.context, "输入的名字不能为空");
                    return;
                }
                // Comma-separated fields: id, original week, original day, target week, target
                // day, start section, tcId, room id, teacher name. Here the target, section
                // included, equals the original.
                String content2 = arrange.getId() + "," + arrange.getWeekId() + "," + arrange.getWeekDay() + "," + arrange.getWeekId() + "," + arrange.getWeekDay() + "," + arrange.getStartSection() + ',' + arrange.getTcId() + "," + arrange.getRoomId() + "," + input.toString();
                maps.put(childId, content2);
                arrange.setChange(true);
                LogProxy.e(TAG, content2);
                LogProxy.e(TAG, arrange.toString());
                TaskAdapter.this.notifyDataSetChanged();
            }).negativeText("取消调课").onNegative((dialog, which) -> {
                arrange.setChange(false);
                maps.remove(childId);
                TaskAdapter.this.notifyDataSetChanged();
            }).show();
        } else {
            StopClassDialog stopClassDialog = new StopClassDialog(context, arrange, tasks);
            stopClassDialog.customView(R.layout.dialog_stop_class, true).positiveText("确定").negativeText("取消停课").neutralText("关闭").onPositive((dialog, which) -> {
                final StopClassDialog.ArrangeInfo info = stopClassDialog.getInfo();
                // Same field order as the substitute string, but the target week, day, section and
                // room come from the dialog. The section value maps to a start section as value *
                // 2 - 1, so value 3 gives 5, the "5-6节" slot. The last field is the teacher id,
                // not a name.
                String content2 = arrange.getId() + "," + arrange.getWeekId() + "," + arrange.getWeekDay() + "," + info.getWeek().getValue() + "," + info.getWeekDay().getValue() + "," + ((info.getSection().getValue() * 2) - 1) + ',' + arrange.getTcId() + "," + info.getRoom().getId() + "," + arrange.getTeacherId();
                maps.put(childId, content2);
                arrange.setChange(true);
                LogProxy.e(TAG, content2);
                LogProxy.e(TAG, arrange.toString());
                TaskAdapter.this.notifyDataSetChanged();
            }).onNegative(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    arrange.setChange(false);
                    maps.remove(childId);
                    TaskAdapter.this.notifyDataSetChanged();
                }
            }).onNeutral(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                }
            });
            stopClassDialog.show();
        }
    }

    public void sendPacket() {
        // With no pending edits there is nothing to submit, and a toast asks the user to pick
        // lessons first.
        if (maps.size() == 0) {
            CommonUtil.showToast(context, "未修改任何课程，请选择后提交");
            return;
        }
        // Submission is wired to the negative button, which carries the confirm label, while the
        // positive button carries the cancel label and does nothing.
        new MaterialDialog.Builder(context).title("提醒").content("是否确定提交?").negativeText("确定").onNegative((materialDialog, dialogAction) -> {
            // Copies the stored strings into an array in HashMap iteration order, which does not
            // follow row order.
            String[] arrangeArray = new String[maps.size()];
            Iterator<Map.Entry<Integer, String>> it = maps.entrySet().iterator();
            int index = 0;
            while (it.hasNext()) {
                arrangeArray[index] = it.next().getValue();
                index++;
            }
            // The apply's reason, type, time range and college id go into the packet along with
            // one string per changed lesson.
            Packet packet = PacketCreator.createApply(apply.getReason(), apply.getType(), apply.getBeginTime(), apply.getEndTime(), apply.getCollegeId(), arrangeArray);
            Connection.getInstance().postPacket(packet);
        }).positiveText("取消").show();
    }

    static class GroupInforViewHolder extends AbstractExpandableItemViewHolder {
        @ViewInject(id = R.id.tv_group_name)
        public TextView tv_group_name;

        public GroupInforViewHolder(View itemView) {
            super(itemView);
            // Fills each @ViewInject field with the view of its id inside itemView, so the fields
            // are set once the constructor returns.
            FinalActivity.initInjectedView(this, itemView);
        }
    }

    static class ChildViewHolder extends AbstractExpandableItemViewHolder {
        @ViewInject(id = R.id.tv_class_room_change)
        TextView tv_class_room_change;
        @ViewInject(id = R.id.tv_teacher_change)
        TextView tv_teacher_change;
        @ViewInject(id = R.id.iv_divider_tingke_change)
        ImageView iv_divider_tingke_change;
        @ViewInject(id = R.id.iv_divider_tiaoke_change)
        ImageView iv_divider_tiaoke_change;
        @ViewInject(id = R.id.tv_time_change)
        TextView tv_time_change;
        @ViewInject(id = R.id.ll_container_tiaoke_change)
        LinearLayout ll_container_tiaoke_change;
        @ViewInject(id = R.id.ll_container_tingke_change)
        LinearLayout ll_container_tingke_change;
        @ViewInject(id = R.id.tv_time)
        TextView tv_time;

        @ViewInject(id = R.id.iv_divider_change_horizontal)
        ImageView iv_divider_change_horizontal;
        @ViewInject(id = R.id.iv_divider)
        ImageView iv_divider;
        @ViewInject(id = R.id.tv_course_name)
        TextView tv_course_name;
        @ViewInject(id = R.id.tv_week)
        TextView tv_week;
        @ViewInject(id = R.id.tv_class_room)
        TextView tv_class_room;
        @ViewInject(id = R.id.tv_class_name)
        TextView tv_class_name;
        @ViewInject(id = R.id.ll_item)
        LinearLayout ll_item;


        public ChildViewHolder(View itemView) {
            super(itemView);
            // Injects every annotated field of the child row, so binding can use each view without
            // calling findViewById.
            FinalActivity.initInjectedView(this, itemView);
        }
    }

}
