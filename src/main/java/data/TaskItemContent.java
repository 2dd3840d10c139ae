/*
 * Describes one task: cities, addresses, carrier contacts, driver id, status, images, and the
 * start and end times of its empty and heavy runs kept as text. The four run times start null, so
 * null marks a time that has not been set. A hasOrder flag starts false and the cliamed integer
 * starts at 0. Nothing here parses the times or checks that they come in order.
 */
package data;

import java.util.ArrayList;
import java.util.List;

/**
 * Does not extend BaseContent, so it has no code, result or error fields; it appears as the
 * element type of the lists in TaskListContent and inside TaskDetailContent.TaskDetail.
 */
public class TaskItemContent{

	private List<String> addresses;
	private String brand;
	private String carrier;
	private String carrierContact;
	private String carrierContactMobile;
	/**
	 * Starts at 0; the same spelling carries into getCliamed and setCliamed.
	 */
	private int cliamed = 0;
	private String destCity;
	private String driverId;
	/**
	 * Run times are plain strings and stay null until set.
	 */
	private String emptyRunStartTime = null;
	/**
	 * The empty run ends with a "Stop" time, but the heavy run uses an "End" time.
	 */
	private String emptyRunStopTime = null;
	private String heavyRunStartTime = null;
	private String heavyRunEndTime = null;
	/**
	 * id and taskId are separate integers, both 0 until set.
	 */
	private int id;
	/**
	 * Declared as ArrayList rather than List, unlike addresses, so setImages accepts only an
	 * ArrayList.
	 */
	private ArrayList<String> images = null;
	private String orderId;
	
	
	private String startCity;
	private int status;
	private int taskId;
	
	public List<String> getAddresses() {
		return addresses;
	}
	public String getBrand() {
		return brand;
	}
	public String getCarrier() {
		return carrier;
	}
	public String getCarrierContact() {
		return carrierContact;
	}
	public String getCarrierContactMobile() {
		return carrierContactMobile;
	}
	public int getCliamed() {
		return cliamed;
	}
	public String getDestCity() {
		return destCity;
	}
	public String getDriverId() {
		return driverId;
	}
	public String getEmptyRunStartTime() {
		return emptyRunStartTime;
	}
	public String getEmptyRunStopTime() {
		return emptyRunStopTime;
	}
	public String getHeavyRunEndTime() {
		return heavyRunEndTime;
	}
	public String getHeavyRunStartTime() {
		return heavyRunStartTime;
	}
	public int getId() {
		return id;
	}
	public ArrayList<String> getImages() {
		return images;
	}
	public String getOrderId() {
		return orderId;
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
	/**
	 * Declared between the getters and setters; it starts false, and its getter is named
	 * isHasOrder.
	 */
	private boolean hasOrder = false;
	
	public boolean isHasOrder() {
		return hasOrder;
	}
	
	public void setAddresses(List<String> addresses) {
		this.addresses = addresses;
	}
	
	public void setBrand(String brand) {
		this.brand = brand;
	}
	public void setCarrier(String carrier) {
		this.carrier = carrier;
	}
	public void setCarrierContact(String carrierContact) {
		this.carrierContact = carrierContact;
	}
	
	public void setCarrierContactMobile(String carrierContactMobile) {
		this.carrierContactMobile = carrierContactMobile;
	}
	public void setCliamed(int cliamed) {
		this.cliamed = cliamed;
	}
	public void setDestCity(String destCity) {
		this.destCity = destCity;
	}
	
	public void setDriverId(String driverId) {
		this.driverId = driverId;
	}
	public void setEmptyRunStartTime(String emptyRunStartTime) {
		this.emptyRunStartTime = emptyRunStartTime;
	}
	public void setEmptyRunStopTime(String emptyRunStopTime) {
		this.emptyRunStopTime = emptyRunStopTime;
	}
	public void setHeavyRunEndTime(String heavyRunEndTime) {
		this.heavyRunEndTime = heavyRunEndTime;
	}
	public void setHeavyRunStartTime(String heavyRunStartTime) {
		this.heavyRunStartTime = heavyRunStartTime;
	}
	public void setHasOrder(boolean hasOrder) {
		this.hasOrder = hasOrder;
	}
	public void setId(int id) {
		this.id = id;
	}
	
	
	public void setImages(ArrayList<String> images) {
		this.images = images;
	}
	public void setOrderId(String orderId) {
		this.orderId = orderId;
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
