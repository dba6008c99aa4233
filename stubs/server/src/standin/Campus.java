/*
 * Stand-in for the college's server: its state, seeded from data.json and kept in memory, and
 * the reply to each request, computed from the request and that state.
 */
package standin;

import com.fenrabex.util.DES;
import com.fenrabex.util.MD5Util;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.OffsetDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class Campus {
    static final int LOGIN = 0x01, GRADE = 0x02, EXAMS = 0x03, COURSE_TABLE = 0x04, CREATIVE_SCROE = 0x05,
            USER_INFO = 0x06, NOTICE = 0x07, CARD = 0x09, TEACHER_COURSE_TABLE = 0x14, TEACHER_TASK = 0x15, GET_TEACHER_EXAM = 0x16,
            TEACH_COMMENT = 0x1e,
            GET_TEACH_PLAN = 0x28, SEND_NOTICE = 0x29, GET_EXAM_INFO = 0x2A, APPROVAL = 0x2b, CLOSE_CLASS = 0x2c,
            ATTENDANCE = 0x2E, STU_ATTENDANCE = 0x31, TACHER_ATTENDANCE = 0x32, GET_SCHOOL_INFO = 0x50, SPORT_SCORE = 0x57, USER_ICON = 0x7f, USER_ICON_REPLY = 0x7e,
            GET_BASE_DATA = 0x64, PING = 0xFF;

    final JsonObject data;
    private final Adjustments adjustments;
    private final Rosters rosters;
    private final RollCalls rollCalls;
    private final byte[] photo;

    Campus(Path file) throws IOException {
        data = JsonParser.parseString(new String(Files.readAllBytes(file), StandardCharsets.UTF_8)).getAsJsonObject();
        adjustments = new Adjustments(this);
        rosters = new Rosters(this);
        rollCalls = new RollCalls(this);
        photo = Files.readAllBytes(file.resolveSibling("photo.png"));
    }

    /**
     * The server's state, for a test to read what it holds.
     */
    public JsonObject data() {
        return data;
    }

    synchronized void answer(StandInServer.Session session, int type, JsonObject request) throws IOException {
        if (type == PING) {
            session.send(PING, null);
            return;
        }
        if (type == LOGIN) {
            session.send(LOGIN, login(session, request));
            return;
        }
        if (session.user == null) {
            session.send(type, msg("登录已过期，请重新登录"));
            return;
        }
        if (type == USER_ICON) {
            studentPhoto(session, request);
            return;
        }
        JsonObject reply;
        switch (type) {
            case USER_INFO:
                reply = userInfo(request);
                break;
            case GET_BASE_DATA:
                reply = baseData(request);
                break;
            case GRADE:
                reply = grades(request);
                break;
            case EXAMS:
                reply = listOrMsg("exams", owned("exams", "student", id(request)), "暂无考试安排");
                break;
            case CREATIVE_SCROE:
                reply = listOrMsg("scores", owned("scores", "student", id(request)), null);
                break;
            case COURSE_TABLE:
                reply = listOrMsg("courseTable", owned("courses", "students", id(request)), null);
                break;
            case TEACHER_COURSE_TABLE:
                reply = listOrMsg("courseTable", owned("courses", "teacherId", id(request)), null);
                break;
            case NOTICE:
                reply = notices(request);
                break;
            case TEACHER_TASK:
                reply = listOrMsg("task", owned("tasks", "teacher", id(request)), null);
                break;
            case GET_TEACHER_EXAM:
                reply = listOrMsg("rooms", owned("invigilations", "teachers", id(request)), "暂无监考任务");
                break;
            case GET_EXAM_INFO:
                reply = examsInWindow(request);
                break;
            case GET_SCHOOL_INFO:
                reply = listOrMsg("zones", data.getAsJsonArray("zones"), null);
                break;
            case GET_TEACH_PLAN:
                reply = roomsInUse(request);
                break;
            case SEND_NOTICE:
                reply = sendNotice(request);
                break;
            case TEACH_COMMENT:
                reply = teachComment(session, request);
                break;
            case ATTENDANCE:
                reply = rosters.answer(request);
                break;
            case TACHER_ATTENDANCE:
                reply = rollCalls.teacher(session, request);
                break;
            case STU_ATTENDANCE:
                reply = rollCalls.student(session, request);
                break;
            case CARD:
                reply = card(request.get("cardid").getAsInt());
                break;
            case SPORT_SCORE:
                reply = sportScore(request);
                break;
            case CLOSE_CLASS:
            case APPROVAL:
                reply = adjustments.answer(session, request);
                break;
            default:
                reply = msg("不支持的请求");
        }
        session.send(type, reply);
    }

    private JsonObject login(StandInServer.Session session, JsonObject request) {
        String account;
        try {
            JsonArray bytes = request.getAsJsonArray("account");
            byte[] encrypted = new byte[bytes.size()];
            for (int i = 0; i < encrypted.length; i++) {
                encrypted[i] = bytes.get(i).getAsByte();
            }
            account = new String(DES.decrypt(encrypted), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return msg("用户名或密码错误");
        }
        String password = request.get("password").getAsString();
        for (String kind : new String[]{"students", "teachers"}) {
            for (JsonElement e : data.getAsJsonArray(kind)) {
                JsonObject user = e.getAsJsonObject();
                if (user.get("account").getAsString().equals(account)
                        && MD5Util.encode(user.get("password").getAsString()).equals(password)) {
                    session.user = user;
                    session.teacher = kind.equals("teachers");
                    return loginReply(user, session.teacher);
                }
            }
        }
        return msg("用户名或密码错误");
    }

    /**
     * The term's first day: the Monday termWeek - 1 weeks before this week's.
     */
    String termStart() {
        LocalDate monday = LocalDate.now().with(DayOfWeek.MONDAY);
        return monday.minusWeeks(data.get("termWeek").getAsInt() - 1).toString();
    }

    private JsonObject loginReply(JsonObject user, boolean teacher) {
        JsonObject reply = new JsonObject();
        reply.addProperty("type", teacher ? 2 : 1);
        reply.addProperty("qx", user.get("qx").getAsString());
        reply.add("thirds", data.get("thirds"));
        if (teacher) {
            reply.add("teacher", user.get("teacher"));
            reply.addProperty("first", termStart());
        } else {
            reply.add("stud", user.get("stud"));
        }
        return reply;
    }

    /**
     * A known student's photo goes with the reply as its file.
     */
    private void studentPhoto(StandInServer.Session session, JsonObject request) throws IOException {
        boolean known = find("students", "stud", "id", request.get("stuID").getAsString()) != null;
        JsonObject reply = msg(known ? "ok" : "没有该学生的照片");
        reply.addProperty("type", "stuPic");
        reply.add("stuID", request.get("stuID"));
        session.send(USER_ICON_REPLY, reply, known ? photo : null);
    }

    /**
     * The student whose card has that number.
     */
    private JsonObject card(int cardId) {
        for (JsonElement e : data.getAsJsonArray("cards")) {
            if (e.getAsJsonObject().get("cardid").getAsInt() == cardId) {
                JsonObject reply = new JsonObject();
                reply.add("stu", find("students", "stud", "id", e.getAsJsonObject().get("student").getAsString()));
                return reply;
            }
        }
        return msg("未登记的卡");
    }

    /**
     * Keeps a student's score for an item; a repeat replaces the earlier one.
     */
    private JsonObject sportScore(JsonObject request) {
        String student = request.get("stuid").getAsString();
        if (find("students", "stud", "id", student) == null) {
            return msg("没有该学生");
        }
        JsonObject scores = data.getAsJsonObject("sportScores");
        if (!scores.has(student)) {
            scores.add(student, new JsonObject());
        }
        scores.getAsJsonObject(student).add(request.get("item").getAsString(), request.get("score"));
        return msg("ok");
    }

    private JsonObject userInfo(JsonObject request) {
        JsonObject student = request.has("stuNumber")
                ? find("students", "stud", "number", request.get("stuNumber").getAsString())
                : find("students", "stud", "id", request.get("id").getAsString());
        if (student == null) {
            return msg("没有该学生的信息");
        }
        JsonObject reply = new JsonObject();
        reply.add("user", student);
        return reply;
    }

    private JsonObject baseData(JsonObject request) {
        int code = request.get("code").getAsInt();
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        if (code == 1) {
            reply.add("colleges", data.get("colleges"));
        } else {
            reply.addProperty("msg", "没有该类基础数据");
        }
        return reply;
    }

    private JsonObject grades(JsonObject request) {
        JsonArray grades = new JsonArray();
        for (JsonElement e : owned("grades", "student", id(request))) {
            JsonObject grade = e.getAsJsonObject();
            if (grade.get("year").getAsInt() == request.get("year").getAsInt()
                    && grade.get("term").getAsString().equals(request.get("term").getAsString())) {
                grades.add(grade);
            }
        }
        return listOrMsg("grades", grades, "该学期没有成绩");
    }

    /**
     * The student's notices newer than the highest teacher and college notice ids the phone has.
     */
    private JsonObject notices(JsonObject request) {
        int teacherMax = request.get("teaTableID").getAsInt();
        int collegeMax = request.get("colTableID").getAsInt();
        JsonArray notices = new JsonArray();
        for (JsonElement e : owned("notices", "students", id(request))) {
            JsonObject notice = e.getAsJsonObject();
            int max = notice.get("person").getAsInt() != 0 ? teacherMax : collegeMax;
            if (notice.get("id").getAsInt() > max) {
                notices.add(notice);
            }
        }
        return listOrMsg("notices", notices, null);
    }

    /**
     * The exams on the date that start within the hours asked for.
     */
    private JsonObject examsInWindow(JsonObject request) {
        String date = request.get("date").getAsString();
        String start = request.get("startTime").getAsString();
        String end = request.get("endTime").getAsString();
        JsonArray exams = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("invigilations")) {
            String[] time = e.getAsJsonObject().get("testTime").getAsString().split(" ");
            String begins = time[1].substring(0, 5);
            if (time[0].equals(date) && begins.compareTo(start) >= 0 && begins.compareTo(end) <= 0) {
                JsonObject exam = e.getAsJsonObject().deepCopy();
                exam.remove("teachers");
                exams.add(exam);
            }
        }
        return listOrMsg("rooms", exams, null);
    }

    /**
     * The rooms in use at the campus in that teaching week, weekday and section, by building.
     */
    private JsonObject roomsInUse(JsonObject request) {
        int zone = request.get("zoomId").getAsInt();
        int section = request.get("section").getAsInt();
        int weekday = request.get("week").getAsInt();
        int week = request.get("zc").getAsInt();
        List<JsonObject> rooms = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("roomUse")) {
            JsonObject use = e.getAsJsonObject();
            JsonArray weeks = use.getAsJsonArray("weeks");
            if (use.get("zone").getAsInt() == zone && use.get("weekday").getAsInt() == weekday
                    && weeks.get(0).getAsInt() <= week && week <= weeks.get(1).getAsInt()
                    && use.getAsJsonArray("sections").contains(new JsonPrimitive(section))) {
                rooms.add(use);
            }
        }
        rooms.sort(Comparator.comparing(room -> room.get("building").getAsString()));
        JsonArray list = new JsonArray();
        rooms.forEach(list::add);
        return listOrMsg("rooms", list, null);
    }

    /**
     * Stores the notice for the students of the chosen teaching tasks, so their next notice
     * fetch brings it.
     */
    private JsonObject sendNotice(JsonObject request) {
        JsonObject sent = request.getAsJsonObject("notice");
        JsonArray tcIds = request.has("tcIDs") ? request.getAsJsonArray("tcIDs") : new JsonArray();
        if (tcIds.size() == 0 || !sent.has("title") || sent.get("title").getAsString().trim().isEmpty()) {
            return msg("请选择班级并填写标题");
        }
        JsonArray students = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("tasks")) {
            JsonObject task = e.getAsJsonObject();
            if (tcIds.contains(task.get("tcID"))) {
                task.getAsJsonArray("students").forEach(s -> {
                    if (!students.contains(s)) {
                        students.add(s);
                    }
                });
            }
        }
        JsonArray notices = data.getAsJsonArray("notices");
        int id = 0;
        for (JsonElement e : notices) {
            id = Math.max(id, e.getAsJsonObject().get("id").getAsInt());
        }
        JsonObject notice = new JsonObject();
        notice.addProperty("id", id + 1);
        for (String key : new String[]{"title", "content", "sender", "person", "collegeID"}) {
            notice.add(key, sent.get(key));
        }
        notice.addProperty("createDate", OffsetDateTime.now().withNano(0).toString());
        notice.add("students", students);
        notices.add(notice);
        return msg("通知发送成功");
    }

    /**
     * Course evaluation: the student's courses while the class's evaluation period is open, the
     * template of a course type, and storing an evaluation.
     */
    private JsonObject teachComment(StandInServer.Session session, JsonObject request) {
        String type = request.get("type").getAsString();
        JsonObject student = session.user.getAsJsonObject("stud");
        JsonObject reply;
        if (type.equals("course")) {
            reply = data.getAsJsonArray("evaluationOpen").contains(student.get("className"))
                    ? listOrMsg("courses", owned("evalCourses", "student", student.get("id").getAsInt()), null)
                    : msg("0");
        } else if (type.equals("template")) {
            reply = new JsonObject();
            for (JsonElement e : data.getAsJsonArray("templates")) {
                if (e.getAsJsonObject().get("evaluationCourseType").equals(request.get("evaluationCourseType"))) {
                    reply.add("template", e);
                }
            }
        } else {
            reply = evaluate(student.get("id").getAsInt(), request);
        }
        reply.addProperty("type", type);
        return reply;
    }

    private JsonObject evaluate(int studentId, JsonObject request) {
        JsonObject course = null;
        for (JsonElement e : data.getAsJsonArray("evalCourses")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("student").getAsInt() == studentId && c.get("tcId").equals(request.get("tcID"))) {
                course = c;
            }
        }
        if (course == null) {
            return msg("没有该课程");
        }
        if (course.get("hasEvaluation").getAsInt() != 0) {
            return msg("该课程已评价");
        }
        for (JsonElement score : request.getAsJsonArray("score")) {
            if (score.getAsInt() < 0) {
                return msg("请为每一项评分");
            }
        }
        JsonObject evaluation = request.deepCopy();
        evaluation.addProperty("student", studentId);
        data.getAsJsonArray("evaluations").add(evaluation);
        course.addProperty("hasEvaluation", 1);
        return msg("评价成功");
    }

    private static int id(JsonObject request) {
        return request.get("id").getAsInt();
    }

    /**
     * Copies of the records of a table whose owner key is the id, or a list holding it; the
     * owner key itself is left out.
     */
    JsonArray owned(String table, String key, int id) {
        JsonArray result = new JsonArray();
        for (JsonElement e : data.getAsJsonArray(table)) {
            JsonObject record = e.getAsJsonObject();
            JsonElement owner = record.get(key);
            boolean mine = owner.isJsonArray() ? owner.getAsJsonArray().contains(new JsonPrimitive(id))
                    : owner.getAsInt() == id;
            if (mine) {
                JsonObject copy = record.deepCopy();
                copy.remove(key);
                result.add(copy);
            }
        }
        return result;
    }

    /**
     * The list under its key, or, when it is empty and there is a message for that, the message.
     */
    static JsonObject listOrMsg(String key, JsonArray list, String emptyMsg) {
        if (list.size() == 0 && emptyMsg != null) {
            return msg(emptyMsg);
        }
        JsonObject reply = new JsonObject();
        reply.add(key, list);
        return reply;
    }

    /**
     * The inner object (e.g. "stud") of the first user of a kind whose inner key has the value.
     */
    JsonObject find(String kind, String inner, String key, String value) {
        for (JsonElement e : data.getAsJsonArray(kind)) {
            JsonObject object = e.getAsJsonObject().getAsJsonObject(inner);
            if (object.has(key) && object.get(key).getAsString().equals(value)) {
                return object;
            }
        }
        return null;
    }

    static JsonObject msg(String text) {
        JsonObject reply = new JsonObject();
        reply.addProperty("msg", text);
        return reply;
    }
}
