/*
 * Builds the home screen's grid of feature items for the current user and opens the matching
 * screen when an item is clicked. allocPermission fills two static maps once, one for user type 1
 * (students) and one for everyone else. It then walks the user's comma-separated permission
 * string, adds third-party web items from the list given to setListAppThird, and always appends an
 * about item and a personal-info item. Each item is its own click listener: onClick checks the
 * login status and the connection before it starts the item's activity.
 */
package com.mivitro.edu.domain;

import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.mivitro.edu.ApplicationCache;
import com.mivitro.edu.EduApplication;
import com.mivitro.edu.R;
import com.mivitro.edu.activity.AboutUsActivity;
import com.mivitro.edu.activity.ApplyHistoryActivity;
import com.mivitro.edu.activity.ApprovalActivity;
import com.mivitro.edu.activity.AttendanceActivity;
import com.mivitro.edu.activity.CourseSearchActivity;
import com.mivitro.edu.activity.CourseTableActivity;
import com.mivitro.edu.activity.ExamActivity;
import com.mivitro.edu.activity.ExamInfoActivity;
import com.mivitro.edu.activity.ExamPlanActivity;
import com.mivitro.edu.activity.InnovateActivity;
import com.mivitro.edu.activity.MarkSearchActivity;
import com.mivitro.edu.activity.NoticeActivity;
import com.mivitro.edu.activity.NoticeHistoryActivity;
import com.mivitro.edu.activity.SportTestActivity;
import com.mivitro.edu.activity.StudentAttendanceActivity;
import com.mivitro.edu.activity.TaskActivity;
import com.mivitro.edu.activity.TeachAttendanceActivity;
import com.mivitro.edu.activity.TeachCommentActivity;
import com.mivitro.edu.activity.TeacherInfoActivity;
import com.mivitro.edu.activity.UserInfoActivity;
import com.mivitro.edu.activity.WebActivity;
import com.mivitro.edu.base.BaseActivity;
import com.mivitro.edu.enumdata.LoginServerStatus;
import com.mivitro.edu.event.NetEvent;
import com.fenrabex.net.Connection;
import com.fenrabex.util.CommonUtil;
import com.fenrabex.util.Configuration;
import com.fenrabex.util.NetUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页的功能点格子的相关数据
 */
public class Function implements View.OnClickListener
{

    /**
     * Teacher map: its keys are the codes found in the user's permission string. It stays null
     * until the first allocPermission call.
     */
    private static Map<String, Function> permissions ;
    /**
     * Used instead of permissions when the user type is 1. It shares keys 3, 4 and 7 with the
     * teacher map, but key 7 opens NoticeActivity here versus NoticeHistoryActivity there, and key
     * 3 opens ExamActivity versus ExamPlanActivity.
     */
    private static Map<String, Function> permissionsStu ;
    /**
     * Null until setListAppThird is called; while it is null, allocPermission adds no third-party
     * items.
     */
    private static List<AppThird> listAppThird;
    //功能描述
    private String description;
    //表示功能图片ID
    private int imageResource;
    //点击后操作上下文对象
    private Context context;
    //是否第三方应用
    private boolean isThirdApp = false;
    //第三方应用图标的URL
    private String thirdIconUrl;
    //第三方应用URL
    private String thirdUrl;
    //点击后,要打开的Activity
    private Class<? extends AppCompatActivity> clazz;

    /**
     * Leaves clazz null, so clicking an item built this way only shows the not-open toast.
     */
    public Function(String description, int imageResource, Context context)
    {
        this.description = description;
        this.imageResource = imageResource;
        this.context = context;
    }

    public Function(String description, int imageResource, Context context, Class<? extends AppCompatActivity> clazz)
    {
        this.description = description;
        this.imageResource = imageResource;
        this.context = context;
        this.clazz = clazz;
    }
    /**
     * Used for third-party web entries: imageResource stays 0, and the icon comes from
     * thirdIconUrl instead.
     */
    public Function(String description, boolean isThirdApp,String thirdIconUrl, String thirdUrl,Context context, Class<? extends AppCompatActivity> clazz)
    {
        this.description = description;
        this.isThirdApp = isThirdApp;
        this.thirdIconUrl = thirdIconUrl;
        this.thirdUrl = thirdUrl;
        this.context = context;
        this.clazz = clazz;
    }



