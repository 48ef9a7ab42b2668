/*
 * Records one log entry for an operation on a resource within an archive and returns the created
 * log.
 */
package com.melnelor.pdt.archive.service;

import com.melnelor.dcc.security.api.account.UserDTO;
import com.melnelor.pdt.archive.entity.instance.ArchiveLog;

public interface ArchiveLogService {
	
	ArchiveLog addArchiveLog(Integer archiveId, String operateType, String resourceType, Integer resourceId,
							 String content, UserDTO currentUser);

}
