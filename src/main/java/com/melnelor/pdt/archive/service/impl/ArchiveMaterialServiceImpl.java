/*
 * Manages the category versions of an archive, the directory tree inside each version and the
 * files in those directories. File bytes are kept on disk under root and their metadata in the
 * database. Create, edit, delete, upload and download calls go through the private log overloads
 * after the repository call. Deletion cascades by hand: each file's disk copy and row, then
 * directories, then the version. Exports rebuild the tree as real folders in a temporary directory
 * and zip it.
 */
package com.melnelor.pdt.archive.service.impl;

import static com.melnelor.pdt.archive.constant.ArchiveLogOperateType.*;
import static com.melnelor.pdt.archive.constant.ArchiveLogResourceType.*;

import com.melnelor.bdf.util.tree.TreeDTO;
import com.melnelor.dcc.material.entity.model.MaterialDirectory;
import com.melnelor.dcc.security.api.account.UserDTO;
import com.melnelor.pdt.archive.constant.*;
import com.melnelor.pdt.archive.dao.*;
import com.melnelor.pdt.archive.entity.instance.*;
import com.melnelor.pdt.archive.entity.instance.impl.*;
import com.melnelor.pdt.archive.service.*;
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.function.*;
import java.util.zip.*;
import javax.annotation.*;
import lombok.*;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.StringUtils;
import org.springframework.web.multipart.MultipartFile;

@Service
@Transactional
@RequiredArgsConstructor
public class ArchiveMaterialServiceImpl implements ArchiveMaterialService {
	private final ArchiveCategoryVersionDao categoryVersionDao;
	private final ArchiveDirectoryDao directoryDao;
	private final ArchiveFileDao fileDao;
	private final ArchiveLogService archiveLogService;
	/**
	 * Storage folder for uploaded bytes. When archive.root is unset it is an archive folder under
	 * the JVM temp directory, and it is created on the first upload if missing.
	 */
	@Value("${archive.root:${java.io.tmpdir}/archive}")
	private String root;

	/**
	 * Runs once after constructor injection and copies the repositories into the static fields of
	 * ArchiveCategoryVersionImpl. Its fill methods would otherwise hit null DAOs, so no version
	 * tree can be loaded before this bean is initialised.
	 */
	@PostConstruct
	void setEntityDaos() {
		ArchiveCategoryVersionImpl.directoryDao = directoryDao;
		ArchiveCategoryVersionImpl.fileDao = fileDao;
	}

	public ArchiveCategoryVersion createCategoryVersionWithLog(ArchiveCategoryVersion categoryVersion,
			UserDTO currentUser) {
		// The cast requires the entity implementation, and the logged id is the one generated by
		// save.
		return log(categoryVersionDao.save((ArchiveCategoryVersionImpl) categoryVersion), 新建, currentUser);
	}

	public ArchiveCategoryVersion editCategoryVersionWithLog(ArchiveCategoryVersion categoryVersion,
			UserDTO currentUser) {
		return log(categoryVersionDao.save((ArchiveCategoryVersionImpl) categoryVersion), 编辑, currentUser);
	}

	public ArchiveCategoryVersion deleteCategoryVersionWithLog(ArchiveCategoryVersion categoryVersion,
			UserDTO currentUser) {
		// The row is deleted first and the log entry is written afterwards from the object still
		// in memory, so its id and name still reach the log.
		categoryVersionDao.delete((ArchiveCategoryVersionImpl) categoryVersion);
		return log(categoryVersion, 删除, currentUser);
	}

	public ArchiveCategoryVersion createCategoryVersion(Integer categoryId, String name, Integer archiveId,
			Integer sortNo, UserDTO currentUser) {
		var version = new ArchiveCategoryVersionImpl();
		version.setCategoryId(categoryId);
		version.setName(name);
		version.setArchiveId(archiveId);
		// Without an explicit sortNo the version goes after the archive's last one: existing
		// sortNos 1 and 3 give 4, and no versions give 1.
		version.setSortNo(sortNo == null ? getMaxSortNo(archiveId) + 1 : sortNo);
		version.setCreateUserId(currentUser.getId());
		version.setCreateUserName(currentUser.getName());
		version.setCreateTime(new Date());
		return createCategoryVersionWithLog(version, currentUser);
	}

