/*
 * A client's connection to the prediction service. onCreate connects: it takes the service from
 * the application's injector and has it load its language packs, and once they are loaded it runs
 * every task queued by runWhenConnected, in order. A connection that fails because storage is
 * unavailable is tried again by the next onCreate. onDestroy disconnects and drops queued tasks.
 */
package com.zenrilia.service;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import roboguice.application.RoboApplication;

public class FluencyServiceProxy implements FluencyServiceProxyI {

    private FluencyServiceImpl mService;
    private final List<Runnable> mWhenConnected = new ArrayList<Runnable>();

    public void onCreate(Context context) {
        if (mService == null) {
            FluencyServiceImpl service = ((RoboApplication) context.getApplicationContext()).getInjector()
                    .getInstance(FluencyServiceImpl.class);
            if (service.load()) {
                mService = service;
                List<Runnable> tasks = new ArrayList<Runnable>(mWhenConnected);
                mWhenConnected.clear();
                for (Runnable task : tasks) {
                    task.run();
                }
            }
        }
    }

    public void onDestroy(Context context) {
        mService = null;
        mWhenConnected.clear();
    }

    /** Runs the task now if connected, otherwise once connected. */
    public void runWhenConnected(Runnable task) {
        if (mService != null) {
            task.run();
        } else {
            mWhenConnected.add(task);
        }
    }

    @Override
    public boolean isConnected() {
        return mService != null;
    }

    public boolean isReady() {
        return mService != null && mService.getPredictor().isReady();
    }

    @Override
    public Predictor getPredictor() {
        return mService == null ? null : mService.getPredictor();
    }

    /** The service, which knows the layouts of the loaded language packs. */
    public FluencyServiceImpl getLayoutManager() {
        return mService;
    }
}
