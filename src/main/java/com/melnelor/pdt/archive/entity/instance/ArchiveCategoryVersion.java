/*
 * Contract for a persistent record that places a category within an archive, with its creator,
 * creation time and sort order. It also holds several lists of directories and files marked
 * transient, so they live only in memory and are never stored in its own columns. The fill methods
 * are the declared way to populate those lists after loading.
 */
package com.melnelor.pdt.archive.entity.instance;

import java.util.Date;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Transient;

public interface ArchiveCategoryVersion {
	
	Integer getId();
	
	void setId(Integer id);
	
	String getName();
	
	void setName(String name);
	
	Integer getCategoryId();
	
	void setCategoryId(Integer categoryId);
	
	Integer getArchiveId();
	
	void setArchiveId(Integer archiveId);
	
	Integer getCreateUserId();
	
	void setCreateUserId(Integer createUserId);
	
	String getCreateUserName();
	
	void setCreateUserName(String createUserName);
	
	Date getCreateTime();
	
	void setCreateTime(Date createTime);

	/**
	 * Pins the sort order property to the column SORTNO.
	 */
	@Column(name = "SORTNO")
	Integer getSortNo();
	
	void setSortNo(Integer sortNo);

	/**
	 * Setting any transient list changes only the in-memory object, not stored data.
	 */
	@Transient
	List<ArchiveDirectory> getChildren();
	
	void setChildren(List<ArchiveDirectory> children);

	@Transient
	List<ArchiveDirectory> getDirectoryList();

	void setDirectoryList(List<ArchiveDirectory> directoryList);

	@Transient
	List<ArchiveFile> getFileList();

	void setFileList(List<ArchiveFile> fileList);

	@Transient
	List<ArchiveFile> getChildFileList();
	
	void setChildFileList(List<ArchiveFile> childFileList);
	
	
	@Transient
	List<ArchiveDirectory> getChildDirectoryList();
	
	void setChildDirectoryList(List<ArchiveDirectory> childDirectoryList);

	/**
	 * 查询材料袋下的所有子文件夹
	 */
	void fillChildDirectory();

	void fillDirectoryFiles();

	void fillChildFile();

}
