/*
 * Runs HTTP requests and downloads and routes their results to callbacks. Every request registers
 * a Call under its tag in the shared calls map, runs open, any upload step and readAnswer on a
 * pool thread, passes the text to deliver or the exception to fail, and removes the Call in
 * finish. All callbacks go through post, which drops them once the Call is cancelled, so cancel
 * and cancelAll only need to flag and disconnect the Calls they take out of the map. The map is
 * guarded by synchronizing on it; the Calls' fields are volatile.
 */
package com.elbevik.android.app.base.net;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.elbevik.android.app.base.api.ApiResponse;
import com.elbevik.android.app.core.ActivityStack;
import com.elbevik.android.common.callback.BaseRequestCallback;
import com.elbevik.android.common.callback.UploadRequestCallback;
import com.elbevik.android.common.listener.OnDownloadListener;
import com.elbevik.android.common.widget.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * HTTP client of the app, over HttpURLConnection.
 * <p>
 * Asynchronous calls run on a thread pool and report on the main thread: onStart, then either
 * onResponse with the answer parsed by Gson into the TypeToken's type, or onError. An answer that
 * is an ApiResponse goes to onResponse only with ResultCode 1 (ApiResponse.REQUEST_OK); any other
 * code goes to onError(ResultCode, detail, ResultMessage). A failed connection, an HTTP status
 * outside 2xx or an unreadable answer goes to onError(HTTP status or
 * ApiResponse.REQUEST_SERVER_EXCP, detail, null). When the callback's isShowErrorMsg() is true the
 * failure is also shown as a toast.
 * <p>
 * Each call carries a tag; cancel(tag) stops the calls of that tag, and no callback of a
 * cancelled call runs.
 */
public class ApiManager {

    private static final String TAG = "ApiManager";
    private static final int CONNECT_TIMEOUT = 30 * 1000;
    private static final int READ_TIMEOUT = 120 * 1000;
    private static final String CHARSET = "UTF-8";

    /**
     * Volatile so the double-checked lock in getInstance never hands out a partly built instance.
     */
    private static volatile ApiManager instance;

    /**
     * A cached pool starts a new thread when none is idle, so concurrent calls do not queue behind
     * each other.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Gson gson = new Gson();
    /**
     * Maps a tag to its calls that have not finished; a null tag is stored as the empty string.
     */
    private final Map<String, List<Call>> calls = new HashMap<>();

    public static ApiManager getInstance() {
        if (instance == null) {
            synchronized (ApiManager.class) {
                if (instance == null) {
                    instance = new ApiManager();
                }
            }
        }
        return instance;
    }

    // ---------------------------------------------------------------- requests

