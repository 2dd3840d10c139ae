/*
 * Models a login response: the BaseContent status plus a data part holding the driver's
 * UserInfoContent and a token string.
 */
package data;

public class LoginContent extends BaseContent{

	private DataContent data;
	
	public DataContent getData() {
		return data;
	}

	public void setData(DataContent data) {
		this.data = data;
	}


	/**
	 * Non-static inner class, so creating one needs an enclosing LoginContent.
	 */
	public class DataContent{
		private UserInfoContent driver;
		private String token;
		public UserInfoContent getDriver() {
			return driver;
		}
		public String getToken() {
			return token;
		}
		public void setDriver(UserInfoContent driver) {
			this.driver = driver;
		}
		public void setToken(String token) {
			this.token = token;
		}
		
	}
}
