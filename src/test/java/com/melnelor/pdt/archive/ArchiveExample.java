/*
 * Runs the services once from start to finish. It creates a root archive type, an archive with its
 * default category version, a directory in that version and one uploaded text file, then prints
 * the archive with its loaded tree. The Spring context closes when main ends.
 */
package com.melnelor.pdt.archive;

import com.melnelor.dcc.security.api.account.UserDTO;
import com.melnelor.pdt.archive.service.*;
import org.springframework.boot.*;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.mock.web.MockMultipartFile;

@SpringBootApplication
public class ArchiveExample {
	public static void main(String[] args) {
		try (var context = SpringApplication.run(ArchiveExample.class, args)) {
			var user = new UserDTO();
			var type = context.getBean(ArchiveSettingService.class).saveArchiveType(null, "合同", null, null, null, null,
					1, null, user);
			var archives = context.getBean(ArchiveService.class);
			// Passing true makes createArchive add the default category version that the next
			// lookup takes as its first entry.
			var archiveId = archives.createArchive(type.getId(), null, true, user).getId();
			var materials = context.getBean(ArchiveMaterialService.class);
			var versionId = materials.getArchiveCategoryVersion(archiveId).get(0).getId();
			var directory = materials.saveArchiveDirectory(null, archiveId, versionId, null, null, true, "正文", user);
			var files = new MockMultipartFile[] { new MockMultipartFile("file", "a.txt", null, "hello".getBytes()) };
			materials.uploadArchiveFile(directory.getId(), archiveId, versionId, files, user);
			System.out.println(archives.getArchive(archiveId, true));
		}
	}
}
