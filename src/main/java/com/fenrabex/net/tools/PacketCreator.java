/*
 * Builds the request packets this client sends, with one static factory method per request. Each
 * method takes a fresh JSON writer, sets a one-byte type from a SendPacketOpcode, adds named
 * fields and returns the writer's Packet. Only the ping uses GenericWriter instead. Many requests
 * share an opcode and are told apart by a "type" field, such as add, course, all and detail under
 * CLOSE_CLASS, or sync, ask and upload under ATTENDANCE. Several methods take no id and read the
 * logged-in student or teacher from ApplicationCache, so that cache must be filled before they are
 * called.
 */
package com.fenrabex.net.tools;

import com.mivitro.edu.ApplicationCache;
import com.mivitro.edu.domain.Notice;
import com.mivitro.edu.domain.Student;
import com.mivitro.edu.domain.TeachingStaff;
import com.mivitro.edu.domain.teachcomment.EvaluationCourse;
import com.fenrabex.net.SendPacketOpcode;
import com.fenrabex.net.tools.output.IJSONPacketWriter;
import com.fenrabex.net.tools.output.IPacketWriter;
import com.fenrabex.net.tools.output.impl.GenericWriter;
import com.fenrabex.net.tools.output.impl.JSONPacketWriter;
import com.fenrabex.net.tools.output.impl.Packet;
import com.fenrabex.util.Configuration;
import com.fenrabex.util.DES;
import com.fenrabex.util.MD5Util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PacketCreator {

    /**
     * Returns a new writer on every call, so fields written for one packet never carry over into
     * another. The methods further down construct JSONPacketWriter directly, which has the same
     * effect.
     */
    private static IJSONPacketWriter getJSONPacketWriter() {
        return new JSONPacketWriter();
    }

    /**
     * Sends the CLOSE_CLASS "add" request with the same fields as createApply, except that no
     * "items" entry is written.
     */
    public static Packet getPendingAudit(String startDate, String endDate, int adjustType, String collegeID, String reason) {
        IJSONPacketWriter writer = getJSONPacketWriter();
        writer.writeType((byte) SendPacketOpcode.CLOSE_CLASS.getValue());
        writer.write("type", "add");
        writer.write("adjustType", adjustType);
        writer.write("startDate", startDate);
        writer.write("endDate", endDate);
        writer.write("collegeID", collegeID);
        writer.write("reason", reason);
        return writer.getPacket();
    }

    /**
     * Builds the CLOSE_CLASS "add" request. The courses array is handed to the writer unchanged
     * under "items", so the writer alone decides how the array is encoded.
     */
    public static Packet createApply(String reason, int adjustType, String startDate, String endDate, String collegeId, String[] courses) {
        IJSONPacketWriter writer = getJSONPacketWriter();
        writer.writeType((byte) SendPacketOpcode.CLOSE_CLASS.getValue());
        writer.write("type", "add");
        writer.write("adjustType", adjustType);
        writer.write("startDate", startDate);
        writer.write("endDate", endDate);
        writer.write("collegeID", collegeId);
        writer.write("reason", reason);
        writer.write("items", courses);
        return writer.getPacket();
    }

    /**
     * TEACH_COMMENT with type "course" and no other field. The methods below pick other requests
     * on the same opcode with type "template" and "eval".
     */
    public static Packet getAllComment() {
        IJSONPacketWriter writer = getJSONPacketWriter();
        writer.writeType((byte) SendPacketOpcode.TEACH_COMMENT.getValue());
        writer.write("type", "course");
        return writer.getPacket();
    }


    /**
     * Only the evaluation course type is taken from ecs. A null ecs throws NullPointerException
     * before the packet is built.
     */
    public static Packet getCommentSystem(EvaluationCourse ecs) {
        IJSONPacketWriter writer = getJSONPacketWriter();
        writer.writeType((byte) SendPacketOpcode.TEACH_COMMENT.getValue());
        writer.write("type", "template");
        writer.write("evaluationCourseType", ecs.getEvaluationCourseType());
        return writer.getPacket();
    }

    /**
     * Sends one evaluation: tcID and teacherID come from course, while evalID, score and
     * suggestion come from the caller.
     */
    public static Packet getCommentDetail(EvaluationCourse course, int evalId, int[] score, String suggestion) {
        IJSONPacketWriter writer = getJSONPacketWriter();
        writer.writeType((byte) SendPacketOpcode.TEACH_COMMENT.getValue());
        writer.write("type", "eval");
        writer.write("tcID", course.getTcId());
        writer.write("evalID", evalId);
        writer.write("teacherID", course.getTeacherId());
        // Boxes the int[] into a List<Integer> in order, e.g. {5, 4, 3} becomes [5, 4, 3]. An
        // empty array gives an empty list, and a null array throws NullPointerException at
        // score.length.
        List<Integer> list = new ArrayList<Integer>();
        for (int i = 0; i < score.length; i++) {
            list.add(score[i]);
        }
        writer.write("score", list);
        writer.write("suggestion", suggestion);
        return writer.getPacket();
    }

    /**
     * Shares its name with the parameterless getCourses, which builds a timetable request instead;
     * the argument list picks the overload. This one asks for courses in a date range under
     * CLOSE_CLASS type "course".
     */
    public static Packet getCourses(String startDate, String endDate, int adjustType) {
        IJSONPacketWriter writer = getJSONPacketWriter();
        writer.writeType((byte) SendPacketOpcode.CLOSE_CLASS.getValue());
        writer.write("type", "course");
        writer.write("adjustType", adjustType);
        writer.write("endDate", endDate);
        writer.write("startDate", startDate);
        return writer.getPacket();
    }

    /**
     * type "all" with no filter field.
     */
    public static Packet getAllPendingAudit() {
        IJSONPacketWriter writer = getJSONPacketWriter();
        writer.writeType((byte) SendPacketOpcode.CLOSE_CLASS.getValue());
        writer.write("type", "all");
        return writer.getPacket();
    }

    /**
     * type "detail" for a single application id.
     */
    public static Packet getSomeApplyDetail(int id) {
        IJSONPacketWriter writer = getJSONPacketWriter();
        writer.writeType((byte) SendPacketOpcode.CLOSE_CLASS.getValue());
        writer.write("type", "detail");
        writer.write("id", id);
        return writer.getPacket();
    }

    /**
     * Uses the APPROVAL opcode rather than CLOSE_CLASS, with type "wait" and no other field.
     */
    public static Packet getWaitApprovals() {
        IJSONPacketWriter writer = getJSONPacketWriter();
        writer.writeType((byte) SendPacketOpcode.APPROVAL.getValue());
        writer.write("type", "wait");
        return writer.getPacket();
    }

    /**
     * Produces exactly the same packet as getSomeApplyDetail: the CLOSE_CLASS opcode, type
     * "detail" and the given id.
     */
    public static Packet getDetailApproval(int id) {
        IJSONPacketWriter writer = getJSONPacketWriter();
        writer.writeType((byte) SendPacketOpcode.CLOSE_CLASS.getValue());
        writer.write("type", "detail");
        writer.write("id", id);
        return writer.getPacket();
    }

    /**
     * Delegates with an empty remark, so the packet always carries a "remark" field.
     */
    public static Packet getAuditApproval(int id, boolean accept) {
        return getAuditApproval(id, accept, "");
    }

    public static Packet getAuditApproval(int id, boolean accept, String remark) {

        IJSONPacketWriter writer = getJSONPacketWriter();
        writer.writeType((byte) (SendPacketOpcode.APPROVAL.getValue()));

        writer.write("type", "audit");
        writer.write("id", id);
        // Acceptance maps to state 1 and rejection to state 3. For example, getAuditApproval(7,
        // false) sends id 7, state 3 and remark "".
        writer.write("state", accept ? 1 : 3);
        writer.write("remark", remark);
        return writer.getPacket();
    }

    /**
     * The password is sent as the output of MD5Util.encode, and the account number as the output
     * of DES.encrypt. The client is fixed to "android", the version comes from
     * Configuration.VERSION_CODE, and accountType goes under "type".
     */
    public static Packet getLoginPacket(String sn, String password, int accountType) {

        IJSONPacketWriter jWriter = new JSONPacketWriter();
        jWriter.writeType((byte) (SendPacketOpcode.LOGIN.getValue()));
        jWriter.write("password", MD5Util.encode(password));
        // sn.getBytes() uses the platform default charset, so any non-ASCII characters are encoded
        // by the device's charset before encryption. A null sn throws NullPointerException.
        jWriter.write("account", DES.encrypt(sn.getBytes()));
        jWriter.write("client", "android");
        jWriter.write("version", Configuration.VERSION_CODE);
        jWriter.write("type", accountType);
        return jWriter.getPacket();
    }

    /**
     * Passes id, year and term through unchanged.
     */
    public static Packet getGrade(int id, int year, String term) {

        IJSONPacketWriter jWriter = new JSONPacketWriter();
        jWriter.writeType((byte) (SendPacketOpcode.GRADE.getValue()));
        jWriter.write("id", id);
        jWriter.write("year", year);
        jWriter.write("term", term);
        return jWriter.getPacket();
    }

    public static Packet getExams() {

        IJSONPacketWriter jWriter = new JSONPacketWriter();
        ApplicationCache cache = ApplicationCache.getCache();
        Student student = cache.getStudent();
        jWriter.writeType((byte) (SendPacketOpcode.EXAMS.getValue()));
        // The id comes from the cached student rather than a parameter. If getStudent returns
        // null, getId throws NullPointerException.
        jWriter.write("id", student.getId());
        return jWriter.getPacket();
    }


    /**
     * @Description:课程表（学生或教师）
     */
    public static Packet getCourses() {
        IJSONPacketWriter jWriter = new JSONPacketWriter();
        ApplicationCache cache = ApplicationCache.getCache();
        // The cached "userType" is cast straight to int, so the cache must hold an Integer under
        // that key. A missing entry throws NullPointerException on unboxing, and a value of
        // another type throws ClassCastException.
        int userType = (int)cache.getObjectFromCache("userType");
        Student student = cache.getStudent();
        TeachingStaff teacher = cache.getTeacher();
        // Only userType 1 is treated as a student. Any other value, e.g. 2, sends
        // TEACHER_COURSE_TABLE with the cached teacher's id. Both the student and the teacher are
        // read above, but only the one in the chosen branch is dereferenced.
        if (userType == 1) {
            jWriter.writeType((byte) (SendPacketOpcode.COURSE_TABLE.getValue()));
            jWriter.write("id", student.getId());
        } else {
            jWriter.writeType((byte) (SendPacketOpcode.TEACHER_COURSE_TABLE.getValue()));
            jWriter.write("id", teacher.getId());
        }

        return jWriter.getPacket();
    }

    /**
     * @Description:教师-任务
     */
    public static Packet getTask() {
        IJSONPacketWriter jWriter = new JSONPacketWriter();
        ApplicationCache cache = ApplicationCache.getCache();
        TeachingStaff teachingStaff = cache.getTeacher();
        jWriter.writeType((byte) (SendPacketOpcode.TEACHER_TASK.getValue()));
        // The teacher id comes from the cache, so a teacher must be cached before this is called.
        jWriter.write("id", teachingStaff.getId());
        return jWriter.getPacket();
    }

    /**
     * @Description:学生-创新学分
     */
    public static Packet getCreativeScore() {
        IJSONPacketWriter jWriter = new JSONPacketWriter();
        ApplicationCache cache = ApplicationCache.getCache();
        Student student = cache.getStudent();
        jWriter.writeType((byte) (SendPacketOpcode.CREATIVE_SCROE.getValue()));
        // Sends the cached student's id under the CREATIVE_SCROE opcode.
        jWriter.write("id", student.getId());
        return jWriter.getPacket();
    }

    /**
     * @Description:获取学生个人信息数据包
     */
    public static Packet getUserInfo() {

        IJSONPacketWriter jWriter = new JSONPacketWriter();
        ApplicationCache cache = ApplicationCache.getCache();
        Student student = cache.getStudent();
        jWriter.writeType((byte) (SendPacketOpcode.USER_INFO.getValue()));
        // Uses the same USER_INFO opcode as getUserInfoByStuId, but identifies the user by the
        // cached student's numeric id instead of a student number.
        jWriter.write("id", student.getId());
        return jWriter.getPacket();
    }

    public static Packet getPing() {
        IPacketWriter writer = new GenericWriter();
        // Writes the PING opcode value with plain write rather than writeType, and no fields
        // follow it.
        writer.write(SendPacketOpcode.PING.getValue());
        return writer.getPacket();
    }

    public static Packet getUserInfoByStuId(String stuId) {
        IJSONPacketWriter jWriter = new JSONPacketWriter();
        jWriter.writeType((byte) (SendPacketOpcode.USER_INFO.getValue()));
        // Here "client" is the string "3", not the "android" sent at login. The student is looked
        // up by the stuNumber string.
        jWriter.write("client", "3");
        jWriter.write("stuNumber", stuId);
        return jWriter.getPacket();
    }
    /**
     * @return 获取通知数据包
     */
    public static Packet getNotice(int teaTableId, int colTableId, int top) {

        IJSONPacketWriter jWriter = new JSONPacketWriter();
        ApplicationCache cache = ApplicationCache.getCache();
        Student student = cache.getStudent();
        jWriter.writeType((byte) (SendPacketOpcode.NOTICE.getValue()));
        // Only the id is filled from the cached student; teaTableId, colTableId and top are
        // written as given.
        jWriter.write("id", student.getId());
        jWriter.write("teaTableID", teaTableId);
        jWriter.write("colTableID", colTableId);
        jWriter.write("top", top);
        return jWriter.getPacket();
    }
    /**
     * @return 获取通知数据包
     */
    public static Packet getNotice(int teaTableId, String colTableId, int top) {

        IJSONPacketWriter jWriter = new JSONPacketWriter();
        ApplicationCache cache = ApplicationCache.getCache();
        Student student = cache.getStudent();
        jWriter.writeType((byte) (SendPacketOpcode.NOTICE.getValue()));
        // Writes the same fields as the int overload, except that colTableId is written as a
        // String.
        jWriter.write("id", student.getId());
        jWriter.write("teaTableID", teaTableId);
        jWriter.write("colTableID", colTableId);
        jWriter.write("top", top);
        return jWriter.getPacket();
    }

    //获取详细考试信息
    public static Packet getExamInfo(String date, String startTime, String endTime) {
        IJSONPacketWriter writer = new JSONPacketWriter();
        writer.writeType((byte) (SendPacketOpcode.GET_EXAM_INFO.getValue()));
        // The date and time strings are written as given; nothing here parses or checks them.
        writer.write("date", date);
        writer.write("startTime", startTime);
        writer.write("endTime", endTime);
        return writer.getPacket();
    }

    //获取老师考试安排
    public static Packet getTeacherExamPlan() {
        IJSONPacketWriter writer = new JSONPacketWriter();
        ApplicationCache cache = ApplicationCache.getCache();
        TeachingStaff teacher = cache.getTeacher();
        writer.writeType((byte) (SendPacketOpcode.GET_TEACHER_EXAM.getValue()));
        // The teacher id comes from the cache, so this fails if no teacher is cached.
        writer.write("id", teacher.getId());
        return writer.getPacket();
    }

    //获取老师课程安排
    public static Packet getTeachPlan(int zoomId, int section, int week, int zc) {
        IJSONPacketWriter writer = new JSONPacketWriter();
        writer.writeType((byte) (SendPacketOpcode.GET_TEACH_PLAN.getValue()));
        // Writes all four ints unchanged; no range checks are made.
        writer.write("zoomId", zoomId);
        writer.write("section", section);
        writer.write("week", week);
        writer.write("zc", zc);
        return writer.getPacket();
    }

    //获取校内日程
    public static Packet getSchoolInfo() {
        IJSONPacketWriter writer = new JSONPacketWriter();
        writer.writeType((byte) (SendPacketOpcode.GET_SCHOOL_INFO.getValue()));
        // The only field is a fixed "msg" with the value "hello".
        writer.write("msg", "hello");
        return writer.getPacket();
    }

    public static Packet sendNotice(Notice notice, List<Integer> ids) {
        IJSONPacketWriter writer = new JSONPacketWriter();
        writer.writeType((byte) (SendPacketOpcode.SEND_NOTICE.getValue()));
        ApplicationCache cache = ApplicationCache.getCache();
        TeachingStaff teacher = cache.getTeacher();
        // Sets the person and the college on the caller's Notice from the cached teacher before
        // serialising it. The passed object is therefore changed, and any values already in those
        // two fields are overwritten.
        notice.setPerson(teacher.getId());
        notice.setCollegeID(teacher.getCollege());
        // The whole notice goes through writeObject, while the target ids are written separately
        // as "tcIDs".
        writer.writeObject("notice", notice);
        writer.write("tcIDs", ids);
        return writer.getPacket();
    }

    public static Packet getStudentAvatar(int id) {
        IJSONPacketWriter writer = new JSONPacketWriter();
        writer.writeType((byte) (SendPacketOpcode.USER_ICON.getValue()));
        // type "stuPic", with the student id under "stuID".
        writer.write("type", "stuPic");
        writer.write("stuID", id);
        return writer.getPacket();
    }

    //获取考勤
    public static Packet getAttendance(String tcId) {
        IJSONPacketWriter writer = new JSONPacketWriter();
        writer.writeType((byte) (SendPacketOpcode.ATTENDANCE.getValue()));
        writer.write("type", "sync");
        // The same tcId string is written under both "uniqueflag" and "tcId". getAttendanceVersion
        // sends the same pair with type "ask" instead of "sync".
        writer.write("uniqueflag", tcId);
        writer.write("tcId", tcId);
        return writer.getPacket();
    }

    public static Packet getAttendanceVersion(String tcId) {
        IJSONPacketWriter writer = new JSONPacketWriter();
        writer.writeType((byte) (SendPacketOpcode.ATTENDANCE.getValue()));
        // type "ask" on the ATTENDANCE opcode, with the same two keys in the opposite order.
        writer.write("type", "ask");
        writer.write("tcId", tcId);
        writer.write("uniqueflag", tcId);
        return writer.getPacket();
    }

    //上传本地考勤
    public static Packet uploadAttendance(String tcId, List<Integer> ids, List<Integer> sts,int uniqueFlag) {
        IJSONPacketWriter writer = new JSONPacketWriter();
        writer.writeType((byte) (SendPacketOpcode.ATTENDANCE.getValue()));
        writer.write("type", "upload");
        writer.write("tcId", tcId);
        // A new record uses op "new" with pos fixed at 0, while updateAttendance uses "old" with a
        // caller-supplied pos and date.
        writer.write("op", "new");
        writer.write("pos", 0);
        writer.write("uniqueflag", uniqueFlag);
        // Stamps the current device time using the pattern yyyy-MM-dd HH:mm:ss in the default time
        // zone, with a new formatter built on each call.
        writer.write("date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        // ids and sts are written as two separate lists, and nothing here checks that their
        // lengths match.
        writer.write("ids", ids);
        writer.write("sts", sts);
        return writer.getPacket();
    }

    public static Packet updateAttendance(String tcId, List<Integer> ids, List<Integer> sts,String date,int pos,int uniqueFlag) {
        IJSONPacketWriter writer = new JSONPacketWriter();
        writer.writeType((byte) (SendPacketOpcode.ATTENDANCE.getValue()));
        writer.write("type", "upload");
        writer.write("tcId", tcId);
        writer.write("op", "old");
        writer.write("pos", pos);
        writer.write("uniqueflag", uniqueFlag);
        // The date is passed through unchanged instead of being stamped from the clock, which lets
        // an existing record keep its time.
        writer.write("date",date);
        writer.write("ids", ids);
        writer.write("sts", sts);
        return writer.getPacket();
    }

    public static Packet getStudentQrcodeAttendance(String tcId,String fid,String keyDate) {
        IJSONPacketWriter writer = new JSONPacketWriter();
        writer.writeType((byte) (SendPacketOpcode.STU_ATTENDANCE_RQCODE.getValue()));
        writer.write("type", "qrcode");
        writer.write("tcId", tcId);
        // The fid parameter is written under the key "fId".
        writer.write("fId", fid);
        writer.write("date", keyDate);
        return writer.getPacket();
    }

    public static Packet getStudentKeyCodeAttendance(String pwd,String keyDate) {
        IJSONPacketWriter writer = new JSONPacketWriter();
        writer.writeType((byte) (SendPacketOpcode.STU_ATTENDANCE_RQCODE.getValue()));
        // type "paswd", with the code under "word" and the date under "date".
        writer.write("type", "paswd");
        writer.write("word", pwd);
        writer.write("date", keyDate);
        return writer.getPacket();
    }

    public static Packet getTeacherAttendanceTask(long uniqueFlag) {
        IJSONPacketWriter writer = new JSONPacketWriter();
        // The methods from here to getPasswordStop share TACHER_ATTENDANCE and differ by type:
        // task, detail, record, password, cnt and stop.
        writer.writeType((byte) (SendPacketOpcode.TACHER_ATTENDANCE.getValue()));
        writer.write("type", "task");
        writer.write("uniqueflag",uniqueFlag);
        return writer.getPacket();
    }

    public static Packet getTeacherAttendanceDetail(int tcId,long uniqueFlag) {
        IJSONPacketWriter writer = new JSONPacketWriter();
        writer.writeType((byte) (SendPacketOpcode.TACHER_ATTENDANCE.getValue()));
        // type "detail" for a single tcId.
        writer.write("type", "detail");
        writer.write("tcId", tcId);
        writer.write("uniqueflag",uniqueFlag);
        return writer.getPacket();
    }

    public static Packet updateOldTeacherAttendance(int tcId,int fid,List<Integer> stuIds,List<Integer> sts,long uniqueFlag) {
        IJSONPacketWriter writer = new JSONPacketWriter();
        writer.writeType((byte) (SendPacketOpcode.TACHER_ATTENDANCE.getValue()));
        writer.write("type", "record");
        writer.write("ids", stuIds);
        writer.write("sts", sts);
        writer.write("tcId", tcId);
        writer.write("fid", fid);
        // "record" with operation "old" identifies the earlier record by fid.
        writer.write("operation", "old");
        writer.write("uniqueflag",uniqueFlag);
        return writer.getPacket();
    }

    public static Packet uploadNewTimeTeacherAttendance(int tcId,List<Integer> stuIds,List<Integer> sts,long uniqueFlag) {
        IJSONPacketWriter writer = new JSONPacketWriter();
        writer.writeType((byte) (SendPacketOpcode.TACHER_ATTENDANCE.getValue()));
        writer.write("type", "record");
        writer.write("ids", stuIds);
        writer.write("sts", sts);
        writer.write("tcId", tcId);
        writer.write("operation", "new");
        writer.write("uniqueflag",uniqueFlag);
        // A new record carries no fid, and uniqueFlag is written twice: as "uniqueflag" and as
        // "time".
        writer.write("time",uniqueFlag);
        return writer.getPacket();
    }

    public static Packet getTeacherAttendancePassword(int tcId,long uniqueFlag) {
        IJSONPacketWriter writer = new JSONPacketWriter();
        writer.writeType((byte) (SendPacketOpcode.TACHER_ATTENDANCE.getValue()));
        // type "password" for a single tcId.
        writer.write("type", "password");
        writer.write("tcId", tcId);
        writer.write("uniqueflag",uniqueFlag);
        return writer.getPacket();
    }

    public static Packet getPasswordCnt(int tcId, long uniqueFlag) {
        IJSONPacketWriter writer = new JSONPacketWriter();
        writer.writeType((byte) (SendPacketOpcode.TACHER_ATTENDANCE.getValue()));
        // type "cnt" for a single tcId.
        writer.write("type", "cnt");
        writer.write("tcId", tcId);
        writer.write("uniqueflag",uniqueFlag);
        return writer.getPacket();
    }

    public static Packet getPasswordStop(int tcId, long uniqueFlag) {
        IJSONPacketWriter writer = new JSONPacketWriter();
        writer.writeType((byte) (SendPacketOpcode.TACHER_ATTENDANCE.getValue()));
        // type "stop" for a single tcId.
        writer.write("type", "stop");
        writer.write("tcId", tcId);
        writer.write("uniqueflag",uniqueFlag);
        return writer.getPacket();
    }

    public static Packet uploadNFCUid(int uid) {
        IJSONPacketWriter writer = new JSONPacketWriter();
        writer.writeType((byte) (SendPacketOpcode.CARD.getValue()));
        // The uid int is sent under "cardid" with the CARD opcode.
        writer.write("cardid", uid);
        return writer.getPacket();
    }

    public static Packet updateSportTestScore(int stuId, String item, String score) {
        IJSONPacketWriter writer = new JSONPacketWriter();
        writer.writeType((byte) (SendPacketOpcode.SPORT_SCORE.getValue()));
        writer.write("stuid", stuId);
        writer.write("item", item);
        // The score is sent as a String, and the student id goes under the lowercase key "stuid".
        writer.write("score", score);
        return writer.getPacket();
    }

    public static Packet getColleges() {
        IJSONPacketWriter writer = new JSONPacketWriter();
        writer.writeType((byte) (SendPacketOpcode.GET_BASE_DATA.getValue()));
        // GET_BASE_DATA with "code" fixed at 1.
        writer.write("code", 1);
        return writer.getPacket();
    }
}
