/*
 * Contract for a directory node that belongs to one archive and one category version. Through
 * parentId, directories form a tree, and each node can hold nested directory and file lists for
 * children loaded with it.
 */
package com.melnelor.pdt.archive.entity.instance;

import java.util.Date;
import java.util.List;

import javax.persistence.Column;

public interface ArchiveDirectory {
	
	Integer getId();
	
	void setId(Integer id);
	
	String getName();
	
	void setName(String name);
	
	Integer getArchiveId();
	
	void setArchiveId(Integer archiveId);
	
	Integer getCategoryVersionId();
	
	void setCategoryVersionId(Integer categoryVersionId);
	
	/**
	 * Pinned to the column MATERIALDIRECTORYID.
	 */
	@Column(name = "MATERIALDIRECTORYID")
	Integer getMaterialDirectoryId();
	
	void setMaterialDirectoryId(Integer materialDirectoryId);
	
	Integer getParentId();

	void setParentId(Integer parentId);
	
	Boolean getRequired();
	
	void setRequired(Boolean required);
	
	Date getCreateTime();
	
	void setCreateTime(Date createTime);

	Integer getSortNo();

	void setSortNo(Integer sortNo);

	List<ArchiveDirectory> getDirectoryList();
	
	void setDirectoryList(List<ArchiveDirectory> directoryList);
	
	List<ArchiveFile> getFileList();
	
	void setFileList(List<ArchiveFile> fileList);
}
