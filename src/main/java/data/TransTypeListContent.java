package data;

import java.util.List;

/**
 * The transport types (vehicle brands) offered when adding an order.
 */
public class TransTypeListContent extends BaseContent {

	private List<TransTypeContent> data;

	public List<TransTypeContent> getData() {
		return data;
	}

	public static class TransTypeContent {
		private String type;

		public String getType() {
			return type;
		}
	}
}
