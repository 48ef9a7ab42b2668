/*
 * JPA entity for a node in the archive type tree. Deletion only sets deleted, a null parentId
 * marks a root, and the transient children list is filled recursively by the settings service.
 */
package com.melnelor.pdt.archive.entity.instance.impl;

import com.melnelor.pdt.archive.entity.instance.*;
import java.util.*;
import javax.persistence.*;
import lombok.Data;

@Data
@Entity
public class ArchiveTypeImpl implements ArchiveType {
	@Id
	@GeneratedValue
	private Integer id;
	private String name;
	private Integer parentId;
	private Integer numberIndexId;
	private Integer dataModelId;
	private Integer formId;
	private Integer categoryId;
	private Boolean deleted;
	@Column(name = "SORTNO")
	private Integer sortNo;
	@Transient
	private List<ArchiveType> children;
}
