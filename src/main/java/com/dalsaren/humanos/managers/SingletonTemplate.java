/*
 * Keeps one lazily created instance, which takes the Context from Contextor on first request and
 * offers nothing else.
 */
package com.dalsaren.humanos.managers;

import android.content.Context;

public class SingletonTemplate {
    private Context mContext;
    private static SingletonTemplate instance;

    public static SingletonTemplate getInstance() {
        if (instance == null) {
            instance = new SingletonTemplate();
        }
        return instance;
    }


    private SingletonTemplate() {
        mContext = Contextor.getInstance().getContext();
    }
}
