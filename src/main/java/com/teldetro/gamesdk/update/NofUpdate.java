/*
 * Collects an update request and passes it to the download service. A Builder fills its own
 * NofUpdateEntity with a URL and a silence flag. download() saves the current activity in a static
 * field, readable through getContext(), and then binds NofDownloadService. When the connection
 * comes up, the service's binder receives the entity and starts the download.
 */
package com.teldetro.gamesdk.update;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.teldetro.gamesdk.connect.NofBaseInfo;
import com.teldetro.gamesdk.update.entity.NofUpdateEntity;
import com.teldetro.gamesdk.update.service.NofDownloadService;

public class NofUpdate {
    /**
     * Overwritten by each download() call and null before the first one.
     */
    private static Context context;

    /**
     * The activity that started the latest download.
     */
    public static Context getContext() {
        return context;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final NofUpdateEntity updateEntity = new NofUpdateEntity();

        public Builder setUrl(String url) {
            updateEntity.setUrl(url);
            return this;
        }

        public Builder setSilence(boolean silence) {
            updateEntity.setSilence(silence);
            return this;
        }

        public void download() {
            // Stored before binding, so it is already set by the time the service starts working
            // on the entity.
            context = NofBaseInfo.getActivity();
            NofDownloadService.bindService(new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName name, IBinder service) {
                    ((NofDownloadService.NofDownloadBinder) service).start(updateEntity);
                }

                // Nothing happens on disconnect because the entity was already handed over in
                // onServiceConnected.
                @Override
                public void onServiceDisconnected(ComponentName name) {
                }
            });
        }
    }
}
