/*
 * Models an order detail response: the BaseContent status plus a list of OrderContent that stays
 * null until set.
 */
package data;

import java.util.List;

public class OrderDetailContent extends BaseContent{

	private List<OrderContent> data = null;

	public List<OrderContent> getData() {
		return data;
	}

	public void setData(List<OrderContent> data) {
		this.data = data;
	}

}
