/*
 * Service contract for an archive's materials: category versions, the directory tree beneath them
 * and the files inside. It covers creating, editing, deleting and reordering them, uploading
 * single files, batches and zip archives, and downloading to a stream or to a path. Several
 * operations come in two forms, one taking ids and fields and a WithLog one taking a built entity.
 * Each call takes the acting user.
 */
package com.melnelor.pdt.archive.service;

import com.melnelor.bdf.util.tree.TreeDTO;
import com.melnelor.dcc.material.entity.model.MaterialDirectory;
import com.melnelor.dcc.security.api.account.UserDTO;
import com.melnelor.pdt.archive.entity.instance.ArchiveCategoryVersion;
import com.melnelor.pdt.archive.entity.instance.ArchiveDirectory;
import com.melnelor.pdt.archive.entity.instance.ArchiveFile;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.multipart.MultipartFile;

public interface ArchiveMaterialService {

	/**
	 * Interface fields are implicitly public static final, so this is a constant visible to every
	 * implementation.
	 */
	String MaterialConfigName = "Archives";

	/**
	 * These variants take a fully built category version rather than separate field values.
	 */
	ArchiveCategoryVersion createCategoryVersionWithLog(ArchiveCategoryVersion categoryVersion, UserDTO currentUser);
	ArchiveCategoryVersion editCategoryVersionWithLog(ArchiveCategoryVersion categoryVersion, UserDTO currentUser);
	ArchiveCategoryVersion deleteCategoryVersionWithLog(ArchiveCategoryVersion categoryVersion, UserDTO currentUser);

	/**
	 * 创建材料袋或文件夹
	 * @param categoryId
	 * @param name
	 * @param archiveId
	 * @param sortNo
	 * @param currentUser
	 * @return
	 */
	ArchiveCategoryVersion createCategoryVersion(Integer categoryId, String name, Integer archiveId, Integer sortNo, UserDTO currentUser);
	/**
	 * Marked transactional so that, when called through a Spring proxy, the sort order change runs
	 * inside one transaction.
	 */
	@Transactional
	Boolean changeSortNo(Integer id, Integer sortNo, UserDTO currentUser);

	/**
	 * Returns a boxed Integer, unlike the primitive int returned by getDirectoryNextSortNo and
	 * getFileNextSortNo.
	 */
	Integer getMaxSortNo(Integer parentId);

	/**
	 *
	 * @param categoryVersionId
	 * @param loadChildren
	 * @return
	 */
	ArchiveCategoryVersion getCategoryVersion(Integer categoryVersionId, Boolean loadChildren);

	/**
	 * 查询所有的材料袋
	 * @param archiveId
	 * @return
	 */
	List<ArchiveCategoryVersion> getArchiveCategoryVersion(Integer archiveId);

	/**
	 * 删除材料袋或文件夹
	 * @param id
	 * @param currentUser
	 * @return
	 */
	ArchiveCategoryVersion deleteCategoryVersion(Integer id, UserDTO currentUser);

	/**
	 * 保存文件夹
	 * @param id 文件夹id
	 * @param archiveId 档案id
	 * @param categoryVersionId 材料袋id
	 * @param parentId 父类id
	 * @param materialDirectoryId 材料目录id
	 * @param required true完整性检查中要显示为必传
	 *                  false完整性检查中要显示为可选
	 * @param name 文件名
	 * @return
	 */
	ArchiveDirectory saveArchiveDirectory(Integer id, Integer archiveId, Integer categoryVersionId, Integer parentId,
										  Integer materialDirectoryId, Boolean required, String name, UserDTO currentUser);

	TreeDTO getParentNodeInfo(Integer id);

	/**
	 * The next sort number is scoped to both a category version and a parent directory.
	 */
	int getDirectoryNextSortNo(Integer categoryVersionId, Integer parentId);

	/**
	 * Returns one directory together with its children, whereas getChildDirectoryList returns a
	 * list keyed by parent id.
	 */
	ArchiveDirectory getDirectoryWithChild(Integer id);

	List<ArchiveDirectory> getChildDirectoryList(Integer parentId);



