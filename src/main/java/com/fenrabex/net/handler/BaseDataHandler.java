/*
 * Turns a base-data reply into a BaseDataEvent that is always posted. A successful reply with code
 * 1 carries the colleges list. Other codes keep type 1 without a list, and an error message gives
 * type 0.
 */
package com.fenrabex.net.handler;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mivitro.edu.domain.basedata.College;
import com.mivitro.edu.event.BaseDataEvent;
import com.fenrabex.net.tools.output.impl.Packet;
import com.fenrabex.util.CommonUtil;

import de.greenrobot.event.EventBus;

import java.util.List;

public class BaseDataHandler extends AbstractHandler {

	@Override
	public void handlePacket(Packet packet) {
		String json = packet.getContent();
		if (json != null) {
			json = json.replace("<br/>", "");
		}
		String msg = CommonUtil.getMessage(json);
		int code = CommonUtil.getInt(json, "code");
		BaseDataEvent event = new BaseDataEvent(msg);
		event.setCode(code);
		event.setType(1);
		// Success is assumed when the message is absent, empty, "1" or contains 成功; any other text
		// is treated as an error.
		if (msg == null || "".equals(msg) || msg.equals("1") || msg.contains("成功")) {
			switch (code) {
			case 1:
				Gson gson = new Gson();
				String obj = CommonUtil.getString(json, "colleges");
				List<College> colleges = gson.fromJson(obj, new TypeToken<List<College>>() {
				}.getType());
				event.setColleges(colleges);
				event.setType(1);
				break;

			default:
				break;
			}
		} else {
			event.setType(0);
		}
		EventBus.getDefault().post(event);
	}

}
