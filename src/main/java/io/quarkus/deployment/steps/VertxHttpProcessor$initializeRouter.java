/*
 * Creates the HTTP router at startup and registers routes on it: first two routes whose route
 * functions and handlers come from the startup context, then five health endpoints under /health
 * that are built here. initializeRouter receives the Vert.x supplier stored under "proxykey28",
 * and its result is published under "proxykey92", the key the finalizeRouter task later reads.
 * Every addRoute call re-reads the router from that key, so the put must come first. Each route is
 * registered with the BLOCKING handler type.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.RuntimeValue;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.smallrye.health.runtime.SmallRyeHealthGroupHandler;
import io.quarkus.smallrye.health.runtime.SmallRyeHealthHandler;
import io.quarkus.smallrye.health.runtime.SmallRyeLivenessHandler;
import io.quarkus.smallrye.health.runtime.SmallRyeReadinessHandler;
import io.quarkus.smallrye.health.runtime.SmallRyeWellnessHandler;
import io.quarkus.vertx.http.runtime.BasicRoute;
import io.quarkus.vertx.http.runtime.HandlerType;
import io.quarkus.vertx.http.runtime.VertxHttpRecorder;
import io.vertx.core.Handler;

import java.util.function.Function;
import java.util.function.Supplier;

public class VertxHttpProcessor$initializeRouter implements StartupTask {
    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("VertxHttpProcessor.initializeRouter");
        // Twenty-one slots: the recorder at 0, then four per health endpoint (route, route copy,
        // handler, handler copy) at 1-20.
        deploy_0(context, new Object[21]);
    }

    public void deploy_0(StartupContext context, Object[] stepInstances) {
        stepInstances[0] = new VertxHttpRecorder();
        Object vertx;
        vertx = context.getValue("proxykey28");
        Object proxy92;
        proxy92 = ((VertxHttpRecorder) stepInstances[0]).initializeRouter((Supplier) vertx);
        // This put must come before every getValue of "proxykey92" below, and before the
        // finalizeRouter task, which reads the same key.
        context.putValue("proxykey92", proxy92);
        Object router = context.getValue("proxykey92");
        // The first route's function and handler come from "proxykey30" and "proxykey38", stored
        // by earlier startup tasks; the casts to Function and Handler fail if those values have
        // other types.
        Object metricsRoute = context.getValue("proxykey30");
        Object metricsRouteHandler = context.getValue("proxykey38");
        HandlerType metricsHandlerType = HandlerType.valueOf("BLOCKING");
        ((VertxHttpRecorder) stepInstances[0]).addRoute((RuntimeValue) router, (Function) metricsRoute, (Handler)
                metricsRouteHandler, metricsHandlerType);
        Object router1 = context.getValue("proxykey92");
        // A second context-supplied route uses "proxykey36" and "proxykey40" in the same way.
        Object metricsSubpathRoute = context.getValue("proxykey36");
        Object metricsSubpathRouteHandler = context.getValue("proxykey40");
        HandlerType metricsSubpathHandlerType = HandlerType.valueOf("BLOCKING");
        ((VertxHttpRecorder) stepInstances[0]).addRoute((RuntimeValue) router1, (Function) metricsSubpathRoute,
                (Handler) metricsSubpathRouteHandler, metricsSubpathHandlerType);
        // Each health endpoint follows the same pattern: a BasicRoute with a fixed path, cast to
        // Function when it is passed to addRoute, paired with a new handler instance. Adding
        // another endpoint needs two more slots per object and a larger array in deploy, or the
        // index writes throw ArrayIndexOutOfBoundsException.
        stepInstances[1] = new BasicRoute();
        Object route = stepInstances[1];
        ((BasicRoute) route).setPath("/health");
        stepInstances[2] = route;
        stepInstances[3] = new SmallRyeHealthHandler();
        Object handler = stepInstances[3];
        stepInstances[4] = handler;
        Object router2 = context.getValue("proxykey92");
        Object healthRoute = stepInstances[2];
        Object routeHandler = stepInstances[4];
        HandlerType handlerType = HandlerType.valueOf("BLOCKING");
        ((VertxHttpRecorder) stepInstances[0]).addRoute((RuntimeValue) router2, (Function) healthRoute,
                (Handler) routeHandler, handlerType);
        stepInstances[5] = new BasicRoute();
        Object route1 = stepInstances[5];
        ((BasicRoute) route1).setPath("/health/live");
        stepInstances[6] = route1;
        stepInstances[7] = new SmallRyeLivenessHandler();
        Object handler1 = stepInstances[7];
        stepInstances[8] = handler1;
        Object router3 = context.getValue("proxykey92");
        Object liveRoute = stepInstances[6];
        Object routeHandler1 = stepInstances[8];
        HandlerType handlerType1 = HandlerType.valueOf("BLOCKING");
        ((VertxHttpRecorder) stepInstances[0]).addRoute((RuntimeValue) router3, (Function) liveRoute,
                (Handler) routeHandler1, handlerType1);
        stepInstances[9] = new BasicRoute();
        Object route2 = stepInstances[9];
        ((BasicRoute) route2).setPath("/health/ready");
        stepInstances[10] = route2;
        stepInstances[11] = new SmallRyeReadinessHandler();
        Object handler2 = stepInstances[11];
        stepInstances[12] = handler2;
        Object router4 = context.getValue("proxykey92");
        Object readyRoute = stepInstances[10];
        Object routeHandler2 = stepInstances[12];
        HandlerType handlerType2 = HandlerType.valueOf("BLOCKING");
        ((VertxHttpRecorder) stepInstances[0]).addRoute((RuntimeValue) router4, (Function) readyRoute,
                (Handler) routeHandler2, handlerType2);
        stepInstances[13] = new BasicRoute();
        Object route3 = stepInstances[13];
        ((BasicRoute) route3).setPath("/health/group");
        stepInstances[14] = route3;
        stepInstances[15] = new SmallRyeHealthGroupHandler();
        Object handler3 = stepInstances[15];
        stepInstances[16] = handler3;
        Object router5 = context.getValue("proxykey92");
        Object groupRoute = stepInstances[14];
        Object routeHandler3 = stepInstances[16];
        HandlerType handlerType3 = HandlerType.valueOf("BLOCKING");
        ((VertxHttpRecorder) stepInstances[0]).addRoute((RuntimeValue) router5, (Function) groupRoute,
                (Handler) routeHandler3, handlerType3);
        stepInstances[17] = new BasicRoute();
        Object route4 = stepInstances[17];
        ((BasicRoute) route4).setPath("/health/well");
        stepInstances[18] = route4;
        stepInstances[19] = new SmallRyeWellnessHandler();
        Object handler4 = stepInstances[19];
        stepInstances[20] = handler4;
        // The last route uses slots 17 to 20, which fills the array sized in deploy.
        Object router6 = context.getValue("proxykey92");
        Object wellRoute = stepInstances[18];
        Object routeHandler4 = stepInstances[20];
        HandlerType handlerType4 = HandlerType.valueOf("BLOCKING");
        ((VertxHttpRecorder) stepInstances[0]).addRoute((RuntimeValue) router6, (Function) wellRoute,
                (Handler) routeHandler4, handlerType4);
    }
}
