/*
 * Models a claim list response: the BaseContent status plus a list of short claim summaries, each
 * giving the claim and task ids, start and destination cities, issue time and status.
 */
package data;

import java.util.List;

public class ClaimListContent extends BaseContent{

	/**
	 * Null until set rather than empty, so callers must check before iterating.
	 */
	private List<ClaimItemContent> data = null;

	public List<ClaimItemContent> getData() {
		return data;
	}

	public void setData(List<ClaimItemContent> data) {
		this.data = data;
	}


	/**
	 * Non-static inner class, so an instance needs an enclosing ClaimListContent; issueTime is
	 * kept as plain text.
	 */
	public class ClaimItemContent{
		private int claimId;
		private String destCity;
		private String issueTime;
		private String startCity;
		private int status;
		private int taskId;
		
		public int getClaimId() {
			return claimId;
		}
		public String getDestCity() {
			return destCity;
		}
		public String getIssueTime() {
			return issueTime;
		}
		public String getStartCity() {
			return startCity;
		}
		public int getStatus() {
			return status;
		}
		public int getTaskId() {
			return taskId;
		}
		public void setClaimId(int claimId) {
			this.claimId = claimId;
		}
		public void setDestCity(String destCity) {
			this.destCity = destCity;
		}
		public void setIssueTime(String issueTime) {
			this.issueTime = issueTime;
		}
		public void setStartCity(String startCity) {
			this.startCity = startCity;
		}
		public void setStatus(int status) {
			this.status = status;
		}
		public void setTaskId(int taskId) {
			this.taskId = taskId;
		}
		
	}
}
