/*
 * Spring Data repository for log entries, which are written through the inherited save.
 */
package com.melnelor.pdt.archive.dao;

import com.melnelor.pdt.archive.entity.instance.impl.*;
import org.springframework.data.jpa.repository.*;

public interface ArchiveLogDao extends JpaRepository<ArchiveLogImpl, Integer> {
}
