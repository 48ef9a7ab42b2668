package com.melnelor.pdt.archive.constant;

/**
 * Operation kinds recorded in the archive log; the constant name is what goes into the log's
 * operate type string.
 */
public enum ArchiveLogOperateType {
	/**
	 * 	新建操作
	 */
	新建,
	
	/**
	 * 	编辑操作
	 */
	编辑,
	
	/**
	 * 	删除操作
	 */
	删除,
	
	/**
	 * 	上传操作
	 */
	上传,
	
	/**
	 * 	下载操作
	 */
	下载;
}
