/*
 * Carries a user's rank, coin count, reward state and check-in count through plain getters and
 * setters.
 */
package com.calravo.qqhoroscope.model;

import java.io.Serializable;

/**
 * 个人信息
 * 
 */
public class PersonInfo implements Serializable{


	/**
	 * A fixed id keeps serialized copies readable after changes that leave the fields compatible;
	 * changing it makes them unreadable.
	 */
	private static final long serialVersionUID = 981584602447011811L;
	private int rank; // 等级
	private int ownmoney; // 拥有的猫币数量
	private int rewardstatus; // 奖励状态
	private int logincount; // 签到次数

	public int getRank() {
		return rank;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	public int getOwnmoney() {
		return ownmoney;
	}

	public void setOwnmoney(int ownmoney) {
		this.ownmoney = ownmoney;
	}

	public int getRewardstatus() {
		return rewardstatus;
	}

	public void setRewardstatus(int rewardstatus) {
		this.rewardstatus = rewardstatus;
	}


	public int getLogincount() {
		return logincount;
	}

	public void setLogincount(int logincount) {
		this.logincount = logincount;
	}

	@Override
	public String toString() {
		return "PersonInfo [rank=" + rank + ", ownmoney=" + ownmoney
				+ ", rewardstatus=" + rewardstatus + ", logincount="
				+ logincount + "]";
	}

}
