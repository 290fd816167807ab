/*
 * Each test starts a JDK HttpServer on a free loopback port. Its single handler stores the request
 * body in lastBody and picks its JSON answer from that body and the path. Requests go through the
 * shared ApiManager instance with a Recorder as callback. await then pumps the Robolectric main
 * looper until the Recorder marks an outcome, so assertions read its fields only after done is
 * true. The server is stopped after every test, so each test gets its own port and base address.
 */
package com.elbevik.android.app.base.net;

import android.app.Application;
import android.os.Looper;

import com.elbevik.android.app.base.api.ApiResponse;
import com.elbevik.android.common.callback.BaseRequestCallback;
import com.elbevik.android.common.callback.UploadRequestCallback;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * ApiManager against an HTTP server on loopback: a ResultCode 1 answer reaches onResponse parsed
 * into the TypeToken's type, any other ResultCode reaches onError with the server's message, and
 * an upload sends its fields and files as multipart with progress up to the whole body.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ApiManagerTest {

    private HttpServer server;
    private String base;
    private volatile String lastBody;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, and backlog 0 takes the system default. The
        // real port is read back into base once the server has started.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws java.io.IOException {
                // Written on the server's thread and read on the test thread, hence volatile.
                lastBody = read(exchange.getRequestBody());
                String answer;
                // The name check comes first, and only the first post of the test matches it. The
                // second post, with a different name and path /EventHandle, falls through past the
                // path check to the -4 answer.
                if (lastBody.contains("name=%E5%BC%A0%E4%B8%89")) {
                    answer = "{\"ResultCode\":1,\"ResultMessage\":\"ok\",\"Value\":[\"a\",\"b\"]}";
                } else if (exchange.getRequestURI().getPath().equals("/upload")) {
                    answer = "{\"ResultCode\":1,\"Value\":[\"http://files/" + lastBody.length() + "\"]}";
                } else {
                    answer = "{\"ResultCode\":-4,\"ResultMessage\":\"用户名或密码错误\"}";
                }
                byte[] bytes = answer.getBytes("UTF-8");
                // The length is the UTF-8 byte count, not the string length, since the error
                // message is not ASCII.
                exchange.sendResponseHeaders(200, bytes.length);
                OutputStream out = exchange.getResponseBody();
                out.write(bytes);
                out.close();
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }

    /**
     * Runs the main looper until the callback has its outcome.
     */
    private static void await(Recorder<?> recorder) throws InterruptedException {
        // At most 200 rounds of idling plus a 25 ms sleep, about 5 s in all, giving the request
        // thread time to finish between rounds.
        for (int i = 0; i < 200 && !recorder.done; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue("no callback", recorder.done);
    }

    private static class Recorder<T> extends UploadRequestCallback<T> {
        /**
         * Only done is volatile. The other fields are always set before done, so once the test
         * reads done as true it sees them too.
         */
        volatile boolean done;
        boolean started;
        T response;
        int errorCode;
        String errorMessage;
        long progress;
        long total;

        @Override
        public void onStart() {
            started = true;
        }

        @Override
        public void onResponse(T response) {
            this.response = response;
            done = true;
        }

        @Override
        public void onError(int code, String detail, String message) {
            errorCode = code;
            errorMessage = message;
            done = true;
        }

        @Override
        public void onProgress(long current, long total) {
            // Keeps only the latest call, which the upload test expects to equal the total.
            progress = current;
            this.total = total;
        }

        @Override
        public boolean isShowErrorMsg() {
            return false;
        }
    }

    @Test
    public void postDeliversParsedAnswerOrServerError() throws Exception {
        HashMap<String, String> params = new HashMap<>();
        params.put("name", "张三");
        Recorder<ApiResponse<List<String>>> ok = new Recorder<>();
        ApiManager.getInstance().postAsync("t", base + "/EventHandle", null, params,
                new TypeToken<ApiResponse<List<String>>>() {
                }, ok);
        // Checked before await runs the looper, so onStart has to be called from within postAsync
        // itself.
        assertTrue(ok.started);
        await(ok);
        assertEquals(2, ok.response.getValue().size());
        assertEquals("b", ok.response.getValue().get(1));

        params.put("name", "李四");
        Recorder<ApiResponse<List<String>>> refused = new Recorder<>();
        ApiManager.getInstance().postAsync("t", base + "/EventHandle", null, params,
                new TypeToken<ApiResponse<List<String>>>() {
                }, refused);
        await(refused);
        assertNull(refused.response);
        assertEquals(-4, refused.errorCode);
        assertEquals("用户名或密码错误", refused.errorMessage);
    }

    @Test
    public void uploadSendsMultipartWithProgress() throws Exception {
        File file = File.createTempFile("photo", ".jpg");
        FileOutputStream out = new FileOutputStream(file);
        // 100 KiB of zeros; the file bytes alone make the body longer than 102400, which the total
        // check below relies on.
        out.write(new byte[100 * 1024]);
        out.close();
        HashMap<String, String> params = new HashMap<>();
        params.put("Cmd", "File");
        HashMap<String, File> files = new HashMap<>();
        files.put("image0", file);
        Recorder<ApiResponse<List<String>>> upload = new Recorder<>();
        ApiManager.getInstance().uploadAsync("u", base + "/upload", null, params, files,
                new TypeToken<ApiResponse<List<String>>>() {
                }, upload);
        await(upload);
        assertTrue(lastBody.contains("name=\"Cmd\"") && lastBody.contains("name=\"image0\"; filename=\"" + file.getName() + "\""));
        // Both sides measure the same decoded body string, so the URL matches only if the server
        // answered for the body the test recorded.
        assertEquals("http://files/" + lastBody.length(), upload.response.getValue().get(0));
        // The reported total covers the multipart boundaries and field parts as well as the file,
        // so it exceeds the file size. A last progress equal to it means the whole body was
        // reported.
        assertTrue(upload.total > 100 * 1024);
        assertEquals(upload.total, upload.progress);
    }
}
