/*
 * Builds a Material dialog that shows a class's current room, section, weekday and week, and
 * offers spinners to choose a new building, room, week, section and weekday. The given Arrange
 * prefills both the labels and the spinner selections, and the given TeachTasks supplies the
 * buildings and their rooms. The layout's views are injected into the fields in customView, which
 * then runs the init methods before handing the view to the parent builder. Item-click listeners
 * and getInfo all write into one shared ArrangeInfo, and getInfo attaches it to the Arrange.
 */
package com.mivitro.edu.dialog;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.mivitro.edu.R;
import com.mivitro.edu.domain.Arrange;
import com.mivitro.edu.domain.room.Building;
import com.mivitro.edu.domain.room.Room;
import com.mivitro.edu.domain.room.TeachTasks;
import com.fenrabex.util.Pair;
import com.rey.material.widget.Spinner;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class StopClassDialog extends MaterialDialog.Builder {

    @ViewInject(id = R.id.sp_building)
    private Spinner sp_building;
    private ArrayAdapter<Building> buildingAdapter;
    @ViewInject(id = R.id.sp_room)
    private Spinner sp_room;
    private ArrayAdapter<Room> roomsAdapter;
    @ViewInject(id = R.id.sp_week)
    private Spinner sp_week;
    private ArrayAdapter<Pair<String, Integer>> weekAdapter;
    @ViewInject(id = R.id.sp_section)
    private Spinner sp_section;
    private ArrayAdapter<Pair<String, Integer>> sectionAdapter;
    @ViewInject(id = R.id.sp_week_n)
    private Spinner sp_week_n;
    private ArrayAdapter<Pair<String, Integer>> weekDaysAdapter;
    /**
     * Indexed by arrange.getStartSection() - 1, with two entries for each pair of periods, so
     * sections 3 and 4 both show "3-4节".
     */
    private String[] courseSections;
    /**
     * Indexed directly by arrange.getWeekDay(), with no offset. Indexes 0 and 7 hold the same
     * label, so either value gives the same text.
     */
    private String[] weekDay;
    @ViewInject(id = R.id.tv_room)
    private TextView tv_room;
    @ViewInject(id = R.id.tv_section)
    private TextView tv_section;
    @ViewInject(id = R.id.tv_week_n)
    private TextView tv_week_n;
    @ViewInject(id = R.id.tv_week)
    private TextView tv_week;
    private int startWeek;
    private TeachTasks tasks;
    /**
     * Shared by every spinner listener and by getInfo, which returns this same instance on each
     * call.
     */
    private ArrangeInfo info;
    private Arrange arrange;


    /**
     * tasks must be non-null, because its current week is read right away. The spinners stay unset
     * until customView runs.
     */
    public StopClassDialog(@NonNull Context context, Arrange arrange, TeachTasks tasks) {
        super(context);
        this.arrange = arrange;
        this.startWeek = tasks.getThisweek();
        this.tasks = tasks;
        this.info = new ArrangeInfo();
        courseSections = new String[]{
                "1-2节",
                "1-2节",
                "3-4节",
                "3-4节",
                "5-6节",
                "5-6节",
                "7-8节",
                "7-8节",
                "9-10节",
                "9-10节"
        };
        weekDay = new String[]{
                "日",
                "一",
                "二",
                "三",
                "四",
                "五",
                "六",
                "日"
        };
    }

    /**
     * The default is building 0. The scan covers every building, and break leaves only the inner
     * room loop, so if several buildings hold the room name, the last one wins.
     * arrange.getRoomNumber() must be non-null, since equals is called on it.
     */
    private void initBuilding(@NonNull Context context) {
        int buildingIndex = 0;
        List<Building> buildings = tasks.getBuilding();
        if (buildings != null) {
            // select the building that contains the arranged room
            for (int i = 0; i < buildings.size(); i++) {
                List<Room> rooms = buildings.get(i).getRooms();
                if (rooms == null) {
                    continue;
                }
                for (Room r : rooms) {
                    if (arrange.getRoomNumber().equals(r.getName())) {
                        buildingIndex = i;
                        break;
                    }
                }
            }
        }
        buildingAdapter = new ArrayAdapter<>(context, R.layout.spinner_text, tasks.getBuilding());
        sp_building.setAdapter(buildingAdapter);
        sp_building.setSelection(buildingIndex);
        // When a building is tapped, the room spinner gets that building's rooms only if the list
        // is non-empty. Otherwise it keeps its previous list, but info still records the new
        // building.
        sp_building.setOnItemClickListener((parent, view, position, id) -> {
            Building building = buildingAdapter.getItem(position);
            List<Room> rooms = building.getRooms();
            if (rooms != null && rooms.size() > 0) {
                sp_room.removeAllViews();
                roomsAdapter = new ArrayAdapter<>(context, R.layout.spinner_text, rooms);
                sp_room.setAdapter(roomsAdapter);
            }
            info.setBuilding(building);
            return true;
        });
    }

    /**
     * Starts from a one-item placeholder list whose room has id -1. roomIndex is the position
     * within the matching building's own room list, and as in initBuilding the last building with
     * a match wins.
     */
    private void initRooms(@NonNull Context context) {
        List<Room> rooms = new ArrayList<>();
        Room room0 = new Room(-1, "请选择");
        rooms.add(room0);
        // The placeholder list stays when no building holds the arranged room.
        roomsAdapter = new ArrayAdapter<>(context, R.layout.spinner_text, rooms);
        int roomIndex = 0;
        List<Building> buildings = tasks.getBuilding();
        if (buildings != null) {
            for (Building b : buildings) {
                List<Room> rs = b.getRooms();
                if (rs != null) {
                    for (int i = 0; i < rs.size(); i++) {
                        Room r = rs.get(i);
                        if (arrange.getRoomNumber().equals(r.getName())) {
                            roomIndex = i;
                            roomsAdapter = new ArrayAdapter<>(context, R.layout.spinner_text, rs);
                            break;
                        }
                    }
                }
            }
        }
        sp_room.setAdapter(roomsAdapter);
        sp_room.setSelection(roomIndex);
        sp_room.setOnItemClickListener((parent, view, position, id) -> {
            // Reads roomsAdapter when the tap happens, so it sees whichever adapter the building
            // listener installed last.
            Room room = roomsAdapter.getItem(position);
            info.setRoom(room);
            return true;
        });
    }

    /**
     * Offers weeks 1 to 22, each a label and number pair. The selection is weekId - 1, so week 5
     * is position 4.
     */
    private void initWeek(@NonNull Context context, int startWeek) {
        List<Pair<String, Integer>> weeks = new ArrayList<>();
        for (int i = 1; i <= 22; i++) {
            Pair<String, Integer> pair = new Pair<>("第" + i + "周", i);
            weeks.add(pair);
        }
        weekAdapter = new ArrayAdapter<>(context, R.layout.spinner_text, weeks);
        sp_week.setAdapter(weekAdapter);
        sp_week.setSelection(this.arrange.getWeekId() - 1);
        sp_week.setOnItemClickListener((parent, view, position, id) -> {
            Pair<String, Integer> p = weeks.get(position);
            info.setWeek(p);
            return true;
        });
    }

    private void initSection(@NonNull Context context) {
        String[] strs = new String[]{
                "1-2节",
                "3-4节",
                "5-6节",
                "7-8节",
                "9-10节",
        };
        int[] nums = new int[]{1, 2, 3, 4, 5};
        List<Pair<String, Integer>> sections = new ArrayList<>();
        // The adapter wraps the same list object that the loop fills next, so the five pairs are
        // present before the adapter is set on the spinner.
        sectionAdapter = new ArrayAdapter<>(context, R.layout.spinner_text, sections);
        for (int i = 0; i < 5; i++) {
            Pair<String, Integer> p = new Pair<>(strs[i], nums[i]);
            sections.add(p);
        }
        sp_section.setAdapter(sectionAdapter);
        // Integer division maps odd start sections to their pair: 1 gives 0 ("1-2节"), 3 gives 1,
        // and 9 gives 4 ("9-10节").
        sp_section.setSelection(arrange.getStartSection() / 2);
        sp_section.setOnItemClickListener((parent, view, position, id) -> {
            Pair<String, Integer> section = sectionAdapter.getItem(position);
            info.setSection(section);
            return true;
        });
    }

    private void initWeekDay(@NonNull Context context) {
        List<Pair<String, Integer>> weekDays = new ArrayList<>();
        for (int i = 1; i <= 7; i++) {
            Pair<String, Integer> pair = new Pair<>("星期" + i, i);
            weekDays.add(pair);
        }
        weekDaysAdapter = new ArrayAdapter<>(context, R.layout.spinner_text, weekDays);
        sp_week_n.setAdapter(weekDaysAdapter);
        // Weekdays 1 to 7 sit at positions 0 to 6, so weekDay 1 selects position 0.
        sp_week_n.setSelection(arrange.getWeekDay() - 1);
        sp_week_n.setOnItemClickListener((parent, view, position, id) -> {
            Pair<String, Integer> p = weekDays.get(position);
            info.setWeekDay(p);
            return true;
        });
    }

    /**
     * Inflates with no parent and delegates to the View overload, so injection and the init steps
     * run in one place.
     */
    @Override
    public MaterialDialog.Builder customView(@LayoutRes int layoutRes, boolean wrapInScrollView) {
        View v = LayoutInflater.from(context).inflate(layoutRes, null);
        return customView(v, wrapInScrollView);
    }

    @Override
    public MaterialDialog.Builder customView(@NonNull View view, boolean wrapInScrollView) {
        // Must come first, because every init method and label below uses the injected fields.
        FinalActivity.initInjectedView(StopClassDialog.this, view);
        initSection(context);
        initWeek(context, startWeek);
        initWeekDay(context);
        initBuilding(context);
        // Runs after initBuilding and replaces roomsAdapter with either the matched building's
        // rooms or the placeholder list.
        initRooms(context);
        tv_room.setText("教室" + arrange.getRoomNumber());
        // A start section of 5 gives index 4, which is "5-6节"; values outside 1 to 10 would
        // overrun the array.
        tv_section.setText("节次:" + courseSections[arrange.getStartSection() - 1]);
        tv_week_n.setText("星期:" + weekDay[arrange.getWeekDay()]);
        tv_week.setText("第" + arrange.getWeekId() + "周");
        // Hands the now-populated view to the parent builder to become the dialog's content.
        return super.customView(view, wrapInScrollView);
    }

    /**
     * Overwrites all five values with the spinners' current selections, replacing whatever the
     * listeners stored. The room may be the id -1 placeholder. The casts rely on each spinner
     * holding the item types set up in the init methods. Because the shared instance is returned,
     * a later call also changes any result returned earlier.
     */
    public ArrangeInfo getInfo() {
        info.setBuilding((Building) sp_building.getSelectedItem());
        info.setSection((Pair<String, Integer>) sp_section.getSelectedItem());
        info.setWeekDay((Pair<String, Integer>) sp_week_n.getSelectedItem());
        info.setWeek((Pair<String, Integer>) sp_week.getSelectedItem());
        info.setRoom((Room) sp_room.getSelectedItem());
        arrange.setInfo(info);
        return info;
    }

    /**
     * Holds the chosen section, week and weekday as label and number pairs, plus the room and
     * building. Java serialization succeeds only if the Pair, Room and Building objects it holds
     * are serializable too.
     */
    public static class ArrangeInfo implements Serializable {
        private Pair<String, Integer> section;
        private Pair<String, Integer> week;
        private Pair<String, Integer> weekDay;
        private Room room;
        private Building building;

        public Pair<String, Integer> getSection() {
            return section;
        }

        public void setSection(Pair<String, Integer> section) {
            this.section = section;
        }

        public Pair<String, Integer> getWeek() {
            return week;
        }

        public void setWeek(Pair<String, Integer> week) {
            this.week = week;
        }

        public Pair<String, Integer> getWeekDay() {
            return weekDay;
        }

        public void setWeekDay(Pair<String, Integer> weekDay) {
            this.weekDay = weekDay;
        }

        public Room getRoom() {
            return room;
        }

        public void setRoom(Room room) {
            this.room = room;
        }

        public Building getBuilding() {
            return building;
        }

        public void setBuilding(Building building) {
            this.building = building;
        }
    }
}
