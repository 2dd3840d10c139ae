/*
 * Models a task list response: the BaseContent status plus the task list, a location string, a
 * list of warning entries and a list of express entries. Warning and express entries each carry a
 * taskId, as the tasks do. All four fields are null until set.
 */
package data;

import java.util.List;

public class TaskListContent extends BaseContent{

	private List<TaskItemContent> data = null;
	
	private String location = null;
	private List<WarningItem> warning = null;
	/**
	 * Named expressId though it holds a list of ExpressItem, each pairing one express id string
	 * with a task id.
	 */
	private List<ExpressItem> expressId = null;
	
	public List<TaskItemContent> getData() {
		return data;
	}

	public List<ExpressItem> getExpressId() {
		return expressId;
	}

	public String getLocation() {
		return location;
	}

	public List<WarningItem> getWarning() {
		return warning;
	}

	public void setData(List<TaskItemContent> data) {
		this.data = data;
	}

	public void setExpressId(List<ExpressItem> expressId) {
		this.expressId = expressId;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public void setWarning(List<WarningItem> warning) {
		this.warning = warning;
	}

	/**
	 * Non-static inner class. The waring field is spelled as the answer's key.
	 */
	public class WarningItem{
		private String orderId;
		private int taskId;
		private int waring;
		public String getOrderId() {
			return orderId;
		}
		public int getTaskId() {
			return taskId;
		}
		public int getWaring() {
			return waring;
		}
		public void setOrderId(String orderId) {
			this.orderId = orderId;
		}
		public void setTaskId(int taskId) {
			this.taskId = taskId;
		}
		public void setWaring(int waring) {
			this.waring = waring;
		}
		
	}

	/**
	 * Non-static inner class like WarningItem, so an instance needs an enclosing TaskListContent.
	 */
	public class ExpressItem{
		private String expressId;
		private int taskId;
		public String getExpressId() {
			return expressId;
		}
		public int getTaskId() {
			return taskId;
		}
		public void setExpressId(String expressId) {
			this.expressId = expressId;
		}
		public void setTaskId(int taskId) {
			this.taskId = taskId;
		}
	}
}
