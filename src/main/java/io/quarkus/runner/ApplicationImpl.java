/*
 * Starts the application in a fixed sequence: choose the log manager, read the generated
 * configuration, initialize logging from it, then run thirteen tasks against one StartupContext.
 * The tasks share values only through keys in that context.
 */
package io.quarkus.runner;

import io.quarkus.bootstrap.runner.Timing;
import io.quarkus.deployment.steps.*;
import io.quarkus.runtime.Application;
import io.quarkus.runtime.Quarkus;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.generated.Config;
import io.quarkus.runtime.logging.LoggingSetupRecorder;

import java.util.List;

/**
 * The application that Quarkus.run loads by this name: reads the configuration, sets up logging and
 * runs the startup steps in order on one StartupContext. Stopping closes the context.
 */
public class ApplicationImpl extends Application {
    static {
        // Set in the static initializer so the property is in place before java.util.logging first
        // creates its LogManager, which reads it only once.
        System.setProperty("java.util.logging.manager", "org.jboss.logmanager.LogManager");
    }

    private StartupContext context;

    public static void main(String[] args) {
        Quarkus.run(args);
    }

    @Override
    protected void doStart(String[] args) {
        Timing.staticInitStarted();
        Config.readConfig();
        // Logging is set up after readConfig because it takes the LogConfig that readConfig fills.
        new LoggingSetupRecorder().initializeLogging(Config.LogConfig, List.of(), List.of(), List.of(), null);
        context = new StartupContext();
        context.setCommandLineArguments(args);
        // Order matters: for example, initBeanContainer runs before the metrics step, and cors,
        // initSecurity and runtimeInit run before finalizeRouter, whose output setupShutdown
        // reads.
        StartupTask[] steps = {
                new ArcProcessor$initBeanContainer(),
                new ThreadPoolSetup$createExecutor(),
                new VertxCoreProcessor$build(),
                new VertxCoreProcessor$eventLoopCount(),
                new VertxProcessor$build(),
                new SmallRyeMetricsProcessor$build(),
                new VertxHttpProcessor$initializeRouter(),
                new VertxHttpProcessor$cors(),
                new HttpSecurityProcessor$initSecurity(),
                new StaticResourcesProcessor$runtimeInit(),
                new VertxHttpProcessor$finalizeRouter(),
                new ShutdownListenerBuildStep$setupShutdown(),
                new VertxHttpProcessor$openSocket() };
        // A task that throws ends the loop, so the remaining tasks never run and the exception
        // leaves doStart.
        for (StartupTask step : steps) {
            step.deploy(context);
        }
        Timing.printStartupTime(getName(), "1.0", "1.10.5.Final",
                "cdi, security, smallrye-health, smallrye-metrics, vertx, vertx-web", "prod", false);
    }

    @Override
    protected void doStop() {
        context.close();
    }

    @Override
    public String getName() {
        return "health-service";
    }
}
