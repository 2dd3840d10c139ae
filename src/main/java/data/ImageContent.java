/*
 * Holds one image's local and server locations together with a sign, and getShowPath picks a
 * display path from them.
 */
package data;

import util.StringUtil;

public class ImageContent {
	private String localPath;
	private String serverPath;
	private String sign;
	
	public String getLocalPath() {
		return localPath;
	}
	public String getServerPath() {
		return serverPath;
	}
	
	public String getShowPath(){

		if(!StringUtil.isEmpty(sign) && !StringUtil.isEmpty(serverPath)){
			return "https://images.example/" + serverPath + sign;
		}else if(!StringUtil.isEmpty(localPath)){
			return "file://" + localPath;
		}else{
			return "";
		}
	}
	public String getSign() {
		return sign;
	}
	public void setLocalPath(String localPath) {
		this.localPath = localPath;
	}
	public void setServerPath(String serverPath) {
		this.serverPath = serverPath;
	}
	public void setSign(String sign) {
		this.sign = sign;
	}
}
