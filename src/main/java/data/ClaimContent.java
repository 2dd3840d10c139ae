/*
 * Models a claim response: the BaseContent status plus a wrapper that pairs one claim's figures
 * with its list of log entries. ClaimData carries heavy-run and empty-run figures, oil and cash
 * amounts, fees and salary parts as floats that start at zero. ClaimLog records one action on a
 * claim, keyed by claim id. None of the classes compute anything: each total, difference or
 * remaining value is stored as given, so getTotalOilFee returns whatever was set, not the sum of
 * the heavy and empty oil fees.
 */
package data;

import java.util.List;

public class ClaimContent extends BaseContent{
	/**
	 * Null until set, so a caller reading getData().getClaim() must check both the wrapper and the
	 * claim.
	 */
	private ClaimWrapper data= null;
	public ClaimWrapper getData() {
		return data;
	}

	public void setData(ClaimWrapper data) {
		this.data = data;
	}
	
	/**
	 * Static nested class, so it can be built without a ClaimContent instance; claimId links the
	 * entry to a claim, and time is kept as text with no parsing.
	 */
	public static class ClaimLog{
		private int action;
		private String admin;
		private int claimId;
		private String driver;
		private int id;
		private String reason;
		private String time;
		public int getAction() {
			return action;
		}
		public String getAdmin() {
			return admin;
		}
		public int getClaimId() {
			return claimId;
		}
		public String getDriver() {
			return driver;
		}
		public int getId() {
			return id;
		}
		public String getReason() {
			return reason;
		}
		public String getTime() {
			return time;
		}
		public void setAction(int action) {
			this.action = action;
		}
		public void setAdmin(String admin) {
			this.admin = admin;
		}
		public void setClaimId(int claimId) {
			this.claimId = claimId;
		}
		public void setDriver(String driver) {
			this.driver = driver;
		}
		public void setId(int id) {
			this.id = id;
		}
		public void setReason(String reason) {
			this.reason = reason;
		}
		public void setTime(String time) {
			this.time = time;
		}
	}
	
	/**
	 * Static nested class with one field per claim figure; unset numeric fields read as 0, while
	 * images and remark read as null until set.
	 */
	public static class ClaimData{
		private int id;
		private List<String> images;
		private String remark;
		/**
		 * Heavy-run figures; the empty-run trio below repeats the same three measures.
		 */
		private float heavyRunFuel = 0f;
		private float heavyRunDrivingTime = 0f;
		private float heavyRunMiles = 0f;
		
		
		private float emptyRunFuel = 0f;
		private float emptyRunDrivingTime = 0f;
		private float emptyRunMiles = 0f;
		

		/**
		 * Oil amounts: the remaining and total values are stored, not derived, so setting
		 * heavyOilFee alone leaves totalOilFee at 0.
		 */
		private float oilCard = 0f;
		private float heavyOilFee  = 0f;
		private float emptyOilFee  = 0f;
		private float totalOilFee  = 0f;
		private float remainingOilFee = 0f;

		/**
		 * Cash and the expense items listed after it; remainingCash is also a stored value, not
		 * cash minus the fees.
		 */
		private float cash  = 0f;
		private float deliveryFee = 0f;
		private float parkingFee = 0f;
		private float repairFee = 0f;
		private float penaltyFee = 0f;
		private float tollFee = 0f;
		private float shippingFee = 0f;
		private float daobanfei = 0f;
		/**
		 * Capitalised unlike its neighbours; the accessors are still getHotelFee and setHotelFee,
		 * so only code that reads the field by name rather than through them sees the capital H.
		 */
		private float HotelFee = 0f;
		private float ureaFee = 0f;
		private float otherFee = 0f;
		private float remainingCash = 0f;
		
		/**
		 * Salary parts and allowance inputs; allowanceFee is kept on its own, so nothing
		 * multiplies allowancePerDay by allowanceDays here, and 100 per day for 3 days leaves
		 * allowanceFee at 0 until it is set.
		 */
		private float heavyRunSalary = 0f;
		private float emptyRunSalary = 0f;
		private float otherSalary = 0f;
		private float totalRunSalary = 0f;
		private float oilDifference = 0f;
		private float allowancePerDay = 0f;
		private float allowanceDays = 0f;
		private float driverOilReward = 0f;
		private float allowanceFee = 0f;
		
		/**
		 * Integer status that starts at 0; its values have no meaning defined in this class.
		 */
		private int status = 0;
		