	public Boolean changeSortNo(Integer id, Integer sortNo, UserDTO currentUser) {
		// Logs an edit of the moved version first. It then renumbers all versions of the same
		// archive to positions 1 to n through the shared helper in ArchiveSettingServiceImpl.
		var version = log(getCategoryVersion(id, false), 编辑, currentUser);
		return ArchiveSettingServiceImpl.changeSortNo(getArchiveCategoryVersion(version.getArchiveId()), id, sortNo,
				ArchiveCategoryVersion::getId, ArchiveCategoryVersion::setSortNo);
	}

	public Integer getMaxSortNo(Integer parentId) {
		// The argument is used as an archive id. The result is 0 when the archive has no versions.
		return getArchiveCategoryVersion(parentId).stream().mapToInt(ArchiveCategoryVersion::getSortNo).max().orElse(0);
	}

	public ArchiveCategoryVersion getCategoryVersion(Integer categoryVersionId, Boolean loadChildren) {
		// Throws NoSuchElementException for an unknown id. loadChildren is unboxed, so it must not
		// be null.
		var version = categoryVersionDao.findById(categoryVersionId).orElseThrow();
		if (loadChildren) {
			// The three fill calls must keep this order, since fillDirectoryFiles walks the list
			// that fillChildDirectory sets.
			version.fillChildDirectory();
			version.fillDirectoryFiles();
			version.fillChildFile();
		}
		return version;
	}

	public List<ArchiveCategoryVersion> getArchiveCategoryVersion(Integer archiveId) {
		return categoryVersionDao.findByArchiveIdOrderBySortNo(archiveId);
	}

	/**
	 * Removes every file of the version, each with its disk copy and log entry, and then every
	 * directory row of the version. The directory query also returns nested directories, so no
	 * recursion is needed, and the version itself goes last.
	 */
	public ArchiveCategoryVersion deleteCategoryVersion(Integer id, UserDTO currentUser) {
		for (var file : fileDao.findByCategoryVersionIdOrderBySortNo(id))
			deleteArchiveFile(file.getId(), currentUser);
		for (var directory : directoryDao.findByCategoryVersionIdOrderBySortNo(id))
			deleteArchiveDirectoryWithLog(directory, currentUser);
		return deleteCategoryVersionWithLog(getCategoryVersion(id, false), currentUser);
	}

	public ArchiveDirectory saveArchiveDirectory(Integer id, Integer archiveId, Integer categoryVersionId,
			Integer parentId, Integer materialDirectoryId, Boolean required, String name, UserDTO currentUser) {
		// A null id creates a directory. Otherwise the stored one is loaded, failing with
		// NoSuchElementException if absent.
		ArchiveDirectory directory = id == null ? new ArchiveDirectoryImpl() : getDirectory(id);
		directory.setName(name);
		directory.setRequired(required);
		directory.setMaterialDirectoryId(materialDirectoryId);
		// On edit only name, required and materialDirectoryId change. The archive, version and
		// parent arguments are ignored.
		if (id != null)
			return editArchiveDirectoryWithLog(directory, currentUser);
		directory.setArchiveId(archiveId);
		directory.setCategoryVersionId(categoryVersionId);
		directory.setParentId(parentId);
		// A new directory is placed after its siblings within the same version and parent.
		directory.setSortNo(getDirectoryNextSortNo(categoryVersionId, parentId));
		directory.setCreateTime(new Date());
		return createArchiveDirectoryWithLog(directory, currentUser);
	}

	/**
	 * Returns the node a directory hangs under. That is its category version, typed 材料袋, when the
	 * directory is top-level, or otherwise its parent directory, typed 目录.
	 */
	public TreeDTO getParentNodeInfo(Integer id) {
		var directory = getDirectory(id);
		var node = new TreeDTO();
		if (directory.getParentId() == null) {
			var version = getCategoryVersion(directory.getCategoryVersionId(), false);
			node.setId(version.getId());
			node.setName(version.getName());
			node.setType(材料袋.name());
		} else {
			var parent = getDirectory(directory.getParentId());
			node.setId(parent.getId());
			node.setName(parent.getName());
			node.setType(目录.name());
		}
		return node;
	}

	/**
	 * The result is the largest sibling sortNo plus one: siblings numbered 1, 2 and 4 give 5, and
	 * no siblings give 1.
	 */
	public int getDirectoryNextSortNo(Integer categoryVersionId, Integer parentId) {
		return directoryDao.findByCategoryVersionIdAndParentIdOrderBySortNo(categoryVersionId, parentId).stream()
				.mapToInt(ArchiveDirectory::getSortNo).max().orElse(0) + 1;
	}

