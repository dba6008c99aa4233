/*
 * Routes teaching-evaluation replies by their "type" field and turns each into an EventBus post.
 * Course replies go to a shared list handler unless the message is "0". Template replies are
 * parsed into one object event, and any other type posts the reply's message unchanged.
 */
package com.fenrabex.net.handler;

import android.text.TextUtils;

import com.mivitro.edu.domain.teachcomment.EvaluationCourse;
import com.mivitro.edu.domain.teachcomment.EvaluationCourseTemplate;
import com.mivitro.edu.event.MessageEvent;
import com.mivitro.edu.event.ObjectEvent;
import com.fenrabex.net.RecvPacketOpcode;
import com.fenrabex.net.tools.output.impl.Packet;
import com.fenrabex.util.CommonUtil;
import com.fenrabex.util.LogProxy;

import de.greenrobot.event.EventBus;

public class TeachCommentHandler implements PacketHandler {
    private static final String TAG = TeachCommentHandler.class.getSimpleName();
    /**
     * One list handler is kept per instance and reused for every course reply; it is built with
     * the course-comment key and the teaching-comment receive opcode.
     */
    private ListHandlerFactory.ListHandler<EvaluationCourse> courses = new ListHandlerFactory.ListHandler<EvaluationCourse>(ListHandlerFactory.GET_COURSE_COMMENT, RecvPacketOpcode.TEACH_COMMENT) {
    };

    @Override
    public void handlePacket(Packet packet) {
        String packetContent = packet.getContent();
        String type = CommonUtil.getString(packetContent, "type");
        LogProxy.i(TAG, packetContent);
        String message = CommonUtil.getMessage(packetContent);
        switch (type) {
            case "course":
                // A message of "0" posts the closed-period notice instead of passing the packet
                // on; an empty message or any other message falls through to the list handler.
                if (!TextUtils.isEmpty(message) && message.equals("0")) {
                    EventBus.getDefault().post(new MessageEvent("当前不再教评时段"));
                    break;
                }
                courses.handlePacket(packet);
                break;
            case "template":
                LogProxy.i(TAG, packetContent);
                EvaluationCourseTemplate target = CommonUtil.getObject(packet.getContent(), EvaluationCourseTemplate.class, "template");
                ObjectEvent event = new ObjectEvent(target, "");
                // Type 1 means the "template" field gave an object and type 0 means it gave null,
                // so subscribers can tell the two apart before reading the target.
                event.setType(null == target ? 0 : 1);
                EventBus.getDefault().post(event);
                break;
            default:
                EventBus.getDefault().post(new MessageEvent(message));
                break;
        }
    }
}
