/*
 * JPA entity for one log entry. The all-args constructor takes fields in declaration order, which
 * the log service relies on, so reordering fields changes what each argument fills.
 */
package com.melnelor.pdt.archive.entity.instance.impl;

import com.melnelor.pdt.archive.entity.instance.*;
import java.util.*;
import javax.persistence.*;
import lombok.*;

@Data
@Entity
@NoArgsConstructor
@AllArgsConstructor
public class ArchiveLogImpl implements ArchiveLog {
	@Id
	@GeneratedValue
	private Integer id;
	private String operateType;
	private Integer operateUserId;
	private String operateUserName;
	private Date operateTime;
	private String content;
	private Integer archiveId;
	private Integer resourceId;
	private String resourceType;
}
