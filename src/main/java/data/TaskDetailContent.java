/*
 * Models a task detail response: the BaseContent status plus one task and the list of orders that
 * goes with it.
 */
package data;

import java.util.List;

public class TaskDetailContent extends BaseContent{

	private TaskDetail data = null;

	public TaskDetail getData() {
		return data;
	}

	public void setData(TaskDetail data) {
		this.data = data;
	}

	/**
	 * Static nested class; the task and the orders list both stay null until set, so each needs a
	 * check before use.
	 */
	public static class TaskDetail{
		private TaskItemContent task = null;
		private List<OrderContent> orders = null;
		public List<OrderContent> getOrders() {
			return orders;
		}
		public TaskItemContent getTask() {
			return task;
		}
		public void setOrders(List<OrderContent> orders) {
			this.orders = orders;
		}
		public void setTask(TaskItemContent task) {
			this.task = task;
		}
		
		
	}
}
