package net;

public abstract class ApiCallback<T> {

    public void onSuccess(T obj){

    }

    public void onComplete(){

    }

}