    public String getDescription()
    {
        return description;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public int getImageResource()
    {
        return imageResource;
    }

    public void setImageResource(int imageResource)
    {
        this.imageResource = imageResource;
    }

    public boolean isThirdApp() {
        return isThirdApp;
    }

    public void setThirdApp(boolean thirdApp) {
        isThirdApp = thirdApp;
    }

    public String getThirdIconUrl() {
        return thirdIconUrl;
    }

    public void setThirdIconUrl(String thirdIconUrl) {
        this.thirdIconUrl = thirdIconUrl;
    }

    @Override
    public void onClick(View view)
    {
        if (clazz != null)
        {
            // Only a user whose type is not 1 gets this warning, and it does not stop the click.
            // If that user is also disconnected, the disconnection toast below follows it.
            int userType=Configuration.getUserType(this.context);
            if(BaseActivity.getLoginServerStatus()!= LoginServerStatus.LOGIN_SUCCESS && userType!=1){
                CommonUtil.showToast(this.context,"未登录服务器，可使用课堂点名功能");
            }
            // AttendanceActivity always opens. Any other target is blocked only when there is no
            // connection and the server login has not succeeded.
            if(clazz != AttendanceActivity.class && (!Connection.getInstance().isConnected())){
                if(BaseActivity.getLoginServerStatus()!= LoginServerStatus.LOGIN_SUCCESS){
                    CommonUtil.showToast(EduApplication.getContext(),
                            "服务器已断开，不能使用此功能");
                    // A reconnect event is posted only when the phone has a network, so a device
                    // with no network just sees the toast. In both cases the click ends without
                    // opening anything.
                    if(NetUtils.hasPhoneNet(EduApplication.getContext())){
                        EventBus.getDefault().post(new NetEvent(NetEvent.RE_CONNECT_NET,"重新连接网络"));
                    }
                    return;
                }
            }
            // Built-in items start their activity with no extras. Third-party items pass their
            // description as "title" and thirdUrl as "url" for the target activity to read.
            if(!isThirdApp){
                context.startActivity(new Intent(context, clazz));
            }else{
                Intent intent = new Intent(context, clazz);
                intent.putExtra("title",description);
                intent.putExtra("url",thirdUrl);
                context.startActivity(intent);
            }
        }
        else
        {
            CommonUtil.showToast(this.context, "功能未开放");
        }
    }

    /**
     * 分配首页功能点
     */
    public static List<Function> allocPermission(Context context)
    {
        // The maps are built once; each call hands the instances it returns its own context.
        if (permissions == null)
        {
            // Builds both maps in one call, so checking permissions alone is enough to know that
            // permissionsStu exists too.
            initPermissions(context);
        }

        int userType = Configuration.getUserType(context);
        User  user = ApplicationCache.getCache().getUser(userType);
        List<Function> list = new ArrayList<>();
        String permission = user.getPermissions();
        // Example: a student whose string is "4,7,99" gets the timetable item and then the notice
        // item; 99 has no entry in either map and is skipped. The order of keys in the string sets
        // the grid order, and a repeated key adds the same shared item twice.
        String[] p = permission.split(",");
        for (String s : p) {
            Function function = userType == 1 ? permissionsStu.get(s) : permissions.get(s);
            if(function == null){
                continue;
            }
            // The map items are shared by every call, so this also changes the context of items in
            // lists returned earlier.
            function.context = context;
            list.add(function);
        }
        // Third-party items need both the static list and a live phone network, checked on each
        // call. User type 1 keeps entries whose getStu() is 2, everyone else keeps entries whose
        // getTea() is 2, and each kept entry becomes a new WebActivity item.
        if(listAppThird != null && NetUtils.hasPhoneNet(EduApplication.getContext())){
            if(userType==1){
                for(AppThird appThird:listAppThird){
                    if(appThird.getStu()==2){
                        list.add(new Function(appThird.getTitle(), true,
                                appThird.getIcon(), appThird.getUrl(),context, WebActivity.class));
                    }
                }
            }else{
                for(AppThird appThird:listAppThird){
                    if(appThird.getTea()==2){
                        list.add(new Function(appThird.getTitle(), true,
                                appThird.getIcon(), appThird.getUrl(),context, WebActivity.class));
                    }
                }
            }
        }
        // These two items are appended on every call after everything else, so the list is never
        // empty and ends with the about item, then personal info. The personal-info target is
        // UserInfoActivity for user type 1 and TeacherInfoActivity otherwise.
        list.add(new Function("关于我们", R.mipmap.ic_about_us, context, AboutUsActivity.class));
        list.add(new Function("个人信息", R.mipmap.ic_user_info, context, userType == 1 ? UserInfoActivity.class : TeacherInfoActivity.class));
        return list;
    }

    /**
     * 初始化功能点列表数据
     */
    private static void initPermissions(Context context)
    {
        //*老师功能
        permissions = new HashMap<>();
        // Each call replaces both maps with fresh items bound to the given context;
        // allocPermission calls it only while permissions is null.
        permissions.put("87", new Function("体能测试", R.mipmap.ic_sport_test, context, SportTestActivity.class));
        permissions.put("40", new Function("排课情况", R.mipmap.ic_mark_search, context, CourseSearchActivity.class));
        permissions.put("42", new Function("监考查询", R.mipmap.ic_choose_class, context, ExamInfoActivity.class));
        permissions.put("43", new Function("调停审批", R.mipmap.ic_teaching_comment, context, ApprovalActivity.class));
        permissions.put("3", new Function("监考任务", R.mipmap.ic_innovate, context, ExamPlanActivity.class));
        permissions.put("0", new Function("调停申请", R.mipmap.ic_exam_arrange, context, ApplyHistoryActivity.class));

        permissions.put("4", new Function("课表查询", R.mipmap.ic_schedule, context, CourseTableActivity.class));
        permissions.put("21", new Function("教学任务", R.mipmap.ic_teaching_planing, context, TaskActivity.class));


        permissions.put("7", new Function("通知公告", R.mipmap.ic_notice, context, NoticeHistoryActivity.class));
        // Key 46 maps to AttendanceActivity, so it is the one teacher item that onClick still
        // opens when the user is disconnected and not logged in.
        permissions.put("46", new Function("课堂点名", R.mipmap.ic_mark_search, context, AttendanceActivity.class));
        permissions.put("50", new Function("教师点名", R.mipmap.ic_mark_search, context, TeachAttendanceActivity.class));

        //*学生功能
        permissionsStu = new HashMap<>();
        permissionsStu.put("2", new Function("成绩查询", R.mipmap.ic_mark_search, context, MarkSearchActivity.class));
        permissionsStu.put("4", new Function("课表查询", R.mipmap.ic_schedule, context, CourseTableActivity.class));
        permissionsStu.put("7", new Function("通知公告", R.mipmap.ic_notice, context, NoticeActivity.class));
        permissionsStu.put("3", new Function("考试安排", R.mipmap.ic_exam_arrange, context, ExamActivity.class));
        permissionsStu.put("5", new Function("创新学分", R.mipmap.ic_innovate, context, InnovateActivity.class));
        permissionsStu.put("30", new Function("教学评价", R.mipmap.ic_teaching_comment, context, TeachCommentActivity.class));
        permissionsStu.put("49", new Function("学生点名", R.mipmap.ic_mark_search, context, StudentAttendanceActivity.class));
    }

    /**
     * Takes effect on the next allocPermission call, while lists already returned keep their
     * items. Passing null drops third-party items from later lists.
     */
    public static void setListAppThird(List<AppThird> listAppThird) {
        Function.listAppThird = listAppThird;
    }

    public View.OnClickListener getClick()
    {
        return this;
    }
}
