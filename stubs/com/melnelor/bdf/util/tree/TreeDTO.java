// Stand-in for the platform's tree node class.
package com.melnelor.bdf.util.tree;

@lombok.Data
public class TreeDTO {
	private Integer id;
	private String name;
	private String type;
}
