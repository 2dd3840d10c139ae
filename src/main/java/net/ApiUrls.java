/*
 * Builds every API URL as a fixed base address joined with a path. Methods under /drivers/ read
 * AccountManager.getUser().getId() each time they are called, so they reflect the user logged in
 * at that moment and depend on getUser returning a user. The others take task, order or inventory
 * ids as plain ints and concatenate them with no encoding or range check.
 */
package net;

import util.AccountManager;

public final class ApiUrls {

    /**
     * Ends with "?", so callers append the query string directly; with no query added, the URL
     * still ends in "?".
     */
    public final static String tasksUrl() {
        return "http://203.0.113.10/api/drivers/" + AccountManager.getUser().getId() + "/tasks?" ;
    }
    public static String  claimsUrl() { return "http://203.0.113.10/api/drivers/" + AccountManager.getUser().getId()+"/claims" ; }
    /**
     * A mutable static field rather than a method: it is built once and can be reassigned by any
     * code.
     */
    public static String locationUrl ="http://203.0.113.10/api/driver/location";
    public final static String claimUrl(int taskId) {
        return "http://203.0.113.10/api/tasks/" +taskId +"/claim";
    }
    /**
     * For taskId 7 and orderId 3, the path is /api/tasks/7/orders/3/recognize.
     */
    public static String recognizeOrderUrl(int taskId ,int orderId){
        return "http://203.0.113.10/api/tasks/" + taskId + "/orders/" + orderId + "/recognize";
    }

    public static String ordersUrl(int taskId) {
        return "http://203.0.113.10/api/tasks/" + taskId + "/orders";
    }

    public static String startOrderUrl(int taskId,int orderId) {
        return "http://203.0.113.10/api/tasks/" + taskId + "/orders/" + orderId + "/start";
    }

    public static String deliverySheetsUrl(int taskId) {
        // The only URL here with a trailing slash.
        return "http://203.0.113.10/api/tasks/" + taskId + "/deliverysheets/";
    }

    public static String orderUrl(int taskId,int orderId) {
        return "http://203.0.113.10/api/tasks/" + taskId + "/orders/"+orderId;
    }

    public static String confirmClaimUrl(int taskId) {
        return "http://203.0.113.10/api/tasks/" + taskId + "/claim/confirm";
    }

    public static String orderExpressIdUrl(int taskId){
        return "http://203.0.113.10/api/tasks/" + taskId + "/orders/expressId";
    }


    /**
     * For user id 12 and taskId 5, the path is /api/drivers/12/tasks/5/start; stopTaskUrl,
     * emptyStartUrl and emptyStopUrl differ only in the last segment.
     */
    public static String startTaskUrl(int taskId) {
        return "http://203.0.113.10/api/drivers/" + AccountManager.getUser().getId() + "/tasks/" + taskId + "/start";
    }

    public static String stopTaskUrl(int taskId) {
        return "http://203.0.113.10/api/drivers/" + AccountManager.getUser().getId() + "/tasks/" + taskId + "/stop";
    }

    public static String emptyStartUrl(int taskId) {
        return "http://203.0.113.10/api/drivers/" + AccountManager.getUser().getId() + "/tasks/" + taskId + "/emptystart";
    }

    public static String emptyStopUrl(int taskId) {
        return "http://203.0.113.10/api/drivers/" + AccountManager.getUser().getId() + "/tasks/" + taskId + "/emptystop";
    }
    public final static String inventoryStatusUrl(int inventoryId) {
        return "http://203.0.113.10/api/inventories/" + inventoryId + "/status";
    }


    public final static String claimImagesUrl(int taskId) {
        return "http://203.0.113.10/api/tasks/" + taskId + "/claim/images";
    }

    public final static String taskImagesUrl(int taskId) {
        return "http://203.0.113.10/api/tasks/" + taskId + "/images";
    }
}
