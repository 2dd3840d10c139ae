package data;

/**
 * The driver, as the login answer gives it (data.driver) and AccountManager keeps it.
 */
public class UserInfoContent {
	private int id;
	private String name;
	private String corp;
	private String licenseId;
	private String mobile;
	private int status;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getCorp() {
		return corp;
	}

	public String getLicenseId() {
		return licenseId;
	}

	public int getStatus() {
		return status;
	}
}
