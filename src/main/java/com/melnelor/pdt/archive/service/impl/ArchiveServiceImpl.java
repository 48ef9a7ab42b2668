/*
 * Creates, reads and deletes archive records. Category versions are delegated to the material
 * service and type lookups to the settings service. Each create, edit and delete is logged.
 * Deleting an archive first deletes each of its versions with their directories and files, then
 * the record itself.
 */
package com.melnelor.pdt.archive.service.impl;

import static com.melnelor.pdt.archive.constant.ArchiveLogOperateType.*;
import static com.melnelor.pdt.archive.constant.ArchiveLogResourceType.*;

import com.melnelor.dcc.security.api.account.UserDTO;
import com.melnelor.pdt.archive.constant.*;
import com.melnelor.pdt.archive.dao.*;
import com.melnelor.pdt.archive.entity.instance.*;
import com.melnelor.pdt.archive.entity.instance.impl.*;
import com.melnelor.pdt.archive.helper.*;
import com.melnelor.pdt.archive.service.*;
import java.util.*;
import lombok.*;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
@RequiredArgsConstructor
public class ArchiveServiceImpl implements ArchiveService {
	private final ArchiveInfoDao archiveInfoDao;
	private final ArchiveSettingService archiveSettingService;
	private final ArchiveMaterialService archiveMaterialService;
	private final ArchiveLogService archiveLogService;

	public ArchiveInfo createArchive(Integer archiveTypeId, Integer sortNo, Boolean defaultDirFlag,
			UserDTO currentUser) {
		var archive = new ArchiveInfoImpl();
		archive.setArchiveTypeId(archiveTypeId);
		archive.setState(0);
		archive.setCreateUserId(currentUser.getId());
		archive.setCreateUserName(currentUser.getName());
		archive.setCreateTime(new Date());
		// Without an explicit sortNo the archive goes after the others of its type: sortNos 1 and
		// 2 give 3, and none gives 1.
		archive.setSortNo(sortNo == null ? getMaxSortNo(archiveTypeId) + 1 : sortNo);
		// The archive is saved before the default version is built, because that version needs the
		// generated archive id.
		log(archiveInfoDao.save(archive), 新建, currentUser);
		// The flag is unboxed, so it must not be null. The default version copies the type's name
		// and categoryId and takes sortNo 1.
		if (defaultDirFlag) {
			var type = archiveSettingService.getArchiveType(archiveTypeId);
			archiveMaterialService.createCategoryVersion(type.getCategoryId(), type.getName(), archive.getId(), 1,
					currentUser);
		}
		return archive;
	}

	public Integer getMaxSortNo(Integer archiveTypeId) {
		return archiveInfoDao.findByArchiveTypeIdOrderBySortNo(archiveTypeId).stream().mapToInt(ArchiveInfo::getSortNo)
				.max().orElse(0);
	}

	public Boolean changeSortNo(Integer id, Integer sortNo, UserDTO user) {
		// Logs the edit, then renumbers all archives of the same type to 1 to n with the moved one
		// at position sortNo.
		var archive = log(getArchive(id, false), 编辑, user);
		return ArchiveSettingServiceImpl.changeSortNo(
				archiveInfoDao.findByArchiveTypeIdOrderBySortNo(archive.getArchiveTypeId()), id, sortNo,
				ArchiveInfo::getId, ArchiveInfo::setSortNo);
	}

	public ArchiveInfo getArchive(Integer archiveId, Boolean loadChildren) {
		var archive = archiveInfoDao.findById(archiveId).orElseThrow();
		// With loadChildren each version is reloaded with its full directory and file tree.
		// Without it, children stays unset.
		if (loadChildren)
			archive.setChildren(getCategoryVersionListByArchiveId(archiveId, true));
		return archive;
	}

	public List<ArchiveCategoryVersion> getCategoryVersionListByArchiveId(Integer archiveId, Boolean loadChildren) {
		var versions = archiveMaterialService.getArchiveCategoryVersion(archiveId);
		// Loading children costs one lookup per version plus its tree queries. Otherwise the plain
		// list is returned.
		return loadChildren ? versions.stream()
				.map(version -> archiveMaterialService.getCategoryVersion(version.getId(), true)).toList() : versions;
	}

	public ArchiveInfo deleteArchive(Integer archiveId, UserDTO currentUser) {
		for (var version : archiveMaterialService.getArchiveCategoryVersion(archiveId))
			archiveMaterialService.deleteCategoryVersion(version.getId(), currentUser);
		return deleteArchiveWithLog(getArchive(archiveId, false), currentUser);
	}

	public ArchiveInfo deleteArchiveWithLog(ArchiveInfo archive, UserDTO user) {
		archiveInfoDao.delete((ArchiveInfoImpl) archive);
		return log(archive, 删除, user);
	}

	public Map<String, Object> getArchiveFormDetail(Integer archiveId, Boolean viewType, UserDTO currentUser) {
		throw new UnsupportedOperationException();
	}

	public ArchiveInfo getArchiveInfo(Integer archiveId) {
		var archive = getArchive(archiveId, false);
		// Unlike getArchive with true, this attaches versions without their directories or files.
		archive.setChildren(getCategoryVersionListByArchiveId(archiveId, false));
		return archive;
	}

	public ArchiveType getArchiveTypeByArchiveId(Integer archiveId) {
		return archiveSettingService.getArchiveType(getArchive(archiveId, false).getArchiveTypeId());
	}

	public IArchiveDataEngine getArchiveDataEngine(Integer archiveId) {
		throw new UnsupportedOperationException();
	}

	public Boolean saveForm(Integer archiveId, String formData, UserDTO currentUser) {
		throw new UnsupportedOperationException();
	}

	/**
	 * Archive log entries carry no name, and the archive id serves as the resource id too.
	 */
	private ArchiveInfo log(ArchiveInfo archive, ArchiveLogOperateType operateType, UserDTO user) {
		archiveLogService.addArchiveLog(archive.getId(), operateType.name(), 档案.name(), archive.getId(), null, user);
		return archive;
	}
}
