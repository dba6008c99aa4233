/*
 * Holds one process-wide instance that wraps a string-keyed map, which keeps the logged-in
 * student, the teacher and the server under fixed keys. The typed getters cast whatever sits under
 * their key. If addCache stores a value of another type under "student" or "teacher", they throw
 * ClassCastException, and a missing key gives null.
 */
package com.mivitro.edu;

import com.mivitro.edu.domain.Server;
import com.mivitro.edu.domain.Student;
import com.mivitro.edu.domain.TeachingStaff;
import com.mivitro.edu.domain.User;

import java.util.HashMap;
import java.util.Map;

/**
 * 目前存储学生、教师信息和server的全局信息
 */
public class ApplicationCache {

	/**
	 * Created eagerly when the class loads, so getCache never returns null.
	 */
	private static ApplicationCache ac = new ApplicationCache();

	public static synchronized ApplicationCache getCache() {
		return ac;
	}

	private Map<String, Object> cacheMap = new HashMap<>();

	public void addCache(String key, Object obj) {
		cacheMap.put(key, obj);
	}

	public Object getObjectFromCache(String key) {
		return cacheMap.get(key);
	}

	public void removeFromCache(String key) {
		cacheMap.remove(key);
	}

	public Student getStudent() {
		return (Student) cacheMap.get("student");
	}

	public TeachingStaff getTeacher() {
		return (TeachingStaff) cacheMap.get("teacher");
	}

	public void saveTeacher(TeachingStaff teachingStaff) {
		addCache("teacher", teachingStaff);
	}

	public void saveStudent(Student student) {
		addCache("student", student);
	}

	/**
	 * 返回一个封装好的User
	 * 
	 * @param type
	 *            1 代表学生, 其他是老师
	 */
	public User getUser(int type) {
		User user = new User();
		// Only one side is filled: getUser(1) sets just the student, while any other value, such
		// as 0 or 2, sets just the teacher.
		if (type == 1) {
			user.setStudent(getStudent());
		} else {
			user.setTeacher(getTeacher());
		}
		return user;
	}

	public Server getServer() {
		// Reads the key Server.SERVER_KEY, which only addCache can write here.
		return (Server) cacheMap.get(Server.SERVER_KEY);
	}
	
	public void clearAll(){
		cacheMap.clear();
	}
}
