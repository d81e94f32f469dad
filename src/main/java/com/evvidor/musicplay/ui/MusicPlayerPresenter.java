/*
 * Connects a player view to MusicPlayService through a bound-service connection. subscribe binds
 * the service and sets the view to loop mode, and when the connection arrives the view gets the
 * service and its current song. unsubscribe unbinds, then drops the context and view, so it must
 * come last.
 */
package com.evvidor.musicplay.ui;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.evvidor.musicplay.service.MusicPlayService;
import com.evvidor.musicplay.service.PlayMode;

import rx.subscriptions.CompositeSubscription;

public class MusicPlayerPresenter implements MusicPlayerContract.Presenter {

    private Context mContext;
    private MusicPlayerContract.View mView;
    private CompositeSubscription mSubscriptions;
    private MusicPlayService mPlaybackService;
    /**
     * Set when binding is requested rather than on connection, so unbinding also cancels a pending
     * connection.
     */
    private boolean mIsServiceBound;

    public MusicPlayerPresenter(Context context, MusicPlayerContract.View view) {
        mContext = context;
        mView = view;
        mSubscriptions = new CompositeSubscription();
        // The view receives its presenter here, before subscribe is called.
        mView.setPresenter(this);
    }

    @Override
    public void subscribe() {
        bindPlaybackService();
        retrieveLastPlayMode();
        // bindService does not connect synchronously, so the song is also pushed from
        // onServiceConnected.
        if (mPlaybackService != null && mPlaybackService.isPlaying()) {
            mView.onSongUpdated(mPlaybackService.getPlayingSong());
        }
    }

    @Override
    public void unsubscribe() {
        unbindPlaybackService();
        mContext = null;
        mView = null;
        mSubscriptions.clear();
    }

    @Override
    public void retrieveLastPlayMode() {
        mView.updatePlayMode(PlayMode.LOOP);
    }

    @Override
    public void bindPlaybackService() {
        mContext.bindService(new Intent(mContext, MusicPlayService.class), mConnection, Context.BIND_AUTO_CREATE);
        mIsServiceBound = true;
    }

    @Override
    public void unbindPlaybackService() {
        if (mIsServiceBound) {
            mContext.unbindService(mConnection);
            mIsServiceBound = false;
        }
    }

    private ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            // The cast relies on MusicPlayService returning its LocalBinder from onBind.
            MusicPlayService.LocalBinder binder = (MusicPlayService.LocalBinder) service;
            mPlaybackService = binder.getService();
            mView.onPlaybackServiceBound(mPlaybackService);
            mView.onSongUpdated(mPlaybackService.getPlayingSong());
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            // Clearing the reference stops later calls from reaching a service that has gone away.
            mPlaybackService = null;
            mView.onPlaybackServiceUnbound();
        }
    };
}
