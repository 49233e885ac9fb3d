/*
 * Configures the shared Vert.x instance at startup with empty codec and customizer maps, then
 * forces it to start and publishes the result under "proxykey89". Both calls get the Vert.x
 * supplier from "proxykey28", so configureVertx runs on it before forceStart.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.LaunchMode;
import io.quarkus.runtime.ShutdownContext;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.vertx.runtime.VertxRecorder;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

public class VertxProcessor$build implements StartupTask {
    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("VertxProcessor.build");
        deploy_0(context, new Object[5]);
    }

    public void deploy_0(StartupContext context, Object[] stepInstances) {
        // Both maps stay empty here; each is stored twice, at slots 1-2 and 3-4, and the second
        // slot is what gets passed.
        stepInstances[1] = new HashMap();
        stepInstances[2] = stepInstances[1];
        stepInstances[3] = new HashMap();
        stepInstances[4] = stepInstances[3];
        stepInstances[0] = new VertxRecorder();
        Object vertx = context.getValue("proxykey28");
        Object codecs = stepInstances[2];
        LaunchMode launchMode = LaunchMode.valueOf("NORMAL");
        // The shutdown context is looked up using the class name of ShutdownContext as its key.
        Object shutdownContext = context.getValue("io.quarkus.runtime.ShutdownContext");
        Object customizers = stepInstances[4];
        ((VertxRecorder) stepInstances[0]).configureVertx((Supplier) vertx, (Map) codecs,
                launchMode, (ShutdownContext) shutdownContext, (Map) customizers);
        Object proxy89;
        Object startVertx = context.getValue("proxykey28");
        proxy89 = ((VertxRecorder) stepInstances[0]).forceStart((Supplier) startVertx);
        context.putValue("proxykey89", proxy89);
    }
}
