/*
 * Sends GET, POST, PUT and PATCH requests and hands the parsed body to an ApiCallback. Each method
 * attaches the bearer token from buildHeaders, serializes any request object with the shared Gson
 * instance into a single "data" parameter, and registers one anonymous handler. In c, a 401 value
 * logs the user out and returns without calling the callback at all; any other value is parsed
 * into clazz and passed to onSuccess, even when parsing failed and the result is null. In b,
 * onFailure is called after the superclass method.
 */
package net;

import android.util.Log;

import java.net.HttpURLConnection;

import util.AccountManager;

import util.StringUtil;

import com.b.a.i.d_2;
import com.google.gson.Gson;

public class ApiClient {
    /**
     * One Gson instance is shared by every request method for both serializing request data and
     * parsing response bodies.
     */
    private static Gson gson = new Gson();

    public static <T> void getRequest(String url, Class<T> clazz, ApiCallback<T> callback) {
        com.b.a.j.b_2 request = com.b.a.a_2.<String>a(url)
                .a(buildHeaders());
        request.a(new com.b.a.c.c_2() {
            @Override
            public void c(d_2<String> response) {
            	// The int read from the response decides between logout and parsing; only 401
            	// (HTTP_UNAUTHORIZED) takes the logout branch.
            	int code=response.d().b();
                if(code==HttpURLConnection.HTTP_UNAUTHORIZED) {
                	// The callback gets neither onSuccess nor onFailure on this path, so callers
                	// waiting on it must not rely on being notified.
                	AccountManager.logout();
                    Log.i("shipment", "logout");
                	return ;
                } else {
                	// Callers must accept a null result in onSuccess, because a failed parse does
                	// not route to onFailure.
                	T result = null;
                	try {
						result = gson.fromJson(response.a(), clazz);
					} catch (Exception e) {
						// a body that does not parse leaves the result null
					}
					callback.onSuccess(result);
                }
            }

            @Override
            public void b(d_2<String> response) {
                // super.b runs first, then onFailure, so the callback is notified after the
                // superclass handling.
                super.b(response);
                callback.onFailure();
            }
        });
    }


    public static <T> void postRequest(String url, Class<T> clazz, Object data, ApiCallback<T> callback) {
        String jsonData = null;

        // With null data, jsonData stays null and the "data" parameter is still added, with a null
        // value.
        if (data != null) {
            jsonData = gson.toJson(data);
        }
        com.b.a.j.d_2 request = com.b.a.a_2.<String>b(url)
                .a("data", jsonData, new boolean[0])
                .a(buildHeaders());

        request.a(new com.b.a.c.c_2() {
            @Override
            public void c(d_2<String> response) {
            	int code=response.d().b();
            	if(code==HttpURLConnection.HTTP_UNAUTHORIZED) {
                	AccountManager.logout();
                    Log.i("shipment", "logout");
                	return ;
                }
				T result = null;
				try {
					result = gson.fromJson(response.a(), clazz);
				} catch (Exception e) {
					// a body that does not parse leaves the result null
				}
				callback.onSuccess(result);
            }

            @Override
            public void b(d_2<String> response) {
                super.b(response);
                callback.onFailure();
            }
        });
    }

    /**
     * Builds the Authorization header as "Bearer " plus the token from AccountManager. For an
     * empty token the method returns null rather than an empty header object, and that null is
     * what each request receives.
     */
    private static com.b.a.i.a_2 buildHeaders() {
        com.b.a.i.a_2 headers = new com.b.a.i.a_2();
        String auth = AccountManager.getToken();

        if (!StringUtil.isEmpty(auth)) {
            headers.a("Authorization", "Bearer " + auth);
        } else {
            headers = null;
        }
        return headers;
    }
    /**
     * Follows the same steps as postRequest, differing only in the request built from
     * com.b.a.a_2.d and its request type.
     */
    public static <T> void putRequest(String url, Class<T> clazz, Object data, ApiCallback<T> callback) {
        String jsonData = null;

        if (data != null) {
            jsonData = gson.toJson(data);
        }
        com.b.a.j.c_2 request = com.b.a.a_2.<String>d(url)
                .a("data", jsonData, new boolean[0])
                .a(buildHeaders());

        request.a(new com.b.a.c.c_2() {
            @Override
            public void c(d_2<String> response) {

            	int code=response.d().b();
            	if(code==HttpURLConnection.HTTP_UNAUTHORIZED) {
                	AccountManager.logout();
                    Log.i("shipment", "logout");
                	return  ;
                }
            	T result = null;
				try {
					result = gson.fromJson(response.a(), clazz);
				} catch (Exception e) {
					// a body that does not parse leaves the result null
				}
				callback.onSuccess(result);
            }

            @Override
            public void b(d_2<String> response) {
                super.b(response);
                callback.onFailure();
            }
        });
    }
    /**
     * Follows the same steps as postRequest, differing only in the request built from
     * com.b.a.a_2.c and its request type.
     */
    public static <T> void patchRequest(String url, Class<T> clazz, Object data, ApiCallback<T> callback) {
        String jsonData = null;

        if (data != null) {
            jsonData = gson.toJson(data);
        }
        com.b.a.j.a_2 request = com.b.a.a_2.<String>c(url)
                .a("data", jsonData, new boolean[0])
                .a(buildHeaders());

        request.a(new com.b.a.c.c_2() {
            @Override
            public void c(d_2<String> response) {
            	int code=response.d().b();
            	if(code==HttpURLConnection.HTTP_UNAUTHORIZED) {
                	AccountManager.logout();
                    Log.i("shipment", "logout");
                	return  ;
                }
            	T result = null;
				try {
					result = gson.fromJson(response.a(), clazz);
				} catch (Exception e) {
					// a body that does not parse leaves the result null
				}
				callback.onSuccess(result);
            }

            @Override
            public void b(d_2<String> response) {
                super.b(response);
                callback.onFailure();
            }
        });
    }
}
