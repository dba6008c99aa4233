/*
 * Stand-in for the college's server: the rosters of the phone-kept roll calls (ATTENDANCE), ten
 * roll calls a teaching task, kept in the state of Campus.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;

class Rosters {
    private final JsonObject data;

    Rosters(Campus campus) {
        this.data = campus.data;
    }

    JsonObject answer(JsonObject request) {
        String type = request.get("type").getAsString();
        JsonObject roster = find(request.get("tcId").getAsInt());
        JsonObject reply;
        if (roster == null) {
            reply = Campus.msg("没有该教学任务的名单");
        } else if (type.equals("ask")) {
            reply = new JsonObject();
            reply.add("tcId", roster.get("tcId"));
            reply.add("version", roster.get("version"));
            reply.add("lasttime", roster.get("lasttime"));
        } else if (type.equals("sync")) {
            reply = sync(roster);
        } else if (type.equals("upload")) {
            reply = upload(roster, request);
        } else {
            reply = Campus.msg("不支持的请求");
        }
        reply.addProperty("type", type);
        return reply;
    }

    private JsonObject find(int tcId) {
        for (JsonElement e : data.getAsJsonArray("rosters")) {
            if (e.getAsJsonObject().get("tcId").getAsInt() == tcId) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * The roster with each student's ten states, the ten roll call times (those with a time are
     * on the server, so their upload bits are set), the version and the last change.
     */
    private JsonObject sync(JsonObject roster) {
        JsonObject reply = new JsonObject();
        reply.add("tcId", roster.get("tcId"));
        JsonArray times = roster.getAsJsonArray("times");
        int upload = 0;
        for (int i = 0; i < times.size(); i++) {
            upload |= times.get(i).isJsonNull() ? 0 : 1 << i;
        }
        reply.addProperty("upload", upload);
        JsonArray records = new JsonArray();
        for (JsonElement e : roster.getAsJsonArray("students")) {
            JsonObject student = e.getAsJsonObject();
            JsonObject record = new JsonObject();
            record.add("stuID", student.get("stuID"));
            record.add("name", student.get("name"));
            record.add("number", student.get("number"));
            StringBuilder states = new StringBuilder();
            for (JsonElement state : student.getAsJsonArray("states")) {
                states.append(states.length() == 0 ? "" : ",").append(state.getAsInt());
            }
            record.addProperty("recString", states.toString());
            records.add(record);
        }
        reply.add("records", records);
        JsonObject slots = new JsonObject();
        slots.add("time", times);
        slots.add("version", roster.get("version"));
        slots.addProperty("lasttime", new SimpleDateFormat("yyyy-M-d H:m:s").format(new Date(roster.get("lasttime").getAsLong())));
        reply.add("times", slots);
        return reply;
    }

    /**
     * Stores the states of one roll call: a new one takes the slot that uniqueflag names.
     */
    private JsonObject upload(JsonObject roster, JsonObject request) {
        JsonArray times = roster.getAsJsonArray("times");
        int pos = request.get("pos").getAsInt();
        if (request.get("op").getAsString().equals("new")) {
            pos = request.get("uniqueflag").getAsInt();
            String date = request.get("date").getAsString();
            times.set(pos, new com.google.gson.JsonPrimitive(date.substring(5, 16)));
        }
        JsonArray ids = request.getAsJsonArray("ids");
        JsonArray sts = request.getAsJsonArray("sts");
        for (JsonElement e : roster.getAsJsonArray("students")) {
            JsonObject student = e.getAsJsonObject();
            int at = ids.asList().indexOf(student.get("stuID"));
            if (at >= 0) {
                student.getAsJsonArray("states").set(pos, sts.get(at));
            }
        }
        long lasttime = Math.max(System.currentTimeMillis() / 1000 * 1000, roster.get("lasttime").getAsLong() + 1000);
        roster.addProperty("lasttime", lasttime);
        JsonObject reply = Campus.msg("上传成功");
        reply.addProperty("pos", pos);
        reply.add("uniqueflag", request.get("uniqueflag"));
        reply.add("tcId", roster.get("tcId"));
        reply.addProperty("lasttime", lasttime);
        reply.add("date", times.get(pos));
        return reply;
    }
}