    /**
     * GET url.
     */
    public <T> void getAsync(String tag, final String url, final Map<String, String> headers,
                             final TypeToken<T> token, final BaseRequestCallback<T> callback) {
        // The Call is registered before the task is submitted, so cancel with this tag stops it
        // even before it starts running.
        final Call call = newCall(tag);
        // onStart is run or queued before the task exists, so it comes ahead of onResponse or
        // onError.
        start(call, callback);
        // future is set only after submit returns, so a cancel in between relies on the cancelled
        // flag, which open and post both check.
        call.future = executor.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection conn = open(call, url, "GET", headers);
                    deliver(call, readAnswer(conn), token, callback);
                } catch (Exception e) {
                    fail(call, e, callback);
                } finally {
                    // Runs after success, failure and cancellation alike, so a tag's list only
                    // holds unfinished calls.
                    finish(call);
                }
            }
        });
    }

    /**
     * POST url with the params form-encoded.
     */
    public <T> void postAsync(String tag, final String url, final Map<String, String> headers,
                              final Map<String, String> params, final TypeToken<T> token,
                              final BaseRequestCallback<T> callback) {
        final Call call = newCall(tag);
        start(call, callback);
        call.future = executor.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection conn = open(call, url, "POST", headers);
                    // The body is built in full first so its exact length can be declared;
                    // fixed-length mode then sends it as written instead of buffering it.
                    byte[] body = formEncode(params).getBytes(CHARSET);
                    conn.setDoOutput(true);
                    // Request headers must be set before getOutputStream, which opens the
                    // connection.
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + CHARSET);
                    conn.setFixedLengthStreamingMode(body.length);
                    OutputStream out = conn.getOutputStream();
                    out.write(body);
                    out.close();
                    deliver(call, readAnswer(conn), token, callback);
                } catch (Exception e) {
                    fail(call, e, callback);
                } finally {
                    finish(call);
                }
            }
        });
    }

    /**
     * GET url on the calling thread (not the main one).
     *
     * @return the parsed answer, null when the request or the parsing failed or was cancelled
     */
    public <T> T getSync(String tag, String url, Map<String, String> headers, TypeToken<T> token) {
        // There is no onStart or other callback here; a cancel only takes effect through the flag
        // check in open or the disconnect of the stored connection.
        Call call = newCall(tag);
        try {
            HttpURLConnection conn = open(call, url, "GET", headers);
            // An HTTP status outside 2xx, a parse error and an empty body, which Gson parses to
            // null, all end in null here.
            return gson.fromJson(readAnswer(conn), token.getType());
        } catch (Exception e) {
            Log.d(TAG, "getSync " + url + ": " + e);
            return null;
        } finally {
            finish(call);
        }
    }

    /**
     * POST url as multipart/form-data: each param as a field, each file as a file part named by
     * its key. Progress is reported as the body is sent.
     */
    public <T> void uploadAsync(String tag, final String url, final Map<String, String> headers,
                                final Map<String, String> params, final Map<String, File> files,
                                final TypeToken<T> token, final UploadRequestCallback<T> callback) {
        final Call call = newCall(tag);
        start(call, callback);
        call.future = executor.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection conn = open(call, url, "POST", headers);
                    // The whole multipart body is written, with progress reports, before the
                    // answer is read.
                    sendMultipart(call, conn, params, files, callback);
                    deliver(call, readAnswer(conn), token, callback);
                } catch (Exception e) {
                    fail(call, e, callback);
                } finally {
                    finish(call);
                }
            }
        });
    }

    /**
     * GET url into dir/fileName. The file is complete when onDownloadComplete runs; a failed
     * download leaves no file behind.
     */
    public void downloadFile(String tag, final String url, final String dir, final String fileName,
                             final Map<String, String> headers, final OnDownloadListener listener) {
        final Call call = newCall(tag);
        final File target = new File(dir, fileName);
        // Unlike the requests, a download sends no onStart.
        call.future = executor.submit(new Runnable() {
            @Override
            public void run() {
                // Data goes to the name plus .part and is renamed only when complete, so the
                // target name never holds a partial download.
                File part = new File(target.getPath() + ".part");
                try {
                    HttpURLConnection conn = open(call, url, "GET", headers);
                    int status = conn.getResponseCode();
                    // An error status ends the download here, before any folder or file is
                    // created, and the listener gets the status and message.
                    if (status < 200 || status >= 300) {
                        downloadFailed(call, listener, status, "HTTP " + status + " " + conn.getResponseMessage(), target);
                        return;
                    }
                    File folder = target.getParentFile();
                    if (folder != null && !folder.exists()) {
                        folder.mkdirs();
                    }
                    // getContentLength gives -1 when the length is unknown; read then never equals
                    // it, so bytes after the last 64 KB step are not reported.
                    final long total = conn.getContentLength();
                    InputStream in = conn.getInputStream();
                    OutputStream out = new FileOutputStream(part);
                    byte[] buffer = new byte[8192];
                    long read = 0;
                    long lastReport = 0;
                    int n;
                    try {
                        while ((n = in.read(buffer)) != -1) {
                            // Checked for every block, so a cancel stops the copy even when the
                            // stream itself keeps working.
                            if (call.cancelled) {
                                throw new IOException("cancelled");
                            }
                            out.write(buffer, 0, n);
                            read += n;
                            // Reports every 64 KB and at the end: a 150 KB file read in 8 KB
                            // blocks reports at 64 KB, 128 KB and 150 KB.
                            if (read - lastReport >= 64 * 1024 || read == total) {
                                lastReport = read;
                                final long current = read;
                                post(call, new Runnable() {
                                    @Override
                                    public void run() {
                                        if (listener != null) {
                                            listener.onProgress(current, total);
                                        }
                                    }
                                });
                            }
                        }
                    } finally {
                        out.close();
                        in.close();
                    }
                    // An older file of the same name is deleted first so the finished download
                    // takes its place.
                    if (target.exists()) {
                        target.delete();
                    }
                    if (!part.renameTo(target)) {
                        throw new IOException("cannot write " + target);
                    }
                    post(call, new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onDownloadComplete();
                            }
                        }
                    });
                } catch (Exception e) {
                    // Also reached on cancellation: the partial file is removed, and
                    // downloadFailed posts nothing once the call is cancelled.
                    part.delete();
                    downloadFailed(call, listener, -1, e.toString(), target);
                } finally {
                    finish(call);
                }
            }
        });
    }

    /**
     * Stops the calls made with this tag.
     */
    public void cancel(String tag) {
        List<Call> list;
        synchronized (calls) {
            // The list is taken out under the lock and its calls are cancelled outside it; each
            // call's own finish then finds nothing to remove.
            list = calls.remove(tag == null ? "" : tag);
        }
        if (list != null) {
            for (Call call : list) {
                call.cancel();
            }
        }
    }

    /**
     * Stops every call.
     */
    public void cancelAll() {
        // Every call is copied out before the map is cleared, so the cancels run outside the lock.
        List<Call> all = new ArrayList<>();
        synchronized (calls) {
            for (List<Call> list : calls.values()) {
                all.addAll(list);
            }
            calls.clear();
        }
        for (Call call : all) {
            call.cancel();
        }
    }

    // ---------------------------------------------------------------- internals

    private static class Call {
        final String tag;
        /**
         * Volatile because cancel runs on the caller's thread while the worker reads and writes
         * these fields.
         */
        volatile boolean cancelled;
        volatile HttpURLConnection connection;
        volatile Future<?> future;

        Call(String tag) {
            this.tag = tag;
        }

        void cancel() {
            // The flag is set first so post drops every callback from here on; then the connection
            // is closed and the worker thread interrupted.
            cancelled = true;
            HttpURLConnection conn = connection;
            if (conn != null) {
                conn.disconnect();
            }
            Future<?> f = future;
            if (f != null) {
                f.cancel(true);
            }
        }
    }

    private Call newCall(String tag) {
        Call call = new Call(tag == null ? "" : tag);
        synchronized (calls) {
            List<Call> list = calls.get(call.tag);
            if (list == null) {
                list = new ArrayList<>();
                calls.put(call.tag, list);
            }
            list.add(call);
        }
        return call;
    }

    /**
     * Drops the tag's entry once its last call is done, so the map keeps no empty lists.
     */
    private void finish(Call call) {
        synchronized (calls) {
            List<Call> list = calls.get(call.tag);
            if (list != null) {
                list.remove(call);
                if (list.isEmpty()) {
                    calls.remove(call.tag);
                }
            }
        }
    }

    private HttpURLConnection open(Call call, String url, String method, Map<String, String> headers) throws IOException {
        // A call cancelled before its task ran never connects.
        if (call.cancelled) {
            throw new IOException("cancelled");
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        // Stored before any network use so cancel can disconnect it.
        call.connection = conn;
        conn.setRequestMethod(method);
        conn.setConnectTimeout(CONNECT_TIMEOUT);
        conn.setReadTimeout(READ_TIMEOUT);
        conn.setUseCaches(false);
        conn.setRequestProperty("Accept-Charset", CHARSET);
        // Caller headers are applied last, so one named Accept-Charset replaces the default.
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                conn.setRequestProperty(header.getKey(), header.getValue());
            }
        }
        return conn;
    }

    /**
     * The body of a 2xx answer.
     */
    private String readAnswer(HttpURLConnection conn) throws IOException {
        // getResponseCode sends the request if it has not gone yet and reads the status line.
        int status = conn.getResponseCode();
        if (status < 200 || status >= 300) {
            // The status travels in the exception so fail can report it as the error code.
            throw new HttpStatusException(status, "HTTP " + status + " " + conn.getResponseMessage());
        }
        InputStream in = conn.getInputStream();
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
            // Decoded as UTF-8 whatever charset the server declares.
            return bytes.toString(CHARSET);
        } finally {
            in.close();
        }
    }

    private static class HttpStatusException extends IOException {
        final int status;

        HttpStatusException(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private static String formEncode(Map<String, String> params) throws UnsupportedEncodingException {
        StringBuilder body = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                if (body.length() > 0) {
                    body.append('&');
                }
                // Keys and values are URL-encoded and a null value becomes empty, so a=\"b c\" and
                // k=null give a=b+c&k=, in the map's own order.
                body.append(URLEncoder.encode(param.getKey(), CHARSET)).append('=')
                        .append(URLEncoder.encode(param.getValue() == null ? "" : param.getValue(), CHARSET));
            }
        }
        return body.toString();
    }

    private void sendMultipart(Call call, HttpURLConnection conn, Map<String, String> params, Map<String, File> files,
                               final UploadRequestCallback<?> callback) throws IOException {
        // The boundary is built from the current time in milliseconds.
        String boundary = "----ApiManager" + System.currentTimeMillis();
        byte[] lineEnd = "\r\n".getBytes(CHARSET);
        List<byte[]> fieldParts = new ArrayList<>();
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                String part = "--" + boundary + "\r\n"
                        + "Content-Disposition: form-data; name=\"" + param.getKey() + "\"\r\n"
                        + "Content-Type: text/plain; charset=" + CHARSET + "\r\n\r\n"
                        + (param.getValue() == null ? "" : param.getValue()) + "\r\n";
                fieldParts.add(part.getBytes(CHARSET));
            }
        }
        List<File> fileList = new ArrayList<>();
        List<byte[]> fileHeads = new ArrayList<>();
        if (files != null) {
            for (Map.Entry<String, File> entry : files.entrySet()) {
                File file = entry.getValue();
                // Entries without a regular file are left out, so fileList and fileHeads stay
                // aligned index for index.
                if (file == null || !file.isFile()) {
                    continue;
                }
                String type = URLConnection.guessContentTypeFromName(file.getName());
                String head = "--" + boundary + "\r\n"
                        + "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"; filename=\"" + file.getName() + "\"\r\n"
                        + "Content-Type: " + (type == null ? "application/octet-stream" : type) + "\r\n\r\n";
                fileList.add(file);
                fileHeads.add(head.getBytes(CHARSET));
            }
        }
        byte[] closing = ("--" + boundary + "--\r\n").getBytes(CHARSET);
        // The exact length is summed before writing because fixed-length streaming needs it: a
        // 1,000-byte file whose head is 120 bytes adds 1,122 with its trailing CRLF.
        long total = closing.length;
        for (byte[] part : fieldParts) {
            total += part.length;
        }
        for (int i = 0; i < fileList.size(); i++) {
            total += fileHeads.get(i).length + fileList.get(i).length() + lineEnd.length;
        }

        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        conn.setFixedLengthStreamingMode(total);
        OutputStream out = conn.getOutputStream();
        // Every byte written is counted, so sent equals total exactly when the closing boundary
        // has gone out.
        Progress progress = new Progress(call, callback, total);
        for (byte[] part : fieldParts) {
            out.write(part);
            progress.add(part.length);
        }
        byte[] buffer = new byte[8192];
        for (int i = 0; i < fileList.size(); i++) {
            out.write(fileHeads.get(i));
            progress.add(fileHeads.get(i).length);
            InputStream in = new FileInputStream(fileList.get(i));
            try {
                int n;
                while ((n = in.read(buffer)) != -1) {
                    if (call.cancelled) {
                        throw new IOException("cancelled");
                    }
                    out.write(buffer, 0, n);
                    progress.add(n);
                }
            } finally {
                in.close();
            }
            out.write(lineEnd);
            progress.add(lineEnd.length);
        }
        out.write(closing);
        progress.add(closing.length);
        out.close();
    }

    /**
     * Reports the bytes sent at most every 32 KB and at the end.
     */
    private class Progress {
        final Call call;
        final UploadRequestCallback<?> callback;
        final long total;
        long sent;
        long reported;

        Progress(Call call, UploadRequestCallback<?> callback, long total) {
            this.call = call;
            this.callback = callback;
            this.total = total;
        }

        void add(long n) {
            sent += n;
            // With 8 KB file blocks a report comes about every fourth block, and the last add
            // brings sent to total, so the end is reported too.
            if (callback != null && (sent - reported >= 32 * 1024 || sent == total)) {
                reported = sent;
                final long current = sent;
                post(call, new Runnable() {
                    @Override
                    public void run() {
                        callback.onProgress(current, total);
                    }
                });
            }
        }
    }

    /**
     * With no callback nothing is queued at all.
     */
    private void start(Call call, final BaseRequestCallback<?> callback) {
        if (callback == null) {
            return;
        }
        Runnable onStart = new Runnable() {
            @Override
            public void run() {
                callback.onStart();
            }
        };
        // On the main thread onStart runs at once, before the caller's next line; from another
        // thread it is queued.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            onStart.run();
        } else {
            post(call, onStart);
        }
    }

    private <T> void deliver(Call call, String body, TypeToken<T> token, final BaseRequestCallback<T> callback) {
        final T answer;
        try {
            // A body that is not JSON of the token's type ends in fail with REQUEST_SERVER_EXCP.
            answer = gson.fromJson(body, token.getType());
        } catch (Exception e) {
            fail(call, e, callback);
            return;
        }
        // An empty body parses to null and is reported as a failure, so onResponse never receives
        // null.
        if (answer == null) {
            fail(call, new IOException("empty answer"), callback);
            return;
        }
        // The code check applies only when the token's type is ApiResponse or a subtype; any other
        // type is delivered as parsed.
        if (answer instanceof ApiResponse && ((ApiResponse<?>) answer).getResultCode() != ApiResponse.REQUEST_OK) {
            ApiResponse<?> response = (ApiResponse<?>) answer;
            error(call, callback, response.getResultCode(), "ResultCode " + response.getResultCode(), response.getResultMessage());
            return;
        }
        post(call, new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onResponse(answer);
                }
            }
        });
    }

    private void fail(Call call, Exception e, BaseRequestCallback<?> callback) {
        // A cancelled call's failure, including the one its own disconnect causes, is dropped
        // without a log.
        if (call.cancelled) {
            return;
        }
        Log.d(TAG, "request failed: " + e);
        // An HTTP error keeps its status; every other exception maps to REQUEST_SERVER_EXCP.
        int code = e instanceof HttpStatusException ? ((HttpStatusException) e).status : ApiResponse.REQUEST_SERVER_EXCP;
        error(call, callback, code, e.toString(), null);
    }

    private void error(Call call, final BaseRequestCallback<?> callback, final int code, final String detail, final String message) {
        post(call, new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                // The toast shows the server's message, or REQUEST_SERVER_EXCP_MSG when there is
                // none, as for transport failures, which pass null. With no current activity the
                // toast is skipped, but onError still runs.
                if (callback.isShowErrorMsg()) {
                    Activity activity = ActivityStack.getInstance().currentActivity();
                    if (activity != null) {
                        ToastUtil.showToast(activity, TextUtils.isEmpty(message) ? ApiResponse.REQUEST_SERVER_EXCP_MSG : message, false);
                    }
                }
                callback.onError(code, detail, message);
            }
        });
    }

    /**
     * Passes the target path so the listener knows which file failed; being posted, it is dropped
     * after a cancel.
     */
    private void downloadFailed(Call call, final OnDownloadListener listener, final int code, final String message, final File target) {
        post(call, new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onError(code, message, target.getPath());
                }
            }
        });
    }

    /**
     * Runs on the main thread unless the call has been cancelled by then.
     */
    private void post(final Call call, final Runnable runnable) {
        // Checked before queueing and again on the main thread, so a cancel made on the main
        // thread before the runnable runs still suppresses it.
        if (call.cancelled) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!call.cancelled) {
                    runnable.run();
                }
            }
        });
    }
}
