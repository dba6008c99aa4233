/*
 * Stand-in for the college's server: class change requests (CLOSE_CLASS) and their approval
 * (APPROVAL), kept in the state of Campus.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;

class Adjustments {
    private static final String[] WEEKDAYS = {"", "一", "二", "三", "四", "五", "六", "日"};

    private final Campus campus;
    private final JsonObject data;

    Adjustments(Campus campus) {
        this.campus = campus;
        this.data = campus.data;
    }

    JsonObject answer(StandInServer.Session session, JsonObject request) {
        String type = request.get("type").getAsString();
        JsonObject reply;
        switch (type) {
            case "course":
                reply = lessons(session, request);
                break;
            case "add":
                reply = add(session, request);
                break;
            case "all":
                reply = requests(session, "all");
                break;
            case "wait":
                reply = requests(session, "wait");
                break;
            case "detail":
                reply = detail(request.get("id").getAsInt());
                break;
            case "audit":
                reply = audit(request);
                break;
            default:
                reply = Campus.msg("不支持的请求");
        }
        reply.addProperty("type", type);
        return reply;
    }

    private static int userId(StandInServer.Session session) {
        return session.user.getAsJsonObject("teacher").get("id").getAsInt();
    }

    /**
     * The teacher's lessons between the two dates, grouped by teaching week; for a stop (type 1)
     * also the campuses, this week and the buildings with their rooms to move a lesson to.
     */
    private JsonObject lessons(StandInServer.Session session, JsonObject request) {
        LocalDate first = LocalDate.parse(campus.termStart());
        LocalDate start = LocalDate.parse(request.get("startDate").getAsString());
        LocalDate end = LocalDate.parse(request.get("endDate").getAsString());
        JsonArray weeks = new JsonArray();
        JsonObject week = null;
        for (LocalDate day = start; !day.isAfter(end); day = day.plusDays(1)) {
            int teachingWeek = (int) (ChronoUnit.DAYS.between(first, day) / 7) + 1;
            int weekday = day.getDayOfWeek().getValue();
            for (JsonElement e : campus.owned("lessons", "teacherId", userId(session))) {
                JsonObject lesson = e.getAsJsonObject();
                JsonArray span = lesson.getAsJsonArray("weeks");
                if (lesson.get("weekDay").getAsInt() != weekday || teachingWeek < span.get(0).getAsInt()
                        || teachingWeek > span.get(1).getAsInt()) {
                    continue;
                }
                if (week == null || week.get("iWeek").getAsInt() != teachingWeek) {
                    week = new JsonObject();
                    week.addProperty("iWeek", teachingWeek);
                    week.add("arrange", new JsonArray());
                    weeks.add(week);
                }
                lesson.remove("weeks");
                lesson.addProperty("id", lesson.get("id").getAsInt() * 100 + teachingWeek);
                lesson.addProperty("teacherId", userId(session));
                week.getAsJsonArray("arrange").add(lesson);
            }
        }
        if (weeks.size() == 0) {
            return Campus.msg("该时间段内没有课程");
        }
        JsonObject reply = new JsonObject();
        reply.add("weeks", weeks);
        if (request.get("adjustType").getAsInt() == 1) {
            reply.add("zones", data.get("zones"));
            reply.addProperty("thisweek", (int) (ChronoUnit.DAYS.between(first, LocalDate.now()) / 7) + 1);
            reply.add("building", data.get("buildings"));
        }
        return reply;
    }

    private JsonObject add(StandInServer.Session session, JsonObject request) {
        JsonArray requests = data.getAsJsonArray("adjustments");
        JsonObject adjustment = new JsonObject();
        adjustment.addProperty("id", requests.size() + 1);
        adjustment.addProperty("teacher", userId(session));
        adjustment.addProperty("teacherName", session.user.getAsJsonObject("teacher").get("name").getAsString());
        adjustment.add("type", request.get("adjustType"));
        adjustment.add("start", request.get("startDate"));
        adjustment.add("end", request.get("endDate"));
        adjustment.add("reason", request.get("reason"));
        adjustment.add("collegeID", request.get("collegeID"));
        adjustment.addProperty("state", 0);
        adjustment.add("items", request.get("items"));
        requests.add(adjustment);
        JsonObject reply = new JsonObject();
        reply.addProperty("result", "申请提交成功");
        return reply;
    }

    /**
     * The teacher's own requests ("all"), or those of the approver's college still waiting
     * ("wait").
     */
    private JsonObject requests(StandInServer.Session session, String which) {
        String college = session.user.getAsJsonObject("teacher").get("college").getAsString();
        JsonArray records = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("adjustments")) {
            JsonObject adjustment = e.getAsJsonObject();
            boolean mine = which.equals("all") ? adjustment.get("teacher").getAsInt() == userId(session)
                    : adjustment.get("state").getAsInt() == 0 && adjustment.get("collegeID").getAsString().equals(college);
            if (mine) {
                JsonObject record = adjustment.deepCopy();
                record.remove("items");
                records.add(record);
            }
        }
        return Campus.listOrMsg("records", records, which.equals("wait") ? "暂无新审批任务" : null);
    }

    private JsonObject find(int id) {
        for (JsonElement e : data.getAsJsonArray("adjustments")) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * The lessons of one request, a record per course with a line per changed lesson.
     */
    private JsonObject detail(int id) {
        JsonObject adjustment = find(id);
        if (adjustment == null) {
            return Campus.msg("没有该申请");
        }
        JsonArray records = new JsonArray();
        for (JsonElement item : adjustment.getAsJsonArray("items")) {
            String[] f = item.getAsString().split(",");
            JsonObject task = null;
            for (JsonElement t : data.getAsJsonArray("tasks")) {
                if (t.getAsJsonObject().get("tcID").getAsString().equals(f[6])) {
                    task = t.getAsJsonObject();
                }
            }
            JsonObject record = null;
            for (JsonElement r : records) {
                if (r.getAsJsonObject().get("tcId").getAsString().equals(f[6])) {
                    record = r.getAsJsonObject();
                }
            }
            if (record == null) {
                record = new JsonObject();
                record.addProperty("tcId", f[6]);
                record.add("course", task.get("courseName"));
                record.add("classes", task.get("className"));
                record.add("sources", new JsonArray());
                records.add(record);
            }
            String to = adjustment.get("type").getAsInt() == 1
                    ? "第" + f[3] + "周 星期" + WEEKDAYS[Integer.parseInt(f[4])] + " 第" + f[5] + "节 " + roomName(f[7])
                    : "代课：" + f[8];
            record.getAsJsonArray("sources").add("第" + f[1] + "周 星期" + WEEKDAYS[Integer.parseInt(f[2])] + " → " + to);
        }
        return Campus.listOrMsg("records", records, null);
    }

    private String roomName(String id) {
        for (JsonElement b : data.getAsJsonArray("buildings")) {
            for (JsonElement r : b.getAsJsonObject().getAsJsonArray("rooms")) {
                if (r.getAsJsonObject().get("id").getAsString().equals(id)) {
                    return r.getAsJsonObject().get("name").getAsString();
                }
            }
        }
        return id;
    }

    private JsonObject audit(JsonObject request) {
        JsonObject adjustment = find(request.get("id").getAsInt());
        if (adjustment == null || adjustment.get("state").getAsInt() != 0) {
            return Campus.msg("该申请已审批");
        }
        adjustment.add("state", request.get("state"));
        adjustment.add("remark", request.get("remark"));
        JsonObject reply = new JsonObject();
        reply.addProperty("result", request.get("state").getAsInt() == 1 ? "审批成功，已同意" : "审批成功，未同意");
        return reply;
    }
}
