/*
 * Stand-in for the college's server: roll calls kept on the server (TACHER_ATTENDANCE), taken by
 * the teacher or by students signing in with the open roll call's password or QR code
 * (STU_ATTENDANCE), kept in the state of Campus.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

class RollCalls {
    private final JsonObject data;
    private final Random random = new Random();

    RollCalls(Campus campus) {
        this.data = campus.data;
    }

    private JsonArray tasks() {
        return data.getAsJsonArray("rollCallTasks");
    }

    private JsonObject task(int tcId) {
        for (JsonElement e : tasks()) {
            if (e.getAsJsonObject().get("tcID").getAsInt() == tcId) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject call(JsonObject task, int id) {
        for (JsonElement e : task.getAsJsonArray("calls")) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private int nextCallId() {
        int id = 0;
        for (JsonElement t : tasks()) {
            for (JsonElement c : t.getAsJsonObject().getAsJsonArray("calls")) {
                id = Math.max(id, c.getAsJsonObject().get("id").getAsInt());
            }
        }
        return id + 1;
    }

    /**
     * A new roll call of the task, every student not yet called (0).
     */
    private JsonObject newCall(JsonObject task, long time) {
        JsonObject call = new JsonObject();
        call.addProperty("id", nextCallId());
        call.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(time)));
        JsonObject states = new JsonObject();
        for (JsonElement s : task.getAsJsonArray("students")) {
            states.addProperty(s.getAsJsonObject().get("stuID").getAsString(), 0);
        }
        call.add("states", states);
        task.getAsJsonArray("calls").add(call);
        return call;
    }

    private static void record(JsonObject call, JsonObject request) {
        JsonArray ids = request.getAsJsonArray("ids");
        JsonArray sts = request.getAsJsonArray("sts");
        for (int i = 0; i < ids.size(); i++) {
            call.getAsJsonObject("states").add(ids.get(i).getAsString(), sts.get(i));
        }
    }

    private static int present(JsonObject call) {
        int count = 0;
        for (String id : call.getAsJsonObject("states").keySet()) {
            count += call.getAsJsonObject("states").get(id).getAsInt() == 100 ? 1 : 0;
        }
        return count;
    }

    JsonObject teacher(StandInServer.Session session, JsonObject request) {
        String type = request.get("type").getAsString();
        JsonObject reply = new JsonObject();
        if (type.equals("task")) {
            JsonArray list = new JsonArray();
            int teacher = session.user.getAsJsonObject("teacher").get("id").getAsInt();
            for (JsonElement e : tasks()) {
                JsonObject task = e.getAsJsonObject();
                if (task.get("teacher").getAsInt() == teacher) {
                    JsonObject copy = task.deepCopy();
                    copy.remove("students");
                    copy.remove("calls");
                    copy.remove("password");
                    list.add(copy);
                }
            }
            reply.add("task", list);
        } else {
            JsonObject task = task(request.get("tcId").getAsInt());
            if (task == null) {
                reply = Campus.msg("没有该考勤任务");
            } else {
                reply = teacher(task, type, request);
                reply.add("tcId", task.get("tcID"));
            }
        }
        reply.addProperty("type", type);
        reply.add("uniqueflag", request.get("uniqueflag"));
        return reply;
    }

    private JsonObject teacher(JsonObject task, String type, JsonObject request) {
        JsonObject reply = new JsonObject();
        JsonObject open = task.has("open") ? call(task, task.get("open").getAsInt()) : null;
        switch (type) {
            case "detail":
                JsonArray times = new JsonArray();
                for (JsonElement c : task.getAsJsonArray("calls")) {
                    JsonObject time = new JsonObject();
                    time.add("id", c.getAsJsonObject().get("id"));
                    time.add("time", c.getAsJsonObject().get("time"));
                    times.add(time);
                }
                JsonArray records = new JsonArray();
                for (JsonElement s : task.getAsJsonArray("students")) {
                    JsonObject record = s.getAsJsonObject().deepCopy();
                    JsonArray rec = new JsonArray();
                    for (JsonElement c : task.getAsJsonArray("calls")) {
                        rec.add(c.getAsJsonObject().getAsJsonObject("states").get(record.get("stuID").getAsString()));
                    }
                    record.add("rec", rec);
                    records.add(record);
                }
                reply.add("times", times);
                reply.add("records", records);
                return reply;
            case "record":
                JsonObject call;
                if (request.get("operation").getAsString().equals("new")) {
                    call = newCall(task, request.get("time").getAsLong());
                } else {
                    call = call(task, request.get("fid").getAsInt());
                    if (call == null) {
                        return Campus.msg("没有该次点名");
                    }
                }
                record(call, request);
                reply.add("operation", request.get("operation"));
                reply.add("fid", call.get("id"));
                return reply;
            case "password":
                open = newCall(task, System.currentTimeMillis());
                task.add("open", open.get("id"));
                task.addProperty("password", String.format("%04d", random.nextInt(10000)));
                reply.add("psw", task.get("password"));
                return reply;
            case "cnt":
            case "stop":
                if (open == null) {
                    return Campus.msg("没有进行中的点名");
                }
                if (type.equals("stop")) {
                    task.remove("open");
                    task.remove("password");
                }
                reply.addProperty("count", present(open));
                return reply;
            default:
                return Campus.msg("不支持的请求");
        }
    }

    /**
     * A student signs in to the open roll call of one of their tasks, by its password or by the
     * task and roll call in its QR code.
     */
    JsonObject student(StandInServer.Session session, JsonObject request) {
        String type = request.get("type").getAsString();
        String stuId = session.user.getAsJsonObject("stud").get("id").getAsString();
        JsonObject reply = Campus.msg("签到失败，密码错误或点名已结束");
        for (JsonElement e : tasks()) {
            JsonObject task = e.getAsJsonObject();
            boolean matches = type.equals("paswd")
                    ? task.has("password") && task.get("password").getAsString().equals(request.get("word").getAsString())
                    : task.get("tcID").getAsString().equals(request.get("tcId").getAsString())
                    && task.has("open") && task.get("open").getAsString().equals(request.get("fId").getAsString());
            if (matches) {
                JsonObject states = call(task, task.get("open").getAsInt()).getAsJsonObject("states");
                if (states.has(stuId)) {
                    states.addProperty(stuId, 100);
                    reply = Campus.msg("签到成功");
                } else {
                    reply = Campus.msg("你不在该课程的名单中");
                }
            }
        }
        reply.addProperty("type", type);
        reply.add("date", request.get("date"));
        return reply;
    }
}
