/*
 * JPA entity for a directory inside a category version. parentId is null for top-level entries,
 * and the transient lists carry sub-directories and files only after a service or the owning
 * version fills them.
 */
package com.melnelor.pdt.archive.entity.instance.impl;

import com.melnelor.pdt.archive.entity.instance.*;
import java.util.*;
import javax.persistence.*;
import lombok.Data;

@Data
@Entity
public class ArchiveDirectoryImpl implements ArchiveDirectory {
	@Id
	@GeneratedValue
	private Integer id;
	private String name;
	private Integer archiveId;
	private Integer categoryVersionId;
	@Column(name = "MATERIALDIRECTORYID")
	private Integer materialDirectoryId;
	private Integer parentId;
	private Boolean required;
	private Date createTime;
	private Integer sortNo;
	@Transient
	private List<ArchiveDirectory> directoryList;
	@Transient
	private List<ArchiveFile> fileList;
}
