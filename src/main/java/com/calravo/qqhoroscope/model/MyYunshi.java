package com.calravo.qqhoroscope.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds one fortune record: texts for year, month and week, Yunshi entries for today and tomorrow,
 * a further list of Yunshi, a status code, a method text and advertising entries, with nothing
 * computed. No serialVersionUID is declared, so the JVM derives one from the class shape and any
 * change to its members stops older serialized copies from reading back.
 */
public class MyYunshi implements Serializable {
	private String year;
	private String month;
	private String week;
	private Yunshi tomorrow;
	private Yunshi today;
	/**
	 * Starts as an empty list rather than null, but setYunshi can still replace it with null.
	 */
	private List<Yunshi> yunshi = new ArrayList<Yunshi>();
	private int status;
	private String propell; // 降运方法
	/**
	 * Also starts empty; setAdinfo may set null.
	 */
	private List<AdvInfo> adinfo = new ArrayList<AdvInfo>();

	public String getYear() {
		return year;
	}

	public void setYear(String year) {
		this.year = year;
	}

	public String getMonth() {
		return month;
	}

	public void setMonth(String month) {
		this.month = month;
	}

	public String getWeek() {
		return week;
	}

	public void setWeek(String week) {
		this.week = week;
	}

	public Yunshi getTomorrow() {
		return tomorrow;
	}

	public void setTomorrow(Yunshi tomorrow) {
		this.tomorrow = tomorrow;
	}

	public Yunshi getToday() {
		return today;
	}

	public void setToday(Yunshi today) {
		this.today = today;
	}

	/**
	 * Returns the held list itself, so a caller's changes to it change this object.
	 */
	public List<Yunshi> getYunshi() {
		return yunshi;
	}

	public void setYunshi(List<Yunshi> yunshi) {
		this.yunshi = yunshi;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getPropell() {
		return propell;
	}

	public void setPropell(String propell) {
		this.propell = propell;
	}

	public List<AdvInfo> getAdinfo() {
		return adinfo;
	}

	public void setAdinfo(List<AdvInfo> adinfo) {
		this.adinfo = adinfo;
	}

	@Override
	public String toString() {
		return "MyYunshi [year=" + year + ", month=" + month + ", week=" + week
				+ ", tomorrow=" + tomorrow + ", today=" + today + ", yunshi="
				+ yunshi + ", status=" + status + ", propell=" + propell
				+ ", adinfo=" + adinfo + "]";
	}

}
