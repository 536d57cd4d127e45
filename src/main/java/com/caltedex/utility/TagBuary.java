/*
 * Serializable value object holding seven strings: a uid, a named flag with its status, a device
 * token and model, an upload date and a remark. The constructor fills six of them; remark starts
 * null and changes only through its setter.
 */
package com.caltedex.utility;

import java.io.Serializable;
import java.text.MessageFormat;

public class TagBuary implements Serializable{

	private String uid;
	private String flagName;
	private String flagStatus;
	private String deviceToken;
	private String deviceModel;
	private String uploadDate;
	private String remark;
	
	/**
	 * The fourth argument is deviceModel and the fifth deviceToken, the reverse of the field
	 * order, so callers must not swap them.
	 */
	public TagBuary(String uid, String flagName, String flagStatus,String deviceModel,  String deviceToken, String uploadDate)
	{
		this.uid = uid;
		this.flagName = flagName;
		this.flagStatus = flagStatus;
		this.deviceToken = deviceToken;
		this.deviceModel = deviceModel;
		this.uploadDate = uploadDate;
	}
	
	public String getUid()
	{
		return uid;
	}
	
	public void setUid(String uid)
	{
		this.uid = uid;
	}
	public String getFlagName()
	{
		return flagName;
	}
	
	public void setFlagName(String flagName)
	{
		this.flagName = flagName;
	}
	
	public String getFlagStatus()
	{
		return flagStatus;
	}
	public void setFlagStatus(String flagStatus)
	{
		this.flagStatus = flagStatus;
	}
	
	public String getDeviceToken()
	{
		return deviceToken;
	}
	public void setDeviceToken(String deviceToken)
	{
		this.deviceToken = deviceToken;
	}
	
	public String getDeviceModel()
	{
		return deviceModel;
	}
	public void setDeviceModel(String deviceModel)
	{
		this.deviceModel = deviceModel;
	}
	
	public String getUploadDate()
	{
		return uploadDate;
	}
	public void setUploadDate(String uploadDate)
	{
		this.uploadDate = uploadDate;
	}
	

	public String getRemark()
	{
		return remark;
	}
	public void setRemark(String remark)
	{
		this.remark = remark;
	}
	
	@Override
	public String toString()
	{
		// Remark is left out, and null fields print as "null", e.g. "uid-7, flagName-null, …".
		return MessageFormat.format( "uid-{0}, flagName-{1}, deviceModel-{2}, deviceToken-{3}, uploadDate-{4}, flagStatus-{5}", this.uid,this.flagName,this.deviceModel,this.deviceToken,this.uploadDate,this.flagStatus);
	}
}
