/*
 * Writes one log row per call, stamped with the calling user and the current time. The other
 * services call it from their private log helpers.
 */
package com.melnelor.pdt.archive.service.impl;

import com.melnelor.dcc.security.api.account.UserDTO;
import com.melnelor.pdt.archive.dao.*;
import com.melnelor.pdt.archive.entity.instance.*;
import com.melnelor.pdt.archive.entity.instance.impl.*;
import com.melnelor.pdt.archive.service.*;
import java.util.*;
import lombok.*;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
@RequiredArgsConstructor
public class ArchiveLogServiceImpl implements ArchiveLogService {
	private final ArchiveLogDao archiveLogDao;

	public ArchiveLog addArchiveLog(Integer archiveId, String operateType, String resourceType, Integer resourceId,
			String content, UserDTO currentUser) {
		// The null id lets JPA generate one. currentUser must not be null, since its id and name
		// are copied into the entry.
		return archiveLogDao.save(new ArchiveLogImpl(null, operateType, currentUser.getId(), currentUser.getName(),
				new Date(), content, archiveId, resourceId, resourceType));
	}
}
