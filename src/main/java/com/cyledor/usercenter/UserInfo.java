/*
 * Holds the registration fields, set once in the constructor and read through getters, with no
 * setters to change them afterwards. The fields follow the same order as the ten arguments
 * RegisterServerTask reads, and the password is stored exactly as passed in.
 */
package com.cyledor.usercenter;

public class UserInfo {

	// 用户信息
	private String user_name;
	private String password;
	private String platform;
	private String email;
	private String nickname;
	private String phone;
	private String from_id;
	private String gender;
	private String age;
	private String avatar;

	public UserInfo(String user_name, String password, String platform, String email, String nickname,
			String phone, String from_id, String gender, String age, String avatar) {
		this.user_name = user_name;
		this.password = password;
		this.platform = platform;
		this.email = email;
		this.nickname = nickname;
		this.phone = phone;
		this.from_id = from_id;
		this.gender = gender;
		this.age = age;
		this.avatar = avatar;
	}

	public String getUser_name() {
		return user_name;
	}

	public String getPassword() {
		return password;
	}

	public String getPlatform() {
		return platform;
	}

	public String getEmail() {
		return email;
	}

	public String getNickname() {
		return nickname;
	}

	public String getPhone() {
		return phone;
	}

	public String getFrom_id() {
		return from_id;
	}

	/**
	 * The getter for gender is named getGenderl, and callers must use that name.
	 */
	public String getGenderl() {
		return gender;
	}

	public String getAge() {
		return age;
	}

	public String getAvatar() {
		return avatar;
	}
}
