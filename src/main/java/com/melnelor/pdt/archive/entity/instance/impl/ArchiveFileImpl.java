/*
 * JPA entity for an uploaded file. guid is the file name on disk, fullPath the stored copy,
 * fileSize the copied byte count as text, and a null directoryId places it at the version root.
 */
package com.melnelor.pdt.archive.entity.instance.impl;

import com.melnelor.pdt.archive.entity.instance.*;
import java.util.*;
import javax.persistence.*;
import lombok.Data;

@Data
@Entity
public class ArchiveFileImpl implements ArchiveFile {
	@Id
	@GeneratedValue
	private Integer id;
	private String name;
	private String fileSize;
	private String extension;
	private Integer archiveId;
	private Integer directoryId;
	private Integer categoryVersionId;
	private String fullPath;
	private String guid;
	private Integer sortNo;
	private Date createTime;
}
