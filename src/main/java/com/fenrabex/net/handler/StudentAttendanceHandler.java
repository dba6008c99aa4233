/*
 * Turns a student attendance reply into a QrEvent built from its msg, type and date fields. All
 * three are required: if any is missing, JSONException is caught and no event is posted. The
 * inherited "Handler Over" message is never sent.
 */
package com.fenrabex.net.handler;

import com.mivitro.edu.event.QrEvent;
import com.fenrabex.net.tools.output.impl.Packet;
import com.fenrabex.util.LogProxy;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class StudentAttendanceHandler extends AbstractHandler {

	@Override
	public void handlePacket(Packet packet) {
		String json = packet.getContent();
		LogProxy.e("StudentAttendance", json);
		try {
			JSONObject obj = new JSONObject(json);
			String msg = obj.getString("msg");
			QrEvent event = new QrEvent(msg);
			event.setAttendanceType(obj.getString("type"));
			event.setTimestamp(obj.getString("date"));
			EventBus.getDefault().post(event);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

}
