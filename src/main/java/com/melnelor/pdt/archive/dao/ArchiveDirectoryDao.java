/*
 * Spring Data repository for archive directories. Each derived finder filters on the named columns
 * and sorts by sortNo, so callers get siblings in display order.
 */
package com.melnelor.pdt.archive.dao;

import com.melnelor.pdt.archive.entity.instance.*;
import com.melnelor.pdt.archive.entity.instance.impl.*;
import java.util.*;
import org.springframework.data.jpa.repository.*;

public interface ArchiveDirectoryDao extends JpaRepository<ArchiveDirectoryImpl, Integer> {
	List<ArchiveDirectory> findByCategoryVersionIdOrderBySortNo(Integer categoryVersionId);

	/**
	 * A null parentId selects top-level directories, because Spring Data turns a null argument of
	 * a derived query into an IS NULL condition.
	 */
	List<ArchiveDirectory> findByCategoryVersionIdAndParentIdOrderBySortNo(Integer categoryVersionId, Integer parentId);

	List<ArchiveDirectory> findByParentIdOrderBySortNo(Integer parentId);

	List<ArchiveDirectory> findByArchiveIdAndCategoryVersionIdInOrderBySortNo(Integer archiveId,
			Collection<Integer> categoryVersionIds);
}
