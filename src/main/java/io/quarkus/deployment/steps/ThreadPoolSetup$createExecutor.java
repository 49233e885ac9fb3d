/*
 * Builds the worker executor by passing the generated thread pool configuration, the shared
 * ShutdownContext and a fixed launch mode to ExecutorRecorder.setupRunTime, then publishes the
 * result.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.ExecutorRecorder;
import io.quarkus.runtime.LaunchMode;
import io.quarkus.runtime.ShutdownContext;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.ThreadPoolConfig;
import io.quarkus.runtime.generated.Config;

/**
 * Creates the worker executor from the thread pool configuration and stores it under "proxykey32",
 * which finalizeRouter reads.
 */
public class ThreadPoolSetup$createExecutor implements StartupTask {
    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("ThreadPoolSetup.createExecutor");
        // Two slots: 0 holds the recorder and 1 the configuration.
        deploy_0(context, new Object[2]);
    }

    public void deploy_0(StartupContext context, Object[] stepInstances) {
        stepInstances[1] = Config.ThreadPoolConfig;
        stepInstances[0] = new ExecutorRecorder();
        // The shutdown context is looked up by its class name as the key and passed on without any
        // check.
        Object shutdown = context.getValue("io.quarkus.runtime.ShutdownContext");
        Object threadPoolConfig = stepInstances[1];
        // The launch mode is fixed by name rather than detected; valueOf throws
        // IllegalArgumentException for a name that is not a constant.
        LaunchMode launchMode = LaunchMode.valueOf("NORMAL");
        Object proxy32 = ((ExecutorRecorder) stepInstances[0]).setupRunTime((ShutdownContext) shutdown,
                (ThreadPoolConfig) threadPoolConfig, launchMode);
        context.putValue("proxykey32", proxy32);
    }
}
