/*
 * Bean of four strings, wz, gl, jn and zx, each set and read back as given through its own setter
 * and getter. The fields are declared after the accessors.
 */
package com.jalvovio.bean;

public class CsManagerReal {
	
	
	public String getWz() {
		return wz;
	}
	public void setWz(String wz) {
		this.wz = wz;
	}
	public String getGl() {
		return gl;
	}
	public void setGl(String gl) {
		this.gl = gl;
	}
	public String getJn() {
		return jn;
	}
	public void setJn(String jn) {
		this.jn = jn;
	}
	public String getZx() {
		return zx;
	}
	public void setZx(String zx) {
		this.zx = zx;
	}
	private String wz;
	private String gl;
	private String jn;
	private String zx;
}
