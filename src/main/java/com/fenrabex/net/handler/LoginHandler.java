/*
 * Processes the login reply and posts one LoginEvent whose type reports success, no class, or an
 * account error. Along the way it records the user type, update URL and third-party app list. It
 * then builds the student or teacher object, caches it and replaces the stored login record.
 */
package com.fenrabex.net.handler;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mivitro.edu.ApplicationCache;
import com.mivitro.edu.EduApplication;
import com.mivitro.edu.domain.AppThird;
import com.mivitro.edu.domain.Function;
import com.mivitro.edu.domain.Student;
import com.mivitro.edu.domain.TeachingStaff;
import com.mivitro.edu.event.LoginEvent;
import com.mivitro.edu.modle.db.LoginDb;
import com.fenrabex.net.tools.output.impl.Packet;
import com.fenrabex.util.CommonUtil;
import com.fenrabex.util.Configuration;

import de.greenrobot.event.EventBus;

import java.util.List;

import net.tsz.afinal.FinalDb;

public class LoginHandler implements PacketHandler {

	/**
	 * @see PacketHandler#handlePacket(Packet)
	 */
	@Override
	public void handlePacket(Packet packet) {
		String content = packet.getContent();
		String msg = CommonUtil.getMessage(content);
		LoginEvent event = new LoginEvent(msg == null ? "" : msg);
		// A message containing 用户名或密码错误 ends handling at once, so nothing is cached or saved for a
		// failed login.
		if (msg != null && msg.contains("用户名或密码错误")) {
			event.setType(LoginEvent.PASSWORD_OR_ACCOUNT_ERROR);
			EventBus.getDefault().post(event);
			return;
		}

		// The type is cached and persisted before the role check; 1 selects the student path, and
		// any other value selects the teacher path.
		int type = CommonUtil.getInt(content, "type");
		ApplicationCache.getCache().addCache("userType", type);
		Configuration.setUserType(EduApplication.getContext(), type);
		// 升级版本URL
		String updateURL = CommonUtil.getString(content, "updateURL");
		event.setUpdateURL(updateURL);

		String obj = CommonUtil.getString(content, "thirds");
		Gson gson = new Gson();
		List<AppThird> thirds = gson.fromJson(obj, new TypeToken<List<AppThird>>() {
		}.getType());
		Function.setListAppThird(thirds);

		if (type == 1) { // 学生
			Student stud = CommonUtil.getObject(content, Student.class, "stud");
			if (stud != null) {
				stud.setPermissions(CommonUtil.getString(content, "qx"));
				// An id of zero or below is reported as NO_CLASS, and nothing is cached or saved.
				if (stud.getId() <= 0) {
					event.setType(LoginEvent.NO_CLASS);
				} else {
					event.setType(LoginEvent.SUCCESS);
					ApplicationCache.getCache().saveStudent(stud);
					FinalDb db = LoginDb.getDb();

					// Deleting all stored students before saving leaves this student as the only
					// Student row in the login database.
					List<Student> studs = db.findAll(Student.class);
					if (studs != null) {
						db.deleteAll(Student.class);
					}
					db.save(stud);

				}
			} else {
				// A missing "stud" object is reported as an account error.
				event.setType(LoginEvent.PASSWORD_OR_ACCOUNT_ERROR);
			}
		} else { // 老师
			TeachingStaff tchr = CommonUtil.getObject(content, TeachingStaff.class, "teacher");
			if (tchr != null) {
				if (tchr.getId() <= 0) {
					event.setType(LoginEvent.NO_CLASS);
				} else {
					String first = CommonUtil.getString(content, "first");
					String qx = CommonUtil.getString(content, "qx");
					tchr.setFirst(first);
					tchr.setQx(qx);
					event.setType(LoginEvent.SUCCESS);
					ApplicationCache.getCache().saveTeacher(tchr);
					FinalDb db = LoginDb.getDb();

					List<TeachingStaff> teachers = db.findAll(TeachingStaff.class);
					if (teachers != null) {
						db.deleteAll(TeachingStaff.class);
					}
					// Teachers are saved with saveBindId after the same delete-all step used for
					// students.
					db.saveBindId(tchr);
				}
			} else {
				event.setType(LoginEvent.PASSWORD_OR_ACCOUNT_ERROR);
			}
		}
		EventBus.getDefault().post(event);
	}
}
