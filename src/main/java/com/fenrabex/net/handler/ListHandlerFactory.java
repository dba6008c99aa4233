/*
 * Maps received opcodes to packet handlers. Most are ListHandler subclasses that read one named
 * JSON array into a list of domain objects and post it as a ListEvent. Each ListHandler is created
 * as an anonymous subclass, so its constructor can recover the element class from the generic
 * superclass. The handler also presents itself to Gson as the type List of that class, and its
 * results and errors are tagged with the opcode that produced them.
 */
package com.fenrabex.net.handler;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.mivitro.edu.domain.BaseData;
import com.mivitro.edu.domain.CourseArrange;
import com.mivitro.edu.domain.CreativeScore;
import com.mivitro.edu.domain.ExamInfo;
import com.mivitro.edu.domain.Grade;
import com.mivitro.edu.domain.Notice;
import com.mivitro.edu.domain.RoomArrange;
import com.mivitro.edu.domain.TeacherTask;
import com.mivitro.edu.event.ListEvent;
import com.fenrabex.net.RecvPacketOpcode;
import com.fenrabex.net.tools.output.impl.Packet;
import com.fenrabex.util.CommonUtil;
import com.fenrabex.util.LogProxy;

import de.greenrobot.event.EventBus;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

public class ListHandlerFactory {
	/**
	 * Names of the JSON fields holding each list; several constants share "rooms", so those
	 * replies are all read from the same field.
	 */
	public static final String GET_CLOSE_CLASS = "records";
	public static final String GET_GRADE = "grades"; // 成绩业务类型
	public static final String GET_SCORE = "scores"; // 创新学分
	public static final String GET_EXAMS = "exams"; // 考试
	public static final String GET_COURSE_TABLE = "courseTable"; // 课程表
	public static final String GET_EXAM_INFO = "rooms"; // 学生考试业务
	public static final String GET_TEACH_EXAM = "rooms"; // 教学考试
	public static final String GET_TEACH_PLAN = "rooms"; // 教学计划
	public static final String GET_NOTICE = "notices"; // 通知
	public static final String GET_TASKS = "task"; // 教师任务
	public static final String GET_COURSE_COMMENT = "courses"; // 课程点评
	public static final String GET_SCHOOL_INFO = "zones"; // 学校信息

	/**
	 * 根据封包类型获取列表Handler
	 */
	@SuppressWarnings("unchecked")
	public static PacketHandler getHandler(RecvPacketOpcode opcode) {
		// A new handler is created on each call, and opcodes not listed here return null, so
		// callers have to check the result before using it.
		PacketHandler handler = null;
		switch (opcode) {
		case CREATIVE_SCROE:
			handler = new ListHandler<CreativeScore>(GET_SCORE, opcode) {
			};
			break;
		case COURSE_TABLE:
		case TEACHER_COURSE_TABLE:
			handler = new ListHandler<CourseArrange>(GET_COURSE_TABLE, opcode) {

			};
			break;
		case EXAMS:
			handler = new ListHandler<ExamInfo>(GET_EXAMS, opcode) {

			};
			break;
		case GRADE:
			handler = new ListHandler<Grade>(GET_GRADE, opcode) {

			};
			break;
		case NOTICE:
			handler = new ListHandler<Notice>(GET_NOTICE, opcode) {

			};
			break;
		case TEACHER_TASK:
			handler = new ListHandler<TeacherTask>(GET_TASKS, opcode) {

			};
			break;
		case GET_TEACH_PLAN:
			handler = new ListHandler<RoomArrange>(GET_TEACH_PLAN, opcode) {

			};
			break;
		case TEACH_COMMENT:
			handler = new TeachCommentHandler();
			break;
		case GET_TEACHER_EXAM:
		case GET_EXAM_INFO:
			handler = new ListHandler<ExamInfo>(GET_EXAM_INFO, opcode) {

			};
			break;
		case GET_SCHOOL_INFO:
			handler = new ListHandler<BaseData>(GET_SCHOOL_INFO, opcode) {

			};
			break;
		case CLOSE_CLASS:
		case APPROVAL:
			handler = new ApprovalHandler();
			break;

		default:
			handler = null;
			break;
		}
		return handler;
	}

	/**
	 * Implementing ParameterizedType lets the handler itself be passed to Gson as the target type
	 * List<Domain>.
	 */
	abstract static class ListHandler<Domain> implements PacketHandler, ParameterizedType {
		/**
		 * Name of the JSON field holding the array; a null or empty name means the whole body is
		 * parsed.
		 */
		private String listName;

		/**
		 * Stamped onto every posted event, so subscribers can tell which request the list answers.
		 */
		private RecvPacketOpcode packetType;

		private Class<Domain> domainClazz;

		public ListHandler(String listName, RecvPacketOpcode packetType) {
			this.listName = listName;
			// Works only when the subclass names a concrete class, as in new
			// ListHandler<Grade>(...) {}: getGenericSuperclass then yields ListHandler<Grade>, and
			// Grade is stored.
			this.domainClazz = (Class<Domain>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
			this.packetType = packetType;
		}

		/**
		 * Leaves listName and packetType null. A null listName means the whole JSON body is parsed
		 * as the list.
		 */
		public ListHandler() {
			this.domainClazz = (Class<Domain>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
		}

		@Override
		public Type getRawType() {
			// Together with getOwnerType and getActualTypeArguments, this describes List<Domain>,
			// for example List<Grade> for a grade handler.
			return List.class;
		}

		@Override
		public Type getOwnerType() {
			return null;
		}

		@Override
		public Type[] getActualTypeArguments() {
			return new Type[] { domainClazz };
		}

		@Override
		public void handlePacket(Packet packet) {
			String json = packet.getContent();
			// The message is read before <br/> tags are stripped; only the list parsing uses the
			// cleaned text.
			String msg = CommonUtil.getMessage(json);
			LogProxy.i("JSON", json);
			LogProxy.i("JSON", listName);
			ListEvent<Domain> event = null;
			if (json != null) {
				json = json.replace("<br/>", "");
			}
			// Any message other than an empty one or "1" counts as an error: a type 0 event with
			// the text is posted, and no list is parsed.
			if (msg != null && !"".equals(msg) && !msg.equals("1")) {
				try {
					event = new ListEvent<Domain>(msg);
					event.setPacketId(packetType);
					event.setType(0);
					EventBus.getDefault().post(event);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				Gson gson = new Gson();
				// With listName "grades", only the "grades" field is parsed. With an empty listName,
				// the whole body is parsed.
				String listJson = !TextUtils.isEmpty(listName) ? CommonUtil.getString(json, listName) : json;
				// Passing this as the type makes Gson build a List of domainClazz instances.
				List<Domain> domains = gson.fromJson(listJson, this);
				try {
					event = new ListEvent<Domain>(domains);
					event.setPacketId(packetType);
					event.setType(1);

				} catch (Exception e) {
					e.printStackTrace();
				}
				EventBus.getDefault().post(event);
			}
		}
	}
}
