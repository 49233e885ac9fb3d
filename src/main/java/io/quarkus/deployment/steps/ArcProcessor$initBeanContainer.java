package io.quarkus.deployment.steps;

import io.quarkus.arc.ArcContainer;
import io.quarkus.arc.runtime.ArcRecorder;
import io.quarkus.runtime.ShutdownContext;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts the ArC container from the generated bean classes and stores the bean container under
 * "proxykey96", which the metrics step and finalizeRouter read.
 */
public class ArcProcessor$initBeanContainer implements StartupTask {
    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("ArcProcessor.initBeanContainer");
        // Two slots: 0 holds the recorder and 1 the empty listener list.
        deploy_0(context, new Object[2]);
    }

    public void deploy_0(StartupContext context, Object[] stepInstances) {
        // getContainer and initBeanContainer declare Exception, so it is wrapped here.
        try {
            stepInstances[1] = new ArrayList();
            stepInstances[0] = new ArcRecorder();
            Object shutdown = context.getValue("io.quarkus.runtime.ShutdownContext");
            Object container = ((ArcRecorder) stepInstances[0]).getContainer((ShutdownContext) shutdown);
            Object listeners = stepInstances[1];
            Object proxy96 = ((ArcRecorder) stepInstances[0]).initBeanContainer((ArcContainer) container,
                    (List) listeners);
            context.putValue("proxykey96", proxy96);
        } catch (Exception thrown) {
            throw new RuntimeException(thrown);
        }
    }
}
