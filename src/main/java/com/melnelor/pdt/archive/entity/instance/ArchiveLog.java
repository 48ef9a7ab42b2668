/*
 * Contract for one audit entry recording who performed which operation and when, on which archive
 * and resource, with free-text content. Operation and resource types are plain strings, not enum
 * values.
 */
package com.melnelor.pdt.archive.entity.instance;

import java.util.Date;

public interface ArchiveLog {
	
	Integer getId();
	
	void setId(Integer id);
	
	String getOperateType();
	
	void setOperateType(String operateType);
	
	Integer getOperateUserId();
	
	void setOperateUserId(Integer operateUserId);
	
	String getOperateUserName();
	
	void setOperateUserName(String operateUserName);
	
	Date getOperateTime();
	
	void setOperateTime(Date operateTime);
	
	String getContent();
	
	void setContent(String content);
	
	Integer getArchiveId();
	
	void setArchiveId(Integer archiveId);
	
	Integer getResourceId();
	
	void setResourceId(Integer resourceId);
	
	String getResourceType();
	
	void setResourceType(String resourceType);

}
