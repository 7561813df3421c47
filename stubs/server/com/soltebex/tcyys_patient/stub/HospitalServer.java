package com.soltebex.tcyys_patient.stub;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.zalveno.fast.gofast.util.DesCipher;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

/**
 * 代替医院的 HTTP 接口服务器（代码中的 http://api.*.example:18088/v2/... 地址，stubs/hosts 把这些主机指向本机）。
 * 监听 127.0.0.1:18088，只看请求路径：表单字段 json 用项目自己的 DesCipher 解密，回答同样加密；
 * 头像上传（multipart）以明文 JSON 回答；/images/ 下给出图片，/v2/app/download/ 下给出安装包。
 * 测试在同一 JVM 中调用 start()、reset()、expireTokens() 等；main 可单独运行。
 */
public class HospitalServer {

    public static final int PORT = 18088;
    private static HttpServer server;
    private static HospitalData data;

    /** 启动服务器：端口只绑定一次，再次调用无效 */
    public static synchronized void start() throws IOException {
        if (server != null) return;
        data = new HospitalData();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        server.createContext("/", HospitalServer::handle);
        server.start();
    }

    /** 全部状态恢复为 seed.json 的内容（已发的令牌随之作废） */
    public static synchronized void reset() {
        data = new HospitalData();
    }

    /** 已发的令牌全部视为超过两小时（之后带令牌的请求得到 20002） */
    public static synchronized void expireTokens() {
        data.ageTokens();
    }

    /** 设置 app/update.jsp 给出的最新版本 */
    public static synchronized void setLatestVersion(int code, String version, String desc) {
        data.app.addProperty("version_code", code);
        data.app.addProperty("version", version);
        data.app.addProperty("desc", desc);
    }

    public static void main(String[] args) throws IOException {
        start();
        System.out.println("Hospital API stand-in on http://127.0.0.1:" + PORT + "  (account zhangsan / 123456)");
    }

    private static synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = readAll(ex.getRequestBody());
            if (path.startsWith("/images/")) {
                send(ex, 200, path.endsWith(".jpg") ? "image/jpeg" : "image/png", data.image(path.substring(8)));
            } else if (path.startsWith("/v2/app/download/")) {
                send(ex, 200, "application/vnd.android.package-archive", new byte[8192]);
            } else if (path.equals("/v2/user/upload.jsp")) {
                JsonObject answer = data.upload(part(body, ex.getRequestHeaders().getFirst("Content-Type"), "file"));
                send(ex, 200, "application/json;charset=UTF-8", answer.toString().getBytes(StandardCharsets.UTF_8));
            } else {
                JsonObject q = new JsonObject();
                for (String pair : new String(body, StandardCharsets.UTF_8).split("&"))
                    if (pair.startsWith("json=")) {
                        String json = DesCipher.decryptDefault(URLDecoder.decode(pair.substring(5), "UTF-8"));
                        q = JsonParser.parseString(json).getAsJsonObject();
                    }
                JsonObject answer = data.answer(path, q);
                if (answer == null) send(ex, 404, "text/plain", ("no such path: " + path).getBytes(StandardCharsets.UTF_8));
                else send(ex, 200, "text/plain;charset=UTF-8", DesCipher.encryptDefault(answer.toString()).getBytes());
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** multipart/form-data 中名为 name 的部分的内容 */
    private static byte[] part(byte[] body, String contentType, String name) {
        String s = new String(body, StandardCharsets.ISO_8859_1);
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9).split(";")[0].replace("\"", "");
        int i = s.indexOf("name=\"" + name + "\"");
        if (i < 0) return null;
        int start = s.indexOf("\r\n\r\n", i) + 4;
        return s.substring(start, s.indexOf("\r\n" + boundary, start)).getBytes(StandardCharsets.ISO_8859_1);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
