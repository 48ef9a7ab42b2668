/*
 * Maintains the tree of archive types: create and edit, soft delete, recursive listing of
 * undeleted types and reordering among siblings. Its static changeSortNo is shared with the other
 * services for any sibling list. Changes made only through setters reach the database by JPA dirty
 * checking when the surrounding transaction commits.
 */
package com.melnelor.pdt.archive.service.impl;

import static com.melnelor.pdt.archive.constant.ArchiveLogOperateType.*;
import static com.melnelor.pdt.archive.constant.ArchiveLogResourceType.*;

import com.melnelor.dcc.security.api.account.UserDTO;
import com.melnelor.pdt.archive.constant.*;
import com.melnelor.pdt.archive.dao.*;
import com.melnelor.pdt.archive.entity.instance.*;
import com.melnelor.pdt.archive.entity.instance.impl.*;
import com.melnelor.pdt.archive.service.*;
import java.util.*;
import java.util.function.*;
import lombok.*;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
@RequiredArgsConstructor
public class ArchiveSettingServiceImpl implements ArchiveSettingService {
	private final ArchiveTypeDao archiveTypeDao;
	private final ArchiveLogService archiveLogService;

	public ArchiveType saveArchiveType(Integer id, String name, Integer parentId, Integer numberIndexId,
			Integer dataModelId, Integer formId, Integer categoryId, Integer sortNo, UserDTO currentUser) {
		// A null id creates a type. Otherwise a missing type throws NoSuchElementException.
		var type = id == null ? new ArchiveTypeImpl() : archiveTypeDao.findById(id).orElseThrow();
		type.setName(name);
		type.setParentId(parentId);
		type.setNumberIndexId(numberIndexId);
		type.setDataModelId(dataModelId);
		type.setFormId(formId);
		type.setCategoryId(categoryId);
		// New types start undeleted and after their last sibling, so siblings 1 and 2 give 3. An
		// explicit sortNo then overrides this for both new and edited types.
		if (id == null) {
			type.setDeleted(false);
			type.setSortNo(getMaxSortNo(parentId) + 1);
		}
		if (sortNo != null)
			type.setSortNo(sortNo);
		return log(archiveTypeDao.save(type), id == null ? 新建 : 编辑, currentUser);
	}

	public List<ArchiveType> getArchiveTypeList() {
		return getChildren(null);
	}

	/**
	 * Runs one query per type, with roots being the types whose parentId is null. Deleted types
	 * are filtered out, so their whole subtree drops out of the list.
	 */
	private List<ArchiveType> getChildren(Integer parentId) {
		var types = archiveTypeDao.findByParentIdAndDeletedFalseOrderBySortNo(parentId);
		types.forEach(type -> type.setChildren(getChildren(type.getId())));
		return types;
	}

	public ArchiveType deleteArchiveType(Integer archiveTypeId, UserDTO currentUser) {
		// This is a soft delete: only the flag is set and no save is called, so commit-time dirty
		// checking persists it. Child types keep their own flag.
		var type = getArchiveType(archiveTypeId);
		type.setDeleted(true);
		return log(type, 删除, currentUser);
	}

	public ArchiveType getArchiveType(Integer archiveTypeId) {
		// Returns null for an unknown id.
		return archiveTypeDao.findById(archiveTypeId).orElse(null);
	}

	public Boolean changeSortNo(Integer id, Integer sortNo, UserDTO user) {
		var type = log(getArchiveType(id), 编辑, user);
		return changeSortNo(archiveTypeDao.findByParentIdAndDeletedFalseOrderBySortNo(type.getParentId()), id, sortNo,
				ArchiveType::getId, ArchiveType::setSortNo);
	}

	public Integer getMaxSortNo(Integer parentId) {
		return archiveTypeDao.findByParentIdAndDeletedFalseOrderBySortNo(parentId).stream()
				.mapToInt(ArchiveType::getSortNo).max().orElse(0);
	}

	/**
	 * Moves the sibling with the given id to 1-based position sortNo and renumbers every sibling
	 * by its new position. For example, ids 1, 2, 3 with id 3 moved to 1 give order 3, 1, 2 and
	 * sortNos 1, 2, 3. The list must be mutable and the id present, or NoSuchElementException is
	 * thrown. sortNo must be between 1 and the list size, or IndexOutOfBoundsException is thrown.
	 */
	static <T> Boolean changeSortNo(List<T> siblings, Integer id, Integer sortNo, Function<T, Integer> idGetter,
			BiConsumer<T, Integer> sortNoSetter) {
		var moved = siblings.stream().filter(sibling -> id.equals(idGetter.apply(sibling))).findFirst().orElseThrow();
		siblings.remove(moved);
		siblings.add(sortNo - 1, moved);
		for (int i = 0; i < siblings.size(); i++)
			sortNoSetter.accept(siblings.get(i), i + 1);
		return true;
	}

	private ArchiveType log(ArchiveType type, ArchiveLogOperateType operateType, UserDTO user) {
		// Types belong to no archive, so the archive id is logged as null.
		archiveLogService.addArchiveLog(null, operateType.name(), 档案类型.name(), type.getId(), type.getName(), user);
		return type;
	}
}
