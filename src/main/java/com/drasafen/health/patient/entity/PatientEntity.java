/*
 * Serializable holder for one patient's name, sex and age as strings, a ptid string, and two int
 * values pIden and isSel. PatientModel.addPatient reads only the name, age and sex when it builds
 * its request.
 */
package com.drasafen.health.patient.entity;

import java.io.Serializable;

public class PatientEntity implements Serializable{
	/**
	 * All String fields start empty rather than null, so the no-argument constructor yields
	 * non-null getters.
	 */
	private String pName="";
	private String pSex="";
	private String pAge="";
	private String ptid="";
	/**
	 * The no-argument constructor leaves pIden at 1 and isSel at 0.
	 */
	private int pIden=1;
	private int isSel=0;
	public PatientEntity(){}
	public PatientEntity(String pName,String pSex,String pAge,
			 String ptid, int pIden,int isSel){
		this.pName=pName;
		this.pSex=pSex;
		this.pAge=pAge;
		this.ptid=ptid;
		this.pIden=pIden;
		this.isSel=isSel;
	}
	
	public String getpName() {
		return pName;
	}
	public String getpSex() {
		return pSex;
	}
	

	public String getpAge() {
		return pAge;
	}
	public void setpName(String pName) {
		this.pName = pName;
	}
	public void setpSex(String pSex) {
		this.pSex = pSex;
	}
	
	public void setpAge(String pAge) {
		this.pAge = pAge;
	}
	public String getPtid() {
		return ptid;
	}
	public void setPtid(String ptid) {
		this.ptid = ptid;
	}
	public int getpIden() {
		return pIden;
	}
	public void setpIden(int pIden) {
		this.pIden = pIden;
	}
	public int getIsSel() {
		return isSel;
	}
	public void setIsSel(int isSel) {
		this.isSel = isSel;
	}
	
}
