/*
 * Starts the HTTP server at startup, combining the build-time and runtime HTTP configuration with
 * the Vert.x supplier, the shutdown context, and the event loop thread supplier that the
 * eventLoopCount task stored under "proxykey57". Any Throwable from the call is rethrown
 * unchecked, so deploy needs no throws clause.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.LaunchMode;
import io.quarkus.runtime.ShutdownContext;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.generated.Config;
import io.quarkus.vertx.http.runtime.HttpBuildTimeConfig;
import io.quarkus.vertx.http.runtime.HttpConfiguration;
import io.quarkus.vertx.http.runtime.VertxHttpRecorder;

import java.util.function.Supplier;

public class VertxHttpProcessor$openSocket implements StartupTask {
    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("VertxHttpProcessor.openSocket");
        deploy_0(context, new Object[3]);
    }

    public void deploy_0(StartupContext context, Object[] stepInstances) {
        try {
            stepInstances[1] = Config.HttpBuildTimeConfig;
            stepInstances[2] = Config.HttpConfiguration;
            stepInstances[0] = new VertxHttpRecorder();
            Object vertx = context.getValue("proxykey28");
            Object shutdown = context.getValue("io.quarkus.runtime.ShutdownContext");
            Object buildConfig = stepInstances[1];
            Object httpConfiguration = stepInstances[2];
            // Launch mode NORMAL, no virtual start and a real socket are fixed values passed
            // through, together with the trailing "graphql-ws" string.
            LaunchMode launchMode = LaunchMode.valueOf("NORMAL");
            boolean startVirtual = false;
            boolean startSocket = true;
            Object eventLoopThreads = context.getValue("proxykey57");
            ((VertxHttpRecorder) stepInstances[0]).startServer((Supplier) vertx,
                    (ShutdownContext) shutdown, (HttpBuildTimeConfig) buildConfig,
                    (HttpConfiguration) httpConfiguration, launchMode, startVirtual,
                    startSocket, (Supplier) eventLoopThreads, "graphql-ws");
        } catch (Throwable thrown) {
            // rethrow always throws the original Throwable itself, so this outer throw never runs;
            // it only lets the catch block end in a throw statement.
            throw VertxHttpProcessor$openSocket.<RuntimeException>rethrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it as a checked exception.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
