package io.quarkus.deployment.steps;

import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.generated.Config;
import io.quarkus.vertx.http.runtime.security.HttpSecurityRecorder;

/**
 * Stores the authentication handler under "proxykey64" and the permission check handler under
 * "proxykey68", which finalizeRouter installs at priorities 200 and 100.
 */
public class HttpSecurityProcessor$initSecurity implements StartupTask {
    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("HttpSecurityProcessor.initSecurity");
        // One slot: the recorder.
        deploy_0(context, new Object[1]);
    }

    public void deploy_0(StartupContext context, Object[] stepInstances) {
        stepInstances[0] = new HttpSecurityRecorder();
        boolean proactive = Config.HttpBuildTimeConfig.auth.proactive;
        Object proxy64 = ((HttpSecurityRecorder) stepInstances[0]).authenticationMechanismHandler(proactive);
        context.putValue("proxykey64", proxy64);
        Object proxy68 = ((HttpSecurityRecorder) stepInstances[0]).permissionCheckHandler();
        context.putValue("proxykey68", proxy68);
    }
}
