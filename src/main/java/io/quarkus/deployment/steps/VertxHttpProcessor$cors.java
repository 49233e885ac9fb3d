package io.quarkus.deployment.steps;

import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.generated.Config;
import io.quarkus.vertx.http.runtime.HttpConfiguration;
import io.quarkus.vertx.http.runtime.cors.CORSRecorder;

/**
 * Stores the CORS filter handler under "proxykey46", which finalizeRouter installs at priority 300.
 * The handler is null unless "quarkus.http.cors" is true, and finalizeRouter then skips it.
 */
public class VertxHttpProcessor$cors implements StartupTask {
    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("VertxHttpProcessor.cors");
        // Two slots: 0 holds the recorder and 1 the configuration.
        deploy_0(context, new Object[2]);
    }

    public void deploy_0(StartupContext context, Object[] stepInstances) {
        stepInstances[1] = Config.HttpConfiguration;
        stepInstances[0] = new CORSRecorder();
        Object httpConfiguration = stepInstances[1];
        Object proxy46 = ((CORSRecorder) stepInstances[0]).corsHandler((HttpConfiguration) httpConfiguration);
        context.putValue("proxykey46", proxy46);
    }
}
