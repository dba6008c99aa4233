package com.fenrabex.net;

public enum  SendPacketOpcode {
	LOGIN(0X01), 		//登录
	GRADE(0X02),		//成绩
	EXAMS(0X03),		//考试
	COURSE_TABLE(0X04),	//课表
	CREATIVE_SCROE(0X05),  //创新学分
	USER_INFO(0X06), 		//获取个人信息
	NOTICE(0X07),		//获取公告
	CARD(0X09),				//饭卡
	TEACHER_COURSE_TABLE(0X14),//教师课表
	TEACHER_TASK(0X15), 	//教学任务
	GET_TEACHER_EXAM(0X16),	//获取绑定课程下考试信息
	TEACH_COMMENT(0X1e),    //请求指定班级信息
	GET_TEACH_PLAN(0X28),	//获取教学计划
	SEND_NOTICE(0X29),		//发布公告
	GET_EXAM_INFO(0X2A),	//获取学生考试信息
	APPROVAL(0X2b),			//审核
	CLOSE_CLASS(0X2c),
	ATTENDANCE(0X2E),		//二维码扫描签到
	GET_SCHOOL_INFO(0X50),	//获取学校公告
	SPORT_SCORE(0X57),		//体测成绩
	USER_ICON(0X7f),
	PING(0XFF),
	STU_ATTENDANCE_RQCODE(0x31),
	TACHER_ATTENDANCE(0x32),
	GET_BASE_DATA(0x64);
	private int code=-2;
	private SendPacketOpcode(int code){
		this.code=code;
	}
	
	public int getValue(){
		return this.code;
	}
	public void setValue(int code){
		this.code=code;
	}
	

}
