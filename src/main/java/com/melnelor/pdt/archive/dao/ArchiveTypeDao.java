/*
 * Spring Data repository for archive types. Its finder lists the undeleted children of one parent
 * in sortNo order, and a null parent gives the roots.
 */
package com.melnelor.pdt.archive.dao;

import com.melnelor.pdt.archive.entity.instance.*;
import com.melnelor.pdt.archive.entity.instance.impl.*;
import java.util.*;
import org.springframework.data.jpa.repository.*;

public interface ArchiveTypeDao extends JpaRepository<ArchiveTypeImpl, Integer> {
	List<ArchiveType> findByParentIdAndDeletedFalseOrderBySortNo(Integer parentId);
}
