package io.quarkus.deployment.steps;

import io.quarkus.arc.runtime.BeanContainer;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.smallrye.metrics.runtime.SmallRyeMetricsRecorder;

/**
 * Creates the metric registries, registers the base and vendor metrics, and stores the two metrics
 * routes with their handlers: "/metrics" under "proxykey30" and "proxykey38", "/metrics/*" under
 * "proxykey36" and "proxykey40". initializeRouter reads them, so this step must run before it.
 */
public class SmallRyeMetricsProcessor$build implements StartupTask {
    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("SmallRyeMetricsProcessor.build");
        // One slot: the recorder.
        deploy_0(context, new Object[1]);
    }

    public void deploy_0(StartupContext context, Object[] stepInstances) {
        stepInstances[0] = new SmallRyeMetricsRecorder();
        Object beanContainer = context.getValue("proxykey96");
        ((SmallRyeMetricsRecorder) stepInstances[0]).createRegistries((BeanContainer) beanContainer);
        ((SmallRyeMetricsRecorder) stepInstances[0]).registerBaseMetrics();
        ((SmallRyeMetricsRecorder) stepInstances[0]).registerVendorMetrics();
        context.putValue("proxykey30", ((SmallRyeMetricsRecorder) stepInstances[0]).route("/metrics"));
        context.putValue("proxykey38", ((SmallRyeMetricsRecorder) stepInstances[0]).handler("/metrics"));
        context.putValue("proxykey36", ((SmallRyeMetricsRecorder) stepInstances[0]).route("/metrics/*"));
        context.putValue("proxykey40", ((SmallRyeMetricsRecorder) stepInstances[0]).handler("/metrics"));
    }
}
