/*
 * Generic callback interface that hands one result of type T back.
 */
package com.velrolia.bx;

public interface IValueCallback<T> {

    public void onCallback(T data);
}
