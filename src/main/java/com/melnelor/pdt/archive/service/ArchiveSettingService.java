package com.melnelor.pdt.archive.service;

import com.melnelor.dcc.security.api.account.UserDTO;
import com.melnelor.pdt.archive.entity.instance.ArchiveType;

import java.util.List;

/**
 * Maintains archive types and their tree.
 */
public interface ArchiveSettingService {
	
	/**
	 * 保存归档类型
	 * @param name 类型名称
	 * @param parentId 父类id
	 * @param numberIndexId 编号索引id
	 * @param dataModelId 数据模型id
	 * @param formId 页面类型id
	 * @param currentUser 当前用户信息
	 * @return
	 */
	ArchiveType saveArchiveType(Integer id, String name, Integer parentId, Integer numberIndexId, Integer dataModelId,
								Integer formId,Integer categoryId, Integer sortNo, UserDTO currentUser);

	/**
	 * 获取归档类型列表, 以树的形式展现
	 * @return
	 */
	List<ArchiveType> getArchiveTypeList();

	/**
	 * 删除档案类型
	 * @param archiveTypeId
	 * @return
	 */
	ArchiveType deleteArchiveType(Integer archiveTypeId, UserDTO currentUser);



	/**
	 * 获取档案类型对象
	 * @param archiveTypeId
	 * @return
	 */
	ArchiveType getArchiveType(Integer archiveTypeId);



	/**
	 * Moves a type to a new sort position.
	 */
	Boolean changeSortNo(Integer id, Integer sortNo, UserDTO user);

	/**
	 * Largest sort number for the given id, used to append a new type.
	 */
	Integer getMaxSortNo(Integer parentId);
}