	/**
	 * 档案创建时，同时创建对应的文件夹
	 * @param archiveId
	 * @param categoryVersionId
	 * @param materialDirectories
	 * @return
	 */
	List<ArchiveDirectory> createArchiveDir(Integer archiveId, Integer categoryVersionId,
											List<MaterialDirectory> materialDirectories, UserDTO currentUser);

	ArchiveDirectory createArchiveDirectoryWithLog(ArchiveDirectory archiveDirectory, UserDTO currentUser);

	ArchiveDirectory editArchiveDirectoryWithLog(ArchiveDirectory archiveDirectory, UserDTO currentUser);

	/**
	 * 删除档案目录，递归删除下级目录和文件
	 * @param directoryId
	 * @param currentUser
	 * @return
	 */
	Boolean deleteArchiveDirectory(Integer directoryId, UserDTO currentUser);

	/**
	 * Batch upload into one directory. It reports results in a map with string keys rather than as
	 * file entities.
	 */
	Map<String, Object> uploadArchiveFile(Integer directoryId, Integer archiveId, Integer categoryVersionId, MultipartFile[] files, UserDTO currentUser);
	
	/**
	 * Single-file variant that reads content from a stream. Unlike the multipart batch method, it
	 * declares Exception.
	 */
	void uploadFileWithLog(ArchiveFile archiveFile, InputStream inputStream, UserDTO currentUser) throws Exception;

	ArchiveFile getArchiveFile(Integer fileId);

	/**
	 * Takes a primitive int id, unlike the other file methods, so a null id cannot be passed.
	 */
	ArchiveFile downloadArchiveFile(int archiveFileId, OutputStream outputStream, UserDTO currentUser);

	int getFileNextSortNo(Integer directoryId);

	List<ArchiveFile> getDirectoryFiles(Integer directoryId);

	ArchiveDirectory deleteArchiveDirectoryWithLog(ArchiveDirectory directory, UserDTO currentUser);
	
	List<ArchiveDirectory> listArchiveDirectory(Integer archiveId, Collection<Integer> categoryVersionIds);
	
	List<ArchiveFile> listArchiveFile(Integer directoryId);
	
	ArchiveFile createArchiveFileWithLog(ArchiveFile archiveFile, UserDTO currentUser);
	
	ArchiveFile editArchiveFileWithLog(ArchiveFile archiveFile, UserDTO currentUser);
	
	ArchiveFile deleteArchiveFile(Integer archiveFileId, UserDTO currentUser);
	
	ArchiveFile deleteArchiveFileWithLog(ArchiveFile archiveFile, UserDTO currentUser);
	
	/**
	 * Receives the raw stream, the file name and the MultipartFile, and returns a category
	 * version.
	 */
	ArchiveCategoryVersion uploadZipFile(InputStream is, String fileName, Integer archiveId, Integer directoryId,
			Integer categoryId, MultipartFile uploadFile, UserDTO currentUser) throws Exception;

	/**
	 * 下载档案，生成zip包，返回zip临时路径
	 * @param archiveIds 档案id集合
	 * @param currentUser
	 * @return
	 */
	String downloadArchivesFile2Temp(List<Integer> archiveIds, UserDTO currentUser);

	/**
	 * Writes one archive under the given destination folder and returns nothing.
	 */
	void downloadArchiveFile2Path(String dstFolder, Integer archiveId, UserDTO currentUser);

	String downloadCategorysFile2Temp(List<Integer> categoryVersionIds, UserDTO currentUser);

	String downloadCategoryFile2Path(String folderPath, Integer categoryVersionId, UserDTO currentUser);

	/**
	 * Mixes directory ids and file ids in one download. Like downloadDirsFile2Temp, it declares
	 * Exception, but downloadFiles2Temp does not.
	 */
	String downloadDirAndFile2Temp(List<Integer> directoryIds,List<Integer> filesIds,UserDTO currentUser) throws Exception;

	String downloadDirsFile2Temp(List<Integer> directoryIds, UserDTO currentUser) throws Exception;

	String downloadFiles2Temp(List<Integer> filesIds, UserDTO currentUser);

	/**
	 * These path writers declare no checked exception and return nothing, so the caller gets no
	 * result to check.
	 */
	void downloadFilePath(String file, Integer fileId, UserDTO currentUser);

	void downloadDirFile2Path(String folderPath, Integer id, UserDTO currentUser);


}
