/*
 * Groups what is needed to present one course evaluation: the evaluation system, its list of
 * items, and the course. The three fields are package-private, so classes in this package can read
 * them without the getters. toString joins the three using each one's own toString.
 */
package com.mivitro.edu.domain.teachcomment;

import java.io.Serializable;
import java.util.List;

public class EvaluationCourseTemplate implements Serializable{

	/**
	 * A fixed serialVersionUID, so serialized instances still match this class as long as its
	 * fields stay compatible.
	 */
	private static final long serialVersionUID = 2773000623339233946L;
	EvaluationSystem evaluationSystem;
	List<EvaluationSystemItem> evaluationSystemItems;
	EvaluationCourse evaluationCourse;
	public EvaluationSystem getEvaluationSystem() {
		return evaluationSystem;
	}
	public void setEvaluationSystem(EvaluationSystem evaluationSystem) {
		this.evaluationSystem = evaluationSystem;
	}
	public List<EvaluationSystemItem> getEvaluationSystemItems() {
		return evaluationSystemItems;
	}
	public void setEvaluationSystemItems(
			List<EvaluationSystemItem> evaluationSystemItems) {
		this.evaluationSystemItems = evaluationSystemItems;
	}
	public EvaluationCourse getEvaluationCourse() {
		return evaluationCourse;
	}
	public void setEvaluationCourse(EvaluationCourse evaluationCourse) {
		this.evaluationCourse = evaluationCourse;
	}
	@Override
	public String toString() {
		// A null field prints as null, and the item list prints through the List's own toString,
		// which calls each EvaluationSystemItem's toString.
		return "EvaluationCourseTemplate{" +
				"evaluationSystem=" + evaluationSystem +
				", evaluationSystemItems=" + evaluationSystemItems +
				", evaluationCourse=" + evaluationCourse +
				'}';
	}
}
