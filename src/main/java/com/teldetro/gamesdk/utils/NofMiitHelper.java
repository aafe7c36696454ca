/*
 * Fetches the device OAID through MdidSdkHelper and passes it to an AppIdsUpdater, or an empty
 * string when it can't. getDeviceIds checks the API level and channel metadata first, then calls
 * InitSdk. Each failure code reports empty at once, and the deferred code starts OaidThread, which
 * reports empty after WAITTIME unless a supplier has arrived. OnSupport is the one reporting
 * point, reached from the SDK callback and from the local failure paths.
 */
package com.teldetro.gamesdk.utils;

import android.content.Context;
import android.os.Build;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;

public class NofMiitHelper {
    /**
     * Created on the first getInstance call.
     */
    private static NofMiitHelper instance;
    public interface AppIdsUpdater {
        void OnIdsAvalid(String oaid);
    }
    private AppIdsUpdater listener;

    /**
     * Milliseconds OaidThread waits before reporting failure.
     */
    private static final int WAITTIME = 1000;

    private NofMiitHelper() {
    }

    public static NofMiitHelper getInstance(){
        if(instance == null){
            instance = new NofMiitHelper();
        }
        return instance;
    }

    public void setListener(AppIdsUpdater callback){
        listener = callback;
    }

    /**
     * True only on API 28 or later with NOF_CHANNELID metadata other than 0 or 69; for example,
     * API 27 returns false before the metadata is read.
     */
    public boolean shouldInitOaid(Context context){
        boolean result = false;
        if (Build.VERSION.SDK_INT <28){
            NofLogUtils.i("oaid not support because low system version:"+Build.VERSION.SDK_INT);
        }else if (NofUtils.getIntFromMateData(context, "NOF_CHANNELID") == 0 || NofUtils.getIntFromMateData(context, "NOF_CHANNELID") == 69){
            NofLogUtils.i("oaid not support because not release apk");
        } else {
            result = true;
        }
        return result;
    }

    /**
     * Set true by each getDeviceIds call and stays true until a non-null supplier arrives; the
     * timeout thread uses it to decide whether to report failure.
     */
    private volatile boolean hasWaitLongTime = true;
    public void getDeviceIds(Context cxt) {
        // Reset on each call, so an earlier success does not suppress this call's timeout.
        hasWaitLongTime = true;
        if (!shouldInitOaid(cxt)){
            OnSupport(false,null);
            return;
        }
        long startTime = System.currentTimeMillis();
        int result = CallFromReflect(cxt);
        long endTime = System.currentTimeMillis();
        long time = endTime - startTime;
        NofLogUtils.i("get oaid time:"+time);
        // Each handled code is labelled by its log line. Any other return value falls through with
        // no report here, leaving the SDK callback as the only source.
        if (result == 1008612){
            NofLogUtils.i("oaid not support devices");
            OnSupport(false,null);
        }else if (result == 1008613){
            NofLogUtils.i("oaid load config error");
            OnSupport(false,null);
        }else if (result == 1008611){
            NofLogUtils.i("oaid not support producer");
            OnSupport(false,null);
        }else if (result == 1008614){
            NofLogUtils.i("oaid result return later");
            OaidThread thread = new OaidThread();
            thread.start();
        }else if (result == 1008615){
            NofLogUtils.i("oaid reflect error");
            OnSupport(false,null);
        }
        NofLogUtils.d("return value: " + result);
    }

    class OaidThread extends Thread{
        @Override
        public void run() {
            super.run();
            try {
                Thread.sleep(WAITTIME);
                // If the supplier arrives after the timer fires, the listener gets the empty
                // string first and then the id.
                if (hasWaitLongTime){
                    NofLogUtils.i("have wait for two seconds for getting oaid");
                    OnSupport(false,null);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

        }
    }

    private int CallFromReflect(Context cxt) {
        return MdidSdkHelper.InitSdk(cxt, true, new IIdentifierListener() {
            @Override
            public void OnSupport(boolean isSupport, IdSupplier _supplier) {
                // Routes through the singleton, not the enclosing instance, so the callback
                // reaches the shared listener.
                NofMiitHelper.getInstance().OnSupport(isSupport, _supplier);
            }
        });
    }

    public void OnSupport(boolean isSupport, IdSupplier _supplier) {
        // A null supplier reports an empty string and leaves hasWaitLongTime untouched.
        if (_supplier == null) {
            NofLogUtils.i("idSupplier = null");
            if (listener != null){
                listener.OnIdsAvalid("");
            }
            return;
        }
        // Cleared before the ids are read, so a pending OaidThread will not also report failure.
        hasWaitLongTime = false;
        String oaid = _supplier.getOAID();
        String vaid = _supplier.getVAID();
        String aaid = _supplier.getAAID();

        String idstext = "support: " + (isSupport ? "true" : "false") +
                "\nOAID: " + oaid + "\nVAID: " + vaid +
                "\nAAID: " + aaid + "\n";
        NofLogUtils.i(idstext);
        if (listener!=null){
            NofLogUtils.i("oaid get!");
            // Only the OAID is passed on; VAID and AAID are only logged.
            listener.OnIdsAvalid(oaid);
        }
    }
}
