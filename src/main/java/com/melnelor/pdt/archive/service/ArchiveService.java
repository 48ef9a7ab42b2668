package com.melnelor.pdt.archive.service;

import com.melnelor.dcc.security.api.account.UserDTO;
import com.melnelor.pdt.archive.entity.instance.ArchiveCategoryVersion;
import com.melnelor.pdt.archive.entity.instance.ArchiveInfo;
import com.melnelor.pdt.archive.entity.instance.ArchiveType;
import com.melnelor.pdt.archive.helper.IArchiveDataEngine;

import java.util.List;
import java.util.Map;

import org.springframework.transaction.annotation.Transactional;

/**
 * Creates, reads and deletes archives and saves their form data.
 */
public interface ArchiveService {
	
	/**
	 * 创建档案
	 * @param archiveTypeId 档案类型id
	 * @param currentUser 当前用户
	 * @return ArchiveInfo
	 */
	ArchiveInfo createArchive(Integer archiveTypeId, Integer sortNo, Boolean defaultDirFlag, UserDTO currentUser);

	/**
	 * Largest sort number within an archive type, used to put a new archive last.
	 */
	Integer getMaxSortNo(Integer archiveTypeId);
	/**
	 * Runs in one transaction so that the reordered rows stay consistent.
	 */
	@Transactional
	Boolean changeSortNo(Integer id, Integer sortNo, UserDTO user);

	/**
	 * 获取档案
	 * @param archiveId
	 * @return
	 */
	ArchiveInfo getArchive(Integer archiveId, Boolean loadChildren);

	/**
	 * 根据档案id查询材料袋信息，包括子文件夹和文件
	 * @param archiveId
	 * @param loadChildren
	 * @return
	 */
	List<ArchiveCategoryVersion> getCategoryVersionListByArchiveId(Integer archiveId, Boolean loadChildren);

	/**
	 * 删除档案
	 * @param archiveId
	 * @return
	 * @throws Exception
	 */
	ArchiveInfo deleteArchive(Integer archiveId, UserDTO currentUser)  throws Exception;
	/**
	 * Deletes the archive and writes a delete entry to the log.
	 */
	ArchiveInfo deleteArchiveWithLog(ArchiveInfo archive, UserDTO user);

	/**
	 * 获取档案详情, 包含选择的算例的流程信息，以及页面模型（属性组和属性信息）, 包含了页面模型的值数据
	 * @param archiveId
	 * @param viewType
	 * @param currentUser
	 * @return
	 * @throws Exception
	 */
	Map<String, Object> getArchiveFormDetail(Integer archiveId, Boolean viewType, UserDTO currentUser) throws Exception;

	/**
	 * 获取档案信息, 包含选择的算例的流程信息
	 * @param archiveId
	 * @return
	 */
	ArchiveInfo getArchiveInfo(Integer archiveId);

	/**
	 * 根据档案id获取档案类型对象
	 * @param archiveId
	 * @return
	 */
	ArchiveType getArchiveTypeByArchiveId(Integer archiveId);


	/**
	 * 根据档案id获取对应的档案数据引擎
	 * @param archiveId:		档案id
	 * @return 	档案数据引擎：		IArchiveDataEngine
	 */
	IArchiveDataEngine getArchiveDataEngine(Integer archiveId);

	/**
	 * 保存页面模型数据
	 * @param archiveId
	 * @param formData
	 * @param currentUser
	 * @return
	 * @throws Exception
	 */
	Boolean saveForm(Integer archiveId, String formData, UserDTO currentUser) throws Exception;
}
