/*
 * Enumerates five resource kinds; each constant's name is its only data.
 */
package com.melnelor.pdt.archive.constant;

public enum ArchiveLogResourceType {
	档案类型,
	档案,
	材料袋,
	目录,
	文件;
}
