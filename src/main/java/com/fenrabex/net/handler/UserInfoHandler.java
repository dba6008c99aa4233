/*
 * Turns a user-info reply into one UserEvent. With no message, the "user" field is parsed into a
 * Student with Gson and posted with type 1; with a message, that text is posted with type 0.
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
 * 用户信息数据包的处理类
 */
public class UserInfoHandler implements PacketHandler {

    @Override
    public void handlePacket(Packet packet) {

        LogProxy.i("Enter Handler", "用户信息");
        String packetContent = packet.getContent();
        // 获取信息提示
        String message = CommonUtil.getMessage(packetContent);
        // Any non-empty message counts as an error here, including "1" or text containing the
        // success word.
        if (message == null || message.equals("")) {
            String userStr = CommonUtil.getString(packetContent, "user");
            Student user = new Gson().fromJson(userStr, Student.class);
            UserEvent event = new UserEvent(user);
            event.setType(1);
            EventBus.getDefault().post(event);
        } else {
            UserEvent event = new UserEvent(message);
            event.setType(0);
            EventBus.getDefault().post(event);
        }
    }
}
