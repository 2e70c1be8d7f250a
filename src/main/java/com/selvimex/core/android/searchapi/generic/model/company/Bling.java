/*
 * ORMLite entity for the "bling" table, holding a grade and its color; Company refers to it as a
 * foreign field.
 */
package com.selvimex.core.android.searchapi.generic.model.company;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "bling")
public class Bling {

	public static final String ID_FIELD_NAME = "id";
	
	/**
	 * generatedId lets the database assign the id on insert; it stays 0 until then, and no setter
	 * exists.
	 */
	@DatabaseField(generatedId = true, columnName = ID_FIELD_NAME)
	private long id;
	@DatabaseField
	private String grade;
	@DatabaseField
	private String gradeColor;

	/**
	 * ORMLite needs this no-argument constructor to build rows.
	 */
	public Bling() {
	    super();
	}
	
	public Bling(String grade, String gradeColor) {
		super();
		this.grade = grade;
		this.gradeColor = gradeColor;
	}

	public long getId() {
		return id;
	}

	public String getGrade() {
		return grade;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public String getGradeColor() {
		return gradeColor;
	}

	public void setGradeColor(String gradeColor) {
		this.gradeColor = gradeColor;
	}

}