		public float getAllowanceDays() {
			return allowanceDays;
		}
		public float getAllowanceFee() {
			return allowanceFee;
		}
		public float getAllowancePerDay() {
			return allowancePerDay;
		}
		public float getCash() {
			return cash;
		}
		public float getDaobanfei() {
			return daobanfei;
		}
		public float getDeliveryFee() {
			return deliveryFee;
		}
		public float getDriverOilReward() {
			return driverOilReward;
		}
		public float getEmptyOilFee() {
			return emptyOilFee;
		}
		public float getEmptyRunDrivingTime() {
			return emptyRunDrivingTime;
		}
		public float getEmptyRunFuel() {
			return emptyRunFuel;
		}
		public float getEmptyRunMiles() {
			return emptyRunMiles;
		}
		public float getEmptyRunSalary() {
			return emptyRunSalary;
		}
		public float getHeavyOilFee() {
			return heavyOilFee;
		}
		public float getHeavyRunDrivingTime() {
			return heavyRunDrivingTime;
		}
		public float getHeavyRunFuel() {
			return heavyRunFuel;
		}
		public float getHeavyRunMiles() {
			return heavyRunMiles;
		}
		public float getHeavyRunSalary() {
			return heavyRunSalary;
		}
		public float getHotelFee() {
			return HotelFee;
		}
		public int getId() {
			return id;
		}
		/**
		 * Returns the stored list itself, so changes made through it show in this object.
		 */
		public List<String> getImages() {
			return images;
		}
		public float getOilCard() {
			return oilCard;
		}
		public float getOilDifference() {
			return oilDifference;
		}
		public float getOtherFee() {
			return otherFee;
		}
		public float getOtherSalary() {
			return otherSalary;
		}
		public float getParkingFee() {
			return parkingFee;
		}
		public float getPenaltyFee() {
			return penaltyFee;
		}
		public float getRemainingCash() {
			return remainingCash;
		}
		public float getRemainingOilFee() {
			return remainingOilFee;
		}
		public String getRemark() {
			return remark;
		}
		public float getRepairFee() {
			return repairFee;
		}
		public float getShippingFee() {
			return shippingFee;
		}
		public int getStatus() {
			return status;
		}
		public float getTollFee() {
			return tollFee;
		}
		public float getTotalOilFee() {
			return totalOilFee;
		}
		public float getTotalRunSalary() {
			return totalRunSalary;
		}
		public float getUreaFee() {
			return ureaFee;
		}
		public void setAllowanceDays(float allowanceDays) {
			this.allowanceDays = allowanceDays;
		}
		public void setAllowanceFee(float allowanceFee) {
			this.allowanceFee = allowanceFee;
		}
		public void setAllowancePerDay(float allowancePerDay) {
			this.allowancePerDay = allowancePerDay;
		}
		public void setCash(float cash) {
			this.cash = cash;
		}
		public void setDaobanfei(float daobanfei) {
			this.daobanfei = daobanfei;
		}
		public void setDeliveryFee(float deliveryFee) {
			this.deliveryFee = deliveryFee;
		}
		public void setDriverOilReward(float driverOilReward) {
			this.driverOilReward = driverOilReward;
		}
		public void setEmptyOilFee(float emptyOilFee) {
			this.emptyOilFee = emptyOilFee;
		}
		public void setEmptyRunDrivingTime(float emptyRunDrivingTime) {
			this.emptyRunDrivingTime = emptyRunDrivingTime;
		}
		public void setEmptyRunFuel(float emptyRunFuel) {
			this.emptyRunFuel = emptyRunFuel;
		}
		public void setEmptyRunMiles(float emptyRunMiles) {
			this.emptyRunMiles = emptyRunMiles;
		}
		public void setEmptyRunSalary(float emptyRunSalary) {
			this.emptyRunSalary = emptyRunSalary;
		}
		public void setHeavyOilFee(float heavyOilFee) {
			this.heavyOilFee = heavyOilFee;
		}
		public void setHeavyRunDrivingTime(float heavyRunDrivingTime) {
			this.heavyRunDrivingTime = heavyRunDrivingTime;
		}
		public void setHeavyRunFuel(float heavyRunFuel) {
			this.heavyRunFuel = heavyRunFuel;
		}
		public void setHeavyRunMiles(float heavyRunMiles) {
			this.heavyRunMiles = heavyRunMiles;
		}
		public void setHeavyRunSalary(float heavyRunSalary) {
			this.heavyRunSalary = heavyRunSalary;
		}
		/**
		 * Assigns the capitalised field directly, since the parameter differs from it only in
		 * case.
		 */
		public void setHotelFee(float hotelFee) {
			HotelFee = hotelFee;
		}
		public void setId(int id) {
			this.id = id;
		}
		public void setImages(List<String> images) {
			this.images = images;
		}
		public void setOilCard(float oilCard) {
			this.oilCard = oilCard;
		}
		public void setOilDifference(float oilDifference) {
			this.oilDifference = oilDifference;
		}
		public void setOtherFee(float otherFee) {
			this.otherFee = otherFee;
		}
		public void setOtherSalary(float otherSalary) {
			this.otherSalary = otherSalary;
		}
		public void setParkingFee(float parkingFee) {
			this.parkingFee = parkingFee;
		}
		public void setPenaltyFee(float penaltyFee) {
			this.penaltyFee = penaltyFee;
		}
		public void setRemainingCash(float remainingCash) {
			this.remainingCash = remainingCash;
		}
		public void setRemainingOilFee(float remainingOilFee) {
			this.remainingOilFee = remainingOilFee;
		}
		public void setRemark(String remark) {
			this.remark = remark;
		}
		public void setRepairFee(float repairFee) {
			this.repairFee = repairFee;
		}
		public void setShippingFee(float shippingFee) {
			this.shippingFee = shippingFee;
		}
		public void setStatus(int status) {
			this.status = status;
		}
		public void setTollFee(float tollFee) {
			this.tollFee = tollFee;
		}
		public void setTotalOilFee(float totalOilFee) {
			this.totalOilFee = totalOilFee;
		}
		public void setTotalRunSalary(float totalRunSalary) {
			this.totalRunSalary = totalRunSalary;
		}
		public void setUreaFee(float ureaFee) {
			this.ureaFee = ureaFee;
		}
		
	}
	
	/**
	 * Non-static inner class, unlike ClaimLog and ClaimData, so making one needs an enclosing
	 * ClaimContent, for example content.new ClaimWrapper().
	 */
	public class ClaimWrapper{
		private ClaimData claim = null;
		/**
		 * Null until set rather than an empty list, so iterating it needs a null check.
		 */
		private List<ClaimLog> claimLogs = null;
		public ClaimData getClaim() {
			return claim;
		}
		public List<ClaimLog> getClaimLogs() {
			return claimLogs;
		}
		public void setClaim(ClaimData claim) {
			this.claim = claim;
		}
		public void setClaimLogs(List<ClaimLog> claimLogs) {
			this.claimLogs = claimLogs;
		}
		
	}
}
