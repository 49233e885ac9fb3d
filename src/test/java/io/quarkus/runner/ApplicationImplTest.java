/*
 * Tests ApplicationImpl end to end over real HTTP. One shared instance is started before all tests
 * on port 0, with CORS allowed for one origin, and stopped after them; the tests reach it through
 * send and get on a shared HTTP/1.1 client. Two tests instead launch ApplicationImpl.main in a
 * separate JVM through main. One checks that a taken port makes startup exit with status 1, and
 * the other that a started process serves requests and stops cleanly on SIGTERM.
 */
package io.quarkus.runner;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ApplicationImplTest {
    static final HttpClient CLIENT = HttpClient.newBuilder().version(HttpClient.Version.HTTP_1_1).build();
    static ApplicationImpl application;

    @BeforeAll
    static void start() {
        // Port 0 asks for any free port; get reads quarkus.http.port back later, so the tests
        // expect start to have replaced 0 with the bound port.
        System.setProperty("quarkus.http.port", "0");
        System.setProperty("quarkus.http.cors", "true");
        System.setProperty("quarkus.http.cors.origins", "http://a.example");
        application = new ApplicationImpl();
        application.start(new String[0]);
    }

    @AfterAll
    static void stop() {
        application.stop();
    }

    static HttpResponse<String> send(String method, int port, String path, String... headers) throws Exception {
        HttpRequest.Builder request = HttpRequest.newBuilder(URI.create("http://localhost:" + port + path))
                .method(method, HttpRequest.BodyPublishers.noBody());
        // headers holds name-value pairs, e.g. "Accept", "text/plain", and the call is made only
        // when pairs were given.
        if (headers.length > 0) {
            request.headers(headers);
        }
        return CLIENT.send(request.build(), HttpResponse.BodyHandlers.ofString());
    }

    static HttpResponse<String> get(String path, String... headers) throws Exception {
        return send("GET", Integer.getInteger("quarkus.http.port"), path, headers);
    }

    /** Runs ApplicationImpl.main in a JVM of its own, on the test class path, with the given settings. */
    static Process main(String... settings) throws Exception {
        ProcessBuilder builder = new ProcessBuilder(
                new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp",
                System.getProperty("java.class.path"));
        // The settings go after the class path and before the class name, so the child JVM takes
        // them as options like -Dquarkus.http.port=..., not as program arguments.
        builder.command().addAll(java.util.List.of(settings));
        builder.command().add(ApplicationImpl.class.getName());
        // Standard error is merged into the input stream, so the log is read from one stream
        // whichever stream it is written to.
        return builder.redirectErrorStream(true).start();
    }

    @Test
    void healthReportsUp() throws Exception {
        for (String path : new String[] { "/health", "/health/live", "/health/ready", "/health/group", "/health/well" }) {
            HttpResponse<String> response = get(path);
            assertEquals(200, response.statusCode(), path);
            // Whitespace is removed first so that compact and pretty-printed JSON both match.
            assertTrue(response.body().replaceAll("\\s", "").contains("\"status\":\"UP\""), path);
        }
    }

    @Test
    void metricsRoutes() throws Exception {
        String prometheus = get("/metrics", "Accept", "text/plain").body();
        assertTrue(prometheus.contains("# TYPE base_"), prometheus);
        assertTrue(prometheus.contains("# TYPE vendor_"), prometheus);
        HttpResponse<String> json = get("/metrics/base", "Accept", "application/json");
        assertEquals(200, json.statusCode());
        assertTrue(json.body().trim().startsWith("{") && json.body().contains("\"jvm.uptime\""), json.body());
        assertEquals(404, get("/none").statusCode());
    }

    @Test
    void staticResources() throws Exception {
        assertTrue(get("/").body().contains("<h1>health-service</h1>"));
        assertTrue(get("/index.html").body().contains("<h1>health-service</h1>"));
        assertEquals(404, get("/missing.html").statusCode());
    }

    @Test
    void corsPreflightAnswersOnlyTheAllowedOrigin() throws Exception {
        int port = Integer.getInteger("quarkus.http.port");
        HttpResponse<String> allowed = send("OPTIONS", port, "/health", "Origin", "http://a.example",
                "Access-Control-Request-Method", "GET");
        assertEquals("http://a.example", allowed.headers().firstValue("Access-Control-Allow-Origin").orElse(null));
        HttpResponse<String> other = send("OPTIONS", port, "/health", "Origin", "http://b.example",
                "Access-Control-Request-Method", "GET");
        assertFalse(other.headers().firstValue("Access-Control-Allow-Origin").isPresent());
    }

    @Test
    void secondStartOnATakenPortFails() throws Exception {
        int port = Integer.getInteger("quarkus.http.port");
        // The child is pointed at the port the shared instance already holds, so its startup must
        // fail.
        Process second = main("-Dquarkus.http.port=" + port);
        // waitFor returns false if the child still runs after 60 seconds, which fails the test
        // instead of hanging it.
        assertTrue(second.waitFor(60, TimeUnit.SECONDS));
        String output = new String(second.getInputStream().readAllBytes());
        assertEquals(1, second.exitValue(), output);
        assertTrue(output.contains("Port " + port + " seems to be in use"), output);
    }

    @Test
    void mainListensOnConfiguredPortAndStopsGracefully() throws Exception {
        int port;
        // Binding port 0 yields a free port; the socket closes at the end of the block so the
        // child JVM can bind it.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        Process process = main("-Dquarkus.http.port=" + port, "-Dquarkus.shutdown.timeout=5s");
        BufferedReader output = new BufferedReader(new InputStreamReader(process.getInputStream()));
        StringBuilder log = new StringBuilder();
        // Reading stops at the line containing " started in " or at end of stream, which leaves
        // the rest of the output unread until after shutdown.
        for (String line; !log.toString().contains(" started in ") && (line = output.readLine()) != null;) {
            log.append(line).append('\n');
        }
        assertTrue(log.toString().contains("Listening on: http://0.0.0.0:" + port), log.toString());
        assertEquals(200, send("GET", port, "/health").statusCode());
        // The handle sends SIGTERM, as Ctrl+C would SIGINT, and leaves the output open to read.
        process.toHandle().destroy();
        assertTrue(process.waitFor(60, TimeUnit.SECONDS));
        // The process has exited, so lines() ends and collects the remaining shutdown log.
        output.lines().forEach(line -> log.append(line).append('\n'));
        assertTrue(log.toString().contains("stopped in"), log.toString());
        assertFalse(log.toString().contains("Graceful shutdown failed"), log.toString());
    }
}
