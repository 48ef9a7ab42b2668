// Stand-in for the platform's user class.
package com.melnelor.dcc.security.api.account;

@lombok.Data
public class UserDTO {
	private Integer id;
	private String name;
}
