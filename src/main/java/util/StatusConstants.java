package util;

public class StatusConstants {
    // Driver status names, indexed by the status value sent to and stored from the server.
    public static String[] statusNames = {"空闲", "任务中", "休息", "请假"};
}
