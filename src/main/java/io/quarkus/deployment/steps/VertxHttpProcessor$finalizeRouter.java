/*
 * Assembles the final HTTP router at startup: it builds a graceful shutdown handler, wraps three
 * handlers from the startup context into prioritized filters, and passes these with configuration
 * and other shared context values to VertxHttpRecorder.finalizeRouter. The router it finalizes is
 * read from "proxykey92", which the initializeRouter task stores, and the Vert.x supplier comes
 * from "proxykey28", so both producers must already have run. Values travel between tasks through
 * the startup context by string key, and the twelve-slot array keeps each built object so later
 * steps can read it back by index.
 */
package io.quarkus.deployment.steps;

import io.quarkus.arc.runtime.BeanContainer;
import io.quarkus.runtime.LaunchMode;
import io.quarkus.runtime.LiveReloadConfig;
import io.quarkus.runtime.RuntimeValue;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.generated.Config;
import io.quarkus.runtime.shutdown.ShutdownConfig;
import io.quarkus.vertx.http.runtime.HttpConfiguration;
import io.quarkus.vertx.http.runtime.VertxHttpRecorder;
import io.quarkus.vertx.http.runtime.filters.Filters;
import io.quarkus.vertx.http.runtime.filters.GracefulShutdownFilter;
import io.vertx.core.Handler;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.function.Consumer;
import java.util.function.Supplier;

public class VertxHttpProcessor$finalizeRouter implements StartupTask {
    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("VertxHttpProcessor.finalizeRouter");
        // Twelve slots: the recorder at 0, the filters and their copies at 1-6, the list at 7 and
        // 8, and three configuration objects at 9-11.
        deploy_0(context, new Object[12]);
    }

    public void deploy_0(StartupContext context, Object[] stepInstances) {
        stepInstances[0] = new VertxHttpRecorder();
        Object proxy102;
        proxy102 = ((VertxHttpRecorder) stepInstances[0]).createGracefulShutdownHandler();
        // Stored under "proxykey102" and read back below as the graceful shutdown filter argument,
        // so this put must come before that read.
        context.putValue("proxykey102", proxy102);
        stepInstances[7] = new ArrayList();
        stepInstances[1] = new Filters.SimpleFilter();
        Object firstFilter = stepInstances[1];
        Object firstHandler;
        // The handler is whatever an earlier startup task stored under this key; the cast below
        // throws ClassCastException if that value is not a Handler.
        firstHandler = context.getValue("proxykey46");
        ((Filters.SimpleFilter) firstFilter).setHandler((Handler) firstHandler);
        Integer firstPriority;
        // The three filters carry priorities 300, 200 and 100 and are added to the list in that
        // same order.
        firstPriority = Integer.valueOf(300);
        ((Filters.SimpleFilter) firstFilter).setPriority(firstPriority);
        stepInstances[2] = firstFilter;
        stepInstances[3] = new Filters.SimpleFilter();
        Object secondFilter = stepInstances[3];
        Object secondHandler;
        secondHandler = context.getValue("proxykey64");
        ((Filters.SimpleFilter) secondFilter).setHandler((Handler) secondHandler);
        Integer secondPriority;
        secondPriority = Integer.valueOf(200);
        ((Filters.SimpleFilter) secondFilter).setPriority(secondPriority);
        stepInstances[4] = secondFilter;
        stepInstances[5] = new Filters.SimpleFilter();
        Object thirdFilter = stepInstances[5];
        Object thirdHandler;
        thirdHandler = context.getValue("proxykey68");
        ((Filters.SimpleFilter) thirdFilter).setHandler((Handler) thirdHandler);
        Integer thirdPriority;
        thirdPriority = Integer.valueOf(100);
        ((Filters.SimpleFilter) thirdFilter).setPriority(thirdPriority);
        stepInstances[6] = thirdFilter;
        Object filters = stepInstances[7];
        Object filter0 = stepInstances[2];
        ((Collection) filters).add(filter0);
        Object filter1 = stepInstances[4];
        ((Collection) filters).add(filter1);
        Object filter2 = stepInstances[6];
        ((Collection) filters).add(filter2);
        stepInstances[8] = filters;
        // Configuration objects are taken from the static Config fields as they stand when this
        // task runs.
        stepInstances[9] = Config.LiveReloadConfig;
        stepInstances[10] = Config.HttpConfiguration;
        stepInstances[11] = Config.ShutdownConfig;
        Object beanContainer = context.getValue("proxykey96");
        Object routeConsumer = context.getValue("proxykey99");
        Object filterList = stepInstances[8];
        Object vertx = context.getValue("proxykey28");
        Object liveReloadConfig = stepInstances[9];
        Object router = context.getValue("proxykey92");
        // Launch mode and requireBodyHandler are fixed here rather than read at runtime.
        LaunchMode launchMode = LaunchMode.valueOf("NORMAL");
        boolean requireBodyHandler = false;
        Object httpConfiguration = stepInstances[10];
        Object gracefulShutdownFilter = context.getValue("proxykey102");
        Object shutdownConfig = stepInstances[11];
        // The executor from "proxykey32" is the last argument; the call also passes a fixed "/"
        // path and null in the slot after requireBodyHandler.
        Object executor = context.getValue("proxykey32");
        ((VertxHttpRecorder) stepInstances[0]).finalizeRouter((BeanContainer) beanContainer,
                (Consumer) routeConsumer, (List) filterList, (Supplier) vertx,
                (LiveReloadConfig) liveReloadConfig, (RuntimeValue) router, "/", launchMode,
                requireBodyHandler, null, (HttpConfiguration) httpConfiguration,
                (GracefulShutdownFilter) gracefulShutdownFilter, (ShutdownConfig) shutdownConfig,
                (Executor) executor);
    }
}
