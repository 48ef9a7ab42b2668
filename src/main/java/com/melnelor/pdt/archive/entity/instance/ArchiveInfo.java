/*
 * Contract for an archive record of one archive type, holding its creator, creation time, an
 * integer state and sort order. Its category versions sit in a transient list that JPA never
 * persists.
 */
package com.melnelor.pdt.archive.entity.instance;

import java.util.Date;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Transient;

public interface ArchiveInfo {
	
	Integer getId();
	
	void setId(Integer id);
	
	Integer getArchiveTypeId();

	void setArchiveTypeId(Integer archiveTypeId);
	
	Integer getCreateUserId();

	void setCreateUserId(Integer createUserId);
	
	String getCreateUserName();

	void setCreateUserName(String createUserName);
	
	Date getCreateTime();

	void setCreateTime(Date createTime);
	
	Integer getState();

	void setState(Integer state);

	@Column(name = "SORTNO")
	Integer getSortNo();

	void setSortNo(Integer sortNo);

	@Transient
	List<ArchiveCategoryVersion> getChildren();

	void setChildren(List<ArchiveCategoryVersion> children);


}
