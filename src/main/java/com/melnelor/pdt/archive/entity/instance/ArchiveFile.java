/*
 * Contract for a file record that belongs to one directory inside a category version and archive.
 * It carries a full path and a guid for locating the stored content.
 */
package com.melnelor.pdt.archive.entity.instance;

import java.util.Date;

public interface ArchiveFile {
	
	Integer getId();
	
	void setId(Integer id);
	
	String getName();
	
	void setName(String name);
	
	/**
	 * Size is held as text, so callers must parse it to compute with it.
	 */
	String getFileSize();
	
	void setFileSize(String fileSize);
	
	String getExtension();
	
	void setExtension(String extension);
	
	Integer getArchiveId();
	
	void setArchiveId(Integer archiveId);
	
	Integer getDirectoryId();
	
	void setDirectoryId(Integer directoryId);

	Integer getCategoryVersionId();

	void setCategoryVersionId(Integer categoryVersionId);

	String getFullPath();
	
	void setFullPath(String fullPath);
	
	String getGuid();
	
	void setGuid(String guid);

	Integer getSortNo();

	void setSortNo(Integer sortNo);

	Date getCreateTime();
	
	void setCreateTime(Date createTime);
}
