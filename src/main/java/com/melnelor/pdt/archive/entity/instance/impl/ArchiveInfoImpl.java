/*
 * JPA entity for one archive record of a type. state is set to 0 on creation, and the transient
 * children list holds category versions only when a service loads them.
 */
package com.melnelor.pdt.archive.entity.instance.impl;

import com.melnelor.pdt.archive.entity.instance.*;
import java.util.*;
import javax.persistence.*;
import lombok.Data;

@Data
@Entity
public class ArchiveInfoImpl implements ArchiveInfo {
	@Id
	@GeneratedValue
	private Integer id;
	private Integer archiveTypeId;
	private Integer createUserId;
	private String createUserName;
	private Date createTime;
	private Integer state;
	@Column(name = "SORTNO")
	private Integer sortNo;
	@Transient
	private List<ArchiveCategoryVersion> children;
}
