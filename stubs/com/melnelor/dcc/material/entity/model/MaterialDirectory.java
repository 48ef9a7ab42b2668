// Stand-in for the platform's material directory model.
package com.melnelor.dcc.material.entity.model;

import java.util.List;

@lombok.Data
public class MaterialDirectory {
	private Integer id;
	private String name;
	private Boolean required;
	private List<MaterialDirectory> children;
}
