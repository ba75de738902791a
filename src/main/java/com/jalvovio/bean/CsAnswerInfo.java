/*
 * Groups six String values, a score, a risk level and four more named ones, all set together by
 * the constructor and then readable or replaceable one by one through accessors.
 */
package com.jalvovio.bean;

public class CsAnswerInfo {
    /**
     * score is kept as text, so any numeric comparison needs the caller to parse it first.
     */
    private String score;
    private String riskLevel;
    private String wenzhuan;
    private String gaoli;
    private String jinniu;
    private String zhuanxiang;

    /**
     * Declaring this constructor removes Java's implicit no-argument one, so instances come only
     * through it; each argument is stored as given, nulls included.
     */
    public CsAnswerInfo(String score, String riskLevel, String wenzhuan, String gaoli, String jinniu, String zhuanxiang) {
        this.score = score;
        this.riskLevel = riskLevel;
        this.wenzhuan = wenzhuan;
        this.gaoli = gaoli;
        this.jinniu = jinniu;
        this.zhuanxiang = zhuanxiang;
    }

    /**
     * Fields print in constructor order, with null shown for any unset value.
     */
    @Override
    public String toString() {
        return "CsAnswerInfo [score=" + score + ", riskLevel=" + riskLevel + ", wenzhuan=" + wenzhuan + ", gaoli=" + gaoli + ", jinniu=" + jinniu + ", zhuanxiang=" + zhuanxiang + "]";
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getRiskLevel() {
        return riskLevel;
    }

    public void setRiskLevel(String riskLevel) {
        this.riskLevel = riskLevel;
    }

    public String getWenzhuan() {
        return wenzhuan;
    }

    public void setWenzhuan(String wenzhuan) {
        this.wenzhuan = wenzhuan;
    }

    public String getGaoli() {
        return gaoli;
    }

    public void setGaoli(String gaoli) {
        this.gaoli = gaoli;
    }

    public String getJinniu() {
        return jinniu;
    }

    public void setJinniu(String jinniu) {
        this.jinniu = jinniu;
    }

    public String getZhuanxiang() {
        return zhuanxiang;
    }

    public void setZhuanxiang(String zhuanxiang) {
        this.zhuanxiang = zhuanxiang;
    }
}
