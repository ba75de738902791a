/*
 * Holds a set of profile answers as eleven public strings, each with a plain getter and setter
 * that store and return values without checks or conversion.
 */
package com.jalvovio.advisor.bean;

import java.io.Serializable;

/**
 * Default serialization works here because every field is a String; adding a field of a
 * non-serializable type would make serializing an instance fail.
 */
public class Propert implements Serializable{
	public String sex;//性别

	public String leixing;//投资策略
	public String fengxian;//风险控制
	public String work;//职业
	public String zichan;//资产情况
	public String souyi;//年化收益
	public String mubiao;//投资目标
	public String time;//理财经历

	public String shouru;//个人收入
	public String geren;//个人资产
	/**
	 * Stored as a plain string like the others; nothing here computes or checks it as a ratio.
	 */
	public String bili;//真实推荐比例
	
	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getLeixing() {
		return leixing;
	}

	public void setLeixing(String leixing) {
		this.leixing = leixing;
	}

	public String getFengxian() {
		return fengxian;
	}

	public void setFengxian(String fengxian) {
		this.fengxian = fengxian;
	}

	public String getWork() {
		return work;
	}

	public void setWork(String work) {
		this.work = work;
	}

	public String getZichan() {
		return zichan;
	}

	public void setZichan(String zichan) {
		this.zichan = zichan;
	}

	public String getSouyi() {
		return souyi;
	}

	public void setSouyi(String souyi) {
		this.souyi = souyi;
	}

	public String getMubiao() {
		return mubiao;
	}

	public void setMubiao(String mubiao) {
		this.mubiao = mubiao;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getBili() {
		return bili;
	}

	public void setBili(String bili) {
		this.bili = bili;
	}

	public String getGeren() {
		return geren;
	}

	public void setGeren(String geren) {
		this.geren = geren;
	}

	public String getShouru() {
		return shouru;
	}

	public void setShouru(String shouru) {
		this.shouru = shouru;
	}

}