	/**
	 * Fills one level only: direct sub-directories and the directory's own files, not
	 * grandchildren.
	 */
	public ArchiveDirectory getDirectoryWithChild(Integer id) {
		var directory = getDirectory(id);
		directory.setDirectoryList(getChildDirectoryList(id));
		directory.setFileList(getDirectoryFiles(id));
		return directory;
	}

	private ArchiveDirectory getDirectory(Integer id) {
		return directoryDao.findById(id).orElseThrow();
	}

	public List<ArchiveDirectory> getChildDirectoryList(Integer parentId) {
		return directoryDao.findByParentIdOrderBySortNo(parentId);
	}

	public List<ArchiveDirectory> createArchiveDir(Integer archiveId, Integer categoryVersionId,
			List<MaterialDirectory> materialDirectories, UserDTO currentUser) {
		return createArchiveDir(archiveId, categoryVersionId, null, materialDirectories, currentUser);
	}

	/**
	 * Mirrors a material directory tree. Each node is saved first so its generated id can serve as
	 * parentId for its children, which are created by recursing on getChildren. A null children
	 * list ends the branch.
	 */
	private List<ArchiveDirectory> createArchiveDir(Integer archiveId, Integer categoryVersionId, Integer parentId,
			List<MaterialDirectory> materialDirectories, UserDTO currentUser) {
		return materialDirectories.stream().map(material -> {
			var directory = saveArchiveDirectory(null, archiveId, categoryVersionId, parentId, material.getId(),
					material.getRequired(), material.getName(), currentUser);
			if (material.getChildren() != null)
				directory.setDirectoryList(createArchiveDir(archiveId, categoryVersionId, directory.getId(),
						material.getChildren(), currentUser));
			return directory;
		}).toList();
	}

	public ArchiveDirectory createArchiveDirectoryWithLog(ArchiveDirectory archiveDirectory, UserDTO currentUser) {
		return log(directoryDao.save((ArchiveDirectoryImpl) archiveDirectory), 新建, currentUser);
	}

	public ArchiveDirectory editArchiveDirectoryWithLog(ArchiveDirectory archiveDirectory, UserDTO currentUser) {
		return log(directoryDao.save((ArchiveDirectoryImpl) archiveDirectory), 编辑, currentUser);
	}

	/**
	 * Works depth-first: sub-directories are removed recursively, then this directory's files from
	 * disk and database, then its row, each step logged.
	 */
	public Boolean deleteArchiveDirectory(Integer directoryId, UserDTO currentUser) {
		for (var child : getChildDirectoryList(directoryId))
			deleteArchiveDirectory(child.getId(), currentUser);
		for (var file : getDirectoryFiles(directoryId))
			deleteArchiveFile(file.getId(), currentUser);
		deleteArchiveDirectoryWithLog(getDirectory(directoryId), currentUser);
		return true;
	}

	/**
	 * Each upload is handled on its own. Any exception while reading or storing a file adds its
	 * original name to fail, and the loop continues with the next file. The returned map from
	 * Map.of is unmodifiable.
	 */
	public Map<String, Object> uploadArchiveFile(Integer directoryId, Integer archiveId, Integer categoryVersionId,
			MultipartFile[] files, UserDTO currentUser) {
		var success = new ArrayList<ArchiveFile>();
		var fail = new ArrayList<String>();
		for (var file : files) {
			var archiveFile = new ArchiveFileImpl();
			archiveFile.setName(file.getOriginalFilename());
			archiveFile.setArchiveId(archiveId);
			archiveFile.setCategoryVersionId(categoryVersionId);
			archiveFile.setDirectoryId(directoryId);
			// try-with-resources closes the upload stream whether the store succeeds or throws.
			try (var inputStream = file.getInputStream()) {
				uploadFileWithLog(archiveFile, inputStream, currentUser);
				success.add(archiveFile);
			} catch (Exception e) {
				fail.add(file.getOriginalFilename());
			}
		}
		return Map.of("success", success, "fail", fail);
	}

	/**
	 * Stores the bytes under root with a random UUID as the file name, so equal original names do
	 * not clash on disk. It then fills the metadata and saves and logs the row.
	 */
	public void uploadFileWithLog(ArchiveFile archiveFile, InputStream inputStream, UserDTO currentUser)
			throws Exception {
		var guid = UUID.randomUUID().toString();
		var path = Files.createDirectories(Path.of(root)).resolve(guid);
		archiveFile.setGuid(guid);
		archiveFile.setFullPath(path.toString());
		// Files.copy returns the number of bytes written, kept as text: a five-byte upload stores
		// "5".
		archiveFile.setFileSize(String.valueOf(Files.copy(inputStream, path)));
		// getFilenameExtension gives the text after the last dot, such as txt for a.txt, and null
		// when there is no dot.
		archiveFile.setExtension(StringUtils.getFilenameExtension(archiveFile.getName()));
		// A caller-set sortNo is kept. Otherwise the file goes after the others with the same
		// directoryId, and a null directoryId compares against every file that has no directory.
		if (archiveFile.getSortNo() == null)
			archiveFile.setSortNo(getFileNextSortNo(archiveFile.getDirectoryId()));
		archiveFile.setCreateTime(new Date());
		log(fileDao.save((ArchiveFileImpl) archiveFile), 上传, currentUser);
	}

