/*
 * Both hooks have empty bodies, so a subclass overrides only those it needs.
 */
package net;

public abstract class ApiCallback<T> {

    public void onSuccess(T content){

    }

    public void onFailure(){

    }

}
