package com.calravo.qqhoroscope.model;

import java.io.Serializable;

/**
 * Holds one period's fortune: a content text, four int scores named whole, love, work and
 * business, string items such as health, talk, number, color and soon, a share image, and
 * promotional fields for an icon, title, content, jump link and tag. It has only getters, setters
 * and toString; no value is checked or derived, so the range of each score is whatever the setter
 * was given.
 */
public class Yunshi implements Serializable {

	/**
	 * Declared explicitly so adding fields keeps older serialized instances readable; changing
	 * this value makes them unreadable.
	 */
	private static final long serialVersionUID = -2828975663320915716L;
	private String content;
	/**
	 * The four int scores default to 0 when never set, which cannot be told apart from a real
	 * score of 0.
	 */
	private int whole;
	private int love;
	private int work;
	private int business;
	/**
	 * The string fields default to null when never set.
	 */
	private String health;
	private String talk;
	private String number;
	private String color;
	private String soon;
	private String shareimg;

	private int yysstatus; //运势运营icon状态
	private String yysicon; //运势运营icon链接
	private String yystitle; //运势运营标题
	private String yyscontent; //运势运营内容
	private String yysjumpurl; //运势运营跳转地址
	private String yystagname; //运势标签名称
	private String yystagpic; //运势标签图片

	
	
	public String getYystagname() {
		return yystagname;
	}

	public void setYystagname(String yystagname) {
		this.yystagname = yystagname;
	}

	public String getYystagpic() {
		return yystagpic;
	}

	public void setYystagpic(String yystagpic) {
		this.yystagpic = yystagpic;
	}

	public String getShareimg() {
		return shareimg;
	}

	public void setShareimg(String shareimg) {
		this.shareimg = shareimg;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getWhole() {
		return whole;
	}

	public void setWhole(int whole) {
		this.whole = whole;
	}

	public int getLove() {
		return love;
	}

	public void setLove(int love) {
		this.love = love;
	}

	public int getWork() {
		return work;
	}

	public void setWork(int work) {
		this.work = work;
	}

	public int getBusiness() {
		return business;
	}

	public void setBusiness(int business) {
		this.business = business;
	}

	public String getHealth() {
		return health;
	}

	public void setHealth(String health) {
		this.health = health;
	}

	public String getTalk() {
		return talk;
	}

	public void setTalk(String talk) {
		this.talk = talk;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public String getSoon() {
		return soon;
	}

	public void setSoon(String soon) {
		this.soon = soon;
	}

	public int getYysstatus() {
		return yysstatus;
	}

	public void setYysstatus(int yysstatus) {
		this.yysstatus = yysstatus;
	}

	public String getYysicon() {
		return yysicon;
	}

	public void setYysicon(String yysicon) {
		this.yysicon = yysicon;
	}

	public String getYystitle() {
		return yystitle;
	}

	public void setYystitle(String yystitle) {
		this.yystitle = yystitle;
	}

	public String getYyscontent() {
		return yyscontent;
	}

	public void setYyscontent(String yyscontent) {
		this.yyscontent = yyscontent;
	}

	public String getYysjumpurl() {
		return yysjumpurl;
	}

	public void setYysjumpurl(String yysjumpurl) {
		this.yysjumpurl = yysjumpurl;
	}

	/**
	 * Prints all eighteen fields in declaration order, writing null for any unset string.
	 */
	@Override
	public String toString() {
		return "Yunshi [content=" + content + ", whole=" + whole + ", love="
				+ love + ", work=" + work + ", business=" + business
				+ ", health=" + health + ", talk=" + talk + ", number="
				+ number + ", color=" + color + ", soon=" + soon
				+ ", shareimg=" + shareimg + ", yysstatus=" + yysstatus
				+ ", yysicon=" + yysicon + ", yystitle=" + yystitle
				+ ", yyscontent=" + yyscontent + ", yysjumpurl=" + yysjumpurl
				+ ", yystagname=" + yystagname + ", yystagpic=" + yystagpic
				+ "]";
	}

}