	/**
	 * Returns null rather than throwing when the id is unknown.
	 */
	public ArchiveFile getArchiveFile(Integer fileId) {
		return fileDao.findById(fileId).orElse(null);
	}

	@SneakyThrows
	public ArchiveFile downloadArchiveFile(int archiveFileId, OutputStream outputStream, UserDTO currentUser) {
		var archiveFile = getArchiveFile(archiveFileId);
		Files.copy(Path.of(archiveFile.getFullPath()), outputStream);
		return log(archiveFile, 下载, currentUser);
	}

	public int getFileNextSortNo(Integer directoryId) {
		return getDirectoryFiles(directoryId).stream().mapToInt(ArchiveFile::getSortNo).max().orElse(0) + 1;
	}

	public List<ArchiveFile> getDirectoryFiles(Integer directoryId) {
		return fileDao.findByDirectoryIdOrderBySortNo(directoryId);
	}

	public ArchiveDirectory deleteArchiveDirectoryWithLog(ArchiveDirectory directory, UserDTO currentUser) {
		directoryDao.delete((ArchiveDirectoryImpl) directory);
		return log(directory, 删除, currentUser);
	}

	public List<ArchiveDirectory> listArchiveDirectory(Integer archiveId, Collection<Integer> categoryVersionIds) {
		return directoryDao.findByArchiveIdAndCategoryVersionIdInOrderBySortNo(archiveId, categoryVersionIds);
	}

	public List<ArchiveFile> listArchiveFile(Integer directoryId) {
		return getDirectoryFiles(directoryId);
	}

	public ArchiveFile createArchiveFileWithLog(ArchiveFile archiveFile, UserDTO currentUser) {
		return log(fileDao.save((ArchiveFileImpl) archiveFile), 新建, currentUser);
	}

	public ArchiveFile editArchiveFileWithLog(ArchiveFile archiveFile, UserDTO currentUser) {
		return log(fileDao.save((ArchiveFileImpl) archiveFile), 编辑, currentUser);
	}

	@SneakyThrows
	public ArchiveFile deleteArchiveFile(Integer archiveFileId, UserDTO currentUser) {
		var archiveFile = getArchiveFile(archiveFileId);
		// deleteIfExists tolerates a disk copy that is already gone, so the row and its log entry
		// are still removed.
		Files.deleteIfExists(Path.of(archiveFile.getFullPath()));
		return deleteArchiveFileWithLog(archiveFile, currentUser);
	}

	public ArchiveFile deleteArchiveFileWithLog(ArchiveFile archiveFile, UserDTO currentUser) {
		fileDao.delete((ArchiveFileImpl) archiveFile);
		return log(archiveFile, 删除, currentUser);
	}

	public ArchiveCategoryVersion uploadZipFile(InputStream is, String fileName, Integer archiveId,
			Integer directoryId, Integer categoryId, MultipartFile uploadFile, UserDTO currentUser) {
		throw new UnsupportedOperationException();
	}

	/**
	 * Each archive gets a sub-folder named by its id inside the temp folder, and each of its
	 * versions gets a folder named after the version below that.
	 */
	public String downloadArchivesFile2Temp(List<Integer> archiveIds, UserDTO currentUser) {
		return zip(folder -> archiveIds.forEach(
				archiveId -> downloadArchiveFile2Path(folder.resolve(archiveId.toString()).toString(), archiveId, currentUser)));
	}

	public void downloadArchiveFile2Path(String dstFolder, Integer archiveId, UserDTO currentUser) {
		for (var version : getArchiveCategoryVersion(archiveId))
			downloadCategoryFile2Path(dstFolder, version.getId(), currentUser);
	}

	/**
	 * Versions are written side by side at the temp folder root, one folder per version name. Two
	 * versions with the same name share a folder.
	 */
	public String downloadCategorysFile2Temp(List<Integer> categoryVersionIds, UserDTO currentUser) {
		return zip(folder -> categoryVersionIds
				.forEach(versionId -> downloadCategoryFile2Path(folder.toString(), versionId, currentUser)));
	}

