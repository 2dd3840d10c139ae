package data;

import java.util.ArrayList;

/**
 * Answer to the login code request: the companies the mobile number drives for.
 */
public class VerifyCodeContent extends BaseContent {

	private ArrayList<CorpItem> data;

	public ArrayList<CorpItem> getData() {
		return data;
	}

	public static class CorpItem {
		private int id;
		private String name;

		public int getId() {
			return id;
		}

		public String getName() {
			return name;
		}
	}
}
