/*
 * Routes approval and class-closing replies by the JSON "type" field. Course details become a
 * TeachTasksEvent and add or audit replies become a MessageEvent. List replies go to two
 * ListHandlers, which parse the "records" array as AdjustLesson or AdjustCourseInfo. Any exception
 * during parsing or dispatch is posted as an ExceptionEvent instead of propagating.
 */
package com.fenrabex.net.handler;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.mivitro.edu.domain.AdjustCourseInfo;
import com.mivitro.edu.domain.AdjustLesson;
import com.mivitro.edu.domain.room.TeachTasks;
import com.mivitro.edu.event.ExceptionEvent;
import com.mivitro.edu.event.MessageEvent;
import com.mivitro.edu.event.TeachTasksEvent;
import com.fenrabex.net.RecvPacketOpcode;
import com.fenrabex.net.tools.output.impl.Packet;
import com.fenrabex.util.CommonUtil;
import com.fenrabex.util.LogProxy;

import de.greenrobot.event.EventBus;

public class ApprovalHandler implements PacketHandler {
	private static final String TAG = ApprovalHandler.class.getCanonicalName();
	/**
	 * The empty braces create an anonymous subclass, so the ListHandler constructor can read
	 * AdjustLesson from the generic superclass; infoHandler works the same way.
	 */
	private ListHandlerFactory.ListHandler<AdjustLesson> lessonHandler = new ListHandlerFactory.ListHandler<AdjustLesson>(ListHandlerFactory.GET_CLOSE_CLASS, RecvPacketOpcode.APPROVAL) {

	};
	private ListHandlerFactory.ListHandler<AdjustCourseInfo> infoHandler = new ListHandlerFactory.ListHandler<AdjustCourseInfo>(ListHandlerFactory.GET_CLOSE_CLASS, RecvPacketOpcode.APPROVAL) {

	};

	@Override
	public void handlePacket(Packet packet) {
		try {
			String info = packet.getContent();
			LogProxy.i("JSON", info);
			String type = CommonUtil.getString(info, "type");
			String msg = CommonUtil.getMessage(info);
			LogProxy.i("JSON", type);
			switch (type) {
			case "course":
				Gson gson = new Gson();
				TeachTasks dt = gson.fromJson(info, TeachTasks.class);
				TeachTasksEvent event;
				// A non-empty message means the server reported a problem: the event then carries
				// that text and type 0, otherwise the parsed tasks and type 1.
				if (!TextUtils.isEmpty(msg)) {
					event = new TeachTasksEvent(msg);
				} else {
					event = new TeachTasksEvent(dt);
				}
				event.setType(TextUtils.isEmpty(msg) ? 1 : 0);
				EventBus.getDefault().post(event);
				System.out.println(info);
				break;
			case "add":
			case "audit":
				String result = CommonUtil.getString(info, "result");
				// A non-empty "result" field wins over the generic message.
				msg = TextUtils.isEmpty(result) ? msg : result;
				EventBus.getDefault().post(new MessageEvent(msg));
				break;
			case "all":
			case "wait":
				lessonHandler.handlePacket(packet);
				break;
			case "detail":
				infoHandler.handlePacket(packet);
				break;
			default:
				LogProxy.i(TAG, "无对应的Handler 封包丢弃");
			}
		} catch (Exception e) {
			Throwable cause = e.getCause();
			String causeMessage = cause != null ? cause.getMessage() : e.getMessage();
			EventBus.getDefault().post(new ExceptionEvent(e.getClass().getName(), causeMessage));
		}
	}

}