	/**
	 * Loads the full tree but writes only the version's top-level directories and its
	 * directory-less files. Deeper levels are re-read by id through downloadDirFile2Path. Returns
	 * the version's folder path.
	 */
	public String downloadCategoryFile2Path(String folderPath, Integer categoryVersionId, UserDTO currentUser) {
		var version = getCategoryVersion(categoryVersionId, true);
		var folder = Path.of(folderPath, version.getName());
		write(folder, version.getDirectoryList(), version.getFileList(), currentUser);
		return folder.toString();
	}

	public String downloadDirAndFile2Temp(List<Integer> directoryIds, List<Integer> filesIds, UserDTO currentUser) {
		// The chosen directories and files go straight into the temp folder root, and findAllById
		// skips ids that do not exist.
		return zip(folder -> write(folder, directoryDao.findAllById(directoryIds), fileDao.findAllById(filesIds),
				currentUser));
	}

	public String downloadDirsFile2Temp(List<Integer> directoryIds, UserDTO currentUser) {
		return downloadDirAndFile2Temp(directoryIds, List.of(), currentUser);
	}

	public String downloadFiles2Temp(List<Integer> filesIds, UserDTO currentUser) {
		return downloadDirAndFile2Temp(List.of(), filesIds, currentUser);
	}

	@SneakyThrows
	public void downloadFilePath(String file, Integer fileId, UserDTO currentUser) {
		// Files.newOutputStream creates or truncates the target, so of two same-named files in one
		// folder the last one written remains. Each copy is logged as a download.
		try (var outputStream = Files.newOutputStream(Path.of(file))) {
			downloadArchiveFile(fileId, outputStream, currentUser);
		}
	}

	public void downloadDirFile2Path(String folderPath, Integer id, UserDTO currentUser) {
		// Creates a folder named after the directory under folderPath and fills it, recursing
		// through write for nested directories.
		var directory = getDirectoryWithChild(id);
		write(Path.of(folderPath, directory.getName()), directory.getDirectoryList(), directory.getFileList(),
				currentUser);
	}

	@SneakyThrows
	private void write(Path folder, List<? extends ArchiveDirectory> directories, List<? extends ArchiveFile> files,
			UserDTO currentUser) {
		Files.createDirectories(folder);
		for (var file : files)
			downloadFilePath(folder.resolve(file.getName()).toString(), file.getId(), currentUser);
		for (var directory : directories)
			downloadDirFile2Path(folder.toString(), directory.getId(), currentUser);
	}

	@SneakyThrows
	private String zip(Consumer<Path> filler) {
		var folder = Files.createTempDirectory("archive");
		filler.accept(folder);
		var zip = Files.createTempFile("archive", ".zip");
		try (var zipStream = new ZipOutputStream(Files.newOutputStream(zip)); var paths = Files.walk(folder)) {
			// Files.walk yields the root first, and skipping it keeps entry names relative.
			// Parents are visited before their contents, so folder entries precede the files
			// inside them.
			for (var path : (Iterable<Path>) paths.skip(1)::iterator) {
				var isFolder = Files.isDirectory(path);
				// A trailing slash marks a directory entry in the zip format, and only regular
				// files get content copied.
				zipStream.putNextEntry(new ZipEntry(folder.relativize(path) + (isFolder ? "/" : "")));
				if (!isFolder)
					Files.copy(path, zipStream);
			}
		}
		return zip.toString();
	}

	/**
	 * Each log overload records the resource's archive id, its own id and name, and its resource
	 * type. It returns its argument so calls can wrap save or delete.
	 */
	private ArchiveCategoryVersion log(ArchiveCategoryVersion version, ArchiveLogOperateType operateType,
			UserDTO user) {
		archiveLogService.addArchiveLog(version.getArchiveId(), operateType.name(), 材料袋.name(), version.getId(),
				version.getName(), user);
		return version;
	}

	private ArchiveDirectory log(ArchiveDirectory directory, ArchiveLogOperateType operateType, UserDTO user) {
		archiveLogService.addArchiveLog(directory.getArchiveId(), operateType.name(), 目录.name(), directory.getId(),
				directory.getName(), user);
		return directory;
	}

	private ArchiveFile log(ArchiveFile file, ArchiveLogOperateType operateType, UserDTO user) {
		archiveLogService.addArchiveLog(file.getArchiveId(), operateType.name(), 文件.name(), file.getId(),
				file.getName(), user);
		return file;
	}
}
