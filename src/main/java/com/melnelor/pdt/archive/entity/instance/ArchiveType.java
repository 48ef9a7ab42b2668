/*
 * Contract for an archive type that forms a tree through parentId and the children list. It refers
 * to a number index, data model, form and category by id only, and carries a deleted flag beside
 * its sort order.
 */
package com.melnelor.pdt.archive.entity.instance;

import java.util.List;

import javax.persistence.Column;

public interface ArchiveType {
	
	Integer getId();
	
	void setId(Integer id);
	
	String getName();

	void setName(String name);
	
	Integer getParentId();

	void setParentId(Integer parentId);

	Integer getNumberIndexId();

	void setNumberIndexId(Integer numberIndexId);

	Integer getDataModelId();
	
	void setDataModelId(Integer dataModelId);
	
	Integer getFormId();
	
	void setFormId(Integer formId);
	
	Integer getCategoryId();
	
	void setCategoryId(Integer categoryId);

	Boolean getDeleted();
	
	void setDeleted(Boolean deleted);

	@Column(name = "SORTNO")
	Integer getSortNo();

	void setSortNo(Integer sortNo);

	List<ArchiveType> getChildren();
	
	void setChildren(List<ArchiveType> children);


}
