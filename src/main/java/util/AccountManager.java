package util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.dravonia.truckgo.LoginActivity;
import com.google.gson.Gson;

import data.TransTypeListContent;
import data.UserInfoContent;

/**
 * The session: token, driver, driver status and the cached transport types, kept in
 * SharedPreferences. All members are static; the Context comes from AppInitializer.
 */
public class AccountManager {
    private static final String PREFS = "account";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_DRIVER = "driver";
    private static final String KEY_STATUS = "driver_status";
    private static final String KEY_TRANS_TYPES = "trans_types";

    private static final Gson gson = new Gson();
    private static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    private static SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void saveToken(String token) {
        prefs().edit().putString(KEY_TOKEN, token).apply();
    }

    public static String getToken() {
        return prefs().getString(KEY_TOKEN, null);
    }

    public static void saveDriver(UserInfoContent driver) {
        prefs().edit().putString(KEY_DRIVER, gson.toJson(driver)).apply();
    }

    /**
     * Never null: with no driver stored an empty one (id 0) is returned.
     */
    public static UserInfoContent getUser() {
        UserInfoContent user = gson.fromJson(prefs().getString(KEY_DRIVER, null), UserInfoContent.class);
        return user != null ? user : new UserInfoContent();
    }

    public static void setDriverStatus(int status) {
        prefs().edit().putInt(KEY_STATUS, status).apply();
    }

    public static int getDriverStatus() {
        return prefs().getInt(KEY_STATUS, 0);
    }

    public static void setTransTypes(TransTypeListContent transTypes) {
        prefs().edit().putString(KEY_TRANS_TYPES, gson.toJson(transTypes)).apply();
    }

    /**
     * Never null: with nothing cached an empty list content (data null) is returned.
     */
    public static TransTypeListContent getTransTypeList() {
        TransTypeListContent types = gson.fromJson(prefs().getString(KEY_TRANS_TYPES, null), TransTypeListContent.class);
        return types != null ? types : new TransTypeListContent();
    }

    /**
     * Clears the session and shows the login screen as a new task, closing every other screen.
     */
    public static void logout() {
        prefs().edit().clear().apply();
        Intent intent = new Intent(context, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }
}
