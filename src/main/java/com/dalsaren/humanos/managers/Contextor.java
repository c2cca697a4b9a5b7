package com.dalsaren.humanos.managers;

import android.content.Context;

/**
 * Holds the application context for code that has no context of its own. MainApplication calls
 * init() first in onCreate, before any other singleton reads getContext().
 */
public class Contextor {
    private Context mContext;
    private static Contextor instance;

    public static Contextor getInstance() {
        if (instance == null) {
            instance = new Contextor();
        }
        return instance;
    }

    private Contextor() {
    }

    public void init(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }
}
