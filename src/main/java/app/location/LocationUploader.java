/*
 * Gets one location fix through the Baidu LocationClient and either uploads it or passes it to a
 * caller. Both requestLocation overloads check the location permission first, create a new client
 * in the shared locationClient field, apply the same options, register an anonymous
 * LocationListenerAdapter, and then start the client. A good fix is copied into a
 * LocationBaseParams and locationClient.b() is called. After that, one overload PUTs the params to
 * ApiUrls.locationUrl and the other calls LocationCallback.onLocated. Error callbacks with any
 * code other than 161 show a toast and post a log entry.
 */
package app.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.kongzue.dialog.b.e_2;
import com.dravonia.truckgo.BaseActivity;

import data.BaseContent;
import data.params.LocationBaseParams;
import data.params.LogParams;

import net.ApiCallback;
import net.ApiClient;
import net.ApiUrls;

import util.ToastUtil;

public class LocationUploader {

    /**
     * Replaced on every request, and the listeners read this field only when they fire, so they
     * act on whichever client was created last.
     */
    LocationClient locationClient;
    Context context;

    public LocationUploader(Context context){
        this.context=context;
    }

    /**
     * Neither method is called when the permission check fails, because requestLocation returns
     * before any client exists.
     */
    public interface LocationCallback{
        //定位成功
        void onLocated(LocationBaseParams params);
        void onError();
    }

    /**
     * Calls the getters and discards their results; the subclasses below call super first and then
     * do their own work.
     */
    public class LocationListenerAdapter extends BDAbstractLocationListener {
        @Override
        public void a(BDLocation location) {
            //Receive Location
            location.d();
            location.e();
            location.f();
            location.g();
            location.h();
        }
    }

    /**
     * Posts a LogParams of type ERROR_LOCATION, filled by generateDevice(), with the given text; a
     * failed post gets no handling here.
     */
    private void uploadLog(String log){
        LogParams params=new LogParams();
        params.setType("ERROR_LOCATION");
        params.generateDevice();
        params.setContent(log);
        String url="http://203.0.113.1/api/app/logs";
        ApiClient.postRequest(url, BaseContent.class, params, new ApiCallback<BaseContent>() {
            @Override
            public void onSuccess(BaseContent baseContent) {
                super.onSuccess(baseContent);
            }
        });
    }

    /**
     * 上报当前位置
     */
    public void requestLocation(final LocationBaseParams params, final boolean showDialog){
        //检查权限
        if(!checkLocationPermission())return;

        // The same flag gates the e_2.e() calls and toasts in the upload callbacks, but the
        // failed-fix branch below calls e_2.e() whatever its value.
        if(showDialog){
            e_2.a(BaseActivity.currentActivity, "提交中...");
        }
        locationClient = new LocationClient(context);
        LocationClientOption option = new LocationClientOption();
        // The options here match those in the callback overload, so change both together.
        option.a("bd09ll");//返回的定位结果是百度经纬度
        option.a(true);
        option.d(true);
        option.b(true);
        option.a(1000);//设置发起定位请求的间隔时间(ms)
        option.c(true);
        locationClient.a(option);
        locationClient.a(new LocationListenerAdapter() {
            @Override
            public void a(int errorCode, int type, String message) {
                super.a(errorCode, type, message);
                // Any code other than 161 counts as a problem; for example, errorCode 62 with type
                // 1 logs "返回值:62 类型:1 问题排查策略:" followed by the message.
                if(errorCode!=161){
                    ToastUtil.show(context, message);
                    uploadLog("返回值:"+errorCode+" 类型:"+type+" 问题排查策略:"+message);
                }
            }

            @Override
            public void a(BDLocation location) {
                super.a(location);
                // Double.MIN_VALUE is the smallest positive double, not the most negative one; the
                // code treats a d() result equal to it as a failed fix, and then uploads nothing.
                if(location.d() == Double.MIN_VALUE){
                    //定位失败
                    locationClient.b();
                    e_2.e();
                    return;
                }
                // Fills the caller's params object in place, so the caller sees these values after
                // the call returns.
                params.setLat(location.d());
                params.setLng(location.e());
                params.setCity(location.m());
                params.setProvince(location.l());
                params.setDisctrict(location.n());
                params.setStreet(location.o());
                params.setStreetNumber(location.p());
                params.setAddress(location.k());
                params.setLocationDescribe(location.q());
                // Called before the upload starts, so the upload callbacks never use the client.
                locationClient.b();// 卸载定位
                ApiClient.putRequest(ApiUrls.locationUrl, BaseContent.class, params, new ApiCallback<BaseContent>() {
                    @Override
                    public void onFailure() {
                        if(showDialog) {
                            e_2.e();
                            ToastUtil.show(context, "上报位置失败");
                        }
                        super.onFailure();
                    }

                    @Override
                    public void onSuccess(BaseContent baseContent) {
                        if(showDialog) {
                            e_2.e();
                        }
                        // A reply whose isResult() is false gets no toast, even though the dialog
                        // was already closed above.
                        if(baseContent.isResult()){
                            if(showDialog){
                                ToastUtil.show(context, "上报位置成功");
                            }
                        }
                        super.onSuccess(baseContent);
                    }
                });
            }
        });
        // Started only after the options and the listener are set.
        locationClient.a();//启动定位
    }

    /**
     * 获取用户位置信息
     */
    public void requestLocation(final LocationCallback callback){
        //检查权限
        if(!checkLocationPermission())return;

        // A new params object is created for each call and passed to onLocated.
        final LocationBaseParams params = new LocationBaseParams();
        locationClient = new LocationClient(this.context);
        LocationClientOption option = new LocationClientOption();
        option.a("bd09ll");//返回的定位结果是百度经纬度
        option.a(true);
        option.d(true);
        option.b(true);
        option.a(1000);//设置发起定位请求的间隔时间(ms)
        option.c(true);
        this.locationClient.a(option);

        this.locationClient.a(new LocationListenerAdapter(){
            @Override
            public void a(int errorCode, int type, String message) {
                super.a(errorCode, type, message);
                if(errorCode!=161){
                    ToastUtil.show(context, message);
                    uploadLog("返回值:"+errorCode+" 类型:"+type+" 问题排查策略:"+message);
                }

            }

            @Override
            public void a(BDLocation location) {
                super.a(location);


                // Only this branch calls onError; the error-code callback above shows a toast and
                // logs, but it does not notify the LocationCallback.
                if(location.d() == Double.MIN_VALUE){
                    //定位失败
                    locationClient.b();
                    callback.onError();
                    return;
                }
                params.setLat(location.d());
                params.setLng(location.e());
                params.setCity(location.m());
                params.setProvince(location.l());
                params.setDisctrict(location.n());
                params.setStreet(location.o());
                params.setStreetNumber(location.p());
                params.setAddress(location.k());
                params.setLocationDescribe(location.q());
                locationClient.b();// 卸载定位

                callback.onLocated(params);
            }
        });
        this.locationClient.a();//启动定位
    }


    //检查定位权限
    public boolean checkLocationPermission(){
        // Only ACCESS_FINE_LOCATION is checked. When it is missing, the permission request goes
        // through BaseActivity.currentActivity and false is returned, so the caller must call
        // requestLocation again once the permission is granted.
        if (ContextCompat.checkSelfPermission(this.context, Manifest.permission.ACCESS_FINE_LOCATION) !=
                PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(BaseActivity.currentActivity,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    200);
            return false;
        }
        return true;
    }
}
