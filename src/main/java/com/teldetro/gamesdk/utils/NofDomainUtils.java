/*
 * Picks a working host for each DomainType at start-up and keeps the picks in domainMap for later
 * lookups. init reads a Base64 JSON asset listing candidate hosts per type and runs one
 * DomainThread per type on a pool. Each thread probes its candidates in order over HTTPS until a
 * /status.html body reads "ok". DomainTestWaitTask waits for the pool off the UI thread, then
 * setDefaultDomains asks NofAliyunDomainUtils about every type still missing and notifies the
 * DomainParseListener once all types have entries. DomainCheckTask is a separate probe that stores
 * base, data and tj hosts in their own fields.
 */
package com.teldetro.gamesdk.utils;

import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebSettings;

import com.teldetro.gamesdk.connect.NofBaseInfo;
import com.teldetro.gamesdk.utils.jsonparser.Base64;
import com.teldetro.gamesdk.view.NofViewControl;
import com.teldetro.gamesdk.view.widget.NofProgressDialogUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NofDomainUtils {

    /**
     * Built eagerly when the class loads, so getInstance needs no locking and always returns the
     * same object.
     */
    private static final NofDomainUtils instance = new NofDomainUtils();
    public static NofDomainUtils getInstance(){
        return instance;
    }

    public static final String KEY_DOMAIN = "domain";
    /**
     * KEY_IP is filled only by the setDefaultDomains lookup; entries written by DomainThread carry
     * just KEY_DOMAIN.
     */
    public static final String KEY_IP = "ip";

    /**
     * Keyed by DomainType name. It is concurrent because pool workers put entries while other
     * threads read them. A size equal to DomainType.values().length is the test for "every type
     * resolved".
     */
    private final Map<String,Map<String,String>> domainMap = new ConcurrentHashMap<>();

    // domains confirmed by DomainCheckTask checks
    private String baseDomain;
    private String dataDomain;
    private String tjDomain;
    private ExecutorService testExecutor;

    /**
     * Reached from several paths: setDefaultDomains calls it directly and DomainCheckTask posts it
     * to the UI thread.
     */
    public interface DomainParseListener{
        void parseDomainComplete();
    }

    /**
     * Stored by init and read later by setDefaultDomains and DomainCheckTask.
     */
    private DomainParseListener listener;

    /**
     * Call on the main thread with an Activity available from NofBaseInfo, because it shows a
     * dialog and starts an AsyncTask, whose execute must be called from the main thread.
     */
    public void init(DomainParseListener listener){
        this.listener = listener;
        NofProgressDialogUtils.getInstance().showProgressDialog(NofBaseInfo.getActivity(),"SDK初始化中...");
        // One thread per type, so all types are probed in parallel and a slow type does not delay
        // the others.
        ExecutorService service = Executors.newFixedThreadPool(DomainType.values().length);
        // Must be assigned before the DomainThread constructors below run, since they read
        // domainObject.
        domainObject = getDomainObject();
        for (DomainType domainType: DomainType.values()){
            // DomainThread is a Thread but is submitted as a Runnable, so a pool thread runs its
            // run method and the Thread object itself is never started.
            service.submit(new DomainThread(domainType));
        }
        // shutdown lets the queued probes finish but accepts no new ones, which is what lets
        // awaitTermination in the wait task eventually return true.
        service.shutdown();
        //wait for result;
        // Waiting on the pool happens inside the AsyncTask rather than here, so init returns at
        // once and the progress dialog stays up until onPostExecute hides it.
        new DomainTestWaitTask().execute(service,listener);

    }

    /**
     * Probes one host for one of three named types and stores it in the matching field if the body
     * is "ok". A type that is already set returns before the try block, so its finally block does
     * not run and a lastCheck task for that type does not notify. A type string outside the three
     * is probed but never stored.
     */
    public class DomainCheckTask implements Runnable{
        private String domain;
        private String type;
        /**
         * Set by the caller on the last candidate, so the listener is notified after that probe
         * whatever its result.
         */
        private boolean lastCheck;

        public DomainCheckTask(String domain,String type,boolean lastCheck){
            this.domain = domain;
            this.type = type;
            this.lastCheck = lastCheck;
        }

        @Override
        public void run() {
            if(type.equals("baseDomain")){
                if(!TextUtils.isEmpty(baseDomain)){
                    return;
                }
            }
            if(type.equals("dataDomain")){
                if(!TextUtils.isEmpty(dataDomain)){
                    return;
                }
            }
            if(type.equals("tjDomain")){
                if(!TextUtils.isEmpty(tjDomain)){
                    return;
                }
            }

            NofLogUtils.d("start test:"+type+":"+domain);
            String path = "https://"+domain+"/status.html";
            HttpsURLConnection connection = null;
            InputStream inputStream = null;
            BufferedReader reader = null;
            StringBuffer result = new StringBuffer();
            try {
                URL url = new URL(path);
                connection = (HttpsURLConnection) url.openConnection();
                connection.setRequestMethod("GET");
                connection.setDoInput(true); //允许从服务器获得输入
                connection.setUseCaches(false); //不允许缓存
                connection.setRequestProperty("Accept-Charset", "utf8");
                connection.setRequestProperty("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8");
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                // On newer API levels the WebView default user agent is used, which needs the
                // Activity from NofBaseInfo; older levels get a fixed string.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    connection.setRequestProperty("User-Agent", WebSettings.getDefaultUserAgent(NofBaseInfo.getActivity())+"; NOF");
                }else{
                    connection.setRequestProperty("User-Agent", "Mozilla/5.0 (Linux; U; Android 2.1-update1; de-de; HTC Desire 1.19.161.5 Build/ERE27) AppleWebKit/530.17 (KHTML, like Gecko) Version/4.0 Mobile Safari/530.17; NOF");
                }
                connection.setRequestProperty("Cache-Control", "no-cache");
                connection.setRequestProperty("Pragma", "no-cache");
                // Connect and read each allow 5 s, so a dead host can hold this worker for about
                // 10 s.
                connection.setConnectTimeout(5000);
                connection.setReadTimeout(5000);
                // The first getResponseCode sends the request; the second call reuses the stored
                // code.
                NofLogUtils.d(domain+",response:"+connection.getResponseCode());
                if(connection.getResponseCode() == HttpURLConnection.HTTP_OK){
                    inputStream = connection.getInputStream();
                    reader = new BufferedReader(new InputStreamReader(inputStream));
                    String inputLine = "";
                    // Lines are joined without separators, and trim removes surrounding spaces, so
                    // a body of "ok" followed by a newline still matches.
                    while ((inputLine = reader.readLine()) != null) {
                        result.append(inputLine);
                    }

                    NofLogUtils.d("test response:"+result.toString());
                    if("ok".equals(result.toString().trim())){
                        NofLogUtils.d("end test:"+type+":"+domain);
                        if("baseDomain".equals(type)){
                            baseDomain = domain;
                        }
                        if("dataDomain".equals(type)){
                            dataDomain = domain;
                        }
                        if("tjDomain".equals(type)){
                            tjDomain = domain;
                            // A confirmed tj host stops all further probes on testExecutor, when
                            // one is set, and reports completion; base and data successes only
                            // record the host.
                            if(testExecutor!=null){
                                testExecutor.shutdownNow();
                            }
                            if(listener!=null){
                                // run executes on a pool thread, so the callback is posted to the
                                // UI thread.
                                NofBaseInfo.getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.parseDomainComplete();
                                    }
                                });
                            }
                        }

                    }
                }
            } catch (Exception e) {
                // Bad host, timeout and TLS failures are only logged; the field stays unset, so a
                // later candidate can still fill it.
                e.printStackTrace();
            }finally {
                if(reader!=null){
                    try {
                        reader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if(inputStream!=null){
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if(connection!=null){
                    connection.disconnect();
                }
                // Runs whether or not the probe succeeded, so the listener is notified even when
                // no host worked; a successful tj probe on the last candidate notifies through
                // both paths.
                if (lastCheck){
                    NofLogUtils.i("checkout tj domain fail, use default");
                    if (listener != null){
                        NofBaseInfo.getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                listener.parseDomainComplete();
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * Expects objects[0] to be the ExecutorService and objects[1] the listener. doInBackground
     * polls the pool and onPostExecute runs on the UI thread.
     */
    class DomainTestWaitTask extends AsyncTask<Object,Integer,DomainParseListener>{
        @Override
        protected DomainParseListener doInBackground(Object... objects) {
            ExecutorService service = (ExecutorService) objects[0];
            while (true){
                try {
                    // Polls every 10 ms. An interrupt ends the wait at once, and that case is
                    // handled like completion.
                    boolean finished = service.awaitTermination(10, TimeUnit.MILLISECONDS);
                    if(finished){
                        break;
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    break;
                }
            }
            return (DomainParseListener)objects[1];
        }

        @Override
        protected void onPostExecute(DomainParseListener listener) {
            super.onPostExecute(listener);
            // The dialog is hidden before the fallback starts, so any lookup retries run without
            // it.
            NofProgressDialogUtils.getInstance().hideProgressDialog();
            setDefaultDomains();
            //domainMap存放所有域名数据， 为nof和三方请求提供域名
            NofLogUtils.i("nof domains:" + domainMap.toString());
        }
    }

    /**
     * 检测哪些域名无法取得，集中使用阿里云httpdns，校准之后再集中更新
     */
    public void setDefaultDomains(){
        // Every type was found by probing. The listener is called directly on the calling thread,
        // which is the UI thread when called from onPostExecute.
        if(domainMap.size() == DomainType.values().length){
            NofLogUtils.i("no problem with the domains");
            if(listener!=null){
                listener.parseDomainComplete();
            }
            return;
        }
        // The pool is sized for all types even when only some are missing; idle threads cost
        // nothing until used.
        ExecutorService service = Executors.newFixedThreadPool(DomainType.values().length);
        for(DomainType domainType: DomainType.values()){
            final String domainName = domainType.name();
            // Types that already have a probed host keep it and skip the lookup.
            if(domainMap.containsKey(domainName)){
                NofLogUtils.i("domain "+domainMap.get(domainName).get(KEY_DOMAIN)+" is valid,no need call httpdns");
                continue;
            }
            service.submit(new Runnable() {
                // Each Runnable has its own counter, so every missing type gets its own 10 s
                // budget.
                private int waitingTime;
                @Override
                public void run() {
                    Map<String,String> domain = NofAliyunDomainUtils.getInstance().useAliyunHttpdns(domainName);
                    // Retries every 500 ms. Trace: waitingTime goes 0, 500, …, 9500, giving 20
                    // retries after the first call, and it breaks at 10000, so up to 21 calls over
                    // about 10 s. The lookup must return a non-null map.
                    while(domain.size() == 0){
                        if(waitingTime<10000){
                            try {
                                Thread.sleep(500);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            waitingTime += 500;
                            NofLogUtils.e("waiting for aliyun dns result");
                            domain = NofAliyunDomainUtils.getInstance().useAliyunHttpdns(domainName);
                        }else{
                            break;
                        }
                    }
                    // The type is left out of domainMap, so the completion check in onPostExecute
                    // fails and the listener is not called on this path.
                    if(domain.size() == 0){
                        NofLogUtils.e("aliyun dns service fail!!!");
                        NofViewControl.getInstance().showErrorInfoView(domainName+" aliyun return null!\n游戏遇到问题，请退出游戏重新打开");
                        return;
                    }
                    NofLogUtils.e("set aliyun dns ip");
                    // Only the domain and ip values are copied from the lookup result into a new
                    // map.
                    Map<String,String> itemBody = new HashMap<>();
                    itemBody.put(KEY_DOMAIN,domain.get(KEY_DOMAIN));
                    itemBody.put(KEY_IP,domain.get(KEY_IP));
                    domainMap.put(domainName,itemBody);
                }
            });
        }
        service.shutdown();
        // Waits for the lookup pool with the same 10 ms polling as DomainTestWaitTask;
        // onPostExecute runs on the UI thread.
        new AsyncTask<ExecutorService,Integer,Void>(){
            @Override
            protected Void doInBackground(ExecutorService... executorServices) {
                ExecutorService service = executorServices[0];
                while (true){
                    try {
                        boolean finished = service.awaitTermination(10, TimeUnit.MILLISECONDS);
                        if(finished){
                            break;
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        break;
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // The listener runs only when every type has an entry; if any lookup gave up,
                // nothing is reported here.
                if(domainMap.size() == DomainType.values().length){
                    NofLogUtils.i("nof domains after parse finished:" + domainMap.toString());
                    if(listener!=null){
                        listener.parseDomainComplete();
                    }
                }
            }
        }.execute(service);
    }

    private JSONObject domainObject;
    /**
     * Reads the asset, Base64-decodes it and parses the JSON. It returns null when the asset is
     * null or empty or the JSON is invalid. new String uses the platform default charset, UTF-8 on
     * Android.
     */
    private JSONObject getDomainObject(){
        String content = NofUtils.readFromAssets("nofPrivate.ini");
        if(content == null || "".equals(content)){
            return null;
        }
        byte[] decode = Base64.decode(content);
        String targetStr = new String(decode);
        try {
            return new JSONObject(targetStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Tries the candidates for one type in array order; the first host that answers "ok" is stored
     * without an IP. If none answers, no entry is made and setDefaultDomains handles that type.
     */
    public class DomainThread extends Thread{

        private final DomainType domainType;
        private JSONArray domainArray;
        public DomainThread(DomainType domainType){
            this.domainType = domainType;
            try {
                // A missing key for this type leaves domainArray null.
                domainArray = domainObject.getJSONArray(domainType.name());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void run(){
            for(int i=0;i<domainArray.length();i++){
                String host = null;
                try {
                    host = domainArray.getString(i);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // A JSON read error leaves host null, so "null" is probed, which fails the probe
                // and moves to the next candidate.
                if(testDomain(host)){
                    Map<String,String> itemBody = new HashMap<>();
                    itemBody.put(KEY_DOMAIN,host);
                    domainMap.put(domainType.name(),itemBody);
                    break;
                }
            }
        }
        /**
         * Sends a plain GET with only the two timeouts set, without the headers DomainCheckTask
         * adds. It returns false on a non-200 response or an IOException.
         */
        private boolean testDomain(String urlStr){
            BufferedReader br = null;
            InputStream is = null;
            HttpsURLConnection conn = null;
            boolean result = false;
            try{
                URL url = new URL("https://"+ urlStr+"/status.html");
                NofLogUtils.i("start test:"+urlStr);
                conn = (HttpsURLConnection) url.openConnection();

                conn.setReadTimeout(5000);
                conn.setConnectTimeout(5000);
                if(conn.getResponseCode() == HttpURLConnection.HTTP_OK){
                    is = conn.getInputStream();
                    br = new BufferedReader(new InputStreamReader(is));
                    StringBuilder sb = new StringBuilder();
                    String line;
                    while((line = br.readLine())!=null){
                        sb.append(line);
                    }
                    NofLogUtils.i(urlStr+" test result:"+sb.toString());
                    // Unlike DomainCheckTask, the "ok" match here ignores case.
                    result = "ok".equalsIgnoreCase(sb.toString().trim());
                }
            }catch (IOException e){
                NofLogUtils.e("request domain "+urlStr+" error:"+e.getLocalizedMessage());
            }finally{
                try {
                    if(br!=null){
                        br.close();
                    }
                    if(is!=null){
                        is.close();
                    }
                    if(conn!=null){
                        conn.disconnect();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return result;
        }
    }

    /**
     * Each getter expects the type to have an entry: with none, get returns null and the chained
     * get throws NullPointerException. Call them only after parseDomainComplete.
     */
    public String getBaseDomain(){
        return domainMap.get(DomainType.baseDomain.name()).get(KEY_DOMAIN);
    }
    public String getDataDomain(){
        return domainMap.get(DomainType.dataDomain.name()).get(KEY_DOMAIN);
    }
    public String getTjDomain(){
        return domainMap.get(DomainType.tjDomain.name()).get(KEY_DOMAIN);
    }
    public String getHeartDomain(){
        return domainMap.get(DomainType.heartDomain.name()).get(KEY_DOMAIN);
    }

    /**
     * Matches the URL host against every value of each entry, domain or ip, and returns that
     * entry's ip. Entries made by DomainThread hold no ip, so a host found by probing yields null.
     * A malformed URL or a host with no match also yields null.
     */
    public String getIP(String url){
        String host = null;
        try {
            URL u = new URL(url);
            host = u.getHost();
            NofLogUtils.i("split host:"+host);
            Collection<Map<String,String>> col = domainMap.values();
            for(Map<String,String> map:col) {
                if (map.containsValue(host)) {
                    return map.get(KEY_IP);
                }
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        NofLogUtils.i("no corresponding ip for host:"+host);
        return null;
    }

    /**
     * Only extracts the host and does no lookup in domainMap; a malformed URL gives null.
     */
    public String getHost(String dataReleateUrl) {
        String host = null;
        try {
            URL u = new URL(dataReleateUrl);
            host = u.getHost();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return host;
    }

}
