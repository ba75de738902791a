/*
 * Holds a registration's name, mail and invite code, all null until set, and toString labels them
 * CsRegisterInfo.
 */
package com.jalvovio.advisor.bean;

public class ADRegisterInfo 
{
	public String name = null;
	public String mail = null;
	public String invite_code = null;
	

	@Override
	public String toString() {
		return "CsRegisterInfo [name=" + name + ", mail=" + mail + ", invite_code="
				+ invite_code + "]";
	}
	
}
