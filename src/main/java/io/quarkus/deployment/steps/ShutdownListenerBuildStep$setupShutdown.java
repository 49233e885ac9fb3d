package io.quarkus.deployment.steps;

import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.generated.Config;
import io.quarkus.runtime.shutdown.ShutdownConfig;
import io.quarkus.runtime.shutdown.ShutdownRecorder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Hands the graceful shutdown filter that finalizeRouter stored under "proxykey102" to the shutdown
 * listeners, so that stopping waits up to "quarkus.shutdown.timeout" for running requests.
 */
public class ShutdownListenerBuildStep$setupShutdown implements StartupTask {
    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("ShutdownListenerBuildStep.setupShutdown");
        // Three slots: the recorder, the listener list and the configuration.
        deploy_0(context, new Object[3]);
    }

    public void deploy_0(StartupContext context, Object[] stepInstances) {
        stepInstances[1] = new ArrayList();
        stepInstances[2] = Config.ShutdownConfig;
        stepInstances[0] = new ShutdownRecorder();
        Object listeners = stepInstances[1];
        Object listener = context.getValue("proxykey102");
        ((Collection) listeners).add(listener);
        Object shutdownConfig = stepInstances[2];
        ((ShutdownRecorder) stepInstances[0]).setListeners((List) listeners,
                (ShutdownConfig) shutdownConfig);
    }
}
