package io.quarkus.deployment.steps;

import io.quarkus.runtime.LaunchMode;
import io.quarkus.runtime.ShutdownContext;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.generated.Config;
import io.quarkus.vertx.core.runtime.VertxCoreRecorder;
import io.quarkus.vertx.core.runtime.config.VertxConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * Configures Vert.x and stores its supplier under "proxykey28", which every later step that needs
 * Vert.x reads.
 */
public class VertxCoreProcessor$build implements StartupTask {
    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("VertxCoreProcessor.build");
        // Three slots: the recorder, the configuration and the empty list of option customizers.
        deploy_0(context, new Object[3]);
    }

    public void deploy_0(StartupContext context, Object[] stepInstances) {
        stepInstances[1] = Config.VertxConfiguration;
        stepInstances[2] = new ArrayList();
        stepInstances[0] = new VertxCoreRecorder();
        Object vertxConfig = stepInstances[1];
        LaunchMode launchMode = LaunchMode.valueOf("NORMAL");
        Object shutdown = context.getValue("io.quarkus.runtime.ShutdownContext");
        Object customizers = stepInstances[2];
        Object proxy28 = ((VertxCoreRecorder) stepInstances[0]).configureVertx(
                (VertxConfiguration) vertxConfig, launchMode, (ShutdownContext) shutdown,
                (List) customizers);
        context.putValue("proxykey28", proxy28);
    }
}
