/*
 * Data engine for one archive, lazily initialised from either an archive id or an archive object.
 */
package com.melnelor.pdt.archive.helper;

import com.melnelor.dcc.bde.engine.DataEngine;
import com.melnelor.pdt.archive.entity.instance.ArchiveInfo;

public interface IArchiveDataEngine extends DataEngine{

	void lazyInit(Integer archiveId) throws Exception;

	void lazyInit(ArchiveInfo archive) throws Exception;
}
