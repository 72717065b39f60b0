/*
 * Shows the splash screen while making sure PlayService is running before opening MainActivity. If
 * the service already runs, MainActivity opens at once; otherwise the service is started, bound
 * one second later, and MainActivity opens from the connection callback. Meanwhile a
 * ClockKeyRequest runs on the main handler and a nonempty key it returns is saved to preferences.
 */
package com.music.you.tube.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.Window;
import android.widget.ImageView;

import butterknife.Bind;

import com.m.mixbox.tunes.R;
import com.music.you.tube.net.callback.ApiCallback;
import com.music.you.tube.net.request.ClockKeyRequest;
import com.music.you.tube.player.PlayService;
import com.music.you.tube.util.AppLinkUtils;
import com.music.you.tube.util.AppPreferences;
import com.music.you.tube.util.MainHandler;

/**
 * @desc: starts and binds the play service, then opens the main activity
 */
public class SplashActivity extends BaseActivity{

    @Bind(R.id.iv_splash)
    ImageView ivSplash;
    /**
     * Set only when this activity binds the service, so onDestroy unbinds only on that path and
     * never on the already-running path.
     */
    private ServiceConnection serviceConnection;

    @Override
    protected void initView() {


    }

    /**
     * Empty, so back cannot leave the splash screen before MainActivity opens.
     */
    @Override
    public void onBackPressed() {
    }

    private void connectPlayService() {
        if (AppLinkUtils.isServiceRunning(this, PlayService.class)) {
            openMainActivity();
            finish();
        } else {
            startPlayService();
            // Binding waits one second after startService; BIND_AUTO_CREATE would also create the
            // service if it were not up yet.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    bindPlayService();
                }
            }, 1000);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before setContentView for the no-title feature to apply.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        connectPlayService();
        MainHandler.getHandler().post(new Runnable() {
            @Override
            public void run() {

                new ClockKeyRequest().execute(new ApiCallback() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(Object data) {
                        saveClockKey((String) data);
                    }

                    @Override
                    public void onFailed(String message) {

                    }

                    @Override
                    public void onNoData() {

                    }


                    // Null or empty keys are skipped, so an earlier stored key stays in place.
                    public void saveClockKey(String key) {
                        if (!TextUtils.isEmpty(key)) {
                            AppPreferences.putString("clock_key", key);
                        }
                    }
                });
            }
        });
        AppLinkUtils.init();
    }

    private void startPlayService(){
        Intent service = new Intent();
        service.setClass(this,PlayService.class);
        startService(service);
    }

    private void bindPlayService() {
        serviceConnection = new PlayServiceConnection();
        Intent service = new Intent();
        service.setClass(this,PlayService.class);
        bindService(service,serviceConnection,Context.BIND_AUTO_CREATE);
    }

    private class PlayServiceConnection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            ((PlayService.PlayBinder)service).getService();
            openMainActivity();
            finish();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    }

    private void openMainActivity() {
        Intent intent = new Intent();
        intent.setClass(this, MainActivity.class);
        // Copies the splash intent's extras into MainActivity's intent, so launch data passes
        // through.
        intent.putExtras(this.getIntent());
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        if (serviceConnection!=null) {
            unbindService(serviceConnection);
        }
        super.onDestroy();
    }
}
