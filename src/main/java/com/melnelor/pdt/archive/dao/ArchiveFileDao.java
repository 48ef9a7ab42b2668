/*
 * Spring Data repository for archive files. Files are looked up by directory or by category
 * version and come back in sortNo order.
 */
package com.melnelor.pdt.archive.dao;

import com.melnelor.pdt.archive.entity.instance.*;
import com.melnelor.pdt.archive.entity.instance.impl.*;
import java.util.*;
import org.springframework.data.jpa.repository.*;

public interface ArchiveFileDao extends JpaRepository<ArchiveFileImpl, Integer> {
	/**
	 * A null directoryId matches the files that have no directory.
	 */
	List<ArchiveFile> findByDirectoryIdOrderBySortNo(Integer directoryId);

	List<ArchiveFile> findByCategoryVersionIdOrderBySortNo(Integer categoryVersionId);
}
