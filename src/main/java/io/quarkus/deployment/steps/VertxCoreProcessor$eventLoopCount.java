/*
 * Computes the event loop thread count from the Vert.x core configuration at startup and publishes
 * it in the startup context under "proxykey57". The openSocket task reads that key as a Supplier,
 * so this task must run before it.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.generated.Config;
import io.quarkus.vertx.core.runtime.VertxCoreRecorder;
import io.quarkus.vertx.core.runtime.config.VertxConfiguration;

public class VertxCoreProcessor$eventLoopCount implements StartupTask {
    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("VertxCoreProcessor.eventLoopCount");
        // The two-slot array holds the recorder in slot 0 and the configuration in slot 1.
        deploy_0(context, new Object[2]);
    }

    public void deploy_0(StartupContext context, Object[] stepInstances) {
        stepInstances[1] = Config.VertxConfiguration;
        stepInstances[0] = new VertxCoreRecorder();
        Object proxy57;
        Object vertxConfig = stepInstances[1];
        proxy57 = ((VertxCoreRecorder) stepInstances[0]).calculateEventLoopThreads(
                (VertxConfiguration) vertxConfig);
        context.putValue("proxykey57", proxy57);
    }
}
