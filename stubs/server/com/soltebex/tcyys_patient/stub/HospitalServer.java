package com.soltebex.tcyys_patient.stub;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import com.zalveno.fast.gofast.util.DesCipher;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * 代替医院的 HTTPS 接口服务器（代码中的 https://api.*.example:18088/v2/... 地址，stubs/hosts 把这些主机指向本机）。
 * 监听 127.0.0.1:18088，TLS 的密钥与证书在 javax.net.ssl.trustStore 所指的文件中（构建生成 target/stub-tls.p12，测试信任它）；只看请求路径：表单字段 json 用项目自己的 DesCipher 解密，回答同样加密；
 * 头像上传（multipart）以明文 JSON 回答；/images/ 下给出图片，/v2/app/download/ 下给出安装包。
 * 测试在同一 JVM 中调用 start()、reset()、expireTokens() 等；main 可单独运行。
 */
public class HospitalServer {

    public static final int PORT = 18088;
    private static HttpsServer server;
    private static HospitalData data;

    /** 启动服务器：端口只绑定一次，再次调用无效 */
    public static synchronized void start() throws IOException {
        if (server != null) return;
        data = new HospitalData();
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
            KeyStore keys = KeyStore.getInstance("PKCS12");
            keys.load(in, password);
            KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            factory.init(keys, password);
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(factory.getKeyManagers(), null, null);
            server.setHttpsConfigurator(new HttpsConfigurator(tls));
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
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
        System.out.println("Hospital API stand-in on https://127.0.0.1:" + PORT + "  (account zhangsan / 123456)");
    }

    private static synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = readAll(ex.getRequestBody());
            if (path.startsWith("/images/")) {
                send(ex, 200, path.endsWith(".jpg") ? "image/jpeg" : "image/png", data.image(path.substring(8)));
            } else if (path.startsWith("/v2/app/download/")) {
                // Sends 8192 zero bytes under the package content type rather than an installable
                // APK, which is a zip archive. A download completes, but the file cannot be
                // installed.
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
