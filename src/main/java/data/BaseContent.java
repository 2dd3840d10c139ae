/*
 * Holds the response status that several response types in the package extend: a numeric code, a
 * success flag that starts false, and an optional error that carries its own name and status code.
 */
package data;

public class BaseContent {
	private int code;
	/**
	 * Stays false unless set, so a response that never sets it reads as not successful.
	 */
	private boolean result = false;
	private ErrorContent error = null;
	
	public int getCode() {
		return code;
	}

	public ErrorContent getError() {
		return error;
	}

	public boolean isResult() {
		return result;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public void setError(ErrorContent error) {
		this.error = error;
	}

	public void setResult(boolean result) {
		this.result = result;
	}


	/**
	 * Non-static inner class, so an instance can only be made through an enclosing BaseContent,
	 * for example base.new ErrorContent().
	 */
	public class ErrorContent{
		private String name;
		private int statusCode;
		public String getName() {
			return name;
		}
		public int getStatusCode() {
			return statusCode;
		}
		public void setName(String name) {
			this.name = name;
		}
		public void setStatusCode(int statusCode) {
			this.statusCode = statusCode;
		}
		
	}
}
