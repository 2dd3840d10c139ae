/*
 * Holds a log entry's content, type and a device description string. The description is either set
 * directly or built by generateDevice from the Build fields; generateDevice must run before
 * getDevice if the built text is wanted.
 */
package data.params;

import android.os.Build;

public class LogParams {
  private String content;
  private String type;
  private String device;
  /**
   * Builds one comma-separated string of "label : value" pairs from the static Build fields and
   * overwrites any device value set earlier; the local StringBuffer hides the field until the last
   * line assigns it.
   */
  public void generateDevice(){
      StringBuffer device = new StringBuffer();
      device.append("品牌 : "+ Build.BRAND);
      device.append(",CPU_ABI : "+ Build.CPU_ABI);
      device.append(",型号 : "+ Build.MODEL);
      device.append(",SDK : "+ Build.VERSION.SDK);
      device.append(",Android 版本 : "+ Build.VERSION.RELEASE);
      device.append(",DISPLAY: "+ Build.DISPLAY);
      device.append(",基板 : "+ Build.BOARD);
      device.append(",版本号 : "+ Build.ID);
      device.append(",制造商 : "+ Build.MANUFACTURER);
      device.append(",用户 : "+ Build.USER);
      device.append(",版本类型 : "+ Build.TYPE);
      // Build.TIME is a long, written out with String.valueOf as its plain decimal digits.
      device.append(",时间 : "+String.valueOf(Build.TIME));
      device.append(",Radio : "+ Build.RADIO);

      device.append(",序列号 : "+ Build.SERIAL);
      this.device=device.toString();
  }
  public String getContent() {
        return content;
    }

    public String getDevice() {
        return device;
    }

    public String getType() {
        return type;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public void setType(String type) {
        this.type = type;
    }
}
