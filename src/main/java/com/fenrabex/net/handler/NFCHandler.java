/*
 * Resolves an NFC user lookup into a UserEvent. A non-empty server message becomes a type 0 event
 * carrying that text; otherwise the "stu" object is parsed into a Student and posted with type 1.
 */
package com.fenrabex.net.handler;

import com.google.gson.Gson;
import com.mivitro.edu.domain.Student;
import com.mivitro.edu.event.UserEvent;
import com.fenrabex.net.tools.output.impl.Packet;
import com.fenrabex.util.CommonUtil;
import com.fenrabex.util.LogProxy;

import de.greenrobot.event.EventBus;

/**
 * NFC读取用户信息
 * 
 */
public class NFCHandler implements PacketHandler {

	@Override
	public void handlePacket(Packet packet) {
		LogProxy.i("Enter Handler", "NFC用户信息");
		String json = packet.getContent();
		// Unlike ListHandler, any non-empty message, even "1", is treated as an error reply here.
		String msg = CommonUtil.getMessage(json);
		UserEvent userEvent;
		// 如果服务器反馈的不是用户信息则封装当前消息发送出去
		if (msg != null && !msg.equals("")) {
			userEvent = new UserEvent(msg);
			userEvent.setType(0);
			EventBus.getDefault().post(userEvent);
		} else {
			Gson gson = new Gson();
			String obj = CommonUtil.getString(json, "stu");
			System.out.println("obj:" + obj);
			Student student = gson.fromJson(obj, Student.class);
			userEvent = new UserEvent(student);
			userEvent.setType(1);
			EventBus.getDefault().post(userEvent);
		}
	}
}
