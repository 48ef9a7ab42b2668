/*
 * Spring Boot integration tests that drive the archive setting, archive and material services
 * inside a loaded application context. Before each test a fresh archive is created under a new
 * top-level type, and its first category version gets an outer directory "d" holding a nested "d"
 * into which a.txt and b.pdf are uploaded. The ids and entities from that setup are kept in fields
 * that the tests read. The tests then check type editing and ordering, archive ordering and
 * cascading deletion, category versions, directories, file order and zip downloads.
 */
package com.melnelor.pdt.archive;

import static org.junit.jupiter.api.Assertions.*;

import com.melnelor.dcc.material.entity.model.MaterialDirectory;
import com.melnelor.dcc.security.api.account.UserDTO;
import com.melnelor.pdt.archive.dao.ArchiveLogDao;
import com.melnelor.pdt.archive.entity.instance.*;
import com.melnelor.pdt.archive.service.*;
import java.nio.file.*;
import java.util.List;
import java.util.zip.ZipFile;
import org.junit.jupiter.api.*;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.mock.web.MockMultipartFile;

@SpringBootTest
class ArchiveTest {
	@Autowired
	ArchiveSettingService settings;
	@Autowired
	ArchiveService archives;
	@Autowired
	ArchiveMaterialService materials;
	@Autowired
	ArchiveLogDao logs;
	/**
	 * A user with no fields set, passed to each service call that takes one.
	 */
	UserDTO user = new UserDTO();
	Integer archiveId;
	Integer versionId;
	ArchiveDirectory top;
	ArchiveFile inner;

	/**
	 * Creates a type named "type" under the given parent, or at top level when it is null; a null
	 * first argument creates, while archiveTypes passes an existing id to rename one.
	 */
	ArchiveType type(Integer parentId) {
		return settings.saveArchiveType(null, "type", parentId, null, null, null, 1, null, user);
	}

	@BeforeEach
	void createArchive() {
		archiveId = archives.createArchive(type(null).getId(), null, true, user).getId();
		// The new archive already has a category version, so the list is indexed without a size
		// check.
		versionId = materials.getArchiveCategoryVersion(archiveId).get(0).getId();
		var child = new MaterialDirectory();
		child.setName("d");
		var material = new MaterialDirectory();
		material.setName("d");
		// Two levels of directories give the path d/d that zipDownloads expects inside the type
		// folder.
		material.setChildren(List.of(child));
		top = materials.createArchiveDir(archiveId, versionId, List.of(material), user).get(0);
		// createArchiveDir returns only the outer directory, so the nested one is looked up
		// through its parent.
		var nestedId = materials.getChildDirectoryList(top.getId()).get(0).getId();
		var files = new MockMultipartFile[] { new MockMultipartFile("f", "a.txt", null, "a".getBytes()),
				new MockMultipartFile("f", "b.pdf", null, "b".getBytes()) };
		materials.uploadArchiveFile(nestedId, archiveId, versionId, files, user);
		// Index 0 is a.txt; the files test reads index 1 as b.pdf.
		inner = materials.getDirectoryFiles(nestedId).get(0);
	}

	@Test
	void archiveTypes() {
		var root = type(null);
		var first = type(root.getId());
		var second = type(root.getId());
		settings.saveArchiveType(first.getId(), "edited", root.getId(), null, null, null, 1, null, user);
		settings.changeSortNo(second.getId(), 1, user);
		settings.deleteArchiveType(second.getId(), user);
		assertTrue(settings.getArchiveType(second.getId()).getDeleted());
		var children = settings.getArchiveTypeList().stream().filter(type -> type.getId().equals(root.getId()))
				.findAny().get().getChildren();
		assertEquals(List.of("edited"), children.stream().map(ArchiveType::getName).toList());
		// Moving second to position 1 pushed first to 2, and first keeps that value after second
		// is deleted.
		assertEquals(2, children.get(0).getSortNo());
		// Three log entries for second: its creation, the sort change and the deletion.
		assertEquals(3, logs.findAll().stream().filter(log -> log.getResourceId().equals(second.getId())).count());
	}

	@Test
	void archives() throws Exception {
		var other = archives.createArchive(archives.getArchiveTypeByArchiveId(archiveId).getId(), null, false, user);
		archives.changeSortNo(other.getId(), 1, user);
		// Moving the other archive to position 1 shifts the setup archive to 2.
		assertEquals(2, archives.getArchiveInfo(archiveId).getSortNo());
		assertEquals(2, archives.getArchive(archiveId, true).getChildren().get(0).getChildFileList().size());
		archives.deleteArchive(archiveId, user);
		// Deleting the archive also removes its directories and files.
		assertEquals(List.of(), materials.getChildDirectoryList(top.getId()));
		assertNull(materials.getArchiveFile(inner.getId()));
	}

	@Test
	void categoryVersions() {
		var other = materials.createCategoryVersion(1, "other", archiveId, null, user);
		materials.changeSortNo(other.getId(), 1, user);
		assertEquals(other.getId(), materials.getArchiveCategoryVersion(archiveId).get(0).getId());
		var loaded = materials.getCategoryVersion(versionId, true);
		assertEquals(inner.getId(), loaded.getChildren().get(0).getDirectoryList().get(0).getFileList().get(0).getId());
		assertEquals(List.of(), loaded.getFileList());
	}

	@Test
	void directories() {
		materials.saveArchiveDirectory(top.getId(), null, null, null, 5, false, "renamed", user);
		assertEquals("renamed", materials.getParentNodeInfo(inner.getDirectoryId()).getName());
		assertEquals("材料袋", materials.getParentNodeInfo(top.getId()).getType());
		materials.deleteArchiveDirectory(top.getId(), user);
		assertEquals(List.of(), materials.getChildDirectoryList(top.getId()));
		// Deleting a directory also removes the stored file from disk.
		assertFalse(Files.exists(Path.of(inner.getFullPath())));
	}

	@Test
	void files() {
		var second = materials.getDirectoryFiles(inner.getDirectoryId()).get(1);
		assertEquals(List.of(2, "pdf"), List.of(second.getSortNo(), second.getExtension()));
	}

	@Test
	void zipDownloads() throws Exception {
		var zip = new ZipFile(materials.downloadArchivesFile2Temp(List.of(archiveId), user));
		// Entries are laid out as archive id, type name, then the directory names.
		var entry = zip.getEntry(archiveId + "/type/d/d/a.txt");
		assertEquals("a", new String(zip.getInputStream(entry).readAllBytes()));
		zip = new ZipFile(materials.downloadFiles2Temp(List.of(inner.getId()), user));
		// Files downloaded by id sit at the zip root under their original names.
		assertNotNull(zip.getEntry("a.txt"));
	}
}
