/*
 * JPA entity for a category version that can also load its own directory tree and files into
 * transient lists through static repositories. fillChildDirectory must run before
 * fillDirectoryFiles, which iterates the list it sets. fillChildFile does not depend on either.
 */
package com.melnelor.pdt.archive.entity.instance.impl;

import com.melnelor.pdt.archive.dao.*;
import com.melnelor.pdt.archive.entity.instance.*;
import java.util.*;
import javax.persistence.*;
import lombok.Data;

@Data
@Entity
public class ArchiveCategoryVersionImpl implements ArchiveCategoryVersion {
	/**
	 * Static DAOs assigned by the material service at startup, because JPA creates entity
	 * instances outside Spring. They stay null until then.
	 */
	public static ArchiveDirectoryDao directoryDao;
	public static ArchiveFileDao fileDao;
	@Id
	@GeneratedValue
	private Integer id;
	private String name;
	private Integer categoryId;
	private Integer archiveId;
	private Integer createUserId;
	private String createUserName;
	private Date createTime;
	@Column(name = "SORTNO")
	private Integer sortNo;
	@Transient
	private List<ArchiveDirectory> children;
	@Transient
	private List<ArchiveDirectory> directoryList;
	@Transient
	private List<ArchiveFile> fileList;
	@Transient
	private List<ArchiveFile> childFileList;
	@Transient
	private List<ArchiveDirectory> childDirectoryList;

	/**
	 * Loads every directory of the version in one query and links each to its direct children in
	 * memory. It then keeps the roots (null parentId) as both children and directoryList.
	 */
	public void fillChildDirectory() {
		childDirectoryList = directoryDao.findByCategoryVersionIdOrderBySortNo(id);
		for (var directory : childDirectoryList)
			directory.setDirectoryList(childDirectoryList.stream()
					.filter(child -> directory.getId().equals(child.getParentId())).toList());
		children = directoryList = childDirectoryList.stream().filter(child -> child.getParentId() == null).toList();
	}

	public void fillDirectoryFiles() {
		for (var directory : childDirectoryList)
			directory.setFileList(fileDao.findByDirectoryIdOrderBySortNo(directory.getId()));
	}

	/**
	 * childFileList holds every file of the version, while fileList keeps only those outside any
	 * directory.
	 */
	public void fillChildFile() {
		childFileList = fileDao.findByCategoryVersionIdOrderBySortNo(id);
		fileList = childFileList.stream().filter(file -> file.getDirectoryId() == null).toList();
	}
}
