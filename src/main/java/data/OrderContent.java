/*
 * Describes one order: route cities and companies, contacts, dates kept as text, several ids, a
 * status that starts at -1, and the cars it carries as CarItem entries. Beside these it keeps a
 * selection flag and a local path, which change only through their setters. CarItem is a static
 * nested class with per-car contact, delivery and damage fields. Its damage starts at -1, and its
 * contact and damage text start as empty strings rather than null.
 */
package data;

import java.util.List;

public class OrderContent {

	private String brand;
	/**
	 * Null until set; getCars returns this list itself, not a copy.
	 */
	private List<CarItem> cars;
	private String corp;
	private String deliveryDate;
	private String destCity;
	private String destCompany;
	private String destContact;
	private String destPerson;
	private String expressId;
	/**
	 * id and iid both start at 0, so an unset id cannot be told apart from a real 0 here.
	 */
	private int id = 0;
	private int iid = 0;
	private String issueDate;
	private String model;
	private String orderId;
	private String orderImgUrl;
	private String sign;
	private String startCity;
	private String startCompany;
	/**
	 * Starts at -1 rather than 0, so an order whose status was never set stands apart from one set
	 * to 0.
	 */
	private int status = -1;
	/**
	 * warning and taskId have no initialiser and read as 0 until set.
	 */
	private int warning;
	private int taskId;
	/**
	 * Upper-case field; setVIN assigns it without this. because its parameter is named vIN.
	 */
	private String VIN;
	/**
	 * A local selection flag with a default of false.
	 */
	private boolean _checked = false;
	/**
	 * Reached only through getLocalPath and setLocalPath at the end of the class; no method here
	 * fills it in.
	 */
	private String localPath;
	
	public String getBrand() {
		return brand;
	}
	public List<CarItem> getCars() {
		return cars;
	}
	public String getCorp() {
		return corp;
	}
	public String getDeliveryDate() {
		return deliveryDate;
	}
	public String getDestCity() {
		return destCity;
	}
	public String getDestCompany() {
		return destCompany;
	}
	public String getDestContact() {
		return destContact;
	}
	public String getDestPerson() {
		return destPerson;
	}
	public String getExpressId() {
		return expressId;
	}
	public int getId() {
		return id;
	}
	
	public int getIid() {
		return iid;
	}
	public String getIssueDate() {
		return issueDate;
	}
	public String getModel() {
		return model;
	}
	public String getOrderId() {
		return orderId;
	}
	public String getOrderImgUrl() {
		return orderImgUrl;
	}
	
	public String getSign() {
		return sign;
	}
	public String getStartCity() {
		return startCity;
	}
	public String getStartCompany() {
		return startCompany;
	}
	public int getStatus() {
		return status;
	}
	public int getTaskId() {
		return taskId;
	}
	public String getVIN() {
		return VIN;
	}
	
	public int getWarning() {
		return warning;
	}
	/**
	 * The accessor names keep the leading underscore, giving is_checked and set_checked.
	 */
	public boolean is_checked() {
		return _checked;
	}
	public void setBrand(String brand) {
		this.brand = brand;
	}
	public void setCars(List<CarItem> cars) {
		this.cars = cars;
	}
	public void setCorp(String corp) {
		this.corp = corp;
	}
	public void setDeliveryDate(String deliveryDate) {
		this.deliveryDate = deliveryDate;
	}
	public void setDestCity(String destCity) {
		this.destCity = destCity;
	}
	public void setDestCompany(String destCompany) {
		this.destCompany = destCompany;
	}
	public void setDestContact(String destContact) {
		this.destContact = destContact;
	}
	public void setDestPerson(String destPerson) {
		this.destPerson = destPerson;
	}
	public void setExpressId(String expressId) {
		this.expressId = expressId;
	}
	public void setId(int id) {
		this.id = id;
	}
	
	public void setIid(int iid) {
		this.iid = iid;
	}
	
	public void setIssueDate(String issueDate) {
		this.issueDate = issueDate;
	}
	
	public void setModel(String model) {
		this.model = model;
	}
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
	public void setOrderImgUrl(String orderImgUrl) {
		this.orderImgUrl = orderImgUrl;
	}
	
	public void setSign(String sign) {
		this.sign = sign;
	}
	public void setStartCity(String startCity) {
		this.startCity = startCity;
	}
	public void setStartCompany(String startCompany) {
		this.startCompany = startCompany;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public void setTaskId(int taskId) {
		this.taskId = taskId;
	}
	public void setVIN(String vIN) {
		VIN = vIN;
	}
	
	public void setWarning(int warning) {
		this.warning = warning;
	}
	public void set_checked(boolean _checked) {
		this._checked = _checked;
	}
	
	/**
	 * Static nested class, so a car can be built without an OrderContent; its contact getters sit
	 * before the remaining field declarations.
	 */
	public static class CarItem{
		private String VIN;
		private String model;
		/**
		 * Contact text starts empty, so these getters return an empty string rather than null
		 * before any set.
		 */
		private String contactName = "";
		private String contactMobile = "";
		public String getContactMobile() {
			return contactMobile;
		}
		public String getContactName() {
			return contactName;
		}
		private int delivery = 0;
		
		
		/**
		 * Starts at -1, unlike delivery's 0, so an untouched car can be told from one set to 0;
		 * damageDetails starts empty and inventoryId at 0.
		 */
		private int damage = -1;
		private String damageDetails = "";
		private int inventoryId = 0;
		public int getDamage() {
			return damage;
		}
		public String getDamageDetails() {
			return damageDetails;
		}
		public int getDelivery() {
			return delivery;
		}
		public int getInventoryId() {
			return inventoryId;
		}
		public String getModel() {
			return model;
		}
		public String getVIN() {
			return VIN;
		}
		public void setContactMobile(String contactMobile) {
			this.contactMobile = contactMobile;
		}
		public void setContactName(String contactName) {
			this.contactName = contactName;
		}
		
		public void setDamage(int damage) {
			this.damage = damage;
		}
		public void setDamageDetails(String damageDetails) {
			this.damageDetails = damageDetails;
		}
		public void setDelivery(int delivery) {
			this.delivery = delivery;
		}
		public void setInventoryId(int inventoryId) {
			this.inventoryId = inventoryId;
		}
		public void setModel(String model) {
			this.model = model;
		}
		public void setVIN(String vIN) {
			VIN = vIN;
		}
		
	}

	public String getLocalPath() {
		return localPath;
	}

	public void setLocalPath(String localPath) {
		this.localPath = localPath;
	}
	
	
}
