/*
 * Shows the about screen and routes taps on its text views. The feature and help taps open
 * TextActivity with a title and college-specific content, and the version tap shows a toast.
 * Logout wipes the saved credentials and notifications, then reopens LoginActivity. The fields are
 * filled through ViewInject, whose click names must match the public View methods here by name, so
 * renaming one of those methods breaks its binding.
 */
package com.mivitro.edu.activity;

import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.mivitro.edu.ApplicationCache;
import com.mivitro.edu.R;
import com.mivitro.edu.base.BaseSwipeBackActivity;
import com.mivitro.edu.domain.Server;
import com.fenrabex.util.CommonUtil;
import com.fenrabex.util.Configuration;
import com.rey.material.widget.TextView;

import net.tsz.afinal.annotation.view.ViewInject;

public class AboutUsActivity extends BaseSwipeBackActivity {

	@ViewInject(click = "onClick", id = R.id.tv_func)
	private TextView tv_func;

	@ViewInject(click = "help", id = R.id.tv_help)
	private TextView tv_help;

	@ViewInject(click = "logout", id = R.id.tv_logout)
	private TextView tv_logout;

	@ViewInject(click = "checkNew", id = R.id.tv_check_new)
	private TextView tv_check_new;

	@ViewInject(id = R.id.tv_go_comment)
	private TextView tv_go_comment;

	@ViewInject(id = R.id.iv_login)
	private ImageView iv_login;

	@Override
	protected void initActivity() {
		setActionBarTitle("关于我们");
		// Only the vocational college swaps the logo; other colleges keep the image set in the
		// layout.
		if (Configuration.CURRENT_COLLEGE == Configuration.VOCATIONAL_COLLEGE) {
			iv_login.setImageResource(R.mipmap.zhiyyuanlogo);
		}
		// The version shown comes from Configuration, not from BuildConfig.
		tv_go_comment.setText("当前版本:" + Configuration.VERSION_CODE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_us);
	}

	/**
	 * Clears the saved account, passwords and login flag and sets the user type to -1, so the
	 * login screen finds no saved account.
	 */
	public void logout(View v) {
		// 清除SharedPrefences中的账号和密码
		Configuration.setLocalAccount(this, "");
		Configuration.setLocalPassword(this, "");
		Configuration.setLocalTechPassword(this, "");
		Configuration.setLogin(this, false);
		Configuration.setUserType(this, -1);

		// 清理notification
		NotificationManager mNotMgr = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// getSystemService may return null, so the cancel is guarded.
		if (mNotMgr != null) {
			mNotMgr.cancelAll();
		}

		// Drops the cached student and teacher before returning to login; the server of the open
		// session stays, so its keep-alive goes on.
		Server server = ApplicationCache.getCache().getServer();
		ApplicationCache.getCache().clearAll();
		// The server has to be read before clearAll, since clearAll empties the same map. If no
		// server was cached, this stores null under the key.
		ApplicationCache.getCache().addCache(Server.SERVER_KEY, server);

		startActivity(new Intent(this, LoginActivity.class));
		// Finishing removes the about screen, so pressing back on the login screen does not return
		// here.
		finish();
	}

	public void goComment(View v) {
		String str = "market://details?id=" + getPackageName();
		Intent localIntent = new Intent("android.intent.action.VIEW");
		localIntent.setData(Uri.parse(str));
		startActivity(localIntent);
	}

	public void help(View v) {
		Intent intent = new Intent(this, TextActivity.class);
		intent.putExtra("title", "帮助与反馈");
		// The vocational college gets its own help text; every other college gets the default text.
		if (Configuration.CURRENT_COLLEGE != Configuration.VOCATIONAL_COLLEGE) {
			intent.putExtra("content", "湖北民族学院 教务系统官方APP\n有问题请及时反馈到 信息工程学院联系开发者\n开发者QQ:12345678(开发者)");
		} else {
			intent.putExtra("content", "恩施职业技术学院\n教务系统官方APP\n 有问题请及时反馈到信息中心联系开发者\n开发者QQ:12345678(开发者)");
		}

		startActivity(intent);
	}

	/**
	 * Sends no request; it only shows a fixed toast.
	 */
	public void checkNew(View v) {
		// TODO 点击检查新版本
		CommonUtil.showToast(this, "暂无新版本");

	}

	/**
	 * Bound to tv_func. It picks the feature text for the current college with the same test as
	 * help, so only the vocational college gets the second text.
	 */
	public void onClick(View v) {
		Intent intent = new Intent(this, TextActivity.class);
		intent.putExtra("title", "功能介绍");

		if (Configuration.CURRENT_COLLEGE != Configuration.VOCATIONAL_COLLEGE) {
			intent.putExtra(
					"content",
					"      湖北民族学院\n" + "      教务系统官方APP \n" + "提供给学生的主要功能包括：\n"
							+ "    1、成绩查询\n" + "    2、考试安排\n" + "    3、查看课表\n"
							+ "    4、创新学分\n" + "    5、通知公告\n" + "    6、教学评价\n"
							+ "    7、上课考勤\n" + "\n" + "提供给老师的主要功能包括：\n" + "    1、上课考勤\n"
							+ "    2、监考任务查询\n" + "    3、调停课申请\n" + "    4、课表查询\n"
							+ "    5、教学任务查询\n" + "    6、通知通告\n" + "    7、调停课审批");
		} else {
			intent.putExtra(
					"content",
					"              恩施职业技术学院\n" + "              教务系统官方APP\n" + "提供给学生的主要功能包括：\n"
							+ "        1、成绩查询\n" + "        2、考试安排\n"
							+ "        3、查看课表\n" + "        4、创新学分\n"
							+ "        5、通知公告\n" + "        6、教学评价\n" + "        7、上课考勤\n"
							+ "\n" + "提供给老师的主要功能包括：\n" + "        1、上课考勤\n"
							+ "        2、监考任务查询\n" + "        3、调停课申请\n"
							+ "        4、课表查询\n" + "        5、教学任务查询\n"
							+ "        6、通知通告\n" + "        7、调停课审批");
		}
		startActivity(intent);
	}
}
